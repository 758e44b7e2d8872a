/*
 * Opens the tapped topic news item with an ACTION_VIEW intent, using the url field of its JSON
 * string.
 */
package com.obvefen.fenlatec.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击专题里的新闻：打开新闻网页
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener {
	private TopicActivity activity;

	TopicItemClickListener(TopicActivity activity, String keyword) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unparseable JSON or a missing url is printed and the tap does nothing.
		try {
			JSONObject item = new JSONObject((String) parent.getItemAtPosition(position));
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getString("url"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
