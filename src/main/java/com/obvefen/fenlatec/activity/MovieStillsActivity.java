/*
 * Shows a movie's stills in a three-column staggered grid, loading them one page at a time through
 * MovieApi with this activity as the callback. The movie id comes from the start intent or from
 * saved state, and onSaveInstanceState writes it back; with no id, no request is made. The first
 * page goes to refreshData. Each later page is requested when scrolling stops at the bottom and
 * goes to loadData. pageNum and isLoadMore carry that choice from the scroll listener to complete.
 * A failed request shows the base error view, and a retry asks again for the current pageNum.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieStillsAdapter2;
import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;

import java.util.List;

public class MovieStillsActivity extends BaseActivity implements ResultCallback<MovieBean> {
    private static final String BUNDLE_KEY_MOVIEID = "movieId";
    private String movieId;
    private FenlaTecRecyclerView rcvStillsList;
    private MovieStillsAdapter2 movieStillsAdapter;
    private MovieApi movieModel;
    /**
     * Page number of the next request; it starts at 1 and rises by one before each
     * scroll-triggered request, so a retry after a failed page asks for that same page again.
     */
    private int pageNum = 1;
    /**
     * Set to true when the first scroll load starts and never set back, so every response after
     * that is appended rather than replacing the list.
     */
    private boolean isLoadMore = false;

    /**
     * Launches the screen with the movie id stored as an extra under BUNDLE_KEY_MOVIEID.
     */
    public static void start(Context context, String movieId) {
        Intent intent = new Intent(context, MovieStillsActivity.class);
        intent.putExtra(BUNDLE_KEY_MOVIEID, movieId);
        context.startActivity(intent);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Saved state is checked before the intent, so after recreation the id comes from what
        // onSaveInstanceState stored.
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
        setContentView(R.layout.activity_movie_stills);
    }

    @Override
    protected void initView() {
        rcvStillsList = (FenlaTecRecyclerView) findViewById(R.id.rcv_list);
    }

    @Override
    protected void initData() {
        rcvStillsList.setPadding(5, 5, 5, 5);

        // A null or empty id leaves the screen with no loading view, title, adapter or scroll
        // listener, and sends no request.
        if (!TextUtils.isEmpty(movieId)) {
            showLoading();
            movieModel = new MovieApiImpl();
            baseTitleBar.setTitleText("剧照");
            setBackClick();
            movieStillsAdapter = new MovieStillsAdapter2(baseContext);
            // The manager is final so the scroll listener below can read it.
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            rcvStillsList.setLayoutManager(layoutManager);
            rcvStillsList.addOnScrollListener(new RecyclerView.OnScrollListener(){
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滚动停止时，若已滑到底部则加载下一页
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
                            // For this vertical grid the call returns the span count, 3 here,
                            // which sizes the array that findLastVisibleItemPositions fills with
                            // one position per span.
                            int columnCount = manager.getColumnCountForAccessibility(null, null);
                            int[] lastVisibleItems = new int[columnCount];
                            manager.findLastVisibleItemPositions(lastVisibleItems);
                            for (int i = 0; i < lastVisibleItems.length; i++) {
                                // With 30 items and 3 spans, a span whose last visible position is
                                // 27 or more has reached the final row. A span with no item (an
                                // empty grid) has no position and no view.
                                if (lastVisibleItems[i] != RecyclerView.NO_POSITION && lastVisibleItems[i] >= (manager.getItemCount() - columnCount)) {
                                    //一个完整的列表已被加载。
                                    if (manager.findViewByPosition(lastVisibleItems[i]).getBottom() <= rcvStillsList.getHeight()) {
                                        //而且最后一个项目是完整的
                                        pageNum++;
                                        isLoadMore = true;
                                        movieModel.getMovieStills(movieId, pageNum, MovieStillsActivity.this);
                                        // Stops the loop so a second span on the final row cannot
                                        // send a second request for the same scroll.
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
            });
            rcvStillsList.setAdapter(movieStillsAdapter);
            // First-page request; isLoadMore is still false here, so its response replaces the
            // adapter's data.
            movieModel.getMovieStills(movieId, pageNum, this);
        }
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void complete(MovieBean data) {
        // Any exception while handling the response, such as one from a null data, is printed and
        // swallowed after the loading view is already hidden.
        try {
            hideLoading();
            List<MovieBean.MovieStill> stills = data.getMovieStills();
            // The count is that of the stills shown so far (a page loaded by scrolling adds to it)
            // with this response's list, which is 0 when null or empty.
            baseTitleBar.setTitleText("剧照（" + ((isLoadMore ? movieStillsAdapter.getCount() : 0)
                    + (ListUtils.isEmpty(stills) ? 0 : stills.size())) + "）");
            // With a non-empty list, the first page goes to refreshData and scroll pages go to
            // loadData. An empty scroll page instead calls onLoadMoreComplete(true), and an empty
            // first page changes nothing but the title.
            if (!ListUtils.isEmpty(stills)) {
                if (isLoadMore) {
                    movieStillsAdapter.loadData(stills);
                } else {
                    movieStillsAdapter.refreshData(stills);
                }
            } else {
                if (isLoadMore) {
                    rcvStillsList.onLoadMoreComplete(true);
                }
            }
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
        // Repeats the request for the current pageNum, so the page that failed is asked for again.
        movieModel.getMovieStills(movieId, pageNum, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_MOVIEID, movieId);
    }
}
