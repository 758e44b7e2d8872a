/*
 * Shows related entries as a poster and a name in each cell, parsing each entry's JSON string on
 * every getView. Posters load through the shared ImageLoader with the application's caching
 * options.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.BaseApplication;
import com.obvefen.fenlatec.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 详情页的相关条目：每格是 {subject_id, name, logo_url} 的海报和名字。
 */
public class DetailRelatedAdapter extends ArrayAdapter<String> {

	private Context context;
	private List<String> items;

	public DetailRelatedAdapter(Context context, YuleDetailActivity activity, List<String> items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yule_related, parent, false);
		}
		JSONObject related;
		try {
			related = new JSONObject(items.get(position));
		} catch (Exception e) {
			// A row that is not JSON becomes an empty object, so its cell shows an empty name
			// instead of failing.
			related = new JSONObject();
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(related.optString("name"));
		// displayImage loads in the background, and with the shared options it serves the poster
		// from memory or disk cache when it is there.
		ImageLoader.getInstance().displayImage(related.optString("logo_url"),
				(ImageView) convertView.findViewById(R.id.iv_logo), BaseApplication.imageOptions);
		return convertView;
	}
}
