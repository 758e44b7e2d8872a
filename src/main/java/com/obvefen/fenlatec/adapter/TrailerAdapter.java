/*
 * Binds trailer items to waterfall cells, loading each picture with display options held by the
 * activity and setting the title. Each cell's tag is set to its bound item, so the item can be
 * read back from the view.
 */
package com.obvefen.fenlatec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.YuleTrailerActivity;
import com.obvefen.fenlatec.model.TrailerItem;

import java.util.ArrayList;

/**
 * 预告片瀑布流：每项是图片、播放标记和标题。
 */
public class TrailerAdapter extends ArrayAdapter<TrailerItem> {

	private YuleTrailerActivity activity;
	private ArrayList<TrailerItem> items;

	public TrailerAdapter(YuleTrailerActivity activity, ArrayList<TrailerItem> items, String keyword) {
		super(activity, 0, items);
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_waterfall, parent, false);
		}
		TrailerItem item = items.get(position);
		// The options are a static field of the activity, so every cell is loaded with one shared
		// configuration.
		ImageLoader.getInstance().displayImage(item.pic,
				(ImageView) convertView.findViewById(R.id.item_waterfall_pic), YuleTrailerActivity.imageOptions);
		((TextView) convertView.findViewById(R.id.item_waterfall_title)).setText(item.title);
		// The tag is replaced on every bind, so a recycled cell reports the item at its current
		// position.
		convertView.setTag(item);
		return convertView;
	}
}
