/*
 * Opens a trailer's url with an ACTION_VIEW intent when a PLA_AdapterView item is tapped. The
 * TrailerItem is read from the clicked row's tag rather than looked up by position, so every row
 * must carry its item as tag.
 */
package com.obvefen.fenlatec.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.obvefen.fenlatec.model.TrailerItem;

/**
 * 点击预告片：用浏览器打开它的播放地址（行视图的 tag 是该项 TrailerItem）。
 */
public class TrailerItemClickListener implements PLA_AdapterView.OnItemClickListener {

	private YuleTrailerActivity activity;

	public TrailerItemClickListener(YuleTrailerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		TrailerItem item = (TrailerItem) view.getTag();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
	}
}
