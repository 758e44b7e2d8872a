/*
 * Routes a tap on a news item by the type field of its JSON. A topic item loads through
 * NewsActivity.loadTopic with its topicID and title; any other item opens its url with an
 * ACTION_VIEW intent.
 */
package com.obvefen.fenlatec.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * 点击新闻：打开新闻网页；点击专题：加载专题
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
	private NewsActivity activity;

	NewsItemClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item = (JSONObject) parent.getItemAtPosition(position);
		if ("topic".equals(item.optString("type"))) {
			NewsActivity.loadTopic(activity, item.optString("topicID"), item.optString("title"));
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.optString("url"))));
		}
	}
}
