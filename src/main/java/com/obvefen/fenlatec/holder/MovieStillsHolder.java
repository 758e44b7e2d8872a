/*
 * Shows the stills of a movie. The movie header is filled by renderMovieInfo, the stills go into a
 * horizontal RecyclerView through a MovieStillsAdapter that is also given the movie id, and the
 * sources are drawn by renderSource. The constructor also looks up tv_name, tv_release_time and
 * tv_rate.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieStillsAdapter;
import com.obvefen.fenlatec.beans.MovieStillsBean;

public class MovieStillsHolder extends MovieBaseHolder<MovieStillsBean> {

    private RecyclerView rcvStills;
    private MovieStillsAdapter stillsAdapter;
    private TextView tvName;
    private TextView tvRate;
    private TextView tvReleaseTime;

    public MovieStillsHolder(View itemView) {
        super(itemView);
        rcvStills = (RecyclerView) itemView.findViewById(R.id.rcv_stills);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvReleaseTime = (TextView) itemView.findViewById(R.id.tv_release_time);
        tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
    }

    @Override
    public void refreshData(MovieStillsBean movieStillsBean, int position, String keyword) {
        super.refreshData(movieStillsBean, position, keyword);
        renderMovieInfo(movieStillsBean.getMovieId(), movieStillsBean.getName(),
                movieStillsBean.getRate(), movieStillsBean.getReleaseTime(),linearInfo);

        // The horizontal layout manager is set only on the first bind, while stillsAdapter is
        // still null.
        if (stillsAdapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvStills.setLayoutManager(manager);
        }
        stillsAdapter = new MovieStillsAdapter(mContext,movieStillsBean.getMovieId());
        // Here the adapter is attached to the list first, and loadData then hands it the stills.
        rcvStills.setAdapter(stillsAdapter);
        stillsAdapter.loadData(movieStillsBean.getStills());

        renderSource(movieStillsBean.getSources(),linearSource,linearSourceParent);

    }

}
