/*
 * Toggles between voice and keyboard input. The new mode is saved before the speaker view is
 * redrawn, so the stored choice and the screen agree.
 */
package com.obvefen.fenlatec;

import android.view.View;

/**
 * 切换语音/键盘输入，并记住选择
 */
class SwitcherClickListener implements View.OnClickListener {

	private BaseActivity activity;

	SwitcherClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.isRecordMode = !activity.isRecordMode;
		activity.saveRecordSwitch(activity.isRecordMode);
		activity.updateSpeakerView();
	}
}
