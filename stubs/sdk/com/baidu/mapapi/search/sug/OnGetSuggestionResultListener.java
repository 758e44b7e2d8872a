package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu map SDK's OnGetSuggestionResultListener: gets SuggestionSearch's results.
 */
public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
