/*
 * Holds app-wide constants that other classes read statically.
 */
package com.obvefen.fenlatec.util.constant;

public class Constants {
	/**
	 * 一个热门特征默认加载的评论条数
	 */
	public static final int TYPE_TOP_FEATURE_COMMENT = 5;
}
