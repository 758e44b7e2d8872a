/*
 * A RecyclerView with two optional behaviours. With load-more enabled, setAdapter wraps the
 * adapter so it appends a footer holding a spinner, which the caller starts and stops around each
 * page load. With the padding listener added, smoothMoveToPosition and resultDataToPadding drive a
 * small state machine of NONE, SEND_REQUEST and RESULT_DATA. Its scroll callbacks enlarge the
 * bottom padding so the last item can be scrolled above a keyboard of the given height, then trim
 * it once the reply item arrives.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.FooterAdapterWrapper;
import com.obvefen.fenlatec.listener.EndlessScrollListener;
import com.obvefen.fenlatec.utils.CommonUtils;

public class FenlaTecRecyclerView extends RecyclerView {

    public static final String TAG = "FenlaTecRecyclerView";

    /**
     * Must be set through setLoadMore before setAdapter, which reads it only at that moment.
     */
    private boolean isLoadMore=false;
    private EndlessScrollListener onScrollListener;
    private CircleImageView mCircleView;
    private RefreshProgressDrawable mProgress;
    /**
     * Half of it, 20, is passed to CircleImageView when the footer is built.
     */
    static final int CIRCLE_DIAMETER =40;
    private static final int CIRCLE_BG_LIGHT = 0xFFFFFFFF;

    // 当前加载进度的动画的alpha值
    private static final int MAX_ALPHA = 255;

    /**
     * This and the padding and height fields below are pixel sizes read from dimension resources
     * in init and used by the padding arithmetic.
     */
    private int spacingInPixels = 0;

    // 软键盘高度
    private int keyBoardHeight;

    private int recyclerviewPaddingBottom=0;
    private int recyclerviewPaddingTop=0;

    private int initCurrentItem=0;
    private int initCurrentItemHeight=0;
    private int waitingItemHegiht=0;

    /**
     * Set to SEND_REQUEST by smoothMoveToPosition and to RESULT_DATA by resultDataToPadding. The
     * listener resets it to NONE before acting, so each call adjusts the padding once.
     */
    private int mCurrentStatus=NONE;
    public static final int NONE=0;
    public static final int SEND_REQUEST=1;
    public static final int RESULT_DATA=2;

    public FenlaTecRecyclerView(Context context) {
        super(context);
        init();
    }

    public FenlaTecRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        spacingInPixels = (int) getResources().getDimension(R.dimen.recyclerview_space_item_size);
        recyclerviewPaddingBottom=(int)getResources().getDimension(R.dimen.recyclerview_padding_bottom);
        recyclerviewPaddingTop=getResources().getDimensionPixelSize(R.dimen.recyclerview_padding_top);
        waitingItemHegiht=getResources().getDimensionPixelSize(R.dimen.chat_watting_height);
    }

    /**
     * 设置加载更多监听器
     * @param isLoadMore
     * @param onScrollListener
     */
    public void setLoadMore(boolean isLoadMore,EndlessScrollListener onScrollListener){
        this.isLoadMore=isLoadMore;
        this.onScrollListener=onScrollListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // The footer and scroll listener are added on every call made while load-more is on.
        if(isLoadMore){
            FooterAdapterWrapper warpAdapter = new FooterAdapterWrapper(adapter);
            warpAdapter.addFooterView(getFootView());
            if(onScrollListener!=null){
                addOnScrollListener(onScrollListener);
            }
            super.setAdapter(warpAdapter);
        }else{
            super.setAdapter(adapter);
        }
    }

    private View getFootView(){
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.view_load_more, this,false);
        LinearLayout linearLayout = (LinearLayout) footView.findViewById(R.id.linear_footview);
        // The spinner starts hidden; startLoadMoreAnimation shows it and onLoadMoreComplete hides
        // it again.
        mCircleView = new CircleImageView(getContext(), CIRCLE_BG_LIGHT, CIRCLE_DIAMETER / 2);

        mProgress = new RefreshProgressDrawable(getContext(), this);
        mProgress.setBackgroundColor(CIRCLE_BG_LIGHT);
        mCircleView.setImageDrawable(mProgress);
        mCircleView.setVisibility(View.GONE);
        linearLayout.addView(mCircleView);

        // Passes a color resource id, which setColorSchemeColors resolves through getColor. It
        // takes effect only because mProgress was created just above.
        setColorSchemeColors(R.color.pull_refresh_color1);

        return footView;
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Example: extent 800 plus offset 1200 reaches range 2000, so the list counts as scrolled
        // to the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        setColorSchemeColors(colorResIds);
    }

    /**
     * Despite the name, this takes color resource ids and resolves each one. It returns silently
     * when no footer spinner exists yet.
     */
    public void setColorSchemeColors(@ColorRes int... colorResIds) {
        if (mProgress==null) {
            return;
        }
        final Resources res = getResources();
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = res.getColor(colorResIds[i]);
        }
        mProgress.setColorSchemeColors(colors);
    }

    public void startLoadMoreAnimation(){
        // Requires the load-more footer, because mProgress and mCircleView are only created by
        // setAdapter with load-more on.
        mProgress.setAlpha(MAX_ALPHA);
        mProgress.start();
        mCircleView.setVisibility(View.VISIBLE);
    }

    public void onLoadMoreComplete(boolean isTheEnd){
        // Both stop and hide the spinner; the last page also shows a toast.
        if(isTheEnd){
            CommonUtils.showToast(getContext(),getContext().getString(R.string.last_page));
        }
        mCircleView.clearAnimation();
        mProgress.stop();
        mCircleView.setVisibility(View.GONE);
    }

    /**
     * 滑动到指定位置
     */
    public void smoothMoveToPosition(int position,int keyBoardHeight) {
        // Jumps without animation, so the listener's SEND_REQUEST branch runs on the resulting
        // scroll or idle callback.
        this.keyBoardHeight=keyBoardHeight;
        stopScroll();
        this.initCurrentItem=position;
        mCurrentStatus=SEND_REQUEST;
        scrollToPosition(position);
    }

    public void resultDataToPadding(){
        mCurrentStatus=RESULT_DATA;
        // A one-pixel scroll forces onScrolled to fire, so the RESULT_DATA branch recomputes the
        // padding.
        scrollBy(0,1);
    }

    private void setPaddingBottom(int paddingBottom){
        // Exactly zero selects the default bottom padding from resources; any other value,
        // negative included, is applied as given.
        if(paddingBottom==0){
            setPadding(0,recyclerviewPaddingTop,0,recyclerviewPaddingBottom);
        }else{
            setPadding(0,recyclerviewPaddingTop,0,paddingBottom);
        }
    }

    private void sendRequestPaddingBottom(){
        try{
            // Cleared first so the onScrolled calls caused by the smooth scroll below do not
            // re-enter this method.
            mCurrentStatus=NONE;
            if(getLayoutManager() instanceof LinearLayoutManager){
                LinearLayoutManager layoutManager= (LinearLayoutManager) getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "firstItem=="+firstItem+" lastItem="+lastItem+" mIndex=="+initCurrentItem+" chlidCount=="+getChildCount());

                // Uses the height of the last laid-out child. With no children the lookup fails,
                // and the exception is caught below.
                initCurrentItemHeight=getChildAt(getChildCount()-1).getHeight();
                int rvHeight=getHeight();

                // Example: height 1000, keyboard 600, child 120, waiting item 80 and spacing 10
                // give 1000+600-120-80-20-10=1370 px.
                int paddingBottom=rvHeight+keyBoardHeight-initCurrentItemHeight-waitingItemHegiht-spacingInPixels*2-10;
                Log.d(TAG, "paddingBottom=="+paddingBottom+" getHeight=="+getHeight());
                setPaddingBottom(paddingBottom);
                // Scrolls to the last adapter item so the enlarged padding takes effect.
                smoothScrollToPosition(layoutManager.getItemCount()-1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addRecyclerViewListener(){
        addOnScrollListener(new PaddingScrollListener());
    }

    /**
     * Installed only by addRecyclerViewListener. Without it, the states set by the public methods
     * never change any padding.
     */
    private class PaddingScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Also handles a pending request when scrolling settles, not only from onScrolled.
            if(mCurrentStatus==SEND_REQUEST && newState==RecyclerView.SCROLL_STATE_IDLE){
                Log.d(TAG, "mCurrentStatus=="+mCurrentStatus);
                sendRequestPaddingBottom();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(mCurrentStatus==SEND_REQUEST){
                sendRequestPaddingBottom();
            }else if(mCurrentStatus==RESULT_DATA){
                mCurrentStatus=NONE;
                try {
                    int childCount=getChildCount();
                    View view = FenlaTecRecyclerView.this.getChildAt(childCount - 1);
                    int chlidHeight=0;
                    // A missing child leaves the height at 0, so the padding grows by the
                    // waiting-item height.
                    if(view!=null){
                        chlidHeight=view.getHeight();
                        Log.d(TAG, "view有值"+" 高度-==="+chlidHeight);
                    }else{
                        Log.d(TAG, "view无值");
                    }
                    int paddingBottom=getPaddingBottom();

                    // When the last child is taller than the current padding, the default padding
                    // is restored.
                    if(chlidHeight>paddingBottom){
                        Log.d(TAG, "超出内容了不需要padding");
                        setPaddingBottom(0);
                    }else{
                        // Example: padding 1370, last child 200 and waiting item 80 give
                        // 1370-200+80=1250.
                        int needPaddingBottom=paddingBottom-chlidHeight+waitingItemHegiht;
                        Log.d(TAG, "需要padding=="+needPaddingBottom);
                        setPaddingBottom(needPaddingBottom);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
