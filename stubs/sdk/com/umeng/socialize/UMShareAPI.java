package com.umeng.socialize;

import android.app.Activity;

/**
 * Stand-in for Umeng share's UMShareAPI: the share service's handle; the app only obtains it.
 */
public class UMShareAPI {
	private static UMShareAPI api;

	public static UMShareAPI get(Activity activity) {
		if (api == null) {
			api = new UMShareAPI();
		}
		return api;
	}
}
