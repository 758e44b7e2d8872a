/*
 * Shows an entry page built from the "json" intent extra, titled with the "keyword" extra.
 * onCreate fills the title and cover image and adds up to six name/value rows through
 * showProperties. It puts the same summary text into a short and a long view, handing both to a
 * pre-draw listener and a toggle listener. It also lays out the '#'-separated pictures as a
 * one-row grid. The static helpers act on the views or activity passed in, reading the
 * package-visible json or setting expanded. A missing or nonzero "ret" stops rendering before any
 * content is set.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.ImageGridAdapter;
import com.obvefen.fenlatec.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralBaikeActivity extends BaseActivity {
	private static String tag = GeneralBaikeActivity.class.getSimpleName();

	private final String pageName = "GeneralBaikeActivity";
	private Context context;

	/**
	 * Kept so openImageBrowser can rebuild the picture list from the same response.
	 */
	String json;
	
	private TextView titleView;
	private ImageView logoView;
	private GridView pictureGrid;
	private TextView titleNameView;
	
	/**
	 * Starts false, and only markExpanded sets it.
	 */
	boolean expanded=false;
	
	// Opens the image browser with all pictures, starting at the given position.
	static void openImageBrowser(GeneralBaikeActivity activity, int index) {
		try {
			ArrayList<String> urls = new ArrayList<String>();
			JSONObject object = new JSONObject(activity.json);
			if (hasValue(object, "pics")) {
				String[] pics = object.getString("pics").split("#");
				for (String pic : pics) {
					urls.add(pic);
				}
			}
			Intent intent = new Intent(activity.getApplicationContext(), ImageBrowserActivity.class);
			intent.putStringArrayListExtra("image_urls", urls);
			intent.putExtra("image_index", index);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			activity.startActivity(intent);
		} catch (JSONException e) {
			Log.d("#runtimeError", e.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showProperties(JSONObject object) {
		// Without a "property" key the info layout is left untouched.
		if (object.has("property")) {
			try{
				JSONArray propertyJson = object.getJSONArray("property");
				LinearLayout fieldsView = (LinearLayout) findViewById(R.id.ll_profile_info_base);
				for (int i = 0; i < propertyJson.length(); i++) {
					// Caps the output at six rows, indices 0 to 5, however many properties arrive.
					if (i == 6) {
						break;
					}
					TextView nameView = new TextView(this);
					TextView valueView = new TextView(this);
					nameView.setTextAppearance(this, R.style.profile_style_attr_name);
					valueView.setTextAppearance(this, R.style.profile_style_attr_value);
					JSONObject property = propertyJson.getJSONObject(i);
					// getString throws if a property lacks name or value, which ends the loop but
					// keeps the rows already added.
					nameView.setText(property.getString("name") + "：");
	
					String propValue = property.getString("value")
							.trim();
					
					if (AppUtils.isEmpty(propValue)) {
						propValue = "";
					} else {
						// The truncation limit is 16 when the width from getScreenSize exceeds
						// 650, otherwise 18.
						propValue = AppUtils
								.truncate(
										propValue,
										(AppUtils
												.getScreenSize(this)
												.get("width") > 650 ? 16
												: 18));
					}
					propValue = AppUtils.formatText(propValue);
					// If an opening bracket has no later closing one, everything from the first
					// such bracket on is dropped. Only the first matching kind is handled, in the
					// order ASCII, full-width, then lenticular. For example, "Paris (cap" becomes
					// "Paris ".
					if (propValue.lastIndexOf("(") > propValue
							.lastIndexOf(")")) {
						propValue = propValue.substring(0,
								propValue.indexOf("("));
					} else if (propValue.lastIndexOf("（") > propValue
							.lastIndexOf("）")) {
						propValue = propValue.substring(0,
								propValue.indexOf("（"));
					} else if (propValue.lastIndexOf("【") > propValue
							.lastIndexOf("】")) {
						propValue = propValue.substring(0,
								propValue.indexOf("【"));
					}
					valueView.setText(propValue);
					valueView.setMaxLines(1);
					valueView.setSingleLine(true);
					// A LinearLayout is horizontal by default, so name and value sit side by side.
					LinearLayout propertyRow = new LinearLayout(this);
					propertyRow.addView(nameView);
					propertyRow.addView(valueView);
					fieldsView.addView(propertyRow);
				}
			}
			catch(JSONException e){
				Log.e("#runtimeError", e.getMessage());
			}
		}
	}

	// Shows the collapsed view when the expanded one is taller; returns whether it did.
	static boolean fitSummaryViews(TextView collapsedView, TextView expandedView) {
		boolean collapsed = false;
		// Heights are only real after layout; before measuring both are 0, so the expanded view is
		// shown and false returned.
		int height = collapsedView.getHeight();
		if (expandedView.getHeight() > height) {
			collapsedView.setVisibility(View.VISIBLE);
			expandedView.setVisibility(View.GONE);
			collapsed = true;
		} else {
			collapsedView.setVisibility(View.GONE);
			expandedView.setVisibility(View.VISIBLE);
		}
		return collapsed;
	}

	/**
	 * One-way: sets expanded to true, and nothing here clears it.
	 */
	static void markExpanded(GeneralBaikeActivity activity) {
		activity.expanded = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.activity_general_baike);
		
		findViewById(R.id.include_speech_tips).setVisibility(View.GONE);

		titleView = (TextView) this.findViewById(R.id.tv_name);
		logoView = (ImageView) this.findViewById(R.id.iv_logo);
		pictureGrid = (GridView) this.findViewById(R.id.gv_picture);
		json = getIntent().getStringExtra("json");
		titleNameView = (TextView) findViewById(R.id.title_name);
		queryText = getIntent().getStringExtra("keyword");
		titleNameView.setText(queryText);

		this.setSpeakerView(findViewById(R.id.tv_speaker_record));

		this.setLogoClick(findViewById(R.id.title_logo));

		initViews();

		try {
			JSONObject object = new JSONObject(json);

			if (!object.has("ret") || object.getInt("ret") != 0) {
				return;
			}

			if (hasValue(object, "title")) {
				titleView.setText(object.getString("title"));
			}

			if (hasValue(object, "coverPic")) {
				ImageLoader.getInstance()
						.displayImage(object.getString("coverPic"), logoView);
			}
			
			showProperties(object);
			
			TextView shortSummaryView=(TextView) findViewById(R.id.tv_summary_short);
			TextView summaryView=(TextView) findViewById(R.id.tv_summary_long);
			TextView moreView=(TextView) findViewById(R.id.tv_more);
			// Both labels are resolved once for the toggle listener. The more button starts tagged
			// with the unfold label.
			String expand=getString(R.string.btn_toggle_unfold);
			String fold=getString(R.string.btn_toggle_fold);
			if (hasValue(object, "text")) {
				String shortSummary=AppUtils.formatText(object.getString("text"));
				shortSummaryView.setText(shortSummary);
				summaryView.setText(shortSummary);
				moreView.setTag(expand);
				
				View summaryContainer=findViewById(R.id.ll_summary);
				// A pre-draw listener on the container runs after the summary views are measured,
				// when their heights can be compared.
				summaryContainer.getViewTreeObserver().addOnPreDrawListener(new SummaryPreDrawListener(this, shortSummaryView, summaryView, moreView));
				
				moreView.setOnClickListener(new SummaryToggleListener(this, fold, expand, shortSummaryView, summaryView));
			}

			else {
				this.findViewById(R.id.baike_summary).setVisibility(View.GONE);
			}
			
			List<String> picList=new ArrayList<String>();
			
			if (hasValue(object, "pics")) {
				String picString=object.getString("pics");
				String[] pics=picString.split("#");
				
				for(String pic:pics){
					picList.add(pic);
				}
				
				// Same single-row sizing as the detail grid: (image_width + 10) pixels per
				// picture, with one column each. For example, four pictures at 90 pixels give (90
				// + 10) * 4 = 400.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        (int) ((this.getResources().getDimension(R.dimen.image_width) + 10) * picList.size()),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pictureGrid.setLayoutParams(param);
                pictureGrid.setNumColumns(picList.size());
				
				pictureGrid.setAdapter(new ImageGridAdapter(this, picList));
				pictureGrid.setOnItemClickListener(new BaikePhotoClickListener(this));
			}
			
			else{
				View photoTitle=findViewById(R.id.baike_photo);
				photoTitle.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
		// The tips view is hidden on both pause and resume.
		findViewById(R.id.tv_tips).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
		findViewById(R.id.tv_tips).setVisibility(View.INVISIBLE);
		this.handleNavItem(this, this.findViewById(R.id.title_name));
	}
}
