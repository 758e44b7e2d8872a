package com.obvefen.fenlatec.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.CinemaTicketAdapter;
import com.obvefen.fenlatec.base.BaseFragment;
import com.obvefen.fenlatec.beans.CinemaEventsBean;
import com.obvefen.fenlatec.beans.Pagination;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.ExpandableListPageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the {@link MovieTicketFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class MovieTicketFragment extends BaseFragment implements ResultCallback<CinemaEventsBean>, ExpandableListPageView.PageLoadListener {
	/**
	 * Argument keys read back by initBundleData; newInstance and initBundleData must use the same
	 * keys.
	 */
	public static final String BUNDLE_KEY_MOVIEID = "movieId";
	public static final String BUNDLE_KEY_DATE = "date_str";
	private ExpandableListPageView elvMovieTicketList;
	private CinemaTicketAdapter adapter;
	private MovieApi iMovieModel;
	private String movieId;
	private String dateStr;
	private TicketFragmentListener mListener;

	public interface TicketFragmentListener {
		void onFragmentInteraction(List<String> dates);
	}

	private List<CinemaEventsBean.Cinema> dataList = new ArrayList<>();
	private Pagination pagination = new Pagination();

	public MovieTicketFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 * @return A new instance of fragment MovieTicketFragment.
	 */
	public static MovieTicketFragment newInstance(String movieId, String dateStr) {
		MovieTicketFragment fragment = new MovieTicketFragment();
		Bundle args = new Bundle();
		args.putString(BUNDLE_KEY_MOVIEID, movieId);
		args.putString(BUNDLE_KEY_DATE, dateStr);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement TicketFragmentListener, otherwise attaching this
		// fragment throws.
		if (!(context instanceof TicketFragmentListener)) {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
		mListener = (TicketFragmentListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_moview_ticket);
	}

	@Override
	protected void initBundleData(Bundle bundle) {
		if (getArguments() != null) {
			movieId = getArguments().getString(BUNDLE_KEY_MOVIEID);
			dateStr = getArguments().getString(BUNDLE_KEY_DATE);
		}
	}

	@Override
	protected void initView(View rootView) {
		elvMovieTicketList = (ExpandableListPageView) rootView.findViewById(R.id.elv_movie_ticket_list);
	}

	@Override
	protected void initData() {
		iMovieModel = new MovieApiImpl();
		adapter = new CinemaTicketAdapter(baseContext, elvMovieTicketList, dataList);
		elvMovieTicketList.setGroupIndicator(null);
		elvMovieTicketList.setAdapter(adapter);
		// The first request goes out with the load-more flag unset, so complete() replaces the
		// list instead of appending to it.
		iMovieModel.getCinemaAndEvents(movieId, pagination.getCurrentPage(), dateStr, this);
		elvMovieTicketList.setOnPageLoadListener(this);
	}

	@Override
	protected void widgetClick(View v) {

	}

	@Override
	public void complete(CinemaEventsBean cinemaEventsBean) {
		hideLoading();
		// A null or empty reply while paging (a retried later page too) only ends the load-more
		// state. On a first load or its retry it shows the error view instead.
		if (cinemaEventsBean == null || ListUtils.isEmpty(cinemaEventsBean.getDataList())) {
			if (pagination.isLoadMore()) {
				elvMovieTicketList.onLoadMoreComplete(true);
			} else
				fail("");
			return;
		}
		// mListener is null after onDetach, so a reply that arrives later skips the date callback.
		if (mListener != null)
			mListener.onFragmentInteraction(cinemaEventsBean.getDateList());
		baseTitleBar.setTitleText(cinemaEventsBean.getName());
		// A page reply is appended. A first load or its retry clears the list, refills it and
		// expands the first group.
		if (pagination.isLoadMore()) {
			dataList.addAll(cinemaEventsBean.getDataList());
		} else {
			// 重置数据
			dataList.clear();
			// 加载第一次新数据
			dataList.addAll(cinemaEventsBean.getDataList());
			elvMovieTicketList.expandGroup(0);
		}
		// 通知界面显示
		elvMovieTicketList.onLoadMoreComplete(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void fail(String errMsg) {
		showLoadErrorView();
	}

	@Override
	protected void loadfialRetry() {
		super.loadfialRetry();
		// A retried first page replaces the list; a retried later page, stored by onLoadMore, is
		// appended.
		pagination.setLoadMore(pagination.getCurrentPage() > 1);
		iMovieModel.getCinemaAndEvents(movieId, pagination.getCurrentPage(), dateStr, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onLoadMore(int pageNum) {
		// Set before the request so complete() appends. The stored page is reused by
		// loadfialRetry.
		pagination.setLoadMore(true);
		pagination.setCurrentPage(pageNum);
		iMovieModel.getCinemaAndEvents(movieId, pageNum, dateStr, this);
	}
}
