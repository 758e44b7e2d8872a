/*
 * Sets up shared services when the process starts and exposes them through a static instance:
 * image-loading defaults, location lookup, cloud speech recognition and speech synthesis. onCreate
 * must run before any other member is used, because it fills instance, imageOptions,
 * locationService and both speech engines. Recognition results arrive in pieces through an
 * anonymous listener, which joins them and hands the whole sentence to a SpeechListener. Spoken
 * output only happens while the stored "tts" preference allows it.
 */
package com.obvefen.fenlatec;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvefen.fenlatec.beans.MapBean;
import com.obvefen.fenlatec.listener.SpeechListener;
import com.obvefen.fenlatec.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用入口: 图片加载、语音识别与合成、定位; 界面生命周期由BaseActivity转发到这里
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

	private static BaseApplication instance;

	public static DisplayImageOptions imageOptions;

	public LocationService locationService;

	private SpeechRecognizer speechRecognizer;

	private SpeechSynthesizer speechSynthesizer;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment runs.
		instance = this;
		// Preferences are initialised here, before ttsVoice can read the "tts" switch.
		PreferenceUtils.initPreference(this);
		// Kept static so adapters can pass the same memory and disk caching options to each
		// displayImage call.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(imageOptions).build());
		locationService = new LocationService(this);

		speechRecognizer = SpeechRecognizer.createRecognizer(this, null);
		// 云端引擎, 返回json, 普通话
		speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
		speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		speechRecognizer.setParameter(SpeechConstant.ACCENT, "zh_cn");
		// Silence timeouts in milliseconds: 10 seconds before speech starts and 1 second after it
		// ends.
		speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
		speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
		speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
		speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
	}

	/**
	 * 当前定位, 未定位时为null
	 */
	public MapBean getMapBean() {
		return locationService.getMapBean();
	}

	/**
	 * 语音播报, 仅在语音开关("tts")为"yes"时播报
	 */
	public void ttsVoice(String text) {
		// An unset switch counts as "yes", so speech output is on by default.
		if ("yes".equals(PreferenceUtils.getStringValue("tts", "yes"))) {
			speechSynthesizer.startSpeaking(text, null);
		}
	}

	public void ttsVoiceStop() {
		speechSynthesizer.stopSpeaking();
	}

	/**
	 * 开始语音识别, 识别完成时把整句文本交给listener
	 */
	public void startListening(final SpeechListener listener) {
		speechRecognizer.startListening(new RecognizerListener() {
			// Each startListening call gets a new buffer, so text from separate sessions is not
			// mixed.
			private final StringBuilder text = new StringBuilder();

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				listener.onVolumeChanged(volume);
			}

			@Override
			public void onBeginOfSpeech() {
				listener.onBeginOfSpeech();
			}

			@Override
			public void onEndOfSpeech() {
				listener.onVoiceStop();
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				try {
					// Each "ws" entry is one word, and only its first candidate in "cw" is kept.
					JSONArray words = new JSONObject(results.getResultString()).getJSONArray("ws");
					for (int i = 0; i < words.length(); i++) {
						text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
					}
				} catch (JSONException e) {
					// A malformed piece stops at the failing word, but the words before it stay
					// and the sentence is still delivered when the last piece arrives.
					e.printStackTrace();
				}
				// Partial results only accumulate here, and the listener gets the text once, on
				// the last piece.
				if (isLast) {
					listener.onVoiceText(text.toString(), true);
				}
			}

			@Override
			public void onError(SpeechError error) {
				listener.onError(error);
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		});
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
