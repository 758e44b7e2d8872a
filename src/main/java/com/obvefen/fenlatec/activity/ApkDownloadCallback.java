/*
 * Reacts to the update-package download. On success it passes the saved file's path to
 * SpringFestivalIndexActivity.installApk. On failure it shows a short toast. Progress reports are
 * ignored.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.widget.Toast;

import com.download.lib.core.DownloadCallback;
import com.download.lib.core.DownloadTask;
import com.obvefen.fenlatec.R;

import java.io.File;

/**
 * 更新包下载完成后打开安装界面，失败时提示
 */
class ApkDownloadCallback implements DownloadCallback {

	private Context context;

	ApkDownloadCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onProgress(DownloadTask task, long downloaded, long total) {
	}

	@Override
	public void onSuccess(DownloadTask task, File file) {
		SpringFestivalIndexActivity.installApk(context, file.getPath());
	}

	@Override
	public void onFailure(DownloadTask task, Exception e) {
		Toast.makeText(context, R.string.tips_download_failed, Toast.LENGTH_SHORT).show();
	}
}
