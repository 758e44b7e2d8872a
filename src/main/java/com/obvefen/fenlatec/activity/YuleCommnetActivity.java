/*
 * Shows one subject's details and its comments, filtered by a top feature and a polarity. onCreate
 * reads the "json" and "data" intent extras. It fills the name, category and positive and negative
 * counts from "data" and sets up the ActionMenu popup from "json". When "topfs" is present, it
 * draws the collapsed tag cloud and loads comments for the first entry. Tags are packed into rows
 * sized from the screen width in dp. The collapsed layout stops after three rows and adds an
 * expand button, while the expanded one draws every tag and adds a collapse button.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.HttpRequest;
import com.obvefen.fenlatec.HttpRequestListener;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.util.AppUtils;
import com.obvefen.fenlatec.util.constant.Constants;
import com.obvefen.fenlatec.view.ActionMenu;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuleCommnetActivity extends BaseActivity {

	private final String tag = "YuleCommnetActivity";
	private static String TAG = YuleCommnetActivity.class.getSimpleName();
	private Context context;

	private TextView titleView;
	private String json;
	private String data;
	private ImageView menuIcon;
	ActionMenu menuPopup;

	ListView commentListView;
	CommentAdapter commentAdapter;
	private String subjectId;
	/**
	 * Counts the rows that showTopFeaturesCollapsed has already attached; it is reset to zero at
	 * the start of every collapsed rebuild.
	 */
	private int topFeatureRows = 0;
	private int topFeatureRowsLimit = 0;
	/**
	 * The tag selection shared by both layouts and their click handlers. An empty feature means
	 * nothing has been picked yet, so a "正面" tag at index 0 is drawn as selected.
	 */
	String selectedFeature = new String();
	String selectedPolarity = "正面";

	/**
	 * Any message rebuilds the expanded tag layout. The Handler is bound to the looper of the
	 * thread that constructs the activity.
	 */
	Handler featuresHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showTopFeatures();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yule_comment);
		context = this;

		initViews();

		menuPopup = new ActionMenu(this);
		menuIcon = (ImageView) findViewById(R.id.iv_menu);
		menuIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuPopup.isShowing())
					menuPopup.dismiss();
				else
					menuPopup.show(v);
			}
		});

		menuPopup.getPopup().setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				((ImageView) findViewById(R.id.iv_menu))
						.setImageResource(R.drawable.bt_menu_normal);
			}
		});

		commentListView = (ListView) findViewById(R.id.lv_comment);
		commentAdapter = new CommentAdapter(this, this);
		commentListView.setAdapter(commentAdapter);

		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));

		titleView = (TextView) findViewById(R.id.title_name);
		queryText = getIntent().getStringExtra("keyword");
		titleView.setText(queryText);
		titleView.invalidate();

		json = getIntent().getStringExtra("json");
		data = getIntent().getStringExtra("data");

		try {
			// Both extras must parse. If either fails, the rest of the setup is skipped, including
			// the tag layout and the first comment load.
			JSONObject jsonObject = new JSONObject(json);
			JSONObject subject = new JSONObject(data);
			if (subject.has("ret") && (subject.getInt("ret") == 0)) {

				if (subject.has("name")) {
					((TextView) findViewById(R.id.tv_name)).setText(subject
							.getString("name"));
				}
				if (subject.has("category")) {
					((TextView) findViewById(R.id.tv_category)).setText(subject
							.getString("category"));
				}

				// 获取菜单信息
				menuPopup.setData(json);
				if (subject.has("subject_id")) {
					subjectId = subject.getString("subject_id");
					menuPopup.setSubjectId(subjectId);
				}

				if (subject.has("allPosCnt")) {
					((TextView) findViewById(R.id.tv_pos)).setText(subject
							.getString("allPosCnt"));
				}
				if (subject.has("allNegCnt")) {
					((TextView) findViewById(R.id.tv_neg)).setText(subject
							.getString("allNegCnt"));
				}

				// buildMenu returns a Pair whose first element is cast to Boolean below. A false
				// value hides the menu icon, and showMenuItems still receives the whole pair.
				Pair menu = ActionMenu.buildMenu(
						jsonObject, true, R.string.menu_comment);
				showMenuItems(menuPopup, menu);
				if (!(Boolean) menu.first)
					menuIcon.setVisibility(View.GONE);

				// The collapsed tags are drawn before the request starts, so they are visible
				// while it runs. Only the first "topfs" entry sets the selection, and an empty
				// array leaves selectedFeature empty and loads no comments.
				if (subject.has("topfs")) {
					showTopFeaturesCollapsed();

					JSONArray topFeatures = subject.getJSONArray("topfs");
					if (topFeatures.length() > 0) {
						JSONObject topFeature = topFeatures.getJSONObject(0);
						selectedFeature = topFeature.getString("feature");
						selectedPolarity = topFeature.getString("polarity");
						loadComments(selectedFeature, selectedPolarity,
								Constants.TYPE_TOP_FEATURE_COMMENT);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts pixels to dp, rounded to the nearest whole number. For example, 1080 px at density
	 * 3.0 gives 1080 / 3.0 + 0.5 = 360.5, which truncates to 360.
	 */
	private int pxToDp(float px) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Builds the expand or collapse toggle: 14sp blue text with the drawable on its left. Bounds
	 * are set from the drawable's minimum size because setCompoundDrawables uses the bounds as
	 * given.
	 */
	private TextView createFeatureView(String text, int iconId) {
		TextView featureView = new TextView(this);

		featureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		featureView.setText(text);
		featureView.setTextColor(getResources().getColor(R.color.blue));

		Drawable icon = getResources().getDrawable(iconId);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		featureView.setCompoundDrawables(icon, null, null, null);
		featureView.setCompoundDrawablePadding(10);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		featureView.setPadding(10, 5, 10, 15);
		featureView.setLayoutParams(lp);
		return featureView;
	}

	/**
	 * Requests up to limit comments for one feature and polarity, starting at 0, for the subjectId
	 * set in onCreate. A "ret" of 0 replaces the adapter's content, while any other value, or any
	 * exception during handling, shows a toast. The progress dialog is hidden on every completion
	 * path.
	 */
	public final void loadComments(String feature, String polarity, int limit) {
		HttpRequest request = new HttpRequest(context);

		// Values are joined as given. String concatenation turns a null subjectId into the text
		// null when "data" had no "subject_id".
		String url = "http://appapi.example/getEntFeatureContent?subjectId=" + subjectId
				+ "&feature=" + feature + "&polarity=" + polarity
				+ "&start=0&limit=" + limit;
		request.setUrl(url);

		request.setListener(new HttpRequestListener() {

			@Override
			public void onRequestStart() {
			}

			@Override
			public void onRequestComplete(String result) {
				Log.d(TAG, result);
				try {
					JSONObject response = new JSONObject(result);
					if (response.getInt("ret") == 0) {

						commentAdapter.setJSONContent(response);

					} else {
						AppUtils.showToast(context, "无关于电影详情的记录");
					}
					AppUtils.hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showToast(context, "加载数据出错");
					AppUtils.hideProgressDialog();
				}

			}
		});

		request.execute();
	}

	/**
	 * Rebuilds topfs_ll from "data" with every tag, packed into rows by estimated width, and then
	 * adds a collapse button. If "ret" is not 0 or "topfs" is missing, it returns with the layout
	 * left empty.
	 */
	public final void showTopFeatures() {
		JSONObject topFeature;

		try {
			JSONObject subject = new JSONObject(data);
			LinearLayout topFeaturesLayout = (LinearLayout) findViewById(R.id.topfs_ll);
			// clear layout for last fill
			topFeaturesLayout.removeAllViews();

			if (!subject.has("ret") || (subject.getInt("ret") != 0)
					|| !subject.has("topfs"))
				return;

			// get screen size for container width
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);
			int width = metrics.widthPixels;

			int screenWidth = pxToDp(width);
			// Row budget, for example 360 - 40 = 320 for the width in the pxToDp example.
			int rowWidth = screenWidth - 40;

			JSONArray topFeatures = subject.getJSONArray("topfs");
			TextView tv;
			Paint paint = new Paint();
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(lp);

			for (int i = 0; i < topFeatures.length(); i++) {
				topFeature = topFeatures.getJSONObject(i);

				tv = new TextView(this);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				// The Paint copies the view's text size in px, so measureText below estimates how
				// wide the drawn label will be.
				paint.setTextSize(tv.getTextSize());

				// For example, feature "A", sentiment "B" and count 12 give the label "AB(12)".
				String text = topFeature.getString("feature") + topFeature.getString("sentiment");
				text += "(" + topFeature.getString("count") + ")";
				tv.setText(text);

				// Only "正面" entries get the orange selector. Every other polarity gets gray on
				// white and is drawn as selected only when selectedPolarity is "负面".
				if (topFeature.getString("polarity").equals("正面")) {
					tv.setBackgroundResource(R.drawable.selector_orange_btn);
					XmlResourceParser colorParser = getResources().getXml(R.drawable.btn_txtcolor_orange);
					ColorStateList colorStates = ColorStateList.createFromXml(getResources(), colorParser);
					colorParser.close();
					tv.setTextColor(colorStates);
					tv.setSelected((topFeature.getString("feature").equals(selectedFeature) 
							&& selectedPolarity.equals("正面"))
							|| (selectedFeature.isEmpty() && i == 0));
				} else {
					tv.setTextColor(getResources().getColor(R.color.gray));
					tv.setBackgroundResource(R.drawable.btn_white);
					tv.setSelected(topFeature.getString("feature").equals(selectedFeature) 
							&& selectedPolarity.equals("负面"));
				}

				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 5, 10, 5);
				tv.setLayoutParams(lp);

				// The tag holds the whole entry as JSON text, so the click handler can parse its
				// feature and polarity again without the loop index.
				tv.setTag(topFeatures.getString(i));
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						try {
							JSONObject clicked = new JSONObject((String) tv.getTag());

							// The selection is updated before the rebuild so the clicked tag is
							// drawn as selected. Here the request asks for 20 comments.
							selectedPolarity = clicked.getString("polarity");
							selectedFeature = clicked.getString("feature");

							showTopFeatures();

							loadComments(clicked.getString("feature"),
									clicked.getString("polarity"), 20);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

				// A tag's cost is its compound padding plus its text width from pxToDp. With
				// rowWidth 320, padding 20 and textWidth 80, the tag fits and 220 remains. A tag
				// that does not fit strictly within the remaining budget sends the current row to
				// the layout and starts a new row, whose budget is screenWidth minus that tag's
				// cost.
				int padding = tv.getCompoundPaddingLeft()
						+ tv.getCompoundPaddingRight();
				int textWidth = pxToDp((int) paint.measureText(text));

				if (rowWidth > (padding + textWidth)) {
					row.addView(tv);
					rowWidth -= (padding + textWidth);
				} else {// new row
					topFeaturesLayout.addView(row);
					row = new LinearLayout(this);
					row.setOrientation(LinearLayout.HORIZONTAL);
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					row.setLayoutParams(lp);

					row.addView(tv);
					rowWidth = (screenWidth - (padding + textWidth));
				}
			}

			// add the last row
			if (row.getChildCount() > 0) {
				topFeaturesLayout.addView(row);
			}

			// The collapse button goes after the rows. Clicking it redraws the collapsed view and
			// reloads comments for the current selection with the collapsed limit.
			TextView moreView = createFeatureView(
					getString(R.string.tips_yule_more_hide), R.drawable.minus);

			moreView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showTopFeaturesCollapsed();

					loadComments(selectedFeature, selectedPolarity,
							Constants.TYPE_TOP_FEATURE_COMMENT);

				}
			});
			topFeaturesLayout.addView(moreView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same row packing as showTopFeatures, with three differences: a 20 dp margin, a fit
	 * test that accepts an exact fit, and a limit on attached rows. When the third row is
	 * attached, the new row holding the overflowing tag is never attached; instead an expand
	 * button is added and the method returns. Tag clicks reload comments with
	 * Constants.TYPE_TOP_FEATURE_COMMENT and keep the collapsed layout.
	 */
	public final void showTopFeaturesCollapsed() {
		JSONObject subject;

		topFeatureRows = 0;

		try {
			subject = new JSONObject(data);
			LinearLayout topFeaturesLayout = (LinearLayout) findViewById(R.id.topfs_ll);
			// clear layout for last fill
			topFeaturesLayout.removeAllViews();

			if (!subject.has("ret") || (subject.getInt("ret") != 0)
					|| !subject.has("topfs"))
				return;

			// get screen size for container width
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);
			int width = metrics.widthPixels;

			int screenWidth = pxToDp(width);
			int rowWidth = screenWidth - 20;

			JSONObject topFeature;
			JSONArray topFeatures = subject.getJSONArray("topfs");
			TextView tv;
			Paint paint = new Paint();
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			row.setLayoutParams(lp);

			for (int i = 0; i < topFeatures.length(); i++) {
				topFeature = topFeatures.getJSONObject(i);
				String text = topFeature.getString("feature") + topFeature.getString("sentiment");
				text += "(" + topFeature.getString("count") + ")";

				tv = new TextView(this);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				paint.setTextSize(tv.getTextSize());
				tv.setText(text);

				// positive features use orange badge
				if (topFeature.getString("polarity").equals("正面")) {
					tv.setBackgroundResource(R.drawable.selector_orange_btn);
					XmlResourceParser colorParser = getResources().getXml(
							R.drawable.btn_txtcolor_orange);
					ColorStateList colorStates = ColorStateList
							.createFromXml(getResources(), colorParser);
					tv.setTextColor(colorStates);
					tv.setSelected((topFeature.getString("feature").equals(selectedFeature)
							&& selectedPolarity.equals("正面"))
							|| (selectedFeature.isEmpty() && i == 0));
				} else {
					// negative features use gray text on white
					tv.setTextColor(getResources().getColor(R.color.gray));
					tv.setBackgroundResource(R.drawable.btn_white);
					tv.setSelected(topFeature.getString("feature").equals(selectedFeature)
							&& selectedPolarity.equals("负面"));
				}

				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 5, 10, 5);
				tv.setLayoutParams(lp);

				tv.setTag(topFeatures.getString(i));
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView tv = (TextView) v;
						try {
							JSONObject clicked = new JSONObject((String) tv.getTag());

							selectedPolarity = clicked.getString("polarity");
							selectedFeature = clicked.getString("feature");

							showTopFeaturesCollapsed();

							loadComments(clicked.getString("feature"),
									clicked.getString("polarity"),
									Constants.TYPE_TOP_FEATURE_COMMENT);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

				int padding = tv.getCompoundPaddingLeft()
						+ tv.getCompoundPaddingRight();
				int textWidth = pxToDp((int) paint.measureText(text));

				if (rowWidth >= (padding + textWidth)) {
					row.addView(tv);
					rowWidth -= (padding + textWidth);
				} else {// new row
					topFeaturesLayout.addView(row);
					// Reaching 3 here adds the expand button in place of any further rows.
					topFeatureRows++;
					row = new LinearLayout(this);
					row.setOrientation(LinearLayout.HORIZONTAL);
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					row.setLayoutParams(lp);

					row.addView(tv);
					rowWidth = (screenWidth - (padding + textWidth));

					// collapsed view shows three rows, followed by an expand button
					if (topFeatureRows == 3) {
						TextView moreView = createFeatureView(
								getString(R.string.tips_yule_more_open), R.drawable.plus);

						moreView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showTopFeatures();
								// Expanding requests three times the collapsed comment limit for
								// the current selection.
								loadComments(selectedFeature, selectedPolarity,
										Constants.TYPE_TOP_FEATURE_COMMENT * 3);
							}
						});

						topFeaturesLayout.addView(moreView);
						return;
					}

					// If the last tag opens a new row, that row is attached here. The getParent
					// check after the loop then stops it from being added twice, which Android
					// rejects for a view that already has a parent.
					if (i == topFeatures.length() - 1) {
						topFeaturesLayout.addView(row);
					}
				}
			}

			// add the last row if it is not shown yet
			if (row.getParent() == null && row.getChildCount() > 0) {
				topFeaturesLayout.addView(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the analytics page and session under tag; onResume starts them again.
	 */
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
