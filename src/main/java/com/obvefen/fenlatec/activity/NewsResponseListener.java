/*
 * Receives the body of a news request, hides the list's loading indicator and passes the parsed
 * JSON to NewsActivity.showItems, together with whether the request came from scrolling to the
 * bottom.
 */
package com.obvefen.fenlatec.activity;

import android.util.Log;

import com.obvefen.fenlatec.HttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻请求的回应交给界面显示
 */
class NewsResponseListener implements HttpRequestListener {
	private NewsActivity activity;
	private boolean isByScrollEvent;

	NewsResponseListener(NewsActivity activity, boolean isByScrollEvent, NewsActivity context) {
		this.activity = activity;
		this.isByScrollEvent = isByScrollEvent;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		activity.newsList.hideLoading();
		// Malformed JSON is only logged; the loader was already hidden before parsing.
		try {
			NewsActivity.showItems(activity, new JSONObject(result), isByScrollEvent);
		} catch (JSONException e) {
			Log.e(NewsActivity.TAG, "" + e.getMessage());
		}
	}
}
