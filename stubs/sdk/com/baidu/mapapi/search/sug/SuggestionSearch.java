package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu map SDK's SuggestionSearch: the app makes one and sets its listener but
 * requests no suggestions.
 */
public class SuggestionSearch {
	OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}
}
