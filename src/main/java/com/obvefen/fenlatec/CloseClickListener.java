/*
 * Click handler that finishes the activity it was given, closing that screen.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 关闭当前页面
 */
class CloseClickListener implements View.OnClickListener {

	private BaseActivity activity;

	CloseClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
