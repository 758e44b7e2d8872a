/*
 * Called whenever YuleStaffsActivity's menu popup is dismissed, and sets the iv_menu icon back to
 * the bt_menu_normal drawable.
 */
package com.obvefen.fenlatec.activity;

import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;

import com.obvefen.fenlatec.R;

/**
 * 菜单收起后，菜单图标恢复常态。
 */
public class StaffsMenuDismissListener implements OnDismissListener {

	private YuleStaffsActivity activity;

	public StaffsMenuDismissListener(YuleStaffsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		((ImageView) activity.findViewById(R.id.iv_menu))
				.setImageResource(R.drawable.bt_menu_normal);
	}
}
