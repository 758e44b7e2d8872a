/*
 * Acts as the home screen: on create it requests the latest version, and handleMessage switches
 * between tutorial, progress, tips and result views by message code. Codes 5 and 10 create a fresh
 * HomeLoader for a home load or a query load, and 6 stops the speech recognizer. Code 100
 * downloads an update APK from the URL in msg.obj. Leaving takes two back presses within two
 * seconds, which sends the user home and ends the process.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obvefen.fenlatec.AppConfig;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.HomeLoader;
import com.obvefen.fenlatec.HttpRequest;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.util.AppUtils;
import com.obvefen.fenlatec.util.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity {

	private TextView tipsView;
	private TextView speakerView;

	private Context context;

	/**
	 * Zero means no earlier press, so the first back press always shows the hint.
	 */
	private long lastBackTime = 0;

	private final String pageName = "IndexActivity";

	@Override
	public void onBackPressed() {
		// Presses 1500 ms apart exit. Presses 2500 ms apart only show the hint again and restart
		// the two-second window.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			Toast.makeText(getApplicationContext(),
					this.getString(R.string.tips_press_exit),
					Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else {
			// Clears the "navItem" entry before the process ends.
			EventLogger.remove("navItem");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			System.exit(0);
		}
	}

	private com.download.lib.core.FileDownloader downloader;
	File apkFile;
	/**
	 * Created at field initialisation, so it exists before onCreate sets up the downloader.
	 */
	com.download.lib.core.DownloadCallback downloadCallback=new ApkDownloadCallback(this);

	public static boolean installApk(Context context, String apkPath) {
		boolean result = true;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(apkPath);
		// A missing file reports length 0, so it is rejected here. An empty or non-regular file
		// returns false without starting anything.
		if (file.length() > 0 && file.exists() && file.isFile()) {
			intent.setDataAndType(Uri.parse("file://" + apkPath),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			result = false;
		}
		return result;
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		if (msg.what == 4) {
			// Concatenating with an empty string turns a null obj into the text "null" instead of
			// throwing.
			String msgs = "" + msg.obj;
			tipsView.setText(AppUtils.formatText(msgs));
			setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial), findViewById(R.id.pb_progressBar));
		} else if (msg.what == 5) {
			setViewsVisibility(View.VISIBLE, new View[] { findViewById(R.id.iv_top) });
			setViewsVisibility(View.GONE, new View[]{findViewById(R.id.pb_progressBar)});
			homeLoader = new HomeLoader(this);
			homeLoader.loadHome();
		} else if (msg.what == 6) {
			// speechRecognizer is inherited and must already exist when code 6 arrives.
			speechRecognizer.stopListening();
		} else if (10 == msg.what) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText("" + msg.obj);
			setViewsVisibility(View.GONE,findViewById(R.id.ll_tutorial), findViewById(R.id.iv_top));
			homeLoader = new HomeLoader(this);
			homeLoader.loadQuery();
		} else if (11 == msg.what) {
			((TextView) findViewById(R.id.tv_tips)).setText(AppUtils.formatText((String) msg.obj));
			// Here obj must be a String; the cast throws otherwise, unlike code 4, which converts
			// any object.
			setViewsVisibility(View.GONE, new View[]{findViewById(R.id.pb_progressBar)});
		} else if(msg.what==100){
			Toast.makeText(
							getApplicationContext(),
							getString(R.string.tips_download),
							Toast.LENGTH_SHORT)
					.show();

			String url=null;
			JSONObject jObject;
			try {
				// msg.obj must be a JSON string holding "url". A parse error is printed and no
				// download starts, though the download toast has already shown.
				jObject = new JSONObject((String)msg.obj);
				url=jObject.getString("url");
				apkFile=new File(AppConfig.downloadPath+"update.apk");
				com.download.lib.core.DownloadTask task=new com.download.lib.core.DownloadTask(url, apkFile);
				downloader.download(task, downloadCallback);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (14 == msg.what) {
			((TextView) findViewById(R.id.tv_tips))
					.setText(getString(R.string.speech_say_sth));
			setViewsVisibility(View.VISIBLE,new View[]{findViewById(R.id.ll_tutorial)});
		} else if (16 == msg.what) {
			((TextView) findViewById(R.id.tv_tips))
					.setText(AppUtils.formatText((String) msg.obj));
			setViewsVisibility(View.VISIBLE,new View[]{findViewById(R.id.ll_tutorial)});
		} else if (19 == msg.what) {
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText("" + msg.obj);
			setViewsVisibility(View.GONE, findViewById(R.id.pb_progressBar), findViewById(R.id.ll_tutorial));
			setViewsVisibility(View.INVISIBLE,new View[]{findViewById(R.id.iv_top)});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		context = this;
		this.setContentView(R.layout.activity_index);
		setViewsVisibility(View.GONE, findViewById(R.id.view_titleber), findViewById(R.id.rl_microphone_input));
		tipsView = (TextView) this.findViewById(R.id.tv_tips);
		speakerView = (TextView) this.findViewById(R.id.tv_speaker_record);
		setSpeakerView(speakerView);

		// The helper must be initialised before getDownloader is called.
		com.download.lib.core.DownloadHelper.init(this);
		downloader=com.download.lib.core.DownloadHelper.getDownloader(this);

		initViews();

		// The version request starts last, after views and downloader are ready.
		HttpRequest request = new HttpRequest(context);
		request.setUrl("http://appapi.example/getLastVersion");
		request.setListener(new VersionCheckCallback(this));
		request.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
		setViewsVisibility(View.GONE,new View[]{findViewById(R.id.include_speech_tips)});
		clearQuery();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
		setViewsVisibility(View.VISIBLE,new View[]{findViewById(R.id.ll_tutorial)});
		setViewsVisibility(View.GONE,new View[]{findViewById(R.id.ll_tips_container)});
		clearQuery();
		
	}
}
