/*
 * Lists the comments for one feature from a JSONArray that setJSONContent replaces as a whole.
 * Each row inflates item_yule_comment once, then reuses the view and fills user and content from
 * the matching array entry.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某个热门特征下的评论：getEntFeatureContent 的回复 {ret, comments:[{user, content}]}。
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the list shows zero rows before any reply arrives.
	 */
	private JSONArray comments = new JSONArray();

	public CommentAdapter(Context context, YuleCommnetActivity activity) {
		this.context = context;
	}

	/**
	 * 换成新回复里的评论并刷新列表
	 */
	public void setJSONContent(JSONObject content) {
		comments = content.optJSONArray("comments");
		// A reply without a comments array clears the list instead of keeping the old rows.
		if (comments == null) {
			comments = new JSONArray();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.length();
	}

	@Override
	public Object getItem(int position) {
		return comments.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_yule_comment, parent, false);
		}
		// A missing user or content field shows as empty text.
		JSONObject comment = comments.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.tv_user)).setText(comment.optString("user"));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.optString("content"));
		return convertView;
	}
}
