/*
 * Binds one encyclopedia-style result to a list row: name and summary text, a space-joined source
 * line, a picture loaded through ImageLoader, and a row click that opens WebViewActivity for the
 * entry's URL. Views are looked up once in the constructor and reused on every bind.
 */
package com.obvefen.fenlatec.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.BaikeBean;
import com.obvefen.fenlatec.third.image.ImageLoader;
import com.obvefen.fenlatec.utils.ListUtils;

import java.util.List;

public class BaikeHolder extends BaseHolder<BaikeBean> {

    private TextView tvSources,tvSummary,tvName;
    private ImageView ivPic;
    private View rootView;

    public BaikeHolder(View itemView) {
        super(itemView);
        tvSources = (TextView) itemView.findViewById(R.id.tv_source);
        tvSummary = (TextView) itemView.findViewById(R.id.tv_summary);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        rootView = itemView;
    }

    @Override
    public void refreshData(final BaikeBean baikeBean, int position, String keyword) {
        super.refreshData(baikeBean,position,keyword);
        tvName.setText(baikeBean.getName());
        tvSummary.setText(baikeBean.getSummary());
        List<String> sources = baikeBean.getSources();
        // Sources are written only when ListUtils.isEmpty reports a non-empty list; each entry is
        // followed by one space, so ["a","b"] becomes "a b ".
        if (!ListUtils.isEmpty(sources)){
            StringBuilder sb = new StringBuilder();
            for (String source : sources) {
                sb.append(source + " ");
            }
            tvSources.setText(sb);
        }
        ImageLoader.loadImage(ivPic,0,baikeBean.getPic());
        // The listener is replaced on each bind, so a recycled row opens the URL of the bean bound
        // last.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mContext,baikeBean.getUrl(),baikeBean.getName());
            }
        });
    }

}
