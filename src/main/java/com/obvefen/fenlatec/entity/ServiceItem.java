/*
 * Immutable value for one service entry: an activity id, a position index, a type, a keyword, a
 * display label and a data URL, all fixed by the constructor.
 */
package com.obvefen.fenlatec.entity;

/**
 * 一个服务项：底部导航的一个按钮，指向该服务的数据url和打开的页面
 */
public class ServiceItem {

	private String activityId;
	/**
	 * Position of the entry, kept as given with no range check.
	 */
	private int index;
	private String type;
	private String keyword;
	private String label;
	private String url;

	public ServiceItem(String activityId, int index, String type, String keyword, String label, String url) {
		this.activityId = activityId;
		this.index = index;
		this.type = type;
		this.keyword = keyword;
		this.label = label;
		this.url = url;
	}

	public String getActivityId() {
		return activityId;
	}

	public int getIndex() {
		return index;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLabel() {
		return label;
	}

	public String getUrl() {
		return url;
	}
}
