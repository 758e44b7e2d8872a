/*
 * Opens GeneralBaikeActivity's image browser at the tapped item's position, so browsing starts on
 * the picture that was tapped.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击图片：打开图片浏览
 */
class BaikePhotoClickListener implements AdapterView.OnItemClickListener {
	private GeneralBaikeActivity activity;

	BaikePhotoClickListener(GeneralBaikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GeneralBaikeActivity.openImageBrowser(activity, position);
	}
}
