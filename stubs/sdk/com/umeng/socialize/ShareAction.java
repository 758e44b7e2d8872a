package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng share's ShareAction: sharing to the platforms is a service that is not
 * rebuilt. open() shows the share board (a list of the display platforms); the platform tapped
 * gets its content (the one at its index in the content list, else the with* values) logged
 * (tag "ShareAction") as what would be shared, and the listener gets onResult.
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareContent[] contentList = new ShareContent[0];
	private final ShareContent content = new ShareContent();
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setContentList(ShareContent... list) {
		contentList = list;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		content.mMedia = image;
		return this;
	}

	public ShareAction withTitle(String title) {
		content.mTitle = title;
		return this;
	}

	public ShareAction withText(String text) {
		content.mText = text;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		content.mTargetUrl = url;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = displayList[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShareContent c = which < contentList.length ? contentList[which] : content;
				Log.i("ShareAction", "share to " + displayList[which] + ": " + c.mTitle + " | " + c.mText + " | "
						+ c.mTargetUrl + " | " + c.mMedia);
				if (listener != null) {
					listener.onResult(displayList[which]);
				}
			}
		}).show();
	}
}
