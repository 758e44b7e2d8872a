/*
 * Renders one delivery-trace result from the "json" intent extra. onCreate binds the views and
 * parses the object once. It fills each header field only when its key exists, and turns the
 * "list" array into TraceItem entries shown in a grid through TraceAdapter. Rendering stops when
 * "ret" is absent or nonzero, or on any JSONException, leaving the remaining views as laid out.
 * onResume and onPause report page start and end and session state to the analytics agent.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressActivity extends BaseActivity {
	private static String tag=ExpressActivity.class.getSimpleName();

	private final String pageName = "ExpressActivity";
	private Context context;
	
	private TextView nameView;
	private ImageView companyLogo;
	private TextView siteView;
	private TextView telephoneView;
	private TextView expressIdView;
	private TextView elapseView;
	private GridView traceGrid;
	
	private String json;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.activity_express);

		nameView = (TextView) this
				.findViewById(R.id.tv_name);
		companyLogo = (ImageView) this
				.findViewById(R.id.iv_company);
		siteView = (TextView) this
				.findViewById(R.id.tv_site);
		telephoneView = (TextView) this
				.findViewById(R.id.tv_telphone);
		expressIdView = (TextView) this
				.findViewById(R.id.tv_express_id);
		elapseView = (TextView) this
				.findViewById(R.id.tv_express_elapse);
		traceGrid=(GridView)findViewById(R.id.gv_express);
		
		// Stays empty unless the "list" branch below fills it.
		List<TraceItem> traceList=new ArrayList<TraceItem>();

		this.setSpeakerView(findViewById(R.id.tv_speaker_record));

		this.setLogoClick(findViewById(R.id.title_logo));

		initViews();
		
		json=this.getIntent().getStringExtra("json");

		try {
			JSONObject object = new JSONObject(json);

			// A missing or nonzero ret returns before any view is filled, so every view keeps its
			// layout defaults.
			if (!object.has("ret") || (object.getInt("ret") != 0)) {
				return;
			}

			// The name is written to both the body view and the title bar.
			if (object.has("name")) {
				nameView.setText(object.getString("name"));
				((TextView)findViewById(R.id.title_name)).setText(object.getString("name"));
				((TextView)findViewById(R.id.title_name)).invalidate();
			}

			if (object.has("url")) {
				siteView.setText("官方网址："+object.getString("url"));
			}

			if (object.has("tel")) {
				telephoneView.setText("电话："+object.getString("tel"));
			}

			if (object.has("expressID")) {
				expressIdView.setText(object.getString("expressID"));
			}

			if (object.has("elapse")) {
				elapseView.setText("耗时"+object.getString("elapse"));
			}
			
			if(object.has("logo")){
				ImageLoader.getInstance().displayImage(object.getString("logo"), companyLogo);				
			}

			if (object.has("list")) {
				JSONArray jsonArray = object.getJSONArray("list");
				// Each entry must carry all four keys. getString throws on a missing one, which
				// leaves the loop before the adapter is set, so the grid shows nothing, not even
				// the entries already parsed.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject traceObject = jsonArray.getJSONObject(i);
					String content=traceObject.getString("context");
					String location=traceObject.getString("location");
					String time=traceObject.getString("time");
					String error=traceObject.getString("error");
					
					TraceItem trace=new TraceItem(this, content,location,time,error);
					traceList.add(trace);
				}
				
				TraceAdapter adapter=new TraceAdapter(this, this, traceList);
				traceGrid.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page end is reported before the session pause, the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
}
