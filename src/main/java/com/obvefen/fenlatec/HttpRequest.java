/*
 * Performs a single HTTP GET off the main thread and delivers the body text back on the main
 * thread. Callers set url and listener, then call execute. onRequestStart runs on the caller's
 * thread before the worker starts. Any failure, from encoding to reading, yields an empty string.
 */
package com.obvefen.fenlatec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求：execute() 在后台线程读取 url，结果回到主线程交给 listener。
 */
public class HttpRequest {

	private static final String TAG = HttpRequest.class.getSimpleName();

	private String url;
	private HttpRequestListener listener;

	public HttpRequest(Context context) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setListener(HttpRequestListener listener) {
		this.listener = listener;
	}

	public void execute() {
		if (listener != null) {
			listener.onRequestStart();
		}
		// Created before the thread starts, so the result is always posted to the main looper,
		// whichever thread called execute.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = get(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onRequestComplete(result);
						}
					}
				});
			}
		}).start();
	}

	private static String get(String url) {
		try {
			// Connect and read each time out after 15 seconds, which ends the request with an
			// empty result.
			HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("utf-8");
		} catch (Exception e) {
			Log.e(TAG, "request failed: " + url, e);
			return "";
		}
	}

	// 中文和空格按 UTF-8 百分号编码，和手机上的 HttpURLConnection 一样
	private static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("utf-8")) {
			// Java bytes are signed, so every non-ASCII UTF-8 byte is negative; b & 0xff turns -28
			// back into 228, written as %E4.
			if (b < 0 || b == ' ') {
				sb.append(String.format("%%%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}
}
