package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.NearbyPoiAdapter;
import com.obvefen.fenlatec.view.SpaceItemDecoration;

import java.util.List;

/**
 * Shows nearby points of interest from the Baidu map search as a vertical list, handing the
 * PoiInfo list to a NearbyPoiAdapter built fresh on each bind.
 */
public class PoiHolder extends BaseHolder<List<PoiInfo>> {

	private RecyclerView rcvList;
	private NearbyPoiAdapter adapter;

	public PoiHolder(View v) {
		super(v);
		rcvList = (RecyclerView) v.findViewById(R.id.rcv_list);
	}

	@Override
	public void refreshData(List<PoiInfo> poiInfos, int position, String keyword) {
		super.refreshData(poiInfos, position, keyword);
		// The layout manager and spacing decoration are attached once, on the first bind while the
		// adapter is still null, so the spacing does not build up.
		if (adapter == null){
			LinearLayoutManager manager = new LinearLayoutManager(mContext);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			rcvList.setLayoutManager(manager);
			rcvList.addItemDecoration(new SpaceItemDecoration(spaceItemHeight));
		}

		adapter = new NearbyPoiAdapter(mContext,poiInfos);
		rcvList.setAdapter(adapter);

	}

}
