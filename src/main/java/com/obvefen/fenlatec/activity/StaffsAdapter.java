/*
 * Reuses CreditsAdapter's row rendering unchanged, passing position as the field string its
 * constructor receives.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;

import com.obvefen.fenlatec.BaseActivity;

import java.util.List;

/**
 * 职员表：每行是 {position, actor:[{name, pid}]}。
 */
public class StaffsAdapter extends CreditsAdapter {

	public StaffsAdapter(Context context, BaseActivity activity, List<String> items) {
		super(context, activity, items, "position");
	}
}
