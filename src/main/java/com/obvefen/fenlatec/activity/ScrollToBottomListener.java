/*
 * When the scroll view reports reaching the bottom, asks NewsActivity for the next page of this
 * listener's category. It makes no call while newsList is loading, so repeated bottom events
 * cannot stack requests.
 */
package com.obvefen.fenlatec.activity;

import com.obvefen.fenlatec.view.BottomScrollView;

/**
 * 滚动到底部：加载下一页（正在加载时不重复请求）
 */
class ScrollToBottomListener implements BottomScrollView.ScrollBottomListener {
	private NewsActivity activity;
	private String category;

	ScrollToBottomListener(NewsActivity activity, String category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void onScrollBottomListener(boolean isBottom) {
		if (isBottom && !activity.newsList.isLoading()) {
			NewsActivity.loadMoreNews(activity, category);
		}
	}
}
