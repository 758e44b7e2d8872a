/*
 * Shows navigation destinations in a vertical RecyclerView. Up to six entries of the bean's
 * destination list are passed to a NavigationAdapter, together with the bean's source and the view
 * type given at construction.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.NavigationAdapter;
import com.obvefen.fenlatec.beans.NavigationBean;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.SpaceItemDecoration;

import java.util.List;

public class NavigationHolder extends BaseHolder<NavigationBean> {

    private RecyclerView rcvList;
    private NavigationAdapter adapter;
    /**
     * Supplied by whoever creates the holder and handed unchanged to every NavigationAdapter this
     * holder builds.
     */
    private int viewType;

    public NavigationHolder(View itemView,int viewType) {
        super(itemView);
        rcvList = (RecyclerView) itemView.findViewById(R.id.rcv_list);
        this.viewType = viewType;
    }

    @Override
    public void refreshData(NavigationBean navigationBean, int position, String keyword) {
        super.refreshData(navigationBean, position, keyword);
        // The layout manager and spacing decoration are added only on the first bind.
        if (adapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvList.setLayoutManager(manager);
            rcvList.addItemDecoration(new SpaceItemDecoration(spaceItemHeight));
        }
        List<NavigationBean.DestinationBean> destList = navigationBean.getDestList();
        // Ten destinations become the first six; six or fewer, or a list ListUtils.isEmpty reports
        // as empty, pass through unchanged.
        if (!ListUtils.isEmpty(destList) && destList.size()>6){
            destList = destList.subList(0, 6);
        }
        adapter = new NavigationAdapter(mContext, destList,navigationBean.getSource(),viewType);
        rcvList.setAdapter(adapter);
    }

}
