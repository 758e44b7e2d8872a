/*
 * Lists the news items of one topic. The "json" intent extra is parsed, and when its "ret" is 0
 * the title comes from "topicTitle" and each string of "newlist" becomes a row of TopicAdapter.
 * Row clicks go to TopicItemClickListener together with the "keyword" extra. Resume and pause
 * report the page to the analytics agent, and resume also passes the title view to handleNavItem.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.util.ImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻主题界面
 */
public class TopicActivity extends BaseActivity {

	/**
	 * Static, so one set of image options with the square loading placeholder is shared by every
	 * instance.
	 */
	static DisplayImageOptions imageOptions = ImageOptions.create(R.drawable.img_loading_square);
	private ListView listView;
	private Context context;

	private final String tag = TopicActivity.class.getSimpleName();
	private String json;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_news_topic);
		listView = (ListView) findViewById(R.id.lv_topic);
		json = getIntent().getStringExtra("json");
		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));
		initViews();
		String keyword = getIntent().getStringExtra("keyword");

		try {
			JSONObject jsonObject = new JSONObject(json);

			// A missing or non-zero ret leaves the list empty. A missing key throws JSONException,
			// which is only printed, so anything set before it, such as the title, stays on
			// screen.
			if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
				TextView newsTitle = (TextView) findViewById(R.id.title_name);
				newsTitle.setText(jsonObject.getString("topicTitle"));
				newsTitle.invalidate();
				List<String> newsItems = new ArrayList<String>();
				JSONArray jsonArray = jsonObject.getJSONArray("newlist");
				for (int i = 0; i < jsonArray.length(); i++) {
					newsItems.add(jsonArray.getString(i));
				}
				// TopicActivity.this and this are the same object here, so the activity is passed
				// twice.
				TopicAdapter topic_adapter = new TopicAdapter(TopicActivity.this, this, newsItems);
				listView.setAdapter(topic_adapter);
				listView.setOnItemClickListener(new TopicItemClickListener(this, keyword));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	boolean firstLoad = true;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag); // 统计页面
		MobclickAgent.onResume(context);

		handleNavItem(this, findViewById(R.id.title_name));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息。
		MobclickAgent.onPause(context);
	}

}
