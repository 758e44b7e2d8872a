/*
 * Turns a tap on a photo grid item into GeneralActivity.openImageBrowser, passing the item's
 * adapter position so browsing starts at the tapped photo.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击图片：打开图片浏览
 */
class GeneralPhotoClickListener implements AdapterView.OnItemClickListener {
	private GeneralActivity activity;

	GeneralPhotoClickListener(GeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GeneralActivity.openImageBrowser(activity, position);
	}
}
