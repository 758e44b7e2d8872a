/*
 * Parses the tapped related entry's JSON string and asks YuleDetailActivity to load that entry by
 * its subject_id.
 */
package com.obvefen.fenlatec.activity;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * 点击相关条目：按它的 subject_id 载入那个条目的详情。
 */
public class RelatedItemClickListener implements AdapterView.OnItemClickListener {

	private YuleDetailActivity activity;

	public RelatedItemClickListener(YuleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Bad JSON or a missing subject_id throws; the stack trace is printed and nothing loads.
		try {
			JSONObject related = new JSONObject((String) parent.getItemAtPosition(position));
			activity.loadEntBySid(related.getString("subject_id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
