/*
 * Switches to another service from the bottom navigation. It records the clicked item's index as
 * excludeItem in the shared titleName JSON, sets the shared query and screen name, and requests
 * that service's data.
 */
package com.obvefen.fenlatec;

import android.util.Log;
import android.view.View;

import com.obvefen.fenlatec.entity.ServiceItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击底部导航的服务项：请求该服务的数据，下一页的导航里不再显示它
 */
class NavItemClickListener implements View.OnClickListener {

	private BaseActivity activity;

	NavItemClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ServiceItem item = (ServiceItem) v.getTag();
		try {
			// If titleName is not JSON, the error is logged and the request still goes ahead with
			// the old title.
			BaseActivity.titleName = new JSONObject(BaseActivity.titleName).put("excludeItem", item.getIndex()).toString();
		} catch (JSONException e) {
			Log.e(BaseActivity.TAG, "titleName: " + BaseActivity.titleName, e);
		}
		BaseActivity.sPrevQuery = item.getKeyword();
		BaseActivity.sPrevServiceType = item.getActivityId();
		BaseActivity.requestServiceData(activity, item.getUrl());
	}
}
