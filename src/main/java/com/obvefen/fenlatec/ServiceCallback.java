/*
 * Handles a service-data reply and holds helpers shared by the other reply handlers. isOk and
 * parse read the reply as JSON. open starts a screen in the activity package by class name,
 * passing json, an optional data and keyword as extras.
 */
package com.obvefen.fenlatec;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务数据返回后打开该服务的页面（activityId 为 activity 包中的类名），带上 json 和 keyword
 */
class ServiceCallback implements HttpRequestListener {

	private BaseActivity activity;

	ServiceCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		if (isOk(result)) {
			open(activity, BaseActivity.sPrevServiceType, result, null, BaseActivity.sPrevQuery);
		} else {
			// Failure goes to the activity's handler as message 4 with the no-result text.
			activity.handler.sendMessage(activity.handler.obtainMessage(4, activity.getString(R.string.tips_no_result)));
		}
	}

	/**
	 * 返回的 ret 为 0
	 */
	static boolean isOk(String result) {
		// An empty or non-JSON reply parses to an empty object, so ret defaults to -1 and the
		// check fails.
		return parse(result).optInt("ret", -1) == 0;
	}

	/**
	 * 解析返回的json，不是json时为空对象
	 */
	static JSONObject parse(String result) {
		try {
			return new JSONObject(result);
		} catch (JSONException e) {
			Log.e(BaseActivity.TAG, "bad result: " + result);
			return new JSONObject();
		}
	}

	/**
	 * 打开 activity 包中名为 screen 的页面
	 */
	static void open(BaseActivity activity, String screen, String json, String data, String keyword) {
		Intent intent = new Intent();
		// For example, "YuleDetailActivity" resolves to
		// com.obvefen.fenlatec.activity.YuleDetailActivity.
		intent.setClassName(activity, "com.obvefen.fenlatec.activity." + screen);
		intent.putExtra("json", json);
		if (data != null) {
			intent.putExtra("data", data);
		}
		intent.putExtra("keyword", keyword);
		activity.startActivity(intent);
	}
}
