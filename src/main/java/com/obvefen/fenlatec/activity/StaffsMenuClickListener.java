/*
 * Toggles YuleStaffsActivity's menu popup from the menu icon: a showing popup is dismissed,
 * otherwise show is called with the tapped view.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;

/**
 * 点击菜单图标：弹出或收起 YuleStaffsActivity 的菜单。
 */
public class StaffsMenuClickListener implements View.OnClickListener {

	private YuleStaffsActivity activity;

	public StaffsMenuClickListener(YuleStaffsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.menuPopup.isShowing())
			activity.menuPopup.dismiss();
		else
			activity.menuPopup.show(v);
	}
}
