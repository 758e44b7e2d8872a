/*
 * Gives the same settings that ImageLoader.loadImage builds inline, as a reusable options object
 * for one placeholder resource.
 */
package com.obvefen.fenlatec.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载选项：加载中、空地址和失败时显示同一张占位图，缓存到内存和磁盘
 */
public class ImageOptions {

	public static DisplayImageOptions create(int placeholderRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
