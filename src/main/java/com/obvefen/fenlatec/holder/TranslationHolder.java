/*
 * Shows a translation bean's text, formatted by TextFormatUtils.textParagh, in one content view
 * that is refreshed on every bind.
 */
package com.obvefen.fenlatec.holder;

import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.TranslationBean;
import com.obvefen.fenlatec.utils.TextFormatUtils;

public class TranslationHolder extends BaseHolder<TranslationBean> {

    private TextView tvContent;

    public TranslationHolder(View itemView) {
        super(itemView);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void refreshData(TranslationBean translationBean, int position, String keyword) {
        super.refreshData(translationBean, position, keyword);
        // Only the content view changes, after the base refreshData has run.
        tvContent.setText(TextFormatUtils.textParagh(translationBean.getText()));
    }

}
