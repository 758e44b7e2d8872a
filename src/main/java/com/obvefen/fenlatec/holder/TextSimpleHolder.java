/*
 * Shows a plain text row in tv_item and makes that view the long-press target, so BaseHolder's
 * addLongClickMenu attaches its copy/delete menu to the text.
 */
package com.obvefen.fenlatec.holder;

import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.TextSimpleBean;

public class TextSimpleHolder extends BaseHolder<TextSimpleBean> {

	private TextView tvContent;

	public TextSimpleHolder(View itemView) {
		super(itemView);
		tvContent = (TextView) itemView.findViewById(R.id.tv_item);
		longClickView = tvContent;
	}

	@Override
	public void refreshData(TextSimpleBean textSimpleBean, int position, String keyword) {
		super.refreshData(textSimpleBean, position, keyword);
		tvContent.setText(textSimpleBean.getText());
	}

}
