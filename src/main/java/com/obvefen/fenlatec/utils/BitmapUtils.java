/*
 * Decodes image files and scales them down to a longest side chosen by a compression mode. It also
 * recycles bitmaps and writes them out as JPEG.
 */
package com.obvefen.fenlatec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放、压缩与保存工具类
 */
public class BitmapUtils {

	/**
	 * 压缩模式 1/2/3 对应最长边 800/1024/1440 像素
	 */
	private static final int[] MAX_SIDES = {0, 800, 1024, 1440};

	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static void bitmapRecycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 按压缩模式读取并缩小图片, 读取失败返回null
	 */
	public static Bitmap compressImage(String path, int mode) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// MAX_SIDES is read from index 1, so mode 0 or any mode past 3 returns the decoded bitmap
		// unscaled.
		if (bitmap == null || mode < 1 || mode >= MAX_SIDES.length) {
			return bitmap;
		}
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide <= MAX_SIDES[mode]) {
			return bitmap;
		}
		// Keeps the aspect ratio. For example, 3000x2000 in mode 1 gives scale 800/3000, so the
		// result is 800x533.
		float scale = (float) MAX_SIDES[mode] / longSide;
		Bitmap zoomed = zoomBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
		// The original is recycled only after the scaled copy exists.
		bitmapRecycle(bitmap);
		return zoomed;
	}

	/**
	 * 以JPEG保存图片, 成功返回true
	 */
	public static boolean savePhotoToSDCard(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// Uses JPEG quality 90. Try-with-resources closes the stream even when compress fails.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
