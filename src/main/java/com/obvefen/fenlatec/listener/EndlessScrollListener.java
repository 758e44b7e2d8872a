/*
 * Asks a subclass for the next page when a LinearLayoutManager list is scrolled to its end, and
 * starts the FenlaTecRecyclerView load-more animation.
 */
package com.obvefen.fenlatec.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obvefen.fenlatec.view.FenlaTecRecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
	private int previousTotal = 0;
	private boolean loading = true;
	private int currentPage = 1;
	/**
	 * Number of child views currently attached to the RecyclerView
	 */
	int visibleItemCount;
	/**
	 * Item count reported by the layout manager
	 */
	int totalItemCount;
	/**
	 * Adapter position of the first visible item
	 */
	int firstVisibleItem;

	private LinearLayoutManager mLinearLayoutManager;
	private FenlaTecRecyclerView recyclerView;

	public EndlessScrollListener(LinearLayoutManager linearLayoutManager, FenlaTecRecyclerView recyclerView) {
		this.mLinearLayoutManager = linearLayoutManager;
		this.recyclerView = recyclerView;
	}

	protected void lastPosition() {

	}

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		super.onScrolled(view, dx, dy);
		visibleItemCount = view.getChildCount();
		totalItemCount = mLinearLayoutManager.getItemCount();
		firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

		// A request stays pending until the item count rises above the count seen at the last
		// request; if the count never rises, no further page is asked for.
		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
			}
		}
		// E.g. total 20, visible 8, first visible 12 gives 12 <= 12, so the end is reached;
		// currentPage starts at 1, so the first request is for page 2.
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
			// End has been reached
			currentPage++;
			onLoadMore(currentPage);
			recyclerView.startLoadMoreAnimation();

			loading = true;
		}
	}

	public abstract void onLoadMore(int currentPage);
}
