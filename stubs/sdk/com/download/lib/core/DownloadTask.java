package com.download.lib.core;

import java.io.File;

/**
 * Stand-in for the download library's DownloadTask: a URL and the file it is saved to.
 */
public class DownloadTask {
	private final String url;
	private final File file;

	public DownloadTask(String url, File file) {
		this.url = url;
		this.file = file;
	}

	public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}
}
