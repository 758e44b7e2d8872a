/*
 * Shows the activity's menu dialog each time the title-bar menu is clicked.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 标题栏菜单：显示菜单对话框
 */
class TitleMenuClickListener implements View.OnClickListener {

	private BaseActivity activity;

	TitleMenuClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuDialog.getDialog().show();
	}
}
