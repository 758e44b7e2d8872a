/*
 * Runs the pre-draw summary check for either GeneralBaikeActivity or ProfileActivity. The activity
 * passed to the constructor picks the helper that compares the short and long views. The expand
 * button is shown only when that helper returns true, and the activity is then marked so the check
 * is not repeated.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 简介第一次绘制前：全文比折叠的高时显示折叠的和“展开”，否则显示全文
 */
class SummaryPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private GeneralBaikeActivity baikeActivity;
	private ProfileActivity profileActivity;
	private TextView shortView;
	private TextView longView;
	private TextView moreView;

	/**
	 * Exactly one of the two activity fields is set, depending on which constructor is used.
	 */
	SummaryPreDrawListener(GeneralBaikeActivity activity, TextView shortView, TextView longView, TextView moreView) {
		this(shortView, longView, moreView);
		this.baikeActivity = activity;
	}

	SummaryPreDrawListener(ProfileActivity activity, TextView shortView, TextView longView, TextView moreView) {
		this(shortView, longView, moreView);
		this.profileActivity = activity;
	}

	private SummaryPreDrawListener(TextView shortView, TextView longView, TextView moreView) {
		this.shortView = shortView;
		this.longView = longView;
		this.moreView = moreView;
	}

	@Override
	public boolean onPreDraw() {
		// After a helper runs, its activity is marked, so later draws fall through both branches
		// and only return true.
		if (baikeActivity != null && !baikeActivity.expanded) {
			showMore(GeneralBaikeActivity.fitSummaryViews(shortView, longView));
			GeneralBaikeActivity.markExpanded(baikeActivity);
		} else if (profileActivity != null && !profileActivity.loaded) {
			showMore(ProfileActivity.switchSummaryViews(shortView, longView));
			ProfileActivity.markLoaded(profileActivity);
		}
		return true;
	}

	private void showMore(boolean collapsed) {
		moreView.setVisibility(collapsed ? View.VISIBLE : View.GONE);
	}
}
