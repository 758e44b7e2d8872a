/*
 * Shows a single text answer from the "json" intent extra, titled with the "keyword" extra.
 * onCreate parses the response once. When "ret" is present and zero, it sets the title and passes
 * "text", the object and the term view to the inherited bindTextOrHide. JSON errors are logged
 * under the class tag. Resume and pause report to the analytics agent, and resume also hands the
 * title view to handleNavItem.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralOpenBaiduActivity extends BaseActivity {
	private static String tag = GeneralOpenBaiduActivity.class.getSimpleName();

	private final String pageName = "GeneralOpenBaiduActivity";
	private Context context;
	
	private TextView titleView;
	private TextView termView;
	
	private String json;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.activity_general_openbaidu);

		titleView = (TextView) this
				.findViewById(R.id.title_name);
		termView = (TextView) this
				.findViewById(R.id.tv_term);
		json = this.getIntent().getStringExtra("json");
		
		initViews();

		this.setSpeakerView(findViewById(R.id.tv_speaker_record));

		this.setLogoClick(findViewById(R.id.title_logo));

		try {
			JSONObject object = new JSONObject(json);

			// Returning here also skips setting the title, which keeps its layout text.
			if (!object.has("ret") || (object.getInt("ret") != 0)) {
				return;
			}

			titleView.setText(this.getIntent().getStringExtra("keyword"));
			titleView.invalidate();
			
			bindTextOrHide("text", object, termView);
				
		} catch (JSONException e) {
			Log.e(tag, e.getMessage());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
		this.handleNavItem(this, this.findViewById(R.id.title_name));
	}
}
