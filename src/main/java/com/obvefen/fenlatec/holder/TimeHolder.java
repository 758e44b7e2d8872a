/*
 * Uses the row view itself as a small, centred, grey TextView. It shows a bean's text, read as a
 * long and formatted by DateUtils.timeLogic.
 */
package com.obvefen.fenlatec.holder;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.utils.DateUtils;

public class TimeHolder extends BaseHolder<TextSimpleBean> {

    private TextView tvContent;

    public TimeHolder(View itemView) {
        super(itemView);
        // The item view must itself be a TextView, or this cast throws ClassCastException.
        tvContent = (TextView) itemView;
        // Styling is applied once at construction, not on each bind.
        tvContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvContent.setTextSize(12f);
        tvContent.setPadding(10, 20, 10, 20);
        tvContent.setTextColor(Color.parseColor("#c5c5c5"));
        tvContent.setGravity(Gravity.CENTER);
    }

    @Override
    public void refreshData(TextSimpleBean textSimpleBean, int position, String keyword) {
        super.refreshData(textSimpleBean, position, keyword);
        // Long.valueOf throws NumberFormatException when the text is not a base-10 long, for
        // example when it is empty or "12a".
        long time = Long.valueOf(textSimpleBean.getText());
        tvContent.setText(DateUtils.timeLogic(time));
    }

}
