/*
 * Lists an entry's crew in a table. The "data" extra supplies the header fields, subject id and
 * "staffs" array, while the "json" extra builds the action menu. Before the data rows, onCreate
 * inserts a header row with the same shape as a data row: a "position" string plus an "actor"
 * array of objects with "name". StaffsAdapter can then draw the header like any other row. All
 * rows are passed as JSON strings.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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

public class YuleStaffsActivity extends BaseActivity {
  final private String tag = "YuleStaffsActivity";
  private Context context;
  private TextView titleView;
  private TextView nameView;
  private TextView categoryView;
  private ImageView menuView;
  private ListView staffsList;
  private String json;
  private String data;
  ActionMenu menuPopup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yule_staffs);
		
		context = this;
		
		nameView = (TextView)findViewById(R.id.tv_name);
		categoryView = (TextView)findViewById(R.id.tv_category);
		staffsList = (ListView)findViewById(R.id.lv_staffs);
		
		// Row strings for the adapter. Index 0 is the header row once "staffs" exists.
		final List<String> staffs = new ArrayList<String>();
		
		initViews();

		menuPopup = new ActionMenu(this);
		
        menuView = (ImageView)findViewById(R.id.iv_menu);
        menuView.setOnClickListener(new StaffsMenuClickListener(this));
        menuPopup.getPopup().setOnDismissListener(new StaffsMenuDismissListener(this));
        json = getIntent().getStringExtra("json");
        data = getIntent().getStringExtra("data");

        setSpeakerView(findViewById(R.id.tv_speaker_record));
        
        titleView = (TextView)findViewById(R.id.title_name);
        queryText = getIntent().getStringExtra("keyword");
        titleView.setText(queryText);
        titleView.invalidate();
        
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONObject dataJsonObj = new JSONObject(data);
			// The name, category and menu are filled only when "data" reports ret 0. The menu is
			// built from the "json" object.
			if (dataJsonObj.has("ret") && dataJsonObj.getInt("ret") == 0) {
				if (dataJsonObj.has("name")) {
				  nameView.setText(dataJsonObj.getString("name"));
				}
				if (dataJsonObj.has("category")) {
				  categoryView.setText(dataJsonObj.getString("category"));
				}
		        menuPopup.setData(json);
		        if (dataJsonObj.has("subject_id")) {
		          menuPopup.setSubjectId(dataJsonObj.getString("subject_id"));
		        }
		        
		        // When the Pair's first element is false, the menu button is hidden.
		        Pair info = ActionMenu.buildMenu(jsonObj, true, R.string.menu_staffs);
                showMenuItems(menuPopup, info);
                if (!(Boolean) info.first) {
                  menuView.setVisibility(View.GONE);
                }
			}
			if (dataJsonObj.has("ret") && dataJsonObj.getInt("ret") == 0) {
				
				if (dataJsonObj.has("staffs")) {
				  // The header row is built in the same structure as a crew entry, {"position":
				  // ..., "actor": [{"name": ...}]}, so the adapter reads it with the same keys.
				  JSONObject titleObj = new JSONObject();
				  titleObj.put("position", "职位");
				  JSONArray actorArr = new JSONArray();
				  JSONObject nameObj = new JSONObject();
				  nameObj.put("name", "姓名");
				  actorArr.put(nameObj);
				  titleObj.put("actor", actorArr);
				  // The header row is added only when "staffs" exists. An empty "staffs" array
				  // gives a list with just this one row.
				  staffs.add(titleObj.toString());
				  
					JSONArray dataArray = dataJsonObj.getJSONArray("staffs");
					for (int index = 0; index < dataArray.length(); index++) {
						String dataStr = dataArray.getString(index);
						// Each crew entry is kept as its JSON text, in array order after the
						// header.
						staffs.add(dataStr);
					}
					StaffsAdapter adapter = new StaffsAdapter(this, this, staffs);
					staffsList.setAdapter(adapter);
				}
			}
		} catch (JSONException e) {
			// On a parse error the stack trace is printed and the list is left unset.
			e.printStackTrace();
		}

        // Runs after the try block, so the logo click works even when parsing failed.
        setLogoClick(findViewById(R.id.title_logo));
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
