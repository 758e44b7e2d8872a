/*
 * Opens the URL kept in the clicked view's tag with an ACTION_VIEW intent; String.valueOf turns a
 * missing tag into the text null instead of throwing.
 */
package com.obvefen.fenlatec.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击站点链接：用浏览器打开链接视图 tag 中的网址。
 */
public class SiteLinkClickListener implements View.OnClickListener {

	private YuleDetailActivity activity;

	public SiteLinkClickListener(YuleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(v.getTag())));
		activity.startActivity(intent);
	}
}
