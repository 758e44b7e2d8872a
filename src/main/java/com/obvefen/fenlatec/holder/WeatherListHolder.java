/*
 * Shows a nested vertical list of weather entries through a WeatherAdapter, plus a line of source
 * names. The inner RecyclerView is configured on the first bind and receives a fresh adapter on
 * every bind.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.WeatherAdapter;
import com.obvefen.fenlatec.beans.WeatherListBean;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.DividerItemDecoration;

import java.util.List;

public class WeatherListHolder extends BaseHolder<WeatherListBean> {

    private RecyclerView rcvList;
    private TextView tvSource;

    /**
     * Null until the first bind, so it also signals whether the inner list has been set up.
     */
    private WeatherAdapter adapter;

    public WeatherListHolder(View itemView) {
        super(itemView);
        rcvList = (RecyclerView) itemView.findViewById(R.id.rcv_list);
        tvSource= (TextView) itemView.findViewById(R.id.tv_source);
    }

    @Override
    public void refreshData(WeatherListBean weatherListBean, int position, String keyword) {
        super.refreshData(weatherListBean, position, keyword);

        // The layout manager and divider are added only once per holder, because calling
        // addItemDecoration on each rebind would stack extra dividers.
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvList.setLayoutManager(manager);
            rcvList.addItemDecoration(new DividerItemDecoration(mContext, 0, 1, R.color.other_white));
        }
        // A new adapter over the bean's current list replaces the previous one on every bind.
        adapter = new WeatherAdapter(mContext, weatherListBean.getList());
        rcvList.setAdapter(adapter);

        List<String> sources = weatherListBean.getSources();
        // Each source is followed by a space; when the list is null or empty, tvSource is not
        // updated.
        if (!ListUtils.isEmpty(sources)) {
            StringBuilder builder = new StringBuilder();
            for (String s : sources) {
                builder.append(s + " ");
            }
            tvSource.setText(builder);
        }
    }
}
