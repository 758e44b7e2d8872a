/*
 * Holds the download directory, computed once from external storage.
 */
package com.obvefen.fenlatec;

import android.os.Environment;

/**
 * 应用配置：下载目录
 */
public class AppConfig {

	public static String downloadPath = Environment.getExternalStorageDirectory().getPath() + "/fenlatec/download/";
}
