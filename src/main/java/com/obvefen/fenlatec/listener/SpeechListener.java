package com.obvefen.fenlatec.listener;

import com.iflytek.cloud.SpeechError;

/**
 * 语音识别结果回调监听
 * <p>对开启音量变化，识别开始，音量结果，识别结束，出错情况分别提供相应的接口</p>
 */
public interface SpeechListener {
	/**
	 * 开始返回音量
	 */
	void onBeginOfSpeech();

	/**
	 * 返回音量
	 */
	void onVolumeChanged(int volume);

	/**
	 * 语音识别结束
	 */
	void onVoiceStop();

	/**
	 * 语音识别错误
	 */
	void onError(SpeechError speechError);

	/**
	 * 获取语音解析结果
	 */
	void onVoiceText(String text, boolean isLast);
}
