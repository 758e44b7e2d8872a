/*
 * Title bar that inflates common_titlebar_layout into itself and keeps its child views in fields.
 * Its setters pass text, visibility, listeners and backgrounds on to those views. init must run
 * before any setter because each field is null until then, and both constructors call it.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;

/*封装公用的titleBar*/
public class CommonTitleBar extends FrameLayout {

	// 语音切换按钮
	private TextView tvVoiceSwitch;
	// 标题文本
	private TextView tvTitleName;

	// 关闭按钮
	private ImageView ivTitleClose;
	// 关闭按钮点击区
	private LinearLayout linearTitleMenu;
	// title_bar 背景
	private RelativeLayout rlHeadBg;

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommonTitleBar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Inflated with this view as the root, so the layout's views become its children and
		// findViewById finds them.
		inflate(getContext(), R.layout.common_titlebar_layout, this);
		tvVoiceSwitch = (TextView) findViewById(R.id.tv_voice_switch);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		ivTitleClose = (ImageView) findViewById(R.id.tv_title_close);
		linearTitleMenu = (LinearLayout) findViewById(R.id.linear_title_menu);
		rlHeadBg= (RelativeLayout) findViewById(R.id.rl_head_bg);
	}
	/**
	 * 设置关闭事件
	 */
	public void setTitleCloseListener(OnClickListener l) {
		ivTitleClose.setOnClickListener(l);
	}

	/**
	 * 设置标题名称
	 * 
	 * @param titleText
	 */
	public void setTitleText(String titleText) {
		// The text is parsed as HTML, so tags are rendered and entities decoded rather than shown
		// literally.
		tvTitleName.setText(Html.fromHtml(titleText));
	}
	public void setTvTitleNameBg(int resId) {
		// A zero id is ignored; otherwise the text is cleared so that only the background image
		// shows.
		if(resId!=0){
			tvTitleName.setText("");
			tvTitleName.setBackgroundResource(resId);
		}
	}
	/**
	 * 获取标题名称
	 * 
	 */
	public String getTitleText() {
		return tvTitleName.getText().toString();
	}

	/**
	 * 隐藏语音切换按钮
	 */
	public void hideVoiceSwitchButton() {
		tvVoiceSwitch.setVisibility(GONE);
	}

	/**
	 * 显示语音切换按钮
	 */
	public void showVoiceSwitchButton() {
		tvVoiceSwitch.setVisibility(VISIBLE);
	}

	/**
	 * 设置返回键事件
	 * 
	 * @param l
	 */
	public void setTitleBackListener(OnClickListener l) {
		// The listener goes on the voice switch view, the same view the hide and show methods act
		// on.
		tvVoiceSwitch.setOnClickListener(l);
	}
	/**
	 * 获取语音切换按钮
	 */
	public TextView getTvVoiceSwitch() {
		return tvVoiceSwitch;
	}

	/**
	 * 隐藏语音切换按钮
	 */
	public void hideVoiceSwitchView() {
		tvVoiceSwitch.setVisibility(GONE);
	}

	public void setTitleMenuListener(OnClickListener l) {
		linearTitleMenu.setOnClickListener(l);
	}
	public void hideTitleMenu(){
		linearTitleMenu.setVisibility(GONE);
	}

	public void showTitleClose() {
		ivTitleClose.setVisibility(VISIBLE);
	}
	public void hideTitleClose(){
		ivTitleClose.setVisibility(GONE);
	}

	public void setHeadBg(int resId) {
		rlHeadBg.setBackgroundResource(resId);
	}

	public RelativeLayout getRlHeadBg() {
		return rlHeadBg;
	}

	public void setHeadColorBg(int resId) {
		// resId is a color resource id; it is resolved to a color value before being applied.
		rlHeadBg.setBackgroundColor(getResources().getColor(resId));
	}
}
