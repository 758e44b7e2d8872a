package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's CityInfo: a city where an ambiguous keyword has results.
 */
public class CityInfo {
	public String city;
}
