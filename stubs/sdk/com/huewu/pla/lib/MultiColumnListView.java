/*
 * Builds one child view per adapter row, with no view recycling since getView always gets a null
 * convertView, and rebuilds them all on every data change. Each row goes under the shorter of two
 * equal-width columns, and ties go to the left. onMeasure records each child's column in columnOf,
 * and onLayout stacks the children by it, so measuring must come before layout.
 */
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AdapterView;

/**
 * Stand-in for the PLA library's MultiColumnListView: lays its adapter's rows out in two columns
 * of equal width, each row going under the column that is shortest so far (a waterfall); the
 * rows are rebuilt when the adapter's data changes, and a tap on a row goes to the
 * OnItemClickListener.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {
	private static final int COLUMNS = 2;

	private ListAdapter adapter;
	private int[] columnOf = new int[0];
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View row = adapter.getView(i, null, this);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(MultiColumnListView.this, row, position, adapter.getItemId(position));
					}
				}
			});
			addView(row);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int[] heights = new int[COLUMNS];
		columnOf = new int[getChildCount()];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int column = heights[1] < heights[0] ? 1 : 0;
			columnOf[i] = column;
			heights[column] += child.getMeasuredHeight();
		}
		int height = Math.max(heights[0], heights[1]) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int[] tops = {getPaddingTop(), getPaddingTop()};
		for (int i = 0; i < getChildCount() && i < columnOf.length; i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + columnOf[i] * columnWidth;
			int column = columnOf[i];
			child.layout(left, tops[column], left + columnWidth, tops[column] + child.getMeasuredHeight());
			tops[column] += child.getMeasuredHeight();
		}
	}
}
