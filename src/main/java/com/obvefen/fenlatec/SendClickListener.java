/*
 * Sends the typed query: if hasQueryText passes, stores the trimmed field text in queryText and
 * calls requestServiceType.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 发送按钮：把输入框的文字作为查询发送
 */
class SendClickListener implements View.OnClickListener {

	private BaseActivity activity;

	SendClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasQueryText()) {
			activity.queryText = activity.queryEdit.getText().toString().trim();
			activity.requestServiceType();
		}
	}
}
