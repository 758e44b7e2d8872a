/*
 * A ListView that acts as its own scroll listener and carries a hidden pagination footer for
 * loading more rows. Callers mark a page load with loadStart, which shows the footer and sets the
 * loading flag, and loadComplete, which hides the footer and clears the flag; either may be called
 * off the main thread. When scrolling settles with the last row visible, the bottom listener is
 * told. The flag is only stored here, and callers check it through isLoading.
 */
package com.obvefen.fenlatec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obvefen.fenlatec.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class MoreLoadListView extends ListView implements AbsListView.OnScrollListener {

	// 表示是否正在加载
	private AtomicBoolean isLoading = new AtomicBoolean();
	private View footerView;

	public boolean isLoading() {
		return this.isLoading.get();
	}

	public void setLoading(boolean isLoading) {
		this.isLoading.set(isLoading);
	}

	public MoreLoadListView(Context context) {
		super(context);
		initView(context);
	}

	public MoreLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MoreLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	/**
	 * Removes the footer inflated in initView by passing it to the ListView overload.
	 */
	public void removeFooterView(){
		this.removeFooterView(footerView);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context){
		// Registering itself here means a later setOnScrollListener call replaces this listener
		// and stops the bottom callback.
		setOnScrollListener(this);
		// Inflated with no parent, then added as a footer while GONE, so nothing shows until
		// loadStart or showLoadingView.
		footerView  = LayoutInflater.from(context).inflate(R.layout.pagination_footer, null);
		footerView.setVisibility(GONE);
		addFooterView(footerView);
	}
	
	/**
	 * visibility must be a View visibility constant such as VISIBLE or GONE.
	 */
	public void showLoadingView(int visibility) {
		footerView.setVisibility(visibility);
	}

	public void loadComplete() {
		footerView.setVisibility(GONE);
		this.isLoading.set(false);
		// invalidate may only be called on the UI thread; from any other thread, postInvalidate
		// queues the redraw instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}
	
	public void loadStart() {
		footerView.setVisibility(VISIBLE);
		this.isLoading.set(true);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * 滚动到底部的接口
	 * 
	 */
	public interface OnScrollBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
	
	private OnScrollBottomListener onScrollToBottom;
	
	public void setOnScrollToBottomLintener(OnScrollBottomListener listener) {
	    onScrollToBottom = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so with 20 data rows the count is 21 and this fires once
		// position 20, the footer slot, is visible; it fires again on every idle stop there.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			if (onScrollToBottom != null) {
				onScrollToBottom.onScrollBottomListener(true);
			}
		}
	}
}
