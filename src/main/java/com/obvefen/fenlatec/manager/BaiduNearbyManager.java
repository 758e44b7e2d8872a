/*
 * Runs nearby point-of-interest searches with the Baidu map SDK and turns their asynchronous
 * results into chat replies. getPoi fills the one shared search option from a NearbyBean and keeps
 * the ServiceResult and IndexActivity for onGetPoiResult. That callback either stores the found
 * POIs and their JSON in the ServiceResult and hands it to handleChatingItem, or calls fail.
 * toPoiDetail starts a detail search, and onGetPoiDetailResult opens its detail URL in
 * WebViewActivity.
 */
package com.obvefen.fenlatec.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.obvefen.fenlatec.IndexActivity;
import com.obvefen.fenlatec.adapter.NearbyPoiAdapter;
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.beans.NearbyBean;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.third.image.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNearbyManager implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener {

	/**
	 * 当前地理位置
	 */
	private String location;
	/**
	 * 兴趣点检索内容
	 */
	private NearbyPoiAdapter adpter;
	private List<PoiInfo> results = new ArrayList<PoiInfo>();
	private int load_Index = 0;
	private RecyclerView rcvResult;

	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * 服务返回结果Bean
	 */
	private ServiceResult indexBean;

	private IndexActivity indexActivity;

	private PoiNearbySearchOption nearbySearchOption;

	private Context mContext;

	/**
	 * The search objects and their listeners are set up once. Every nearby search uses radius
	 * 10000, returns at most 6 results per page and sorts them nearest first.
	 */
	private BaiduNearbyManager(Context context) {
		mContext = context;
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.radius(10000);
		nearbySearchOption.pageCapacity(6);
		nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
	}

	private static BaiduNearbyManager baiduNearbyManager;

	/**
	 * The context passed on the first call is kept for the life of the instance; contexts passed
	 * on later calls are ignored.
	 */
	public static BaiduNearbyManager getInstance(Context context) {
		if (baiduNearbyManager == null)
			baiduNearbyManager = new BaiduNearbyManager(context);
		return baiduNearbyManager;
	}

	/**
	 * location must be "latitude,longitude", e.g. "39.9,116.4" gives LatLng(39.9, 116.4); a value
	 * without a comma or with non-numeric parts throws before any search starts.
	 */
	public void getPoi(NearbyBean nearbyBean, ServiceResult indexBean, IndexActivity indexActivity) {
		String locationStr = nearbyBean.getLocation();
		String category = nearbyBean.getCategory();
		Double latitude = Double.parseDouble(locationStr.split(",")[0]);
		Double longitude = Double.parseDouble(locationStr.split(",")[1]);
		LatLng ll = new LatLng(latitude, longitude);
		nearbySearchOption.keyword(category);
		nearbySearchOption.location(ll);
		// load_Index is never changed in this class, so each search asks for page 0.
		nearbySearchOption.pageNum(load_Index);
		mPoiSearch.searchNearby(nearbySearchOption);
		// Each call overwrites the stored bean and activity, so a result is routed to whatever
		// getPoi stored last before the result arrives.
		this.indexBean = indexBean;
		this.indexActivity = indexActivity;
	}

	@Override
	public void onGetPoiResult(PoiResult results) {
		// Not-found shows a toast through the first context and ends the wait with the no-answer
		// row. Any other error (e.g. no network) ends the wait with the no-answer row too.
		if (results == null || results.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			CommonUtils.showToast(mContext, "抱歉，未找到结果");
			indexActivity.fail("");
			return;
		}
		if (results.error == SearchResult.ERRORNO.NO_ERROR) {
			// A successful search that returns no POIs is treated the same as a failure.
			if (ListUtils.isEmpty(results.getAllPoi())) {
				indexActivity.fail("");
				return;
			}
			List<PoiInfo> poiInfoList = results.getAllPoi();
			String thirdPartyJson = JsonUtils.array2json(poiInfoList);
			indexBean.settBean(poiInfoList);
			indexBean.setThirdPartyJson(thirdPartyJson);
			indexActivity.handleChatingItem(indexBean);
		} else if (results.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			// 关键词有歧义时，提示可找到结果的城市
			String result = "在";
			// Two suggested cities build e.g. "在北京,上海,找到结果", with the trailing comma kept; unlike
			// the not-found toast, this one is shown through the activity rather than the stored
			// context.
			for (CityInfo cityInfo : results.getSuggestCityList()) {
				result += cityInfo.city;
				result += ",";
			}
			result += "找到结果";
			CommonUtils.showToast(indexActivity, result);
			indexActivity.fail("");
		} else {
			indexActivity.fail("");
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// An error only shows a toast; the detail URL is still checked and opened if one is
		// present.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			CommonUtils.showToast(mContext, "抱歉，未找到结果");
		}
		if (!TextUtils.isEmpty(result.getDetailUrl())) {
			WebViewActivity.start(mContext, result.getDetailUrl(), "");
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
	}

	/**
	 * A null POI is ignored; otherwise the search runs by uid, and its result arrives in
	 * onGetPoiDetailResult.
	 */
	public void toPoiDetail(PoiInfo poiInfo) {
		if (poiInfo != null) {
			mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(poiInfo.uid));
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
	}
}
