/*
 * Enables button sounds each time SoundPool reports a sample loaded with status 0, which means
 * success; a failed load changes nothing.
 */
package com.obvefen.fenlatec;

import android.media.SoundPool;

/**
 * 按键音加载完成后才允许播放
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

	private BaseActivity activity;

	SoundLoadListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (status == 0) {
			BaseActivity.enableSound(activity);
		}
	}
}
