/*
 * Binds a text entry with a name, description and URL. When a URL is present, the whole row opens
 * that URL in the web view screen, titled with the name.
 */
package com.obvefen.fenlatec.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.TextListBean;

public class TextListHolder extends BaseHolder<TextListBean> {

    private TextView tvName;
    private TextView tvDesc;
    private TextView tvUrl;

    /**
     * Kept so that refreshData can set and clear the row's click listener.
     */
    private View itemView;

    public TextListHolder(View itemView) {
        super(itemView);
        this.itemView= itemView;
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        tvUrl = (TextView) itemView.findViewById(R.id.tv_url);
    }

    @Override
    public void refreshData(final TextListBean textListBean, int position, String keyword) {
        super.refreshData(textListBean, position, keyword);
        tvName.setText(textListBean.getName());

        tvDesc.setText(textListBean.getDesc());
        tvUrl.setText(textListBean.getUrl());

        // The click listener is attached only when a URL is present; a recycled row drops the
        // previous one.
        itemView.setOnClickListener(null);
        if (!TextUtils.isEmpty(textListBean.getUrl())) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the URL and name from the bean captured at bind time, so a click
                    // always uses this row's current entry.
                    WebViewActivity.start(mContext,textListBean.getUrl(),textListBean.getName());
                }
            });
        }
    }
}
