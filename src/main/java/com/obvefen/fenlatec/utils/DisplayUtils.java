/*
 * Reads the app's version name and the screen's width and density from the given Context.
 */
package com.obvefen.fenlatec.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 屏幕与版本信息工具类
 */
public class DisplayUtils {

	/**
	 * 当前应用的版本名
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A package that cannot be found gives an empty name instead of an exception.
			return "";
		}
	}

	/**
	 * 屏幕宽度(px)
	 */
	public static int getDispalyWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp值按屏幕密度换算成px
	 */
	public static int getAdaptedPixels(Context context, int dp) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
