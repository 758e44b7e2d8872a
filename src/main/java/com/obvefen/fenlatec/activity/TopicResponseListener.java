/*
 * When the topic request returns, starts TopicActivity with the unparsed response as the json
 * extra and the topic name as keyword.
 */
package com.obvefen.fenlatec.activity;

import android.content.Intent;

import com.obvefen.fenlatec.HttpRequestListener;

/**
 * 专题请求的回应：打开专题界面
 */
class TopicResponseListener implements HttpRequestListener {
	private NewsActivity activity;
	private String topicName;

	TopicResponseListener(NewsActivity activity, String topicName) {
		this.activity = activity;
		this.topicName = topicName;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onRequestComplete(String result) {
		Intent intent = new Intent(activity, TopicActivity.class);
		intent.putExtra("json", result);
		intent.putExtra("keyword", topicName);
		activity.startActivity(intent);
	}
}
