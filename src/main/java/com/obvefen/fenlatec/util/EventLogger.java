/*
 * Counts named events in the private preferences file "fenlatec" and logs each one. Counting needs
 * init first; until then, onEvent only logs and remove does nothing.
 */
package com.obvefen.fenlatec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 统计事件（按事件名计数），并持有应用的配置 sharedPrefs
 */
public class EventLogger {

	private static final String TAG = EventLogger.class.getSimpleName();

	public static SharedPreferences sharedPrefs;

	public static void init(Context context) {
		sharedPrefs = context.getApplicationContext().getSharedPreferences("fenlatec", Context.MODE_PRIVATE);
	}

	public static void logEvent(Context context, String event) {
		// Re-initialises on every call, so it works without an earlier init.
		init(context);
		onEvent(event);
	}

	public static void onEvent(String event) {
		Log.i(TAG, event);
		if (sharedPrefs != null) {
			// Two calls with the same name store 2. commit writes synchronously.
			sharedPrefs.edit().putInt(event, sharedPrefs.getInt(event, 0) + 1).commit();
		}
	}

	public static void remove(String event) {
		if (sharedPrefs != null) {
			sharedPrefs.edit().remove(event).commit();
		}
	}

	/**
	 * 把页面标题的tag转成json文本
	 */
	public static String convert(String tag) {
		return tag == null ? "" : tag.trim();
	}
}
