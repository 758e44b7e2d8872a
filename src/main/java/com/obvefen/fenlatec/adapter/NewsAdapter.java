/*
 * Binds JSON news entries to item_news rows: topics show a tagged title and their end time, and
 * other entries show title, source and time. The adapter, its superclass and the caller all share
 * one LinkedList, so updateItems changes that list in place before asking for a redraw.
 */
package com.obvefen.fenlatec.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.NewsActivity;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 新闻列表：新闻显示标题、来源和时间，专题显示专题名和截止时间
 */
public class NewsAdapter extends ArrayAdapter<JSONObject> {
	private NewsActivity activity;
	private LinkedList<JSONObject> items;

	public NewsAdapter(NewsActivity activity, LinkedList<JSONObject> items, WindowManager windowManager) {
		super(activity, 0, items);
		this.activity = activity;
		this.items = items;
	}

	/**
	 * 滚动加载的追加到末尾，其它的替换全部条目
	 */
	public void updateItems(LinkedList<JSONObject> entries, NewsActivity activity, NewsAdapter adapter, boolean isByScrollEvent) {
		// A scroll-triggered load appends the page to the end; any other load clears the list
		// first, so it then holds only the new entries.
		if (!isByScrollEvent) {
			items.clear();
		}
		items.addAll(entries);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_news, parent, false);
		}
		JSONObject item = items.get(position);
		TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
		TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
		// Only a type of exactly "topic" gets the bracketed topic label; a missing type gives ""
		// from optString and falls through to the news branch.
		if ("topic".equals(item.optString("type"))) {
			titleView.setText("【" + activity.getString(R.string.news_topic) + "】" + item.optString("title"));
			timeView.setText(item.optString("topicEndTime"));
		} else {
			titleView.setText(item.optString("title"));
			// Source and time are joined by two spaces, and missing fields become empty strings,
			// so source "X" with no time shows "X  ".
			timeView.setText(item.optString("source") + "  " + item.optString("time"));
		}
		return convertView;
	}
}
