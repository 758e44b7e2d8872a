package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MusicAdapter;
import com.obvefen.fenlatec.beans.MusicBean;
import com.obvefen.fenlatec.view.SpaceItemDecoration;

import java.util.List;

/**
 * Shows a music result by putting the list of MusicBean items into a vertical RecyclerView through
 * a MusicAdapter that is rebuilt on each bind.
 */
public class MusicHolder extends BaseHolder<List<MusicBean>> {

	private RecyclerView rcvList;
	private MusicAdapter adapter;

	public MusicHolder(View v) {
		super(v);
		rcvList = (RecyclerView) v.findViewById(R.id.rcv_list);
	}

	@Override
	public void refreshData(List<MusicBean> musicBeans, int position, String keyword) {
		super.refreshData(musicBeans, position, keyword);
		// Setup runs only on the first bind, while the adapter is null; adding the spacing
		// decoration on every bind would stack more space between items.
		if (adapter == null) {
			LinearLayoutManager manager = new LinearLayoutManager(mContext);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			rcvList.addItemDecoration(new SpaceItemDecoration(spaceItemHeight));
			rcvList.setLayoutManager(manager);
			rcvList.setHasFixedSize(true);
		}
		// A new adapter replaces the old one each time, so no items from an earlier bean remain
		// after a rebind.
		adapter = new MusicAdapter(mContext, musicBeans);
		rcvList.setAdapter(adapter);
	}

}
