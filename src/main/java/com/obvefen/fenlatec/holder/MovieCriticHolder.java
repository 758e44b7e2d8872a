/*
 * Shows film reviews for a movie answer: the movie header is drawn by renderMovieInfo, up to two
 * reviews go into a vertical list, and a "more" view opens MovieCriticActivity for the movie's id.
 * It uses the inherited tvClickMore, linearInfo, linearSource and linearSourceParent views, and
 * passes the sources to renderSource last.
 */
package com.obvefen.fenlatec.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.MovieCriticActivity;
import com.obvefen.fenlatec.adapter.MovieCriticAdapter;
import com.obvefen.fenlatec.beans.MovieCriticBean;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.DividerItemDecoration;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;

import java.util.List;

public class MovieCriticHolder extends MovieBaseHolder<MovieCriticBean> {

    private FenlaTecRecyclerView rcvCritic;
    private MovieCriticAdapter criticAdapter;

    public MovieCriticHolder(View itemView) {
        super(itemView);
        rcvCritic = (FenlaTecRecyclerView) itemView.findViewById(R.id.rcv_critic);

    }

    @Override
    public void refreshData(final MovieCriticBean movieCriticBean, int position, String keyword) {
        super.refreshData(movieCriticBean, position, keyword);

        // The listener is set on every bind, so a click always uses the movie id of the bean bound
        // last.
        tvClickMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movieCriticBean != null){
                    MovieCriticActivity.start(mContext, movieCriticBean.getMovieId());
                }
            }
        });

        renderMovieInfo(movieCriticBean.getMovieId(),movieCriticBean.getName(),
                movieCriticBean.getRate(), movieCriticBean.getReleaseTime(),linearInfo);

        // show at most two critics here, the rest behind "more"
        List criticList = movieCriticBean.getCriticList();
        // With five reviews, the "more" view is shown and only the first two are passed on; with
        // two or fewer, it is hidden and all are shown. subList is a view over the bean's list,
        // not a copy.
        if (!ListUtils.isEmpty(criticList) && criticList.size()>2){
            tvClickMore.setVisibility(View.VISIBLE);
            criticList = criticList.subList(0, 2);
        }else{
            tvClickMore.setVisibility(View.GONE);
        }

        // The decoration and layout manager are added only on the first bind, while the adapter is
        // still null, so dividers do not pile up.
        if (criticAdapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvCritic.setHasFixedSize(true);
            rcvCritic.addItemDecoration(new DividerItemDecoration(mContext,0));
            rcvCritic.setLayoutManager(manager);
        }
        criticAdapter = new MovieCriticAdapter(mContext,true);
        criticAdapter.addListData(criticList);
        rcvCritic.setAdapter(criticAdapter);

        renderSource(movieCriticBean.getSourceList(),linearSource,linearSourceParent);

    }

}
