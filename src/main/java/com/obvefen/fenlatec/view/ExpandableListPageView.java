/*
 * ExpandableListView that asks a PageLoadListener for the next page when scrolling stops with the
 * end of the list in view. onScroll records whether the end is visible. onScrollStateChanged then
 * starts a load and blocks further ones. The caller must answer each onLoadMore with
 * onLoadMoreComplete, which unblocks loading or, after the last page, keeps it blocked. A spinner
 * in a footer view shows while a page loads.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.utils.CommonUtils;

/**
 * 滑动到底部时分页加载更多的ExpandableListView
 */
public class ExpandableListPageView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * Page 1 counts as already shown, so the first load-more asks for page 2.
     */
    private int currentPage = 1;
    public boolean canLoad = false;
    // 正在加载或已是最后一页时不再加载
    private boolean loadBlocked = false;
    private PageLoadListener listener;
    private static final int CIRCLE_BG_LIGHT = 0xFFFFFFFF;
    private static final int MAX_ALPHA = 255;
    private CircleImageView mCircleView;
    private RefreshProgressDrawable mProgress;

    static final int CIRCLE_DIAMETER = 40;


    public ExpandableListPageView(Context context) {
        super(context);
    }

    public ExpandableListPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The footer is added before super.setAdapter so the list wraps the adapter along with it.
        // The spinner views used by the other methods are built here, so this must run before
        // them.
        this.setOnScrollListener(this);
        addFooterView(getFootView());
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs once per stop at the end; the block keeps repeated idle states from requesting
        // another page before the current one completes.
        if (canLoad && !loadBlocked && scrollState == SCROLL_STATE_IDLE && listener != null) {
            loadBlocked = true;
            currentPage++;
            startLoadMoreAnimation();
            listener.onLoadMore(currentPage);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        canLoad = false;
        // totalItemCount includes the footer, so this holds once the footer row is at least partly
        // visible; without a listener, canLoad stays false.
        if (listener != null && (firstVisibleItem + visibleItemCount == totalItemCount)) {
            canLoad = true;
        }
    }

    private View getFootView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_load_more, this, false);
        LinearLayout footLayout = (LinearLayout) v.findViewById(R.id.linear_footview);
        mCircleView = new CircleImageView(getContext(), CIRCLE_BG_LIGHT, CIRCLE_DIAMETER / 2);
        mProgress = new RefreshProgressDrawable(getContext(), this);
        mProgress.setBackgroundColor(CIRCLE_BG_LIGHT);
        mCircleView.setImageDrawable(mProgress);
        mCircleView.setVisibility(View.GONE);
        footLayout.addView(mCircleView);
        setColorSchemeResources(R.color.pull_refresh_color1);
        return v;
    }

    /**
     * Set the color scheme for the load-more progress by setting the color resources.
     *
     * @param colorResIds
     */
    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        // Calls made before the footer exists are ignored; each resource id is resolved to a color
        // value.
        if (mProgress != null) {
            final Resources res = getResources();
            int[] colors = new int[colorResIds.length];
            for (int i = 0; i < colorResIds.length; i++) {
                colors[i] = res.getColor(colorResIds[i]);
            }
            mProgress.setColorSchemeColors(colors);
        }
    }

    public void startLoadMoreAnimation() {
        setSelection(getAdapter().getCount());
        mProgress.setAlpha(MAX_ALPHA);
        mProgress.start();
        mCircleView.setVisibility(View.VISIBLE);
    }

    public void stopLoadMoreAnimation() {
        mCircleView.clearAnimation();
        mProgress.stop();
        mCircleView.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete(boolean isLastPage) {
        // After the last page the block stays on, so no further loads start; otherwise the next
        // stop at the end can load again.
        loadBlocked = isLastPage;
        if (isLastPage) {
            stopLoadMoreAnimation();
            CommonUtils.showToast(getContext(), getContext().getString(R.string.last_page));
        } else {
            stopLoadMoreAnimation();
        }
    }

    public void setOnPageLoadListener(PageLoadListener listener) {
        this.listener = listener;
    }

    public interface PageLoadListener {
        void onLoadMore(int page);
    }
}
