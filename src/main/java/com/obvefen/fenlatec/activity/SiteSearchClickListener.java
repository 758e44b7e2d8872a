/*
 * Inherits all click handling from SiteLinkClickListener, opening the URL in the view's tag.
 */
package com.obvefen.fenlatec.activity;

/**
 * 播放、购票链接：同站点链接一样打开 tag 中的网址，query 是当时查询的关键词。
 */
public class SiteSearchClickListener extends SiteLinkClickListener {

	public SiteSearchClickListener(YuleDetailActivity activity, String query) {
		super(activity);
	}
}
