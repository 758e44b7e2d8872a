/*
 * Renders role rows in the item_yule_credit layout, using the context and items held by
 * CreditsAdapter. Each row is a JSON string with the role name, one actor and a description, and
 * the superclass constructor receives name as its field string.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 角色表：每行是 {name, actor, desc}，角色名、扮演者和角色介绍。
 */
public class RolesAdapter extends CreditsAdapter {

	public RolesAdapter(Context context, BaseActivity activity, List<String> items) {
		super(context, activity, items, "name");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yule_credit, parent, false);
		}
		JSONObject row;
		// An unparsable row becomes an empty object, so every field shows empty text.
		try {
			row = new JSONObject(items.get(position));
		} catch (Exception e) {
			row = new JSONObject();
		}
		((TextView) convertView.findViewById(R.id.tv_role)).setText(row.optString("name"));
		LinearLayout actors = (LinearLayout) convertView.findViewById(R.id.ll_actors);
		// A recycled row may still hold actor views, so the container is cleared before the single
		// actor TextView is added.
		actors.removeAllViews();
		TextView actorView = new TextView(context);
		actorView.setText(row.optString("actor"));
		actors.addView(actorView);
		TextView descView = (TextView) convertView.findViewById(R.id.tv_summary);
		descView.setText(row.optString("desc"));
		descView.setVisibility(View.VISIBLE);
		return convertView;
	}
}
