/*
 * Turns presses on a button into recording callbacks on a RecordListener, in two modes. In tap
 * mode one tap starts a recording and the next tap finishes it. In long-press mode a long press
 * starts it, and releasing finishes it, or cancels it if the finger has left the button area.
 * Every listener call is queued on mhandler and runs later. onTouchEvent does its own work before
 * calling the superclass, so the click and long-press listeners see flags already updated for that
 * gesture. animateToRight and animateToCenter move and shrink the button between two panels.
 */
package com.obvefen.fenlatec.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.obvefen.fenlatec.utils.LogUtils;

public class AudioRecordButton extends Button {

	/**
	 * Pixels of slack above the top and below the bottom before a move counts as leaving the
	 * button; sideways there is none.
	 */
	private static final int DISTANCE_Y_CANCEL = 50;

	private static final int STATE_NORMAL = 1;

	private static final int STATE_RECORDING = 2;

	private static final int STATE_WANT_TO_CANCEL = 3;

	/**
	 * Holds one of the three STATE_ values; changeState only notifies when this actually changes.
	 */
	private int mCurrentState = STATE_NORMAL;

	/**
	 * Set only when MSG_AUDIO_PREPARED is handled and cleared by reset; while false, moves are
	 * ignored and a return to the recording state sends no message.
	 */
	private boolean isRecording = false;

	/**
	 * Set by the click and long-press listeners once a recording is requested; an ACTION_UP
	 * without it only resets.
	 */
	private boolean mReady;

	// 设置是否是点击模式
	private boolean isClick;

	// 是否开启了长按
	private boolean isLongClick;

	private static final int MSG_AUDIO_PREPARED = 0x110;

	private static final int MSG_AUDIO_CANEL = 0x111;

	private static final int MSG_AUDIO_FINISH = 0x112;

	// 录音之后手指滑动到顶部
	private static final int MSG_AUDIO_TOPSLIP_CANCEL = 0x113;

	private static final int MSG_AUDIO_TOPSLIP_NOT_CANCEL = 0x114;

	public RecordListener mListener;

	private int screenWidth;

	public AudioRecordButton(Context context) {
		this(context, null);
		init();
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	private void init() {
		// Tap mode toggles on isClick: the first tap leads to startRecording(false), the next to
		// onRecordFinish(false).
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isLongClick = false;
				if (!isClick) {
					isClick = true;
					mReady = true;
					mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);

				} else {
					isClick = false;
					mReady = false;
					mhandler.sendEmptyMessage(MSG_AUDIO_FINISH);

				}
			}
		});
		// 长按monitor
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// With isClick cleared, the later ACTION_UP sends the finish message itself;
				// returning true consumes the press, so no click follows the release.
				isClick = false;
				mReady = true;
				isLongClick = true;
				mhandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
				return true;
			}
		});
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		init();
	}

	/**
	 * The mode argument is isLongClick as it is when a message is handled, not when it was sent;
	 * slide notifications reach the listener only in long-press mode.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				isRecording = true;
				if (mListener != null) { mListener.startRecording(isLongClick); }
				break;
			case MSG_AUDIO_CANEL:
				if (mListener != null) { mListener.canelRecord(isLongClick); }
				break;
			case MSG_AUDIO_FINISH:
				if (mListener != null) { mListener.onRecordFinish(isLongClick); }
				break;
			case MSG_AUDIO_TOPSLIP_CANCEL:
                if (isLongClick && mListener != null) { mListener.onRecordTopSlipCancel(true); }
				break;
			case MSG_AUDIO_TOPSLIP_NOT_CANCEL:
                if (isLongClick && mListener != null) { mListener.onRecordTopSlipCancel(false); }
				break;
			}
		}

	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			changeState(STATE_RECORDING);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRecording) {
				if (wantToCancel(x, y)) {
					changeState(STATE_WANT_TO_CANCEL);
				} else {
					changeState(STATE_RECORDING);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// This covers the first tap of tap mode, whose click listener runs afterwards inside
			// super.onTouchEvent and sets mReady.
			if (!mReady) {
				reset();
				return super.onTouchEvent(event);
			}
			LogUtils.d("AudioRecordButton", "mCurrentState==" + mCurrentState);
			// The state at release decides the outcome. STATE_NORMAL sends neither finish nor
			// cancel. A click-started recording is finished by the click listener.
			if (mCurrentState == STATE_RECORDING && !isClick) { // 正常录制结束
				mhandler.sendEmptyMessage(MSG_AUDIO_FINISH);
			} else if (mCurrentState == STATE_WANT_TO_CANCEL) {
				mhandler.sendEmptyMessage(MSG_AUDIO_CANEL);
			}
			reset();
			break;
		// Only a ready long-press recording is cancelled and reset here; a tap-mode recording
		// keeps its flags.
		case MotionEvent.ACTION_CANCEL:
			// 父控件拦截了长按录音的手势
			if (mReady && isLongClick) {
				mhandler.sendEmptyMessage(MSG_AUDIO_CANEL);
				reset();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	public interface RecordListener {
		void startRecording(boolean isLongClickMode);
		void onRecordFinish(boolean isLongClickMode);
		void canelRecord(boolean isLongClickMode);
		void onRecordTopSlipCancel(boolean canceled);
	}

	public void setOnAudioStageListener(RecordListener listener) {
		mListener = listener;

	}

	// 恢复状态及标志位
	private void reset() {
		isRecording = false;
		changeState(STATE_NORMAL);
		mReady = false;
	}

	/**
	 * Example with a 200x100 button: x = 210 cancels; y = -40 is inside the slack, while y = -60
	 * or y = 151 cancels.
	 */
	private boolean wantToCancel(int x, int y) {
		if (x < 0 || x > getWidth()) {
			return true;
		}
		// boundary of VoiceButton
		if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
			return true;
		}

		return false;
	}

	/**
	 * The change to STATE_WANT_TO_CANCEL is always reported, though only a move during recording
	 * reaches it. The change back to STATE_RECORDING is reported only while recording.
	 * STATE_NORMAL sends nothing.
	 */
	private void changeState(int state) {
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (mCurrentState) {
			case STATE_RECORDING:
				if (isRecording) { mhandler.sendEmptyMessage(MSG_AUDIO_TOPSLIP_NOT_CANCEL); }
				break;
			case STATE_WANT_TO_CANCEL:
				mhandler.sendEmptyMessage(MSG_AUDIO_TOPSLIP_CANCEL);
				break;
			}
		}
	}

	public void animateToRight(final View rlMicrophoneInput, final View rlEditTextInput) {
		AnimatorSet animatorSet = new AnimatorSet();
		// Integer arithmetic: with a 1080-pixel screen and a 200-pixel button it moves 540 - 100 -
		// 5 = 435 pixels right and a third of the microphone panel's height down, shrinking to
		// 0.614.
		animatorSet.play(ObjectAnimator.ofFloat(this, "translationX", 0, screenWidth / 2 - this.getWidth() / 2 - 5))
				.with(ObjectAnimator.ofFloat(this, "translationY", 0, rlMicrophoneInput.getHeight() / 3))
				.with(ObjectAnimator.ofFloat(this, "scaleX", 1, 0.614f))
		        .with(ObjectAnimator.ofFloat(this, "scaleY", 1, 0.614f));
		animatorSet.setDuration(500);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The panels swap only after the motion ends, so the button stays visible while it
				// moves.
				rlMicrophoneInput.setVisibility(View.GONE);
				rlEditTextInput.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}
		});
		animatorSet.start();
	}

	public void animateToCenter(View rlMicrophoneInput, View rlEditTextInput) {
            // The panels swap at once, and the reverse animation starts from the values
            // animateToRight ended at, as long as the sizes have not changed.
            rlMicrophoneInput.setVisibility(View.VISIBLE);
            rlEditTextInput.setVisibility(View.GONE);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(ObjectAnimator.ofFloat(this, "scaleX", 0.614f, 1))
				.with(ObjectAnimator.ofFloat(this, "scaleY", 0.614f, 1))
				.with(ObjectAnimator.ofFloat(this, "translationY", rlMicrophoneInput.getHeight() / 3, 0))
				.with(ObjectAnimator.ofFloat(this, "translationX", screenWidth / 2 - this.getWidth() / 2 - 5, 0));
		animatorSet.setDuration(500);
		animatorSet.start();
	}

}
