/*
 * Checks and requests runtime permissions through the support library. lacksPermissions only
 * checks. checkSelfPermission checks one permission and, when the context is an Activity, asks for
 * it with code 123. checkMultiplePermission always asks with code 124. Request results arrive in
 * the activity's onRequestPermissionsResult.
 */
package com.obvefen.fenlatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 运行时权限检查与申请
 * <p>单个权限的申请返回请求码123, 多个权限的申请返回请求码124</p>
 */
public class PermissionHelper {

	private static final int REQUEST_CODE_SINGLE = 123;
	private static final int REQUEST_CODE_MULTIPLE = 124;

	private final Context mContext;

	public PermissionHelper(Context context) {
		// Keeps the application context, which serves only for the checks in lacksPermissions, so
		// no activity is held.
		mContext = context.getApplicationContext();
	}

	/**
	 * 判断是否缺少权限
	 */
	public boolean lacksPermissions(String... permissions) {
		// Returns true at the first denied permission; an empty argument list returns false.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 一次申请多个权限, 结果(含已授予的)回到onRequestPermissionsResult(124, ...)
	 */
	public void checkMultiplePermission(Activity activity, List<String> permissions) {
		ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), REQUEST_CODE_MULTIPLE);
	}

	/**
	 * 检查单个权限, 未授予时申请, 结果回到onRequestPermissionsResult(123, ...)
	 */
	public boolean checkSelfPermission(Context context, String permission) {
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		// A non-Activity context cannot show the request dialog, so the caller just gets false.
		if (context instanceof Activity) {
			ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE_SINGLE);
		}
		return false;
	}
}
