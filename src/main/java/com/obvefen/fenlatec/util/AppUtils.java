/*
 * Small static helpers for text checks and trimming, list emptiness, screen size, dp conversion
 * and short toasts.
 */
package com.obvefen.fenlatec.util;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用的文字、列表、尺寸和提示工具
 */
public class AppUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Unlike isEmpty, whitespace-only text counts here: " " is blank but not empty.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static boolean hasText(String text) {
		return !isBlank(text);
	}

	public static boolean hasItems(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/**
	 * 去掉首尾空白，null 为空串
	 */
	public static String formatText(String text) {
		return text == null ? "" : text.trim();
	}

	public static String formatName(String name) {
		return formatText(name);
	}

	/**
	 * 超过 length 个字符时截断
	 */
	public static String truncate(String text, int length) {
		// Counts UTF-16 chars: truncate("abcdef", 4) gives "abcd", and text of 4 chars or fewer
		// comes back unchanged.
		return text.length() > length ? text.substring(0, length) : text;
	}

	/**
	 * 屏幕的宽和高（像素），键为 width 和 height
	 */
	public static Map<String, Integer> getScreenSize(Context context) {
		Map<String, Integer> size = new HashMap<String, Integer>();
		size.put("width", context.getResources().getDisplayMetrics().widthPixels);
		size.put("height", context.getResources().getDisplayMetrics().heightPixels);
		return size;
	}

	public static int dpToPx(Context context, float dp) {
		// Rounds half up. 10dp at density 1.5 gives 15 + 0.5 = 15.5, which the cast makes 15px. At
		// density 1.55 it gives 15.5 + 0.5 = 16px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 评论加载完后调用；这一版没有弹出进度框的地方，所以无事可做
	 */
	public static void hideProgressDialog() {
	}
}
