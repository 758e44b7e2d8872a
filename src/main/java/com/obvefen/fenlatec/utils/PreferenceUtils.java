/*
 * Static access to the app's default SharedPreferences. initPreference must run before any getter
 * or saver, since all of them use the field it sets.
 */
package com.obvefen.fenlatec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地配置工具类，使用前先调用initPreference
 */
public class PreferenceUtils {

	private static SharedPreferences preferences;

	public static void initPreference(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static String getStringValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void saveStringValue(String key, String value) {
		// apply writes to disk in the background; the new value is readable at once through this
		// object.
		preferences.edit().putString(key, value).apply();
	}

	public static boolean getBooleanValue(String key) {
		// A missing key reads as false.
		return preferences.getBoolean(key, false);
	}

	public static void saveBooleanValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
