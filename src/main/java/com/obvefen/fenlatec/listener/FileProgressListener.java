package com.obvefen.fenlatec.listener;

/**
 * 文件下载接口类，扩展ResultCallback
 * <p>增加总大小和更新进度的回调接口</p>
 */
public interface FileProgressListener<T> extends ResultCallback<T> {
	/**
	 * 更新下载进度
	 */
	void onProgressUpdate(long process);

	/**
	 * 得到文件总大小
	 */
	void onfileTotalSize(long total);
}
