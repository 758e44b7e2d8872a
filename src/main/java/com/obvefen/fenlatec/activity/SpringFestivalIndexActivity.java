/*
 * Home screen that shows an index layout, requests the latest app version when created, and
 * downloads an update APK through FileDownloader when handleMessage gets message 100. A long press
 * on the speaker view starts voice input, and lifting or cancelling the touch ends it. Results and
 * progress arrive in handleMessage as numbered messages that switch the tips text, tutorial, top
 * image and progress bar between states, and some of them start a new HomeLoader for home or query
 * content. Back must be pressed twice within two seconds to leave the app.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.download.lib.core.DownloadCallback;
import com.download.lib.core.DownloadHelper;
import com.download.lib.core.DownloadTask;
import com.download.lib.core.FileDownloader;
import com.obvefen.fenlatec.AppConfig;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.HomeLoader;
import com.obvefen.fenlatec.HttpRequest;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.util.AppUtils;
import com.obvefen.fenlatec.util.DisplayUtils;
import com.obvefen.fenlatec.util.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 春节首页activity
 */
public class SpringFestivalIndexActivity extends BaseActivity {

	private Context context;

	private final String tag = SpringFestivalIndexActivity.class.getSimpleName();
	private TextView tipsView;
	private TextView speakerView;
	private long lastBackTime = 0;

	private ImageView topImage;

	/**
	 * Set in onCreate before the version request is sent, so the download branch of handleMessage
	 * finds it ready.
	 */
	private FileDownloader downloader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_spring_index);

		tipsView = (TextView) findViewById(R.id.tv_tips);

		speakerView = (TextView) findViewById(R.id.tv_speaker_record);
		setSpeakerView(speakerView);

		// The tutorial starts hidden; messages 14 and 16 show it again, and messages 4, 10 and 19
		// hide it.
		setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial));
		DownloadHelper.init(SpringFestivalIndexActivity.this);
		downloader = DownloadHelper.getDownloader(SpringFestivalIndexActivity.this);
		initViews();

		// 检查最新版本
		HttpRequest request = new HttpRequest(context);
		request.setUrl("http://appapi.example/getLastVersion");
		request.setListener(new VersionCheckCallback(this));
		request.execute();

		findViewById(R.id.iv_redpacket).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RedPacketActivity.class));
			}
		});

		topImage = (ImageView) findViewById(R.id.iv_top);
		// Replaces any size set in the layout with wrap-content in both directions, plus a top
		// margin of 70 dp passed through AppUtils.dpToPx.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.setMargins(0, AppUtils.dpToPx(context, 70), 0, 0);
		topImage.setLayoutParams(layoutParam);
	}

	@Override
	public void setSpeakerView(View view) {

		// Returning false leaves the touch unconsumed, so the view can still detect the long press
		// that starts listening; lifting or cancelling then ends it.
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
		// Only the two speaker ids react; returning true consumes the long press, so no ordinary
		// click follows.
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

	/**
	 * Each branch is keyed on msg.what, and codes not listed are ignored. Branches 4, 10 and 19
	 * use msg.obj + "", which turns a null payload into the text "null", while 11 and 16 cast the
	 * payload to String.
	 */
	@Override
	protected final void handleMessage(Message msg) {
		if (msg.what == 4) {
			String content = msg.obj + "";
			tipsView.setText(AppUtils.formatText(content));
			setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial), findViewById(R.id.pb_progressBar));
		} else if (msg.what == 5) {
			setViewsVisibility(View.VISIBLE, new View[] { findViewById(R.id.iv_top) });
			setViewsVisibility(View.GONE, new View[]{findViewById(R.id.pb_progressBar)});
			// A new HomeLoader replaces the inherited homeLoader field each time, here to load
			// home content; branch 10 does the same with loadQuery.
			homeLoader = new HomeLoader(this);
			homeLoader.loadHome();
		} else if (msg.what == 6) {
			speechRecognizer.stopListening();
		} else if (10 == msg.what) {
			String result = msg.obj + "";
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(result);
			setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial), findViewById(R.id.iv_top));
			homeLoader = new HomeLoader(this);
			homeLoader.loadQuery();
		} else if (11 == msg.what) {
			TextView tips = (TextView) findViewById(R.id.tv_tips);
			tips.setText(AppUtils.formatText((String) msg.obj));
			setViewsVisibility(View.GONE, new View[] { findViewById(R.id.pb_progressBar) });
		} else if (msg.what == 100) {
			// The toast is shown before parsing, so it appears even when the payload has no url
			// and no download starts.
			Toast.makeText(getApplicationContext(), getString(R.string.tips_download), Toast.LENGTH_SHORT).show();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				String url = json.getString("url");

				// Every update goes to the same app.apk name under AppConfig.downloadPath, so a
				// later download targets the same file.
				apkFile = new File(AppConfig.downloadPath + "app.apk");

				DownloadTask task = new DownloadTask(url, apkFile);
				downloader.download(task, downloadListener);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (14 == msg.what) {
			TextView tips = (TextView) findViewById(R.id.tv_tips);
			tips.setText(getString(R.string.speech_say_sth));
			setViewsVisibility(View.VISIBLE, new View[] { findViewById(R.id.ll_tutorial) });
		} else if (16 == msg.what) {
			TextView tips = (TextView) findViewById(R.id.tv_tips);
			tips.setText(AppUtils.formatText((String) msg.obj));
			setViewsVisibility(View.VISIBLE, new View[] { findViewById(R.id.ll_tutorial) });
		} else if (19 == msg.what) {
			String content = msg.obj + "";
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(content);
			setViewsVisibility(View.GONE, findViewById(R.id.pb_progressBar), findViewById(R.id.ll_tutorial));
			setViewsVisibility(View.INVISIBLE, new View[] { findViewById(R.id.iv_top) });
		}
	}

	File apkFile;
	/**
	 * Created once, with this activity, when the activity is constructed, and passed to every
	 * download started from handleMessage.
	 */
	DownloadCallback downloadListener = new ApkDownloadCallback(this);

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag); // 统计页面
		MobclickAgent.onResume(context);
		setViewsVisibility(View.VISIBLE, findViewById(R.id.index_ll),findViewById(R.id.iv_redpacket));
		clearQuery();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息。
		MobclickAgent.onPause(context);
		clearQuery();
	}

	/**
	 * 安装apk
	 */
	public static boolean installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		boolean read = false;
		File apkFile = new File(path);
		// length() is 0 for a missing file, so an absent or empty file fails the first test; the
		// method returns true only when the install intent was started.
		if (apkFile.length() > 0 && apkFile.exists() && apkFile.isFile()) {
			intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果不加，那么在Acitivity外面是无法调用这个的
			context.startActivity(intent);
			read = true;
		}
		return read;
	}

	@Override
	public void onBackPressed() {
		// Example: a first press at 10,000 ms finds lastBackTime 0, shows the toast and stores
		// 10,000. A second press at 11,500 ms is 1,500 ms later, which is not over 2,000, so the
		// app leaves. A gap of exactly 2,000 ms also exits.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			Toast.makeText(getApplicationContext(), getString(R.string.tips_press_exit), Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			EventLogger.onEvent("navItem"); // 页面导航栏事件

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The home screen is brought forward before System.exit(0) ends the process, so the
			// launcher is what remains visible.
			startActivity(intent);
			System.exit(0);
		}
	}
}
