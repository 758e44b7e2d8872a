package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PoiSearch, a cloud search. It answers from the data file
 * pois.txt beside it (one place a line, tab separated: uid, name, address, city, phone, latitude,
 * longitude, keywords): a nearby search keeps the places whose name, address or keywords hold the
 * keyword and that lie within the radius, nearest first when asked, and gives the page asked for
 * (RESULT_NOT_FOUND when none); the detail search gives the place's detail page URL. Results
 * come on the main thread, as the SDK's do.
 */
public class PoiSearch {
	private static List<String[]> places;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final LatLng center = option.location;
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (String[] p : places()) {
			PoiInfo poi = toPoi(p);
			if ((p[1] + p[2] + p[7]).contains(option.keyword)
					&& DistanceUtil.getDistance(center, poi.location) <= option.radius) {
				found.add(poi);
			}
		}
		if (option.sortType == PoiSortType.distance_from_near_to_far) {
			Collections.sort(found, new Comparator<PoiInfo>() {
				@Override
				public int compare(PoiInfo a, PoiInfo b) {
					return Double.compare(DistanceUtil.getDistance(center, a.location),
							DistanceUtil.getDistance(center, b.location));
				}
			});
		}
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		final PoiResult result = new PoiResult();
		result.pois = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
		if (result.pois.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			result.pois = null;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(result);
			}
		});
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (String[] p : places()) {
			if (p[0].equals(option.uid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.detailUrl = "http://api.map.baidu.com/place/detail?uid=" + p[0] + "&output=html&source=placeapi_v2";
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiDetailResult(result);
			}
		});
		return true;
	}

	private static PoiInfo toPoi(String[] p) {
		PoiInfo poi = new PoiInfo();
		poi.uid = p[0];
		poi.name = p[1];
		poi.address = p[2];
		poi.city = p[3];
		poi.phoneNum = p[4];
		poi.location = new LatLng(Double.parseDouble(p[5]), Double.parseDouble(p[6]));
		return poi;
	}

	private static synchronized List<String[]> places() {
		if (places == null) {
			places = new ArrayList<String[]>();
			try (BufferedReader in = new BufferedReader(
					new InputStreamReader(PoiSearch.class.getResourceAsStream("pois.txt"), "UTF-8"))) {
				for (String line; (line = in.readLine()) != null;) {
					if (!line.isEmpty()) {
						places.add(line.split("\t"));
					}
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return places;
	}
}
