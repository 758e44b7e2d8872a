package com.download.lib.core;

import android.content.Context;

/**
 * Stand-in for the download library's DownloadHelper: sets the library up and hands out its one
 * FileDownloader.
 */
public class DownloadHelper {
	private static FileDownloader downloader;

	public static void init(Context context) {
		if (downloader == null) {
			downloader = new FileDownloader();
		}
	}

	public static FileDownloader getDownloader(Context context) {
		init(context);
		return downloader;
	}
}
