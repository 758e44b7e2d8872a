/*
 * Ends recording when the finger lifts or the gesture is cancelled. Returning false leaves every
 * touch to the view, so long-press detection still works.
 */
package com.obvefen.fenlatec;

import android.view.MotionEvent;
import android.view.View;

/**
 * 松开说话按钮时结束录音
 */
class SpeakerTouchListener implements View.OnTouchListener {

	private BaseActivity activity;

	SpeakerTouchListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.endListen();
		}
		return false;
	}
}
