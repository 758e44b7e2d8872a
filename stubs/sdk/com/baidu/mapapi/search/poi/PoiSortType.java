package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK's PoiSortType: the order of a nearby search's results.
 */
public enum PoiSortType {
	comprehensive, distance_from_near_to_far
}
