/*
 * Handles a person-profile reply. When ret is 0 it opens ProfileActivity with the reply as json
 * and the person's name as keyword. Otherwise it shows a no-result toast.
 */
package com.obvefen.fenlatec;

import com.obvefen.fenlatec.util.AppUtils;

/**
 * 人物资料返回后打开人物页，标题为人名
 */
class PeopleCallback implements HttpRequestListener {

	private BaseActivity activity;
	private String pid;

	PeopleCallback(BaseActivity activity, String pid) {
		this.activity = activity;
		this.pid = pid;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		if (ServiceCallback.isOk(result)) {
			// A reply without "name" falls back to the pid that was requested.
			ServiceCallback.open(activity, "ProfileActivity", result, null, ServiceCallback.parse(result).optString("name", pid));
		} else {
			AppUtils.showToast(activity, activity.getString(R.string.tips_no_result));
		}
	}
}
