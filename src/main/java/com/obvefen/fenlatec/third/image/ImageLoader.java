/*
 * Shows images in ImageViews in two ways. Remote URLs go through the shared Universal Image Loader
 * instance, with memory and disk caching. Bundled drawables are looked up by resource name at run
 * time.
 */
package com.obvefen.fenlatec.third.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载, 基于Universal Image Loader(BaseApplication中初始化)
 */
public class ImageLoader {

    /**
     * 加载网络图片
     *
     * @param defaultImage 加载中及失败时显示的图片资源, 0为不显示
     */
    public static void loadImage(ImageView imageView, int defaultImage, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Asynchronous: the loader fills imageView later and shows defaultImage in the meantime.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 按名称加载本地drawable图片(如天气图标), 没有该图片时不显示
     */
    public static void loadLocalImage(String imageName, ImageView imageView, Context context) {
        // getIdentifier returns 0 for an unknown name, and an empty name skips the lookup, so both
        // cases reach the else branch.
        int resId = TextUtils.isEmpty(imageName) ? 0
                : context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            // Clearing the drawable keeps a reused view from showing the previous icon.
            imageView.setImageDrawable(null);
        }
    }
}
