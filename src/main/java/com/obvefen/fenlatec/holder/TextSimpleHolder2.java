/*
 * Shows a text bean's content, formatted by TextFormatUtils.textParagh, in a single view. That
 * view is also handed to the base class as longClickView.
 */
package com.obvefen.fenlatec.holder;

import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.utils.TextFormatUtils;

public class TextSimpleHolder2 extends BaseHolder<TextSimpleBean> {

    private TextView tvContent;

    public TextSimpleHolder2(View itemView) {
        super(itemView);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        longClickView=tvContent;
    }

    @Override
    public void refreshData(TextSimpleBean textSimpleBean, int position, String keyword) {
        super.refreshData(textSimpleBean, position, keyword);
        // Formatting runs again on every bind; nothing else in the row changes.
        tvContent.setText(TextFormatUtils.textParagh(textSimpleBean.getText()));
    }

}
