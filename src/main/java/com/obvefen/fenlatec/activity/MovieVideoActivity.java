/*
 * Lists all videos of one movie in a vertical list. The movie id comes from the start intent or
 * from saved state. If the id is present, initData requests the videos through MovieApi; otherwise
 * it shows the error view at once. complete builds a new MovieVideoAdapter from the response, sets
 * the title with the video count and attaches a linear layout manager. fail shows the base error
 * view, and a retry requests again only when there is an id.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieVideoAdapter;
import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;

public class MovieVideoActivity extends BaseActivity implements ResultCallback<MovieBean> {
    private static final String BUNDLE_KEY_MOVIEID = "movieId";
    private String movieId;
    private FenlaTecRecyclerView rcvVideoList;
    private MovieApi movieModel;

    public static void start(Context context, String movieId) {
        Intent intent = new Intent(context, MovieVideoActivity.class);
        intent.putExtra(BUNDLE_KEY_MOVIEID, movieId);
        context.startActivity(intent);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Saved state is checked before the intent, so after recreation the id comes from
        // onSaveInstanceState.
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
        setContentView(R.layout.activity_movie_videos);
    }

    @Override
    protected void initView() {
        rcvVideoList = (FenlaTecRecyclerView) findViewById(R.id.rcv_list);
    }

    @Override
    protected void initData() {
        // With no id, no request is sent and movieModel is never created; fail("") shows the error
        // view instead.
        if (!TextUtils.isEmpty(movieId)) {
            showLoading();
            setBackClick();
            rcvVideoList.setPadding(0, 10, 0, 0);
            movieModel = new MovieApiImpl();
            movieModel.getAllVideo(movieId, this);
        } else {
            fail("");
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void complete(MovieBean data) {
        try {
            hideLoading();
            // The count is the size of the response's movie list. A null data or list throws here,
            // and the exception is printed and dropped by the catch below, which leaves the list
            // empty.
            baseTitleBar.setTitleText("全部" + data.getMovieList().size() + "个");
            // A new adapter is built for every response, so a successful retry replaces the list
            // rather than adding to it.
            MovieVideoAdapter videoAdapter = new MovieVideoAdapter(baseContext, data.getMovieList(), movieId);
            rcvVideoList.setAdapter(videoAdapter);
            // The layout manager is attached after the adapter, in the same response handler.
            LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvVideoList.setLayoutManager(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fail(String desc) {
        showLoadErrorView();
    }

    @Override
    protected void loadfialRetry() {
        super.loadfialRetry();
        // Without a movie id there is nothing to load again: the error view comes back.
        if (TextUtils.isEmpty(movieId)) {
            fail("");
        } else {
            movieModel.getAllVideo(movieId, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_MOVIEID, movieId);
    }
}
