/*
 * Shows related person names as centered blue TextViews built in code rather than inflated, each
 * as wide as the image_width dimension and wrapping its height.
 */
package com.obvefen.fenlatec.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

import java.util.List;

/**
 * 相关人物的名字
 */
class RelatedAdapter extends ArrayAdapter<String> {
	private ProfileActivity activity;
	private List<String> names;

	RelatedAdapter(ProfileActivity context, ProfileActivity activity, List<String> names) {
		super(context, 0, names);
		this.activity = activity;
		this.names = names;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views come from this method, so they are TextViews. Only new views need width,
		// gravity and color; the text is set on every bind.
		TextView nameView = (TextView) convertView;
		if (nameView == null) {
			nameView = new TextView(activity);
			nameView.setLayoutParams(new AbsListView.LayoutParams((int) activity.getResources().getDimension(R.dimen.image_width),
					AbsListView.LayoutParams.WRAP_CONTENT));
			nameView.setGravity(Gravity.CENTER);
			nameView.setTextColor(activity.getColorCompat(R.color.blue));
		}
		nameView.setText(names.get(position));
		return nameView;
	}
}
