/*
 * Shows a dictionary-style result parsed from the "json" intent extra: the searched keyword, a
 * simple meaning, US and UK phonetics with audio icons, a related image, meanings grouped by part
 * of speech, and example sentences whose views are built at runtime with speaker buttons. One
 * MediaPlayer plays audio for any clicked icon. onClick reads the clicked view's tag as the audio
 * URL, optionally prefixed by an icon id and "@". lastIconId and playingIcon track which icon
 * animates. The player is created in initPlayer from onCreate and onResume, and released in
 * onPause, onStop and finish.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻译结果展示界面
 */
public class TranslationActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener {

	private Context context;

	private final String tag = TranslationActivity.class.getSimpleName();
	private AnimationDrawable animation;
	private MediaPlayer mediaPlayer;
	private TextView titleView;
	private TextView termView;
	private int lastIconId = 0; // 上次显示的已点击的图标 ID
	private ImageView usSpellIcon;
	private ImageView ukSpellIcon;
	private ImageView playingIcon;
	private String json;
	/**
	 * Used with String.split, which takes a regular expression; "@" has no special meaning there,
	 * but a metacharacter such as "|" would split differently.
	 */
	private String separator = "@"; // 标签中的参数分隔符

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translation);
		initPlayer();

		context = this;

		titleView = (TextView) findViewById(R.id.title_name);
		termView = (TextView) findViewById(R.id.tv_term);
		usSpellIcon = (ImageView) findViewById(R.id.iv_spell_us);
		ukSpellIcon = (ImageView) findViewById(R.id.iv_spell_uk);
		json = getIntent().getStringExtra("json");

		initViews();

		setSpeakerView(findViewById(R.id.tv_speaker_record));

		setLogoClick(findViewById(R.id.title_logo));

		try {
			JSONObject jsonObject = new JSONObject(json);
			Log.e("#trans", json);

			// Nothing is filled unless ret is 0. A JSONException, for example from a dictMeans
			// entry without "means", stops every step after it, including the example sentences.
			if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {

				// The title is the searched keyword from the intent, not a field of the response.
				titleView.setText(getIntent().getStringExtra("keyword")); // 显示查询的关键字
				titleView.invalidate();

				// 中文解释
				bindTextOrHide("simpleMeans", jsonObject, termView);

				// 美式音标
				if (hasValue(jsonObject, "enAmSpell")) {
					((TextView) findViewById(R.id.tv_spell_us)).setText("美  "
							+ jsonObject.getString("enAmSpell"));
					// The icon's click goes to this activity's onClick, which takes the audio URL
					// from the view tag; the whole US row is hidden when there is no enAmSpell.
					bindTagOrHide("enAmSpellMp3", jsonObject, usSpellIcon);
					usSpellIcon.setOnClickListener(this);
				} else {
					findViewById(R.id.ll_us_spell).setVisibility(View.GONE);
				}

				// 英式音标
				if (hasValue(jsonObject, "enEnSpell")) {
					((TextView) findViewById(R.id.tv_spell_uk)).setText("英  "
							+ jsonObject.getString("enEnSpell"));
					bindTagOrHide("enEnSpellMp3", jsonObject, ukSpellIcon);
					ukSpellIcon.setOnClickListener(this);
				} else {
					findViewById(R.id.ll_uk_spell).setVisibility(View.GONE);
				}

				// 关联图片
				if (jsonObject.has("relatedImage")) {
					ImageLoader.getInstance().displayImage(
									jsonObject.getString("relatedImage"),
							(ImageView) findViewById(R.id.iv_photo));
				}

				// 英文释义
				if (jsonObject.has("dictMeans")) {
					// Example: [{"pos":"n.","means":["a","b"]},{"means":["c"]}] gives "[n.] a; b;
					// " and a newline, then "c; " and a newline. The part of speech is left out
					// when missing or empty, and every meaning, including the last, ends with ";
					// ".
					JSONArray jsonArray = jsonObject.getJSONArray("dictMeans");
					String text = new String();

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject meanObject = jsonArray.getJSONObject(i);
						if (meanObject.has("pos")
								&& !meanObject.getString("pos").isEmpty()) {
							text += "[" + meanObject.getString("pos") + "] ";
						}
						JSONArray means = meanObject.getJSONArray("means");

						for (int j = 0; j < means.length(); j++) {
							text += means.getString(j) + "; ";
						}
						text += "\n";
					}

					((TextView) findViewById(R.id.tv_pos)).setText(text);
				}

				// 显示例句
				if (jsonObject.has("exampleSent")
						&& !jsonObject.getString("exampleSent").isEmpty()) {
					// getString renders an array as its JSON text, so an empty array reads as "[]"
					// and passes the isEmpty test; the length check below hides the section in
					// that case.
					JSONArray jsonArray = jsonObject.getJSONArray("exampleSent");
					LinearLayout sentenceLayout = (LinearLayout) findViewById(R.id.liju_ll);
					if (jsonArray.length() == 0) {
						setViewsVisibility(View.GONE, sentenceLayout);
					}
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject sentObject = jsonArray.getJSONObject(i);

						TextView firstSentTV = new TextView(this);
						String firstSent = sentObject.getString("sent1st");
						firstSentTV.setText(firstSent);
						firstSentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimensionPixelSize(R.dimen.font_32px));
						firstSentTV.setTextColor(getResources().getColor(R.color.gray));
						firstSentTV.setPadding(14, 10, 0, 6);

						sentenceLayout.addView(firstSentTV);

						String secondSent = sentObject.getString("sent2nd");

						RelativeLayout relativeLayout = new RelativeLayout(this);
						relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						RelativeLayout.LayoutParams layoutParams =
								new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
						// The ids are offset per sentence so each one is distinct: for i = 2 the
						// icon is 10002, its speaker container 15002 and the sentence text 20002.
						// This holds while there are fewer than 5,000 sentences.
						int iconId = 10000 + i;
						int speakerId = 15000 + i;
						int sentenceId = 20000 + i;
						// The rule names the speaker container before that container is added.
						// RelativeLayout resolves rules at layout time, so the text still sits
						// left of the right-aligned speaker column.
						layoutParams.addRule(RelativeLayout.LEFT_OF, speakerId);

						LinearLayout linearLayout = new LinearLayout(this);
						TextView secondSentTV = new TextView(this);
						secondSentTV.setTextAppearance(this, R.style.translate_sent_style_tv);
						secondSentTV.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						secondSentTV.setId(sentenceId);
						secondSentTV.setText(secondSent);

						secondSentTV.setPadding(10, 10, 20, 20);

						linearLayout.setLayoutParams(layoutParams);
						linearLayout.addView(secondSentTV);

						relativeLayout.addView(linearLayout);

						RelativeLayout.LayoutParams speakerParams =
								new RelativeLayout.LayoutParams(
										scaleToDensity(50),
										RelativeLayout.LayoutParams.MATCH_PARENT);
						speakerParams.setMargins(10, 10, 10, 0);// 调整喇叭图片到合适的位置

						LinearLayout speakerLayout = new LinearLayout(context);
						// The tag is the icon id, "@", then tts2nd, for example "10002@" followed
						// by the audio URL. onClick uses the number to find the inner ImageView,
						// because the clicked view is this container, not the icon.
						speakerLayout.setTag(iconId + separator + sentObject.getString("tts2nd"));
						speakerLayout.setId(speakerId);// 设置id
						speakerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						speakerLayout.setLayoutParams(speakerParams);
						speakerLayout.setOnClickListener(this);
						speakerLayout.setPadding(10, 0, 0, 10);
						ImageView imageViewSpeaker = new ImageView(this);
						imageViewSpeaker.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						imageViewSpeaker.setImageResource(R.drawable.spell_selector);
						imageViewSpeaker.setId(iconId);// 设置id

						speakerLayout.addView(imageViewSpeaker);
						relativeLayout.addView(speakerLayout);
						sentenceLayout.addView(relativeLayout);

						// Dividers go only between sentences, so three sentences get two 1-px
						// lines.
						if (i != jsonArray.length() - 1) {
							View divider = new View(this);
							divider.setBackgroundResource(R.color.divider);
							RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
									3000, 1);
							dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							divider.setLayoutParams(dividerParams);
							sentenceLayout.addView(divider);
						}
					}
				} else {
					setViewsVisibility(View.GONE, findViewById(R.id.liju_ll));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initPlayer() {
		// Releasing first means the call from onResume frees the player made in onCreate before it
		// creates another.
		releasePlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public void setSpeakerView(View view) {
		// Uses the same long-press and release handling as the index screen, except that the
		// tutorial is hidden first.
		setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial));

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int id = v.getId();
				if (id == R.id.tv_speaker_record || id == R.id.rl_record) {
					if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						endListen();
					}
				}
				return false;
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				int id = v.getId();
				if (id == R.id.tv_speaker_record || id == R.id.rl_record) {
					startListen();
				}
				return true;
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		mediaPlayer.release();
	}

	/**
	 * 释放音频
	 */
	public final void releasePlayer() {
		// The null check and the reset to null make repeated calls harmless; onStop does the same
		// inline.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String url = (String) v.getTag(); // 获取音频 URL
		// A view with no tag, or an empty one, plays nothing.
		if (AppUtils.isEmpty(url)) {
			return;
		}
		if (url.contains(separator)) { // 需要多个参数
			String[] params = url.split(separator);
			if (params != null && params.length >= 2) {
				lastIconId = Integer.parseInt(params[0]);
				url = params[1];
			}
		} else {
			// Phonetic icons carry a plain URL tag and are ImageViews themselves, so their own id
			// marks the icon to animate.
			lastIconId = v.getId(); // 上次点击的图标 ID
		}
		ImageView icon = (ImageView) findViewById(lastIconId);
		// Only one icon animates at a time: the previous one is set back to the static image
		// before the new one starts.
		if (playingIcon != null) { // 停掉上次播放的音频
			playingIcon.setImageResource(R.drawable.spell);
		}
		playingIcon = icon; // 上次点欧的图标

		icon.setImageResource(R.anim.audio_playing);
		// The cast holds only while audio_playing is an animation-list drawable.
		animation = (AnimationDrawable) icon.getDrawable();
		animation.start();

		try {
			// reset returns the player to the idle state that setDataSource requires, whatever it
			// was doing; playback starts in onPrepared once the asynchronous prepare finishes.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// lastIconId starts at 0, so before any click there is no icon to restore.
		if (lastIconId > 0) {
			((ImageView) findViewById(lastIconId)).setImageResource(R.drawable.spell);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag); // 统计页面
		MobclickAgent.onResume(context);
		// Recreates the player that onPause released, so clicks after returning have one to use.
		initPlayer();

		handleNavItem(this, findViewById(R.id.title_name));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息。
		MobclickAgent.onPause(context);
		releasePlayer();

		// Stops any running animation and restores the last icon, so a paused screen shows no
		// playing icon.
		if (animation != null) {
			animation.stop();
		}
		if (lastIconId > 0) {
			((ImageView) findViewById(lastIconId)).setImageResource(R.drawable.spell);
		}
	}

}
