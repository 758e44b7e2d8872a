/*
 * Shows a news answer by putting the bean's news items into a vertical RecyclerView through a
 * NewsListAdapter that is rebuilt on every bind.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.NewsListAdapter;
import com.obvefen.fenlatec.beans.NewsBean;
import com.obvefen.fenlatec.view.SpaceItemDecoration;

public class NewsHolder extends BaseHolder<NewsBean> {

    private RecyclerView rcvList;
    private NewsListAdapter adapter;

    public NewsHolder(View itemView) {
        super(itemView);
        rcvList = (RecyclerView) itemView.findViewById(R.id.rcv_list);

    }

    @Override
    public void refreshData(NewsBean newsBean, int position, String keyword) {
        super.refreshData(newsBean, position, keyword);
        // Only the first bind, while adapter is null, sets the layout manager, fixed size and
        // spacing decoration; calling addItemDecoration on later binds would add the spacing again
        // each time.
        if (adapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvList.addItemDecoration(new SpaceItemDecoration(spaceItemHeight));
            rcvList.setLayoutManager(manager);
            rcvList.setHasFixedSize(true);
        }
        adapter = new NewsListAdapter(mContext,newsBean.getNews());
        rcvList.setAdapter(adapter);
    }

}
