/*
 * Base view holder for the chat-style result list: the constructor caches the context, the spacing
 * dimension and the optional tv_result view, and refreshData writes the search keyword into
 * tv_result when the layout has one. A subclass that sets longClickView before addLongClickMenu is
 * called gets a copy/delete popup on long press. The popup is placed at the last touch-down point
 * and can remove the row from both the backing list and IndexCache.
 */
package com.obvefen.fenlatec.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.ChatingAdapter;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.db.cache.IndexCache;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.view.CopyDeletePopupWindow;

import java.util.List;

public class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected TextView tvResult;
    /**
     * Default spacing; the constructor replaces it with home_list_space_item_height, truncated
     * from float pixels to int.
     */
    protected int spaceItemHeight = 15;
    protected View longClickView;
    /**
     * Touch-down coordinates relative to longClickView, recorded by the touch listener and read
     * when the popup is built.
     */
    private int downX,downY;

    public BaseHolder(View itemView) {
        super(itemView);
        spaceItemHeight = (int) itemView.getContext().getResources().getDimension(R.dimen.home_list_space_item_height);
        mContext = itemView.getContext();
        tvResult = (TextView) itemView.findViewById(R.id.tv_result);
    }

    public void refreshData(T bean, int position, String keyword){
        if (tvResult != null){
            tvResult.setText(keyword);
        }
    }


    /**
     * Does nothing while longClickView is null, so a subclass must assign it in its constructor
     * before this is called.
     */
    public void addLongClickMenu(String content, List<ServiceResult> indexBeans,
                                 ChatingAdapter adapter) {
        if(longClickView!=null){

            longClickView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                             downX =(int) event.getX(); //距离控件左边缘距离
                             downY = (int)event.getY(); //距离控件上边缘距离
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view can still detect
                    // the long press that follows.
                    return false;
                }
            });
            longClickView.setOnLongClickListener(new ItemLongClickListener(content, indexBeans, adapter));

        }

    }

    /**
     * 长按复制删除
     */
    private class ItemLongClickListener implements View.OnLongClickListener {

        private String mContent;
        private List<ServiceResult> indexBeans;
        private ChatingAdapter adapter;

        public ItemLongClickListener(String content, List<ServiceResult> indexBeans,
                                     ChatingAdapter adapter) {
            mContent = content;
            this.indexBeans = indexBeans;
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(final View v) {
            final CopyDeletePopupWindow popupWindow = new CopyDeletePopupWindow(mContext, downX,downY);
            popupWindow.showPopWindow(v);
            popupWindow.setOnActionListenert(new CopyDeletePopupWindow.ActionListener() {

                @Override
                public void delete() {
                    try {
                        // The row is found through this holder's getPosition(), and the cache
                        // entry is deleted before the in-memory list entry so both drop the same
                        // item; an exception thrown before the remove, such as an out-of-range
                        // index, is printed and leaves the list unchanged.
                        ServiceResult indexBean = indexBeans.get(getPosition());
                        IndexCache cache = new IndexCache(mContext);
                        cache.deleteById(indexBean.getCacheId());
                        indexBeans.remove(indexBean);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void copy() {
                    // TextUtils.isEmpty treats null as empty too, so missing text copies nothing.
                    if (!TextUtils.isEmpty(mContent)) {
                        CommonUtils.copy(mContext, mContent);
                    }
                }
            });
            // Returning true marks the long press as handled, so a normal click does not also
            // fire.
            return true;
        }

    }
}
