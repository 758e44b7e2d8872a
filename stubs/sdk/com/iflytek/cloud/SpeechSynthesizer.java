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
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SynthesizerListener listener;
	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			SynthesizerListener current = listener;
			listener = null;
			if (current != null) {
				current.onSpeakProgress(100, 0, 0);
				current.onCompleted(null);
			}
		}
	};

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener initListener) {
		final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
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

	public int startSpeaking(String text, final SynthesizerListener listener) {
		stopSpeaking();
		Log.i("SpeechSynthesizer", "speak: " + text);
		this.listener = listener;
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

	public void stopSpeaking() {
		handler.removeCallbacks(complete);
		listener = null;
	}
}
