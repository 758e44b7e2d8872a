/*
 * Opens YulePicsActivity's image browser at the tapped still. The start index is read from the
 * view's Integer tag, which must be set before any click.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;

/**
 * 点击剧照：在图片浏览器中从这张（tag 是它在 pics 中的位置）开始看。
 */
public class PicClickListener implements View.OnClickListener {

	private YulePicsActivity activity;

	public PicClickListener(YulePicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		YulePicsActivity.openImageBrowser(activity, (Integer) v.getTag());
	}
}
