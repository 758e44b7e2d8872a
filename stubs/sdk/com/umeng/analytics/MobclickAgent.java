package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent: an analytics service, not rebuilt; each page
 * and session call is logged (tag "MobclickAgent").
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void openActivityDurationTrack(boolean track) {
		Log.i(TAG, "openActivityDurationTrack " + track);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + name(context));
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + name(context));
	}

	public static void onPageStart(String page) {
		Log.i(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "onPageEnd " + page);
	}

	static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}
