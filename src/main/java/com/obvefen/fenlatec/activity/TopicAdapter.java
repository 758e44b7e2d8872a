/*
 * Binds each topic news JSON string to an item_news row, showing the title, then the source and
 * time joined by two spaces.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题里的新闻，每条是一个新闻的 JSON 文本
 */
class TopicAdapter extends ArrayAdapter<String> {
	private TopicActivity activity;
	private List<String> items;

	TopicAdapter(TopicActivity context, TopicActivity activity, List<String> items) {
		super(context, 0, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_news, parent, false);
		}
		// If a string fails to parse, the error is printed and the row keeps the text of the
		// recycled view, or the layout's defaults for a new view.
		try {
			JSONObject item = new JSONObject(items.get(position));
			((TextView) convertView.findViewById(R.id.tv_title)).setText(item.optString("title"));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(item.optString("source") + "  " + item.optString("time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
