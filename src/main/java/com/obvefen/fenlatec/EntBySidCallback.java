/*
 * When ret is 0, opens the detail screen with the reply as its json. Otherwise it shows a
 * no-result toast.
 */
package com.obvefen.fenlatec;

import com.obvefen.fenlatec.util.AppUtils;

/**
 * 娱乐条目返回后打开详情页，标题为条目名
 */
class EntBySidCallback implements HttpRequestListener {

	private BaseActivity activity;

	EntBySidCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		if (ServiceCallback.isOk(result)) {
			// No data extra is sent, and a reply without a name gives an empty keyword.
			ServiceCallback.open(activity, "YuleDetailActivity", result, null, ServiceCallback.parse(result).optString("name"));
		} else {
			AppUtils.showToast(activity, activity.getString(R.string.tips_no_result));
		}
	}
}
