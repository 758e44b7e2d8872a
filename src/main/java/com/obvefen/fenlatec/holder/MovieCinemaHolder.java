/*
 * Shows the cinemas for a movie answer as a horizontal strip. Each bind builds a new
 * MovieCinemaAdapter filled from the bean's cinema list, hides the inherited linearInfo block, and
 * passes the bean's sources to renderSource.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieCinemaAdapter;
import com.obvefen.fenlatec.beans.MovieCinemaBean;

public class MovieCinemaHolder extends MovieBaseHolder<MovieCinemaBean> {

    private RecyclerView rcvCinema;
    private MovieCinemaAdapter cinemaAdapter;

    public MovieCinemaHolder(View itemView) {
        super(itemView);
        rcvCinema = (RecyclerView) itemView.findViewById(R.id.rcv_cinema);
    }

    @Override
    public void refreshData(MovieCinemaBean movieCinemaBean, int position, String keyword) {
        super.refreshData(movieCinemaBean, position, keyword);
        // The layout manager is set only while no adapter exists yet, that is, on this holder's
        // first bind.
        if (cinemaAdapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvCinema.setLayoutManager(manager);
        }
        cinemaAdapter = new MovieCinemaAdapter(mContext);
        cinemaAdapter.addListData(movieCinemaBean.getCinema());
        rcvCinema.setAdapter(cinemaAdapter);
        // The movie info block is hidden rather than filled.
        linearInfo.setVisibility(View.GONE);

        renderSource(movieCinemaBean.getSources(),linearSource,linearSourceParent);

    }
}
