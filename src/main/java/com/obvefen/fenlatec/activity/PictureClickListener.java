/*
 * Opens ProfileActivity's image browser at the tapped picture, passing the grid item's adapter
 * position as the starting index.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击图片：打开图片浏览
 */
class PictureClickListener implements AdapterView.OnItemClickListener {
	private ProfileActivity activity;

	PictureClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProfileActivity.openImageBrowser(activity, position);
	}
}
