package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiDetailSearchOption: the place whose detail is asked for.
 */
public class PoiDetailSearchOption {
	String uid;

	public PoiDetailSearchOption poiUid(String uid) {
		this.uid = uid;
		return this;
	}
}
