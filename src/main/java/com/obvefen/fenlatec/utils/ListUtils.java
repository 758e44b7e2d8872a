/*
 * Null-safe emptiness check for lists.
 */
package com.obvefen.fenlatec.utils;

import java.util.List;

/**
 * 集合工具类
 */
public class ListUtils {

	/**
	 * 集合为null或没有元素时返回true
	 */
	public static boolean isEmpty(List<?> list) {
		// A null list counts as empty, so callers need no separate null check.
		return list == null || list.isEmpty();
	}
}
