/*
 * Keeps the send button in step with the query field by rechecking hasQueryText after every edit,
 * so clearing the text disables the button again.
 */
package com.obvefen.fenlatec;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框有文字时才能点发送
 */
class QueryTextWatcher implements TextWatcher {

	private BaseActivity activity;

	QueryTextWatcher(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.sendButton.setEnabled(activity.hasQueryText());
	}
}
