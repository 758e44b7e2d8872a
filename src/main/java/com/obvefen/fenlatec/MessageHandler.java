/*
 * Handler bound to a given looper that forwards each message to a Handler.Callback that can be
 * replaced. Messages that arrive while no callback is set are dropped.
 */
package com.obvefen.fenlatec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程的消息处理器，把消息交给 setListener 设置的回调
 */
public class MessageHandler extends Handler {

	private Handler.Callback listener;

	public MessageHandler(Looper looper) {
		super(looper);
	}

	public void setListener(Handler.Callback listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (listener != null) {
			listener.handleMessage(msg);
		}
	}
}
