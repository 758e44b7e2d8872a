/*
 * Handles an entertainment-attribute reply by opening the screen for the first attribute the reply
 * contains, checked in the order of ATTRS.
 */
package com.obvefen.fenlatec;

import com.obvefen.fenlatec.util.AppUtils;

import org.json.JSONObject;

/**
 * 娱乐条目属性返回后，按返回中的属性（credits、roles、staffs、pics、trailer）打开对应页面，
 * data 为返回内容，json 为当前条目
 */
class EntAttrCallback implements HttpRequestListener {

	/**
	 * The order sets the priority: a reply holding both "roles" and "pics" opens the roles screen.
	 */
	private static final String[] ATTRS = { "credits", "roles", "staffs", "pics", "trailer" };

	private BaseActivity activity;

	EntAttrCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		JSONObject json = ServiceCallback.parse(result);
		for (String attr : ATTRS) {
			// A reply that is not JSON parses to an empty object, so it fails this check and falls
			// through to the toast.
			if (json.optInt("ret", -1) == 0 && json.has(attr)) {
				// For example, "credits" becomes "YuleCreditsActivity".
				String screen = "Yule" + Character.toUpperCase(attr.charAt(0)) + attr.substring(1) + "Activity";
				ServiceCallback.open(activity, screen, activity.getIntent().getStringExtra("json"), result, activity.queryText);
				return;
			}
		}
		AppUtils.showToast(activity, activity.getString(R.string.tips_no_result));
	}
}
