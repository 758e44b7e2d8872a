package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's PoiIndoorResult: an indoor search's result (never searched).
 */
public class PoiIndoorResult extends SearchResult {
}
