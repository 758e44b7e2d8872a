/*
 * Forwards every Handler message to activity.handleMessage and returns true to report it as
 * handled.
 */
package com.obvefen.fenlatec;

import android.os.Handler;
import android.os.Message;

/**
 * 把 handler 收到的消息转给 activity 的 handleMessage
 */
class HandlerCallback implements Handler.Callback {

	private BaseActivity activity;

	HandlerCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.handleMessage(msg);
		return true;
	}
}
