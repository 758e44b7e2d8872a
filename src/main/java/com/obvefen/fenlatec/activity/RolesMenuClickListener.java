/*
 * Toggles YuleRolesActivity's menu popup from the menu icon: a showing popup is dismissed,
 * otherwise show is called with the tapped view.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;

/**
 * 点击菜单图标：弹出或收起 YuleRolesActivity 的菜单。
 */
public class RolesMenuClickListener implements View.OnClickListener {

	private YuleRolesActivity activity;

	public RolesMenuClickListener(YuleRolesActivity activity) {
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
