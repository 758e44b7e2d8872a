/*
 * Picks the service to run from a services-list reply. The first entry whose type is in
 * SERVICE_URLS wins. Its index becomes excludeItem in the shared titleName, its keyword and
 * activityId become the shared query and screen name, and its data is then requested.
 */
package com.obvefen.fenlatec;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务类型返回后：取第一个可用的服务请求它的数据；其余服务留在标题的tag里，作为下一页底部的导航
 */
class ServiceTypeCallback implements HttpRequestListener {

	private BaseActivity activity;
	private String query;

	ServiceTypeCallback(BaseActivity activity, String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		try {
			JSONObject json = new JSONObject(result);
			JSONArray services = json.getJSONArray("services");
			// ret is checked on each pass, so a non-zero ret skips the loop; with services
			// [unknown, known], index 1 is chosen.
			for (int i = 0; json.getInt("ret") == 0 && i < services.length(); i++) {
				JSONObject service = services.getJSONObject(i);
				if (BaseActivity.SERVICE_URLS.containsKey(service.getString("type"))) {
					json.put("excludeItem", i);
					BaseActivity.titleName = json.toString();
					BaseActivity.sPrevQuery = service.getString("keyword");
					BaseActivity.sPrevServiceType = service.getString("activityId");
					BaseActivity.requestServiceData(activity, BaseActivity.buildServiceUrl(service.getString("type"), service.getString("keyword"), service.getString("label")));
					return;
				}
			}
		} catch (JSONException e) {
			Log.e(BaseActivity.TAG, "getServiceType: " + result, e);
		}
		// Reached on a non-zero ret, when no service is usable or when fields are missing; it
		// posts message 4 with the query in the text.
		activity.handler.sendMessage(activity.handler.obtainMessage(4, activity.getString(R.string.tips_no_result_for, query)));
	}
}
