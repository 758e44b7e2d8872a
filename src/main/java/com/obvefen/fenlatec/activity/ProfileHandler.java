/*
 * Bound to the main looper, so each message's obj, which must be a JSONObject, is passed to
 * ProfileActivity.addCatalog on the UI thread.
 */
package com.obvefen.fenlatec.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;

/**
 * 收到的每个目录段（JSONObject）加到人物页上
 */
class ProfileHandler extends Handler {
	private ProfileActivity activity;

	ProfileHandler(ProfileActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.addCatalog((JSONObject) msg.obj);
	}
}
