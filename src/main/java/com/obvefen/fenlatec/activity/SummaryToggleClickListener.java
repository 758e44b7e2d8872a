/*
 * Flips YuleDetailActivity's summary between the short and full views, using the button's tag to
 * know which action it offers. The first expansion is recorded on the activity through
 * markExpanded.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.widget.TextView;

/**
 * “展开/收起”：tag 是按钮当前的字，展开时显示全文，收起时显示短的那段。
 */
public class SummaryToggleClickListener implements View.OnClickListener {

	private YuleDetailActivity activity;
	private String collapse;
	private String expand;
	private TextView summaryShort;
	private TextView summaryLong;

	public SummaryToggleClickListener(YuleDetailActivity activity, String collapse, String expand, TextView summaryShort, TextView summaryLong) {
		this.activity = activity;
		this.collapse = collapse;
		this.expand = expand;
		this.summaryShort = summaryShort;
		this.summaryLong = summaryLong;
	}

	@Override
	public void onClick(View v) {
		TextView more = (TextView) v;
		// Example: the tag equals expand, so the long view shows and both tag and text become
		// collapse; the next click reverses this.
		boolean expanding = expand.equals(more.getTag());
		if (expanding) {
			YuleDetailActivity.markExpanded(activity);
		}
		summaryShort.setVisibility(expanding ? View.GONE : View.VISIBLE);
		summaryLong.setVisibility(expanding ? View.VISIBLE : View.GONE);
		more.setTag(expanding ? collapse : expand);
		more.setText(expanding ? collapse : expand);
	}
}
