/*
 * Shows an entry's trailers in a multi-column list. The "data" extra supplies the header fields,
 * subject id and "trailer" array, while the "json" extra builds the action menu. onCreate creates
 * the trailerItems list, fills it through loadTrailers, and then builds TrailerAdapter over that
 * same list, so the adapter sees every loaded item. Tapping an item goes to
 * TrailerItemClickListener.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.TrailerAdapter;
import com.obvefen.fenlatec.model.TrailerItem;
import com.obvefen.fenlatec.util.ImageOptions;
import com.obvefen.fenlatec.view.ActionMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuleTrailerActivity extends BaseActivity {
	final private String tag = "YuleTrailerActivity";
	
	Context context;
	
	private TextView titleView;
	
	private ImageView menuView;
	private String json;
	private String data;

    ActionMenu menuPopup;
	
	/**
	 * Shared list: loadTrailers appends to it and TrailerAdapter renders it, so it must exist
	 * before either runs.
	 */
	private ArrayList<TrailerItem> trailerItems;
	private TrailerAdapter trailerAdapter;
	
	private MultiColumnListView listView = null;
	
	/**
	 * Public static display options with the rectangular loading placeholder, shared by any class
	 * that loads trailer images.
	 */
	public static DisplayImageOptions imageOptions = ImageOptions.create(
	  R.drawable.img_loading_rect);

	/**
	 * Appends one item per "trailer" element, reading its "pic", "title" and "url". If an element
	 * lacks one of these, getString throws, the catch stops the loop silently, and the items added
	 * before it remain. For example, if the third element has no "url", two items are kept.
	 */
	private void loadTrailers(JSONObject json) {
		try {
			if (json.has("ret") && json.getInt("ret") == 0) {
				if (json.has("trailer")) {
					JSONArray jsonArray = json.getJSONArray("trailer");
					for (int index = 0; index < jsonArray.length(); index++) {
						TrailerItem item = new TrailerItem();
						JSONObject dataObj = jsonArray.getJSONObject(index);
						item.pic = dataObj.getString("pic");
						item.title = dataObj.getString("title");
						item.url = dataObj.getString("url");
						
						trailerItems.add(item);
					}
					trailerAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yule_pla);
		
		context = this;
		
		initViews();

		menuPopup = new ActionMenu(this);
        menuView = (ImageView)findViewById(R.id.iv_menu);
        menuView.setOnClickListener(new TrailerMenuClickListener(this));
        menuPopup.getPopup().setOnDismissListener(new TrailerMenuDismissListener(this));
        
        json = getIntent().getStringExtra("json");
        data = getIntent().getStringExtra("data");

        setSpeakerView(findViewById(R.id.tv_speaker_record));

		titleView = (TextView)findViewById(R.id.title_name);
		queryText = getIntent().getStringExtra("keyword");
		titleView.setText(queryText);
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONObject dataJsonObj = new JSONObject(data);
			// The name, category and menu are filled only when "data" reports ret 0. The menu is
			// built from the "json" object.
			if (dataJsonObj.has("ret") && dataJsonObj.getInt("ret") == 0) {
				if (dataJsonObj.has("name")) {
				  ((TextView)findViewById(R.id.tv_name)).setText(
                      dataJsonObj.getString("name"));
				}
				if (dataJsonObj.has("category")) {
          ((TextView)findViewById(R.id.tv_category)).setText(
              dataJsonObj.getString("category"));
        }
		        menuPopup.setData(json);
		        if (dataJsonObj.has("subject_id")) {
                    menuPopup.setSubjectId(dataJsonObj.getString("subject_id"));
                }
		        
		        // When the Pair's first element is false, the menu button is hidden.
		        Pair info = ActionMenu.buildMenu(jsonObj, true, R.string.menu_trailer);
                showMenuItems(menuPopup, info);
		        if (!(Boolean) info.first) {
		          menuView.setVisibility(View.GONE);
		        }
			}
			
			listView = (MultiColumnListView) findViewById(R.id.pla_list);

			// Must be created before loadTrailers runs, because that method adds to it.
			trailerItems = new ArrayList<TrailerItem>();
			
			// loadTrailers checks ret itself, so no trailers load when "data" did not report ret
			// 0.
			loadTrailers(dataJsonObj);

			// The adapter also receives the keyword, along with the already filled list.
			trailerAdapter = new TrailerAdapter(this, trailerItems, queryText);

			listView.setAdapter(trailerAdapter);
			listView.setOnItemClickListener(new TrailerItemClickListener(this));
			// The list itself is made non-focusable.
			listView.setFocusable(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // Outside the try block, so the logo click is installed even after a parse error.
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
        // Runs on every resume, after analytics page tracking has started.
        handleNavItem(this, findViewById(R.id.title_name));
	}

}
