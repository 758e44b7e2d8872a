/*
 * Colours every label in the category row: the label whose tag equals the chosen category turns
 * blue and the others turn gray.
 */
package com.obvefen.fenlatec.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

/**
 * 突出显示当前分类的标签
 */
class CategoryRunnable implements Runnable {
	private NewsActivity activity;
	private LinearLayout categoryView;
	private String category;

	CategoryRunnable(NewsActivity activity, LinearLayout categoryView, String category) {
		this.activity = activity;
		this.categoryView = categoryView;
		this.category = category;
	}

	@Override
	public void run() {
		for (int i = 0; i < categoryView.getChildCount(); i++) {
			TextView tagView = (TextView) categoryView.getChildAt(i);
			// Each child must be a TextView with a non-null tag, or the cast or the equals call
			// throws.
			tagView.setTextColor(activity.getColorCompat(tagView.getTag().equals(category) ? R.color.blue : R.color.gray));
		}
	}
}
