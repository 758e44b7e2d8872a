/*
 * Lists an entry's roles. The header and action menu come from the intent's "json" extra, while
 * the role rows come from its "data" extra. Each element of data's "roles" array is turned into a
 * string and handed to RolesAdapter, which renders the ListView. The two JSON strings are parsed
 * one after the other in one try block, so a failure in "json" also skips the role list.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

public class YuleRolesActivity extends BaseActivity {
  final private String tag = "YuleRolesActivity";
  
	private Context context;

  private TextView titleView;
	private TextView nameView;
	private TextView categoryView;

	private ImageView menuView;
	private ListView rolesList;

	private String json;
	private String data;

    ActionMenu menuPopup;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yule_roles);
		
		context = this;
		
		// The title starts as the search keyword and, unlike the detail screen, is not replaced by
		// the entry name.
		titleView = (TextView)findViewById(R.id.title_name);
		nameView = (TextView)findViewById(R.id.tv_name);
		categoryView = (TextView)findViewById(R.id.tv_category);
		rolesList = (ListView)findViewById(R.id.lv_roles);
		
		// Holds one string per role, in array order.
		final List<String> roles = new ArrayList<String>();

		initViews();
		menuPopup = new ActionMenu(this);
 
        menuView = (ImageView)findViewById(R.id.iv_menu);
        menuView.setOnClickListener(new RolesMenuClickListener(this));
        menuPopup.getPopup().setOnDismissListener(new RolesMenuDismissListener(this));
        
        json = getIntent().getStringExtra("json");
        data = getIntent().getStringExtra("data");
        
        setSpeakerView(findViewById(R.id.tv_speaker_record));

        queryText = getIntent().getStringExtra("keyword");
        titleView.setText(queryText);
        titleView.invalidate();

        try {
			JSONObject jsonObj = new JSONObject(json);
			// The header and menu are filled only for a successful "json" response (ret 0).
			if (jsonObj.has("ret") && jsonObj.getInt("ret") == 0) {
				if (jsonObj.has("name")) {
				  nameView.setText(jsonObj.getString("name"));
				}
				if (jsonObj.has("category")) {
				  categoryView.setText(jsonObj.getString("category"));
				}
		        menuPopup.setData(json);
		        if (jsonObj.has("subject_id")) {
		          menuPopup.setSubjectId(jsonObj.getString("subject_id"));
		        }
		         
		        // When the Pair's first element is false, the menu button is hidden.
		        Pair info = ActionMenu.buildMenu(jsonObj, true, R.string.menu_roles);
                showMenuItems(menuPopup, info);
		        if (!(Boolean) info.first) {
		          menuView.setVisibility(View.GONE);
		        }
			}
	
			// Parsed separately from "json". Its own ret must also be 0 before any roles are
			// listed.
			JSONObject dataJsonObj = new JSONObject(data);
			if (dataJsonObj.has("ret") && dataJsonObj.getInt("ret") == 0) {
				if (dataJsonObj.has("roles")) {
					JSONArray dataArray = dataJsonObj.getJSONArray("roles");
					for (int index = 0; index < dataArray.length(); index++) {
						// getString turns each array element into its string form, including
						// objects, so the adapter receives one string per role.
						String dataStr = dataArray.getString(index);
						roles.add(dataStr);
					}
					// The adapter is set only when "roles" exists. Otherwise the list stays empty.
					RolesAdapter adapter = new RolesAdapter(this, this, roles);
					rolesList.setAdapter(adapter);
				}
			}
		}catch (JSONException e) {
		  // Parse errors are logged with the exception message, and the screen keeps whatever was
		  // filled before the error.
		  Log.e("#runtimeError", e.getMessage());
		}

        // Placed after the try block, so the logo click is installed even when parsing fails.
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
