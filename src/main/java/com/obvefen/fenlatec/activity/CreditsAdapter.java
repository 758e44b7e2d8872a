/*
 * Shows credit rows stored as JSON strings. The title text comes from titleKey, and the people are
 * drawn into ll_actors by BaseActivity.renderActors. The public constructor uses "role" for cast
 * lists, and the package constructor lets staff lists pass "position".
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 演员表：每行是 {role, actor:[{name, pid}]}，演员由 renderActors 画出（有 pid 的可点击）。
 * 职员表的行一样，只是标题键为 position。
 */
public class CreditsAdapter extends ArrayAdapter<String> {

	Context context;
	private BaseActivity activity;
	List<String> items;
	private String titleKey;

	public CreditsAdapter(Context context, BaseActivity activity, List<String> items) {
		this(context, activity, items, "role");
	}

	CreditsAdapter(Context context, BaseActivity activity, List<String> items, String titleKey) {
		super(context, 0, items);
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.titleKey = titleKey;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yule_credit, parent, false);
		}
		try {
			// Each row is parsed on every getView. If the row fails to parse or rendering throws,
			// the error is printed and the view is returned as it is.
			JSONObject row = new JSONObject(items.get(position));
			((TextView) convertView.findViewById(R.id.tv_role)).setText(row.optString(titleKey));
			activity.renderActors(row, context, (LinearLayout) convertView.findViewById(R.id.ll_actors));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
