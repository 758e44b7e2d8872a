/*
 * Makes the tapped related name ProfileActivity's new queryText and restarts the lookup through
 * requestServiceType.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击相关人物：查询这个人
 */
class RelatedClickListener implements AdapterView.OnItemClickListener {
	private ProfileActivity activity;

	RelatedClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.queryText = (String) parent.getItemAtPosition(position);
		activity.requestServiceType();
	}
}
