/*
 * Shows award records grouped by category. Each row sets its category text and then builds, in
 * code, one vertical block per award. The block has a heading line "number(year) - organizer" and
 * a centred grey winner line below it. refreshData replaces the records and loadMoreData appends
 * to them; both copy elements into the adapter's own list and notify a full change.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.WinRecordBean;
import com.obvefen.fenlatec.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：获奖记录
 */
public class MovieWinRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list. Callers' lists are copied in with addAll, so later changes to
     * those lists do not reach the adapter.
     */
    private List<WinRecordBean> winRecords =new ArrayList<>() ;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MovieWinRecordAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void refreshData(List<WinRecordBean> recordBeanArrayList) {
        this.winRecords.clear();
        this.winRecords.addAll(recordBeanArrayList);
        notifyDataSetChanged();
    }

    public void loadMoreData(List<WinRecordBean> recordBeanArrayList) {
        this.winRecords.addAll(recordBeanArrayList);
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WinRecordViewHolder(mLayoutInflater.inflate(R.layout.adapter_movie_win_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinRecordViewHolder winRecordViewHolder = (WinRecordViewHolder) holder;
        WinRecordBean recordBean = winRecords.get(position);
        winRecordViewHolder.tvType.setText(recordBean.getType());
        // The award rows are rebuilt on each bind, so a reused holder shows this record's awards.
        winRecordViewHolder.linearWinList.removeAllViews();
        List<WinRecordBean.WinItem> winItems = recordBean.getContent();
        // A null or empty award list leaves the row with only its category text. The container was
        // already emptied above, so no awards from a reused holder remain.
        if (ListUtils.isEmpty(winItems)) {
            return;
        }
        for (WinRecordBean.WinItem winItem : winItems) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            TextView numTextView = new TextView(mContext);
            numTextView.setPadding(10, 10, 10, 10);
            numTextView.setTextSize(16f);
            numTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // For example, number "10", year "2015" and organizer "X" give "10(2015) - X".
            numTextView.setText(winItem.getNumber() + "(" + winItem.getYear() + ")" + " - " + winItem.getOrganizer());
            linearLayout.addView(numTextView);
            TextView textView = new TextView(mContext);
            textView.setTextSize(14f);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#8c8c8c"));
            // The winner text has its leading and trailing whitespace trimmed before it is shown.
            textView.setText(winItem.getWinner().trim());
            linearLayout.addView(textView);
            winRecordViewHolder.linearWinList.addView(linearLayout);
        }

    }


    public class WinRecordViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private LinearLayout linearWinList;

        WinRecordViewHolder(View itemView) {
            super(itemView);

            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            linearWinList = (LinearLayout) itemView.findViewById(R.id.linear_win_list);
        }

    }

    @Override
    public int getItemCount() {
        return winRecords.size();
    }
}
