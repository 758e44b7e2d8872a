/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null".
 */
package com.obvefen.fenlatec.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Same as d.
	 */
	public static void logDebug(String tag, String msg) {
		d(tag, msg);
	}
}
