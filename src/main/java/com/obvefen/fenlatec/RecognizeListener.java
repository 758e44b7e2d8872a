/*
 * Receives dictation events for the activity, collecting words into activity.resultBuffer and
 * turning the finished sentence into a query. Each session starts by clearing the buffer and
 * posting message 14. On the last result, the text moves into queryText and requestServiceType is
 * called. Empty speech or an engine error posts message 16 with a text to show.
 */
package com.obvefen.fenlatec;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.obvefen.fenlatec.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听写监听：开始说话时提示，识别出的文字作为查询发送，出错时显示错误
 */
class RecognizeListener implements RecognizerListener {

	private BaseActivity activity;

	RecognizeListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBeginOfSpeech() {
		// Cleared here so words from an earlier session don't prefix the new one.
		activity.resultBuffer.setLength(0);
		activity.handler.sendMessage(activity.handler.obtainMessage(14, null));
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onVolumeChanged(int volume, byte[] data) {
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		try {
			// 结果为json：{"ws":[{"cw":[{"w":"词"}]}]}
			JSONArray words = new JSONObject(results.getResultString()).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				activity.resultBuffer.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// A bad piece is only logged: words already appended stay, and the last piece is still
			// handled below.
			Log.e(BaseActivity.TAG, "听写结果解析失败", e);
		}
		if (isLast) {
			activity.queryText = activity.resultBuffer.toString();
			activity.resultBuffer.setLength(0);
			if (AppUtils.isBlank(activity.queryText)) {
				activity.handler.sendMessage(activity.handler.obtainMessage(16, activity.getString(R.string.speech_no_result)));
			} else {
				activity.requestServiceType();
			}
		}
	}

	@Override
	public void onError(SpeechError error) {
		activity.handler.sendMessage(activity.handler.obtainMessage(16, error.getPlainDescription(true)));
	}
}
