/*
 * Flow layout: children are placed left to right with a 2-pixel gap and wrap to a new row when the
 * next one would pass the right edge. onMeasure counts rows with the same wrap rule onLayout uses,
 * so the height it reports fits the rows laid out.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class CustViewGroup extends ViewGroup {
	private static final int VIEW_MARGIN = 2;
	private static final String TAG = "CustViewGroup";
	public CustViewGroup(Context context) {
		super(context);
	}
	public CustViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec
				+ " heightMeasureSpec" + heightMeasureSpec);
		final int count = getChildCount();
		// 高度为按 onLayout 的规则换行后的行数
		int width = MeasureSpec.getSize(widthMeasureSpec), targetX = 0, lines = count > 0 ? 1 : 0, childHeight = 0;
		for (int i = 0; i < count; i++) {
			View childView = getChildAt(i);
			// A spec of 0 is UNSPECIFIED, so each child takes its own preferred size, whatever
			// this view's width.
			childView.measure(0,0);//MeasureSpec.UNSPECIFIED
			targetX += childView.getMeasuredWidth() + VIEW_MARGIN;
			if (targetX > width) {
				targetX = childView.getMeasuredWidth() + VIEW_MARGIN;
				lines++;
			}
			childHeight = childView.getMeasuredHeight();
		}
		// Every row gets the last child's height. For example, width 100 and three children 40
		// wide and 30 high give running widths 42, 84 and 126; the third child wraps, giving 2
		// rows and a height of 2 * 32 + 2 = 66.
		setMeasuredDimension(width, resolveSize(lines * (childHeight + VIEW_MARGIN) + VIEW_MARGIN, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d(TAG, "changed = " + changed + " left = " + l + " top = " + t
				+ " right = " + r + " botom = " + b);
		// 子控件的坐标相对本控件
		r -= l;
		l = 0;
		t = 0;
		final int count = getChildCount();
		int targetX = l;
		int lineNumber = 0;
		for (int i = 0; i < count; i++) {

			View childView = getChildAt(i);
			int childWidth = childView.getMeasuredWidth();
			int childHeight = childView.getMeasuredHeight();

			targetX += (childWidth + VIEW_MARGIN);

			int targetY = t + childHeight + VIEW_MARGIN + (lineNumber)
					* (childHeight + VIEW_MARGIN);

			// A child wider than the row wraps even when it comes first, leaving row 0 empty,
			// which matches the extra line onMeasure counts.
			if (targetX > r) {
				//重置
				targetX = l + childWidth + VIEW_MARGIN;
				targetY = t + childHeight + VIEW_MARGIN + (lineNumber+1)
						* (childHeight + VIEW_MARGIN);

				//换行
				lineNumber++;
			}

			childView.layout(targetX - childWidth, targetY - childHeight, targetX,
					targetY);
		}
	}
}
