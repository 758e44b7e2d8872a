/*
 * Returns the display density, the factor that turns dp into pixels.
 */
package com.obvefen.fenlatec.util;

import android.content.Context;

/**
 * 屏幕密度
 */
public class DisplayUtils {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
