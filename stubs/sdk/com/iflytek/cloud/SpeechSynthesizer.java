package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer. Synthesis is a cloud service on the
 * speaker; here speaking logs the text (tag "SpeechSynthesizer") and reports, on the main thread,
 * the start, then completion after 100 ms per character unless stopSpeaking comes first.
 */
public class SpeechSynthesizer {
	private static SpeechSynthesizer synthesizer;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private SynthesizerListener listener;
	private boolean speaking;
	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			SynthesizerListener current = listener;
			listener = null;
			speaking = false;
			if (current != null) {
				current.onSpeakProgress(100, 0, 0);
				current.onCompleted(null);
			}
		}
	};

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
		synthesizer = new SpeechSynthesizer();
		if (initListener != null) {
			synthesizer.handler.post(new Runnable() {
				@Override
				public void run() {
					initListener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	public static SpeechSynthesizer getSynthesizer() {
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		stopSpeaking();
		Log.i("SpeechSynthesizer", "speak: " + text);
		this.listener = listener;
		speaking = true;
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSpeakBegin();
				}
			});
		}
		handler.postDelayed(complete, 100L * text.length());
		return 0;
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public void stopSpeaking() {
		handler.removeCallbacks(complete);
		listener = null;
		speaking = false;
	}

	public boolean destroy() {
		stopSpeaking();
		if (synthesizer == this) {
			synthesizer = null;
		}
		return true;
	}
}
