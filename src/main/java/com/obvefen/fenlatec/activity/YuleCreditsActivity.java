/*
 * Shows the cast list for one subject, using the launching intent's "json" and "data" extras.
 * onCreate fills the name and category from "data" and sets up the ActionMenu popup from "json".
 * When "data" has a "ret" of 0 and a "credits" array, CreditsAdapter gets a list that starts with
 * a built header row, followed by each credit as JSON text. onPause and onResume report the page
 * to MobclickAgent, and onResume also refreshes the navigation item.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.view.ActionMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuleCreditsActivity extends BaseActivity {

	private final String tag = "YuleCreditsActivity";
	private static String TAG = YuleCreditsActivity.class.getSimpleName();
	private Context context;

	private TextView titleView;
	private ImageView menuIcon;
	ActionMenu menuPopup;

	private String json;
	private String data;
	ListView creditsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yule_credits);
		context = this;
		creditsList = (ListView) findViewById(R.id.lv_credits);
		List<String> datas = new ArrayList<String>();

		initViews();

		menuPopup = new ActionMenu(this);
		menuIcon = (ImageView) findViewById(R.id.iv_menu);
		titleView = (TextView) findViewById(R.id.title_name);

		menuIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuPopup.isShowing())
					menuPopup.dismiss();
				else
					menuPopup.show(v);
			}
		});

		// Resets the menu icon image whenever the popup is dismissed.
		menuPopup.getPopup().setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				((ImageView) findViewById(R.id.iv_menu))
						.setImageResource(R.drawable.bt_menu_normal);
			}
		});

		json = getIntent().getStringExtra("json");
		data = getIntent().getStringExtra("data");
		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));

		queryText = getIntent().getStringExtra("keyword");
		titleView.setText(queryText);
		titleView.invalidate();

		try {
			JSONObject jsonObject = new JSONObject(json);
			// If either extra fails to parse, both the header fields and the credits list are
			// skipped.
			JSONObject dataObject = new JSONObject(data);
			if (dataObject.has("ret") && (dataObject.getInt("ret") == 0)) {
				if (dataObject.has("name")) {
					((TextView) findViewById(R.id.tv_name)).setText(dataObject
							.getString("name"));
				}
				if (dataObject.has("category")) {
					((TextView) findViewById(R.id.tv_category))
							.setText(dataObject.getString("category"));
				}

				// 获取菜单信息
				menuPopup.setData(json);
				if (dataObject.has("subject_id")) {
					menuPopup.setSubjectId(dataObject.getString("subject_id"));
				}

				Pair menu = ActionMenu.buildMenu(jsonObject,
						true, R.string.menu_credits);
				showMenuItems(menuPopup, menu);

				// menu.first is cast to Boolean. A false value hides the icon, while the popup
				// keeps the data it was given.
				if (!(Boolean) menu.first)
					menuIcon.setVisibility(View.GONE);
			}
			
			// The ret check is repeated so the list is built only for a successful payload that
			// carries "credits". An empty array still gives a list holding only the header row.
			if (dataObject.has("ret") && (dataObject.getInt("ret") == 0)
					&& dataObject.has("credits")) {
				JSONArray credits = dataObject.getJSONArray("credits");

				// show table header
				JSONObject jsonHeader = new JSONObject();
				jsonHeader.put("role", "角色");
				JSONArray persons = new JSONArray();
				JSONObject jsonPerson = new JSONObject();
				jsonPerson.put("name", "演员");
				persons.put(jsonPerson);
				jsonHeader.put("actor", persons);

				// The header is stored as JSON text, the same form used for each credit added
				// below.
				datas.add(jsonHeader.toString());

				for (int i = 0; i < credits.length(); i++) {
					datas.add(credits.getString(i));
				}

				CreditsAdapter adapter = new CreditsAdapter(this, this, datas);
				creditsList.setAdapter(adapter);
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
