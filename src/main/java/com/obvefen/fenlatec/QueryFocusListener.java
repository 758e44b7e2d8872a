/*
 * Hides the soft keyboard once the query field loses focus; gaining focus does nothing here.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 输入框失去焦点时收起键盘
 */
class QueryFocusListener implements View.OnFocusChangeListener {

	private BaseActivity activity;

	QueryFocusListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
