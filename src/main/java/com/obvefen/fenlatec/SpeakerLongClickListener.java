/*
 * Starts recording on a long press and returns true to consume it, so no ordinary click follows.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 长按说话按钮开始录音
 */
class SpeakerLongClickListener implements View.OnLongClickListener {

	private BaseActivity activity;

	SpeakerLongClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.startListen();
		return true;
	}
}
