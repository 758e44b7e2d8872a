/*
 * Wraps a RecyclerView adapter and appends one footer view after its items, but only once a footer
 * is set and the inner adapter has data. Positions below the inner count go straight to the inner
 * adapter, and the position equal to that count is the footer. Any change the inner adapter
 * reports triggers a full refresh of the wrapper.
 */
package com.obvefen.fenlatec.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给RecyclerView.Adapter加一个底部View(加载更多)的包装; 内部Adapter的数据变化会通知到包装
 */
public class FooterAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter's own view types must differ from Integer.MIN_VALUE, since that value
     * marks the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mFooterView;

    public FooterAdapterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // Every fine-grained change maps to notifyDataSetChanged, because footer presence depends
        // on the inner count.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stores the view; no change is notified here.
     */
    public void addFooterView(View footerView) {
        mFooterView = footerView;
    }

    /**
     * Example: with 5 inner items and a footer set, the footer sits at position 5 and getItemCount
     * returns 6.
     */
    private boolean isFooter(int position) {
        return mFooterView != null && position == mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is never bound; its view is shown as supplied.
        if (!isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // 列表有数据后才显示底部View, 以免空列表就触发加载更多
        return mInnerAdapter.getItemCount() + (mFooterView == null || mInnerAdapter.getItemCount() == 0 ? 0 : 1);
    }
}
