/*
 * Streams a task's URL into its file on a new thread named FileDownloader, creating any missing
 * parent directories first; each chunk's progress, the success and any IOException are posted to
 * the callback on the main looper. A non-200 status is turned into an IOException.
 */
package com.download.lib.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the download library's FileDownloader: downloads a task's URL into its file over
 * HttpURLConnection on a background thread, and reports progress, success or failure to the
 * callback on the main thread.
 */
public class FileDownloader {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void download(final DownloadTask task, final DownloadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode() + " for " + task.getUrl());
					}
					final long total = connection.getContentLength();
					File file = task.getFile();
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					long done = 0;
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							done += n;
							final long downloaded = done;
							handler.post(new Runnable() {
								@Override
								public void run() {
									callback.onProgress(task, downloaded, total);
								}
							});
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(task, task.getFile());
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(task, e);
						}
					});
				}
			}
		}, "FileDownloader").start();
	}
}
