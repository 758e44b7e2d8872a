package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's SuggestionResult: keyword suggestions.
 */
public class SuggestionResult extends SearchResult {
	List<String> suggestions;

	public List<String> getAllSuggestions() {
		return suggestions;
	}
}
