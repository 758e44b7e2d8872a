package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's PoiDetailResult: a place's detail page.
 */
public class PoiDetailResult extends SearchResult {
	String detailUrl;

	public String getDetailUrl() {
		return detailUrl;
	}
}
