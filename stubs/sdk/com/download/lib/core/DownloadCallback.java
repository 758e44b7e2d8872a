package com.download.lib.core;

import java.io.File;

/**
 * Stand-in for the download library's DownloadCallback: told, on the main thread, how a download
 * goes (see FileDownloader).
 */
public interface DownloadCallback {
	void onProgress(DownloadTask task, long downloaded, long total);

	void onSuccess(DownloadTask task, File file);

	void onFailure(DownloadTask task, Exception e);
}
