/*
 * List view for paged content. A hidden footer with loading text is shown while the next page
 * loads, and isLoading reads that footer's visibility, so the footer doubles as the loading flag.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

/**
 * 分页列表：放在滚动视图里时展开全部行，加载下一页时底部显示“正在加载”
 */
public class PaginationListView extends ListView {

	private TextView footerView;

	public PaginationListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = new TextView(context);
		footerView.setText(R.string.info_loading);
		footerView.setPadding(10, 10, 10, 10);
		footerView.setVisibility(GONE);
		// isSelectable false keeps the footer from acting as a clickable row.
		addFooterView(footerView, null, false);
	}

	// 显示加载提示
	public void showLoading() {
		footerView.setVisibility(VISIBLE);
	}

	public void hideLoading() {
		footerView.setVisibility(GONE);
	}

	public boolean isLoading() {
		return footerView.getVisibility() == VISIBLE;
	}

	// 在滚动视图中显示全部行
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can hold makes the list measure every row instead
		// of scrolling. The shift by 2 is needed because the top two bits carry the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
