/*
 * Parses the version-check response. When ret is 0 and lastVersion exceeds the installed
 * versionCode, it posts message 100, carrying the raw response, to the activity's handler. JSON
 * and package-lookup failures are only logged.
 */
package com.obvefen.fenlatec.activity;

import android.content.pm.PackageManager;
import android.util.Log;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.HttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查：服务器上的 lastVersion 比当前版本新时，发消息100下载更新（消息内容为返回的json）
 */
class VersionCheckCallback implements HttpRequestListener {

	private BaseActivity activity;

	VersionCheckCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			// Example: with installed versionCode 12, a response with ret 0 and lastVersion 13
			// sends the message, while lastVersion 12 or a nonzero ret sends nothing.
			if (json.getInt("ret") == 0 && json.getInt("lastVersion") > versionCode) {
				activity.handler.sendMessage(activity.handler.obtainMessage(100, result));
			}
		} catch (JSONException e) {
			Log.e("VersionCheck", "getLastVersion: " + result, e);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("VersionCheck", "no package info", e);
		}
	}
}
