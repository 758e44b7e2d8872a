/*
 * Makes the activity's middle content view visible whenever it runs.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 延迟显示内容区
 */
class LayoutRunnable implements Runnable {

	private BaseActivity activity;

	LayoutRunnable(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseActivity.setViewsVisibility(View.VISIBLE, activity.findViewById(R.id.middle));
	}
}
