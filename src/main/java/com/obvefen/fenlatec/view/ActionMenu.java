/*
 * Builds and shows a popup menu of pages about an entertainment item. buildMenu picks label
 * resource ids from the item's sysAttr array. The caller adds each label with addItem, sets the
 * item JSON and subject id, then calls show. A tap dismisses the popup, and open matches the label
 * text back to a resource to start the detail page or ask BaseActivity for comments or another
 * attribute page.
 */
package com.obvefen.fenlatec.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 娱乐页的弹出菜单：详情、评论、演职员、角色、职员、剧照、预告片，点击后打开对应页面。
 * 条目的 sysAttr 数组列出它有的属性。
 */
public class ActionMenu {

	/** 菜单项文字 -> 属性 */
	private static final Map<Integer, String> ITEMS = new LinkedHashMap<Integer, String>();
	static {
		// LinkedHashMap keeps insertion order, which becomes the order of the menu items.
		ITEMS.put(R.string.menu_comment, "comment");
		ITEMS.put(R.string.menu_credits, "credits");
		ITEMS.put(R.string.menu_roles, "roles");
		ITEMS.put(R.string.menu_staffs, "staffs");
		ITEMS.put(R.string.menu_pics, "pics");
		ITEMS.put(R.string.menu_trailer, "trailer");
	}

	private BaseActivity activity;
	private PopupWindow popup;
	private LinearLayout itemsLayout;
	private String data;
	private String subjectId;

	public ActionMenu(Activity activity) {
		// The cast requires a BaseActivity; any other activity throws ClassCastException here.
		this.activity = (BaseActivity) activity;
		itemsLayout = new LinearLayout(activity);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// Passing true makes the popup focusable, so it receives the back key.
		popup = new PopupWindow(itemsLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.menu_bg)));
		popup.setOutsideTouchable(true);
	}

	/**
	 * 菜单项：hasDetail 时先放“详情”，再放条目有的属性，current（当前页）除外
	 */
	public static Pair<Boolean, List<Integer>> buildMenu(JSONObject json, boolean hasDetail, int current) {
		List<Integer> items = new ArrayList<Integer>();
		if (hasDetail) {
			items.add(R.string.menu_detail);
		}
		List<String> attrs = new ArrayList<String>();
		JSONArray array = json.optJSONArray("sysAttr");
		// A missing sysAttr array is treated as an item with no attributes.
		for (int i = 0; array != null && i < array.length(); i++) {
			attrs.add(array.optString(i));
		}
		for (Map.Entry<Integer, String> item : ITEMS.entrySet()) {
			// current is a label resource id, and the one-argument overload passes 0 so nothing is
			// skipped. For example, sysAttr ["pics","comment"] with hasDetail gives detail,
			// comment, pics, in map order.
			if (attrs.contains(item.getValue()) && item.getKey() != current) {
				items.add(item.getKey());
			}
		}
		// The first value says whether there is anything to show.
		return new Pair<Boolean, List<Integer>>(!items.isEmpty(), items);
	}

	public static Pair<Boolean, List<Integer>> buildMenu(JSONObject json) {
		return buildMenu(json, false, 0);
	}

	public void addItem(final String label) {
		TextView itemView = new TextView(activity);
		itemView.setText(label);
		itemView.setTextSize(18);
		itemView.setTextColor(activity.getResources().getColor(R.color.white));
		// 12 dp in pixels: at density 2 it is 24 px, so the sides get 48 px.
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		itemView.setPadding(padding * 2, padding, padding * 2, padding);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				open(label);
			}
		});
		itemsLayout.addView(itemView);
	}

	private void open(String label) {
		// Items are found by comparing the shown text with resource strings, so addItem must
		// receive text from these same resources.
		if (label.equals(activity.getString(R.string.menu_detail))) {
			// Passes the item JSON set by setData and the activity's queryText to the detail page.
			activity.startActivity(new android.content.Intent().setClassName(activity, "com.obvefen.fenlatec.activity.YuleDetailActivity")
					.putExtra("json", data).putExtra("keyword", activity.queryText));
			return;
		}
		for (Map.Entry<Integer, String> item : ITEMS.entrySet()) {
			if (label.equals(activity.getString(item.getKey()))) {
				if ("comment".equals(item.getValue())) {
					// comment has its own request; every other attribute goes to requestEntAttr
					// with its name and subjectId.
					BaseActivity.requestComments(activity, subjectId);
				} else {
					BaseActivity.requestEntAttr(activity, item.getValue(), subjectId);
				}
			}
		}
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void dismiss() {
		popup.dismiss();
	}

	public void show(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
