/*
 * Shows the cast and crew of a movie. Staff entries go into a horizontal RecyclerView through a
 * MovieStaffsAdapter built fresh on each bind; then the movie header is filled by renderMovieInfo
 * and the bean's source list by renderSource.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieStaffsAdapter;
import com.obvefen.fenlatec.beans.MovieStaffsBean;

public class MovieStaffsHolder extends MovieBaseHolder<MovieStaffsBean> {

    private RecyclerView rcvStaffs;
    private MovieStaffsAdapter staffsAdapter;


    public MovieStaffsHolder(View itemView) {
        super(itemView);
        rcvStaffs = (RecyclerView) itemView.findViewById(R.id.rcv_staffs);
    }

    @Override
    public void refreshData(MovieStaffsBean movieStaffsBean, int position, String keyword) {
        super.refreshData(movieStaffsBean, position, keyword);
        // Only the first bind, while staffsAdapter is still null, gives the list its horizontal
        // layout manager, and the RecyclerView keeps it for later binds.
        if (staffsAdapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvStaffs.setLayoutManager(manager);
        }
        staffsAdapter = new MovieStaffsAdapter(mContext);
        // The new adapter is filled with the staff list before it is attached to the RecyclerView.
        staffsAdapter.addListData(movieStaffsBean.getStaffs());
        rcvStaffs.setAdapter(staffsAdapter);
        renderMovieInfo(movieStaffsBean.getMovieId(),movieStaffsBean.getName(),
                movieStaffsBean.getRate(),movieStaffsBean.getReleaseTime(),linearInfo);
        renderSource(movieStaffsBean.getSourceList(),linearSource,linearSourceParent);
    }

}
