package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieListAdapter;
import com.obvefen.fenlatec.beans.MovieListBean;
import com.obvefen.fenlatec.view.SpaceItemDecoration;

/**
 * Shows a list of movies for one answer. The inherited linearInfo block is hidden, the bean's
 * movie list goes into a vertical RecyclerView through a MovieListAdapter rebuilt on each bind,
 * and the sources are passed to renderSource.
 */
public class MovieListHolder extends MovieBaseHolder<MovieListBean> {

    private RecyclerView rcvMovieList;
    private MovieListAdapter adapter;


    public MovieListHolder(View itemView) {
        super(itemView);
        rcvMovieList = (RecyclerView) itemView.findViewById(R.id.rcv_list);
    }

    @Override
    public void refreshData(MovieListBean movieListBean, int position, String keyword) {
        super.refreshData(movieListBean, position, keyword);
        linearInfo.setVisibility(View.GONE);
        // The first bind, detected by the adapter still being null, sets fixed size, the spacing
        // decoration and the layout manager once; later binds only swap the adapter, so the
        // spacing is never added twice.
        if (adapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvMovieList.setHasFixedSize(true);
            rcvMovieList.addItemDecoration(new SpaceItemDecoration(spaceItemHeight));
            rcvMovieList.setLayoutManager(manager);
        }

        adapter = new MovieListAdapter(mContext, movieListBean.getMovieList());
        rcvMovieList.setAdapter(adapter);
        renderSource(movieListBean.getSources(),linearSource,linearSourceParent);

    }

}
