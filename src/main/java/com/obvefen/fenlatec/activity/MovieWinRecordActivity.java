/*
 * Shows a movie's award records in a vertical list. The movie id comes from the start intent or
 * from saved state. initData sets up the title, adapter and layout manager before showing the
 * loading view and sending the single request, so the adapter exists by the time complete runs. A
 * non-empty result replaces the adapter's data, while an empty or null list is handled like a
 * failure and shows the error view. onDestroy cancels requests under the award-record URL and
 * clears the activity's references.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieWinRecordAdapter;
import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.beans.WinRecordBean;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;

import java.util.List;

/**
 * Func:获取获奖记录
 */
public class MovieWinRecordActivity extends BaseActivity implements ResultCallback<List<WinRecordBean>> {

    public static final String BUNDLE_KEY_MOVIEID = "movieId";
    private String movieId = "";
    private FenlaTecRecyclerView rcvList;
    private MovieWinRecordAdapter adapter;
    private MovieApi movieModel;

    public static void start(Context context, String movieId) {
        Intent intent = new Intent(context, MovieWinRecordActivity.class);
        intent.putExtra(BUNDLE_KEY_MOVIEID, movieId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_win_record);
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
    protected void initView() {
        rcvList = (FenlaTecRecyclerView) findViewById(R.id.rcv_list);
    }

    @Override
    protected void initData() {
        setBackClick();
        baseTitleBar.setTitleText("获奖记录");
        movieModel = new MovieApiImpl();
        adapter = new MovieWinRecordAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvList.setLayoutManager(layoutManager);
        rcvList.setAdapter(adapter);
        showLoading();
        // Unlike the stills and video screens, this one sends the request without first checking
        // whether movieId is empty.
        movieModel.getMovieWinRecord(movieId, this);
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void complete(List<WinRecordBean> winRecords) {
        hideLoading();
        // ListUtils.isEmpty covers both a null list and an empty one, so either case falls through
        // to fail("").
        if (!ListUtils.isEmpty(winRecords)) {
            adapter.refreshData(winRecords);
        } else {
            // An empty result reuses the failure path, so the user sees the same error view and
            // can retry the request.
            MovieWinRecordActivity.this.fail("");
        }
    }

    @Override
    public void fail(String desc) {
        showLoadErrorView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_MOVIEID, movieId);
    }

    @Override
    protected void loadfialRetry() {
        super.loadfialRetry();
        // Retries with the same movieId; the adapter from initData receives the result through
        // complete.
        movieModel.getMovieWinRecord(movieId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests under the award-record URL key before the list, adapter, API and id
        // references are cleared.
        HttpUtils.cancelAll(AppConstants.GETMOVIE_WIN_RECORD_URL);
        rcvList = null;
        adapter = null;
        movieModel = null;
        movieId = null;
    }
}
