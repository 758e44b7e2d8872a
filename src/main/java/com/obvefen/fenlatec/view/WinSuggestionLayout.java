/*
 * Suggestion list shown above an input box. The layout holds a ListView whose ArrayAdapter is
 * backed by mItems. updateData replaces the contents and notifies the adapter. showPopFormBottom
 * and dismiss only toggle this layout's visibility, and a row tap reports that row's text to the
 * listener.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框上方的搜索建议列表, 点击一条建议回调OnSuggestionClickListener; 初始隐藏
 */
public class WinSuggestionLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

    /**
     * The adapter wraps this same list, so it must be changed in place, never replaced.
     */
    private final List<String> mItems = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;
    private OnSuggestionClickListener mItemClickListener;

    public WinSuggestionLayout(Context context) {
        this(context, null);
    }

    public WinSuggestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView listView = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mItems);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden; showPopFormBottom makes it visible.
        setVisibility(View.GONE);
    }

    public void setmItemClickListener(OnSuggestionClickListener listener) {
        mItemClickListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void showPopFormBottom() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void updateData(List<String> items) {
        // Clearing and refilling in place keeps the adapter's reference valid; passing an empty
        // list empties the view.
        mItems.clear();
        mItems.addAll(items);
        // Without this notify the ListView keeps drawing the old rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mItemClickListener != null) {
            // position indexes mItems directly, since the list has no header rows.
            mItemClickListener.onSuggestionItemClick(mItems.get(position));
        }
    }

    public interface OnSuggestionClickListener {
        void onSuggestionItemClick(String query);
    }
}
