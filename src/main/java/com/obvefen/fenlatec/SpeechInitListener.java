/*
 * Reports the speech engine's setup result. Code 0 means success and is ignored. Any other code is
 * logged and posted to the activity as message 16 with a failure text.
 */
package com.obvefen.fenlatec;

import android.util.Log;

import com.iflytek.cloud.InitListener;

/**
 * 语音识别引擎初始化结果
 */
class SpeechInitListener implements InitListener {

	private BaseActivity activity;

	SpeechInitListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int code) {
		if (code != 0) {
			Log.e(BaseActivity.TAG, "初始化失败，错误码：" + code);
			activity.handler.sendMessage(activity.handler.obtainMessage(16, activity.getString(R.string.speech_init_failed)));
		}
	}
}
