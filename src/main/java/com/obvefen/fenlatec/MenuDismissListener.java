/*
 * Whenever the menu dialog is dismissed, for whatever reason, hides the activity's ll_systemMenu
 * view.
 */
package com.obvefen.fenlatec;

import android.content.DialogInterface;
import android.view.View;

/**
 * 菜单对话框关闭时隐藏系统菜单
 */
class MenuDismissListener implements DialogInterface.OnDismissListener {

	private BaseActivity activity;

	MenuDismissListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		BaseActivity.setViewsVisibility(View.GONE, activity.findViewById(R.id.ll_systemMenu));
	}
}
