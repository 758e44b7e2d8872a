/*
 * Shows a list of image URLs as square, center-cropped thumbnails in an AbsListView, loading each
 * one through the shared ImageLoader instance.
 */
package com.obvefen.fenlatec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.R;

import java.util.List;

/**
 * 一行图片的缩略图
 */
public class ImageGridAdapter extends ArrayAdapter<String> {
	private Context context;
	private List<String> urls;

	public ImageGridAdapter(Context context, List<String> urls) {
		super(context, 0, urls);
		this.context = context;
		this.urls = urls;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		// Only a freshly created view gets its size, crop mode and description; a recycled view
		// already has them, so this set-up runs once per view.
		if (imageView == null) {
			int width = (int) context.getResources().getDimension(R.dimen.image_width);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setContentDescription(context.getString(R.string.picture));
		}
		// Runs on every bind, recycled or not, so a reused view is pointed at the URL of its new
		// position.
		ImageLoader.getInstance().displayImage(urls.get(position), imageView);
		return imageView;
	}
}
