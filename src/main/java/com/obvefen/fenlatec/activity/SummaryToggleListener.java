/*
 * Swaps between short and long summary views, with the button's tag naming the action it currently
 * offers. Unlike SummaryToggleClickListener, it records nothing on any activity.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;

/**
 * 展开/收起简介，按钮的 tag 是它当前的文字
 */
class SummaryToggleListener implements View.OnClickListener {
	private String fold;
	private String expand;
	private TextView shortView;
	private TextView longView;

	SummaryToggleListener(BaseActivity activity, String fold, String expand, TextView shortView, TextView longView) {
		this.fold = fold;
		this.expand = expand;
		this.shortView = shortView;
		this.longView = longView;
	}

	@Override
	public void onClick(View v) {
		// Any tag other than expand, including null, shows the short view.
		boolean unfold = expand.equals(v.getTag());
		shortView.setVisibility(unfold ? View.GONE : View.VISIBLE);
		longView.setVisibility(unfold ? View.VISIBLE : View.GONE);
		((TextView) v).setText(unfold ? fold : expand);
		v.setTag(unfold ? fold : expand);
	}
}
