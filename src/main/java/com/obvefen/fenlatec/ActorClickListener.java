/*
 * Opens a person's profile when clicked, using the clicked view's tag as the person id.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 点击演员（tag为pid）打开人物资料
 */
class ActorClickListener implements View.OnClickListener {

	private BaseActivity activity;

	ActorClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPersonDetail((String) v.getTag());
	}
}
