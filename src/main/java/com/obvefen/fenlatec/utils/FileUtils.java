/*
 * Builds paths under a fenlatec folder on external storage and deletes files by path.
 */
package com.obvefen.fenlatec.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径与删除工具类
 */
public class FileUtils {

	/**
	 * Resolved once when the class loads.
	 */
	private static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fenlatec/";

	/**
	 * 图片保存目录, 以"/"结尾
	 */
	public static String getImageSaveDirectory() {
		return APP_DIR + "images/";
	}

	/**
	 * 拍照临时文件路径
	 */
	public static String getPhotoGraphTempPath() {
		// Creates the folder, if missing, before the path is handed out; the images folder is not
		// created here.
		new File(APP_DIR).mkdirs();
		return APP_DIR + "photograph_temp.jpg";
	}

	public static void delFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
