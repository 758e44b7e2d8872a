/*
 * Shows a list of movie entries taken from the launching intent's "json" extra, with the "keyword"
 * extra as the title. onCreate parses the JSON once and fills the list only when "ret" is 0,
 * passing each "movieList" element to MovieListAdapter as a string. Any other payload leaves the
 * list without an adapter. onPause and onResume mark the page for MobclickAgent analytics under
 * the tag name, and onResume also refreshes the navigation item.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuleActivity extends BaseActivity {

	private final String tag = "YuleActivity";
	private static String TAG = YuleActivity.class.getSimpleName();
	private Context context;

	private TextView titleView;
	private ListView listView;
	private String json;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yule);
		context = this;

		titleView = (TextView) findViewById(R.id.title_name);
		titleView.setText(getIntent().getStringExtra("keyword"));
		titleView.invalidate();

		initViews();

		listView = (ListView) findViewById(R.id.lv_movie);
		List<String> datas = new ArrayList<String>();

		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));

		// queryText is a superclass field, so it is set to the same keyword that is shown as the
		// title.
		queryText = getIntent().getStringExtra("keyword");
		json = getIntent().getStringExtra("json");

		try {
			// If the extra is not valid JSON, the JSONException catch below handles it and the
			// list gets no adapter.
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("ret") && (jsonObject.getInt("ret") == 0)) {
				JSONArray movieList = jsonObject.getJSONArray("movieList");
				int len = movieList.length();
				for (int i = 0; i < len; i++) {
					// Each element is kept as JSON text, so the adapter receives strings rather
					// than parsed objects.
					datas.add(movieList.getString(i));
				}

				// empty footer view as bottom spacing of the list
				View footerView = new View(context);
				AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						AppUtils.dpToPx(context, 50.0F));
				footerView.setLayoutParams(footerParams);
				listView.addFooterView(footerView);

				MovieListAdapter adapter = new MovieListAdapter(this, this,
						datas);
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(context);
		handleNavItem(this, findViewById(R.id.title_name));
	}
	
}
