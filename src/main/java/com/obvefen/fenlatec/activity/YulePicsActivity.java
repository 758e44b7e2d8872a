/*
 * Shows an entry's pictures as a two-column waterfall and opens a full-screen browser when one is
 * tapped. onCreate reads two intent extras: "json", used for the action menu, and "data", which
 * supplies the name, category, subject id and the "pics" URL array. Each picture view is tagged
 * with its position in "pics", and openImageBrowser reparses the stored data string to pass every
 * URL plus the chosen index to ImageBrowserActivity.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.view.ActionMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YulePicsActivity extends BaseActivity {
	final private String tag = "YulePicsActivity";
	
	private Context context;
	
	private ImageView menuView;
	private TextView titleView;
	private LinearLayout leftColumn = null;
	private LinearLayout rightColumn = null;
	
	private String json;
	/**
	 * Package-visible raw "data" JSON, kept so openImageBrowser can rebuild the URL list after
	 * onCreate finishes.
	 */
	String data;

    ActionMenu menuPopup;

	// Opens the image browser on the picture at the given index
	static void openImageBrowser(YulePicsActivity activity, int index) {
		try {
			JSONObject dataJsonObj = new JSONObject(activity.data);
			Intent intent = new Intent(activity.getApplicationContext(), ImageBrowserActivity.class);
			JSONArray pics = dataJsonObj.getJSONArray("pics");
			ArrayList<String> urls = new ArrayList<String>();
			for (int i = 0; i < pics.length(); i++) {
				urls.add(pics.getString(i));
			}
			intent.putStringArrayListExtra("image_urls", urls);
			intent.putExtra("image_index", index);
			// The flags start the browser as a new task that is left out of the recents list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yule_waterfall);
		
		context = this;
		
		leftColumn = (LinearLayout) findViewById(R.id.pic_left);
		rightColumn = (LinearLayout) findViewById(R.id.pic_right);
		
		initViews();
		menuPopup = new ActionMenu(this);

        menuView = (ImageView)findViewById(R.id.iv_menu);
        titleView = (TextView)findViewById(R.id.title_name);
        menuView.setOnClickListener(new PicsMenuClickListener(this));
        menuPopup.getPopup().setOnDismissListener(new PicsMenuDismissListener(this));
        
        json = getIntent().getStringExtra("json");
        data = getIntent().getStringExtra("data");

        setSpeakerView(findViewById(R.id.tv_speaker_record));
        setLogoClick(findViewById(R.id.title_logo));

		queryText = getIntent().getStringExtra("keyword");
		titleView.setText(queryText);
        titleView.invalidate();
		// Each column gets half the screen width, for example 1080px / 2 = 540px. The integer
		// division drops an odd pixel.
		int picWidth = (getWindowManager().getDefaultDisplay().getWidth() / 2);
		
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONObject dataJsonObj = new JSONObject(data);
			// The header and menu are filled only when "data" reports ret 0. The menu itself is
			// built from the "json" object, not from "data".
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

		        // When the Pair's first element is false, the menu has nothing to show and its
		        // button is hidden.
		        Pair info = ActionMenu.buildMenu(jsonObj, true, R.string.menu_pics);
                showMenuItems(menuPopup, info);
		        if (!(Boolean) info.first) {
		          menuView.setVisibility(View.GONE);
		        }
			}
			
			if (dataJsonObj.has("ret") && dataJsonObj.getInt("ret") == 0) {
				
				if (dataJsonObj.has("pics")) {
				  
					JSONArray photoUrls = dataJsonObj.getJSONArray("pics");
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					for (int i = 0; i < photoUrls.length(); i++) {
					    // The layout is inflated without a parent, so its XML layout params are
					    // dropped. The picture view therefore gets explicit params: half-screen
					    // width and wrapping height.
					    RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_waterfall, null);
					    layout.findViewById(R.id.item_waterfall_pic).setLayoutParams(new RelativeLayout.LayoutParams(picWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
						
						ImageLoader.getInstance().displayImage(photoUrls.getString(i), 
								(ImageView)layout.findViewById(R.id.item_waterfall_pic));
						layout.findViewById(R.id.item_waterfall_title).setVisibility(View.GONE);
						// The tag is this picture's position in "pics", the index openImageBrowser
						// expects.
						layout.findViewById(R.id.item_waterfall_pic).setTag(i);
						layout.findViewById(R.id.item_waterfall_play).setVisibility(View.GONE);
						// Pictures alternate between columns. With 5 pictures, the left column
						// gets 0, 2 and 4 and the right gets 1 and 3.
						if (i % 2 == 0) {
							leftColumn.addView(layout);
						} else {
							rightColumn.addView(layout);
						}
						
						layout.findViewById(R.id.item_waterfall_pic).setOnClickListener(new PicClickListener(this));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
        // Pairs with onResume so the page's visible time is reported under the same tag.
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
