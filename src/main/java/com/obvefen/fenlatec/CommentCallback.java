/*
 * Handles a comment reply. When ret is 0 it opens the comment screen with the current entry, the
 * reply and the query text. Otherwise it shows a no-result toast.
 */
package com.obvefen.fenlatec;

import com.obvefen.fenlatec.util.AppUtils;

/**
 * 娱乐条目评论返回后打开评论页，data 为返回内容，json 为当前条目
 */
class CommentCallback implements HttpRequestListener {

	private BaseActivity activity;

	CommentCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		if (ServiceCallback.isOk(result)) {
			ServiceCallback.open(activity, "YuleCommnetActivity", activity.getIntent().getStringExtra("json"), result, activity.queryText);
		} else {
			AppUtils.showToast(activity, activity.getString(R.string.tips_no_result));
		}
	}
}
