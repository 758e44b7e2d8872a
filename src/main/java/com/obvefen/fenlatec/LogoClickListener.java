/*
 * Click handler for the logo that calls the activity's openSpringFestival.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 点击标题栏的logo回到首页
 */
class LogoClickListener implements View.OnClickListener {

	private BaseActivity activity;

	LogoClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openSpringFestival();
	}
}
