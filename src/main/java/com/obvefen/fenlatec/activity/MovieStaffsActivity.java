/*
 * Lists a movie's cast and crew in a three-column grid, one page at a time. initData requests page
 * 1 for the id taken from the intent or from saved state. When the endless-scroll listener calls
 * onLoadMore, pageNum is increased, isLoadMore is set and the next page is requested. complete
 * appends the staff to the adapter when isLoadMore is set and replaces the contents otherwise. A
 * failure shows the base error view, whose retry asks again for the current page.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieStaffsAdapter;
import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.listener.EndlessScrollListener;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;

/**
 * 电影演职员列表页
 */
public class MovieStaffsActivity extends BaseActivity implements ResultCallback<MovieBean> {

    private static final String BUNDLE_KEY_MOVIEID = "movieId";
    /**
     * Page number of the latest request, starting at 1. Only onLoadMore increases it.
     */
    private int pageNum = 1;
    private String movieId;
    private MovieApi movieModel;
    /**
     * Set on the first load-more and never cleared, so every later response, retries included, is
     * appended rather than replacing the list.
     */
    private boolean isLoadMore = false;
    protected boolean isInit = false;
    private FenlaTecRecyclerView rcvList;

    private MovieStaffsAdapter movieStaffsListAdapter;


    public static void start(Context context, String movieId) {
        Intent intent = new Intent(context, MovieStaffsActivity.class);
        intent.putExtra(BUNDLE_KEY_MOVIEID, movieId);
        context.startActivity(intent);
    }


    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Saved state wins over the intent extras. Without either, movieId stays null and initData
        // shows the error view.
        if (savedInstanceState != null) {

            movieId = savedInstanceState.getString(BUNDLE_KEY_MOVIEID);

        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                movieId = bundle.getString(BUNDLE_KEY_MOVIEID);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_staffs);
    }

    @Override
    protected void initView() {

        rcvList = (FenlaTecRecyclerView) findViewById(R.id.rcv_list);
    }

    @Override
    protected void initData() {
        rcvList.setPadding(5, 5, 5, 5);

        if (!TextUtils.isEmpty(movieId)) {
            showLoading();
            movieModel = new MovieApiImpl();

            baseTitleBar.setTitleText("演职员");
            setBackClick();

            movieStaffsListAdapter = new MovieStaffsAdapter(baseContext);

            // A 3-column grid; the endless-scroll listener watches this same layout manager.
            LinearLayoutManager manager = new GridLayoutManager(baseContext, 3);
            manager.setOrientation(LinearLayoutManager.VERTICAL);

            rcvList.setLayoutManager(manager);
            rcvList.setLoadMore(true, new EndlessScrollListener(manager, rcvList) {
                @Override
                public void onLoadMore(int currentPage) {
                    // Requests the next page with this activity as the callback, so the staff
                    // arrive in complete and are appended.
                    pageNum++;
                    isLoadMore = true;
                    movieModel.getMovieStaffs(movieId, pageNum, MovieStaffsActivity.this);
                }
            });

            rcvList.setAdapter(movieStaffsListAdapter);
            movieModel.getMovieStaffs(movieId,pageNum,this);
        } else {
            fail("");
        }

    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    public void complete(MovieBean obj) {
        try {
            hideLoading();
            // isLoadMore decides between appending and replacing. An exception from the adapter is
            // only printed after the loading view is hidden.
            if (isLoadMore)
                movieStaffsListAdapter.loadData(obj.getMovieStaffs());
            else
                movieStaffsListAdapter.refreshData(obj.getMovieStaffs());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void fail(String msg) {
        showLoadErrorView();
    }

    @Override
    protected void loadfialRetry() {
        super.loadfialRetry();
        // Without a movie id there is nothing to load again: the error view comes back.
        if (TextUtils.isEmpty(movieId)) {
            fail("");
        } else {
            // Re-requests pageNum, so after a failed load-more it asks for that same page again.
            movieModel.getMovieStaffs(movieId, pageNum, MovieStaffsActivity.this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_MOVIEID, movieId);
    }

}
