package com.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics agent com.analytics.StatsAgent: an analytics service, not rebuilt;
 * each session call is logged (tag "StatsAgent").
 */
public class StatsAgent {
	public static void onResume(Context context) {
		Log.i("StatsAgent", "onResume " + (context == null ? "null" : context.getClass().getSimpleName()));
	}

	public static void onPause(Context context) {
		Log.i("StatsAgent", "onPause " + (context == null ? "null" : context.getClass().getSimpleName()));
	}
}
