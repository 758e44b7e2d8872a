/*
 * Adapts a list of JSON strings, one per film or show, into item_yule_movie rows showing name,
 * category, release time and a logo loaded through Universal Image Loader. Tapping a row asks the
 * hosting BaseActivity to load that entry by its subject_id.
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
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.BaseApplication;
import com.obvefen.fenlatec.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 娱乐搜索结果列表：每行是一条影视条目的 JSON，点击打开该条目的详情。
 */
public class MovieListAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater;
	private BaseActivity activity;
	private List<String> items;

	public MovieListAdapter(Context context, BaseActivity activity, List<String> items) {
		super(context, 0, items);
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and every field below is rewritten so no stale values remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_yule_movie, parent, false);
		}
		JSONObject movie;
		// A string that is not valid JSON becomes an empty object, so optString yields empty
		// strings and the row renders blank instead of throwing.
		try {
			movie = new JSONObject(items.get(position));
		} catch (Exception e) {
			movie = new JSONObject();
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(movie.optString("name"));
		((TextView) convertView.findViewById(R.id.tv_category)).setText(movie.optString("category"));
		((TextView) convertView.findViewById(R.id.tv_publish_time)).setText(movie.optString("release_time"));
		ImageLoader.getInstance().displayImage(movie.optString("logo_url"),
				(ImageView) convertView.findViewById(R.id.iv_logo), BaseApplication.imageOptions);

		// Captured as final for the click listener; a new listener replaces the old one on every
		// bind, so a recycled view opens the entry it now shows.
		final String subjectId = movie.optString("subject_id");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.loadEntBySid(subjectId);
			}
		});
		return convertView;
	}
}
