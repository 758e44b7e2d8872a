/*
 * Runs before each draw of the detail summary and, until activity.expanded is set, shows or hides
 * the expand button according to YuleDetailActivity.collapseSummary, restoring the button's label
 * from its tag whenever that visibility changes.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 简介排版后比较长短两段的高度：全文更高时只显示短的那段，并显示“展开”。
 * 用户展开过以后不再改动。
 */
public class DetailSummaryPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private YuleDetailActivity activity;
	private TextView summaryShort;
	private TextView summaryLong;
	private TextView more;

	public DetailSummaryPreDrawListener(YuleDetailActivity activity, TextView summaryShort, TextView summaryLong, TextView more) {
		this.activity = activity;
		this.summaryShort = summaryShort;
		this.summaryLong = summaryLong;
		this.more = more;
	}

	@Override
	public boolean onPreDraw() {
		if (!activity.expanded) {
			int visibility = YuleDetailActivity.collapseSummary(summaryShort, summaryLong) ? View.VISIBLE : View.GONE;
			// 只在变化时改，免得每次重绘都重新排版
			if (more.getVisibility() != visibility) {
				// The tag holds the button's current label text, so tag and text stay in step.
				more.setText((String) more.getTag());
				more.setVisibility(visibility);
			}
		}
		// Returning true lets the pending draw go ahead.
		return true;
	}
}
