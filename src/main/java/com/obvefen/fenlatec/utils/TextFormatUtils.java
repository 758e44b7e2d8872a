/*
 * Turns newlines into HTML line breaks and renders the text as styled HTML; null or empty text
 * gives an empty string.
 */
package com.obvefen.fenlatec.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * 文本分段显示工具类
 */
public class TextFormatUtils {

	/**
	 * 按换行分段, 文本中的HTML标签照常显示
	 */
	public static CharSequence textParagh(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		return Html.fromHtml(text.replace("\n", "<br/>"));
	}
}
