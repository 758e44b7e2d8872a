/*
 * Shows a paged list of reviews for one movie id handed in through start(). initBundleData
 * recovers the id from saved state or the launch intent. initData then builds the list and
 * requests the current page, and the endless-scroll listener requests later pages with the
 * load-more flag set. complete uses that flag to choose between replacing and appending the
 * adapter data. A missing id or an empty first page shows the error view, whose retry goes through
 * loadfialRetry.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieCriticAdapter;
import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.beans.Pagination;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.listener.EndlessScrollListener;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.DividerItemDecoration;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;

import java.util.List;

/**
 * 
 * 影评 列表
 */
public class MovieCriticActivity extends
		BaseActivity implements ResultCallback<List<MovieBean.MovieCritic>> {
	private static final String BUNDLE_KEY_MOVIEID = "movieId";
	private FenlaTecRecyclerView rcvCriticList;
	private MovieApi movieModel;
	private String movieId;
	private MovieCriticAdapter movieCriticAdapter;
	private Pagination pagination = new Pagination();
	/**
	 * Stores the id under the same key that initBundleData and onSaveInstanceState use.
	 */
	public static void start(Context context, String movieId) {
		Intent intent = new Intent(context, MovieCriticActivity.class);
		intent.putExtra(BUNDLE_KEY_MOVIEID, movieId);
		context.startActivity(intent);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_critic);
	}

	@Override
	protected void initBundleData(Bundle mSavedInstanceState) {
		// Saved state is checked first, so a recreated activity keeps the id written by
		// onSaveInstanceState instead of rereading the intent.
		if (mSavedInstanceState != null) {
			movieId = mSavedInstanceState
					.getString(BUNDLE_KEY_MOVIEID);
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				movieId = bundle.getString(BUNDLE_KEY_MOVIEID);
			}
		}
	}

	@Override
	protected void initView() {
		rcvCriticList = (FenlaTecRecyclerView) findViewById(R.id.rcv_list);
	}

	@Override
	protected void initData() {
		// With no id, no model, adapter or listener is created, and the error view is shown
		// straight away.
		if (!TextUtils.isEmpty(movieId)) {
			movieModel = new MovieApiImpl();
			setBackClick();
			baseTitleBar.setTitleText("影评列表");
			movieCriticAdapter = new MovieCriticAdapter(baseContext);
			LinearLayoutManager layoutManager = new LinearLayoutManager(
					baseContext);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			rcvCriticList.setLayoutManager(layoutManager);
			rcvCriticList.setHasFixedSize(true);
			rcvCriticList.addItemDecoration(new DividerItemDecoration(baseContext, 0));
			rcvCriticList.setLoadMore(true,
					new EndlessScrollListener(layoutManager,rcvCriticList) {

						@Override
						public void onLoadMore(int page) {
							// The listener's page number is kept in pagination, so a retry
							// re-requests that same page.
							pagination.setCurrentPage(page);
							pagination.setLoadMore(true);
							movieModel.getMovieCriticList(movieId, pagination.getCurrentPage(), MovieCriticActivity.this);

						}
					});
			rcvCriticList.setAdapter(movieCriticAdapter);
			showLoading();
			// The first request uses the page pagination starts with; its result arrives in
			// complete.
			movieModel.getMovieCriticList(movieId, pagination.getCurrentPage(), this);
		}else{
			fail("");
		}
	}

	@Override
	protected void widgetClick(View v) {

	}

	@Override
	public void complete(List<MovieBean.MovieCritic> result) {
		try {
			hideLoading();
			// Four cases: an empty first page shows the error view, an empty later page ends
			// load-more with true, a later page is appended and ends load-more with false, and a
			// first page replaces the list.
			if (ListUtils.isEmpty(result)) {
				if (pagination.isLoadMore()) {
					rcvCriticList.onLoadMoreComplete(true);
				} else {
					fail("");
				}
			} else {
				if (pagination.isLoadMore()) {
					movieCriticAdapter.loadData(result);
					rcvCriticList.onLoadMoreComplete(false);
				} else {
					movieCriticAdapter.refreshData(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(String error) {
		showLoadErrorView();

	}
	
	@Override
	protected void loadfialRetry() {
		super.loadfialRetry();
		// Without a movie id there is nothing to load again: the error view comes back.
		if (TextUtils.isEmpty(movieId)) {
			fail("");
		} else {
			movieModel.getMovieCriticList(movieId, pagination.getCurrentPage(), this);
		}

	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key initBundleData reads first.
		outState.putString(BUNDLE_KEY_MOVIEID, movieId);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Cancels pending list requests so no callback reaches the fields nulled below.
		HttpUtils.cancelAll(AppConstants.GETMOVIE_CRITIC_LIST_URL);
		rcvCriticList = null;
		movieId = null;
		movieModel = null;
		movieCriticAdapter = null;
	}

}
