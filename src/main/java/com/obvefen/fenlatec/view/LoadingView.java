/*
 * A reusable loading indicator: a container holding a text label and an image whose frame
 * animation runs while the container is shown. start and stop switch the container's visibility
 * and the animation together. onLayout calls start again whenever the container is visible, and
 * detaching from the window calls stop.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

/**
 * 通用的加载ui
 */
public class LoadingView extends FrameLayout {
	
	private LinearLayout llLoading;
	private TextView tvText;
	private ImageView imageView;
	private AnimationDrawable animationDrawable;
	
	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_loading, this);
		tvText = (TextView) findViewById(R.id.tv_loading);
		imageView = (ImageView) findViewById(R.id.iv_loading);
		llLoading = (LinearLayout) findViewById(R.id.ll_loading);
	 }
	
	/**
	 * This runs on every layout pass while the loading ui shows, so the isRunning check stops the
	 * animation from restarting each time.
	 */
	public void start(){
		llLoading.setVisibility(View.VISIBLE);
		// The image's current drawable must be an AnimationDrawable or this cast throws; it is
		// read again on each call, so a replaced drawable is picked up.
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}

	public void stop(){
		// Hiding the container first means later onLayout passes no longer call start.
		llLoading.setVisibility(View.GONE);
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	public void setText(String text){
		// tvText is null only if the inflated layout has no tv_loading view.
		if(tvText != null) {
			tvText.setText(text);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 已调用stop()隐藏时不再重新开始
		if (llLoading.getVisibility() == View.VISIBLE) {
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the frame animation once the view leaves the window, so it does not keep running
		// while unseen.
		stop();
	}
}
