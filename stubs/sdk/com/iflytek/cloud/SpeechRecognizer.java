package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer. Recognition is a cloud service on the
 * microphone; here the utterance the user "says" is the system property speech.utterance. After
 * startListening the listener hears, on the main thread: begin of speech and the volume; then,
 * when stopListening is called or vad_eos ms have passed, end of speech and the utterance as the
 * last result. With no utterance set it reports error 10118 ("no speech") after stopListening or
 * vad_bos ms. cancel drops the session without callbacks.
 */
public class SpeechRecognizer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, String> params = new HashMap<String, String>();
	private RecognizerListener listener;
	private final Runnable finish = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};

	public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
		final SpeechRecognizer recognizer = new SpeechRecognizer();
		if (initListener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		cancel();
		this.listener = listener;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
				listener.onVolumeChanged(utterance() == null ? 0 : 12, new byte[0]);
			}
		});
		String vad = params.get(utterance() == null ? SpeechConstant.VAD_BOS : SpeechConstant.VAD_EOS);
		handler.postDelayed(finish, vad == null ? 5000 : Long.parseLong(vad));
		return 0;
	}

	public boolean isListening() {
		return listener != null;
	}

	public void stopListening() {
		if (listener != null) {
			handler.removeCallbacks(finish);
			handler.post(finish);
		}
	}

	public void cancel() {
		handler.removeCallbacks(finish);
		listener = null;
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	private static String utterance() {
		String text = System.getProperty("speech.utterance");
		return text == null || text.isEmpty() ? null : text;
	}

	private void finish() {
		RecognizerListener current = listener;
		listener = null;
		if (current == null) {
			return;
		}
		String text = utterance();
		if (text == null) {
			current.onError(new SpeechError(10118, "您好像没有说话哦."));
			return;
		}
		current.onEndOfSpeech();
		try {
			JSONObject word = new JSONObject().put("sc", 0).put("w", text);
			JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
			JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
					.put("ws", new JSONArray().put(ws));
			current.onResult(new RecognizerResult(result.toString()), true);
		} catch (JSONException e) {
			current.onError(new SpeechError(10109, e.getMessage()));
		}
	}
}
