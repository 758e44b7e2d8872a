/*
 * Shows a person profile parsed from the "json" intent extra: name, category, portrait, up to six
 * info rows, a foldable summary, and related-person and picture grids. onCreate parses once and
 * calls each loader in turn. Each loader hides its section when its data is absent, and loadCount
 * goes up for each section it fills. List fields in the JSON are '#'-separated strings. addCatalog
 * builds one catalog section from a separate object and inserts it at its index. openImageBrowser
 * parses json again to pass every picture URL to the image browser.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.view.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.ImageGridAdapter;
import com.obvefen.fenlatec.util.AppUtils;
import com.obvefen.fenlatec.view.VerticalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人物简介界面
 * 
 */
public class ProfileActivity extends BaseActivity {

	private final String className = "ProfileActivity";
	/**
	 * Upper bound on rows built by loadInfoList.
	 */
	private final int maxInfoRows = 6;

	private TextView nameView;
	private ImageView logoView;
	private TextView categoryView;
	private GridView relatedGrid;
	private GridView pictureGrid;
	private VerticalScrollView scrollView;
	private LinearLayout catalogLayout;

	private Context context;
	private int screenWidth;
	private TextView titleView;

	/**
	 * Counts the sections filled so far: summary, info list, relations and pictures.
	 */
	private int loadCount = 0;
	boolean loaded = false;

	/**
	 * Raw profile string kept for openImageBrowser, which parses it again on each call.
	 */
	String json;

	/**
	 * Created during field initialization, so it exists before onCreate runs.
	 */
	private Handler catalogHandler = new ProfileHandler(this);

	/**
	 * 打开图片浏览界面
	 */
	static void openImageBrowser(ProfileActivity activity, int index) {
		try {
			ArrayList<String> imageUrls = new ArrayList<String>();
			JSONObject jsonObject = new JSONObject(activity.json);
			if (jsonObject.has("pic_list") && !jsonObject.getString("pic_list").isEmpty()) {
				String[] pics = jsonObject.getString("pic_list").split("#");
				for (String pic : pics) {
					imageUrls.add(pic);
				}
			}

			Intent intent = new Intent(activity.getApplicationContext(), ImageBrowserActivity.class);
			intent.putStringArrayListExtra("image_urls", imageUrls);
			intent.putExtra("image_index", index);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据高度切换简介的显示，返回是否显示短简介
	 */
	static boolean switchSummaryViews(TextView shortView, TextView longView) {
		boolean showShort = false;
		int height = shortView.getHeight();
		if (longView.getHeight() > height) {
			shortView.setVisibility(View.VISIBLE);
			longView.setVisibility(View.GONE);
			showShort = true;
		} else {
			shortView.setVisibility(View.GONE);
			longView.setVisibility(View.VISIBLE);
		}
		return showShort;
	}

	/**
	 * Static setter for the package-visible loaded flag.
	 */
	static void markLoaded(ProfileActivity activity) {
		activity.loaded = true;
	}

	/**
	 * 加载图集的缩略图
	 * 
	 * @param jsonObject
	 */
	private void loadPictures(JSONObject jsonObject) {
		try {
			List<String> picList = new ArrayList<String>();

			if (jsonObject.has("pic_list") && !jsonObject.getString("pic_list").isEmpty()) {
				String[] pics = jsonObject.getString("pic_list").split("#");
				for (String pic : pics) {
					picList.add(pic);
				}

				LayoutParams params = new LayoutParams((int) ((getResources().getDimension(R.dimen.image_width) + 10.0f) * picList.size()),
						LayoutParams.WRAP_CONTENT);

				pictureGrid.setLayoutParams(params);
				pictureGrid.setNumColumns(picList.size());

				// 填充图集的缩略图
				pictureGrid.setAdapter(new ImageGridAdapter(this, picList));

				pictureGrid.setOnItemClickListener(new PictureClickListener(this));

				loadCount++;
			} else {
				findViewById(R.id.profile_photo).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Html.fromHtml strips markup to plain text before formatText runs, so tags in catalog text
	 * are not shown.
	 */
	private TextView createTextView(String text) {
		TextView textView = new TextView(context);
		textView.setTextColor(getColorCompat(R.color.gray));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenCompat(R.dimen.font_32px));
		textView.setText(AppUtils.formatText("" + Html.fromHtml(text)));
		textView.setLineSpacing(8f, 1f);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(layoutParams);

		return textView;
	}

	/**
	 * Same single-row sizing as loadPictures, using the '#'-separated last_relation names. Without
	 * them the relation section is hidden, and exceptions are swallowed.
	 */
	private void loadRelations(JSONObject jsonObject) {
		List<String> relations = new ArrayList<String>();

		try {
			// 加载相关人物列表
			if (jsonObject.has("last_relation") && !jsonObject.getString("last_relation").isEmpty()) {
				String[] lastRelations = jsonObject.getString("last_relation").split("#");
				for (String relation : lastRelations) {
					relations.add(relation);
				}

				LayoutParams params = new LayoutParams((int) ((getResources().getDimension(R.dimen.image_width) + 10.0f) * relations.size()),
						LayoutParams.WRAP_CONTENT);
				relatedGrid.setLayoutParams(params);
				relatedGrid.setNumColumns(relations.size());

				// 填充相关人物的插图
				relatedGrid.setAdapter(new RelatedAdapter(this, this, relations));
				relatedGrid.setOnItemClickListener(new RelatedClickListener(this));

				loadCount++;
			} else {
				findViewById(R.id.profile_relation).setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Trims the value. A blank value gives "". The limit passed to truncate is 16 on screens
	 * wider than 650px and 18 otherwise.
	 */
	private String truncateText(String values) {
		values = values.trim();

		if (AppUtils.isEmpty(values)) {
			return "";
		}

		Map<String, Integer> screenSize = AppUtils.getScreenSize(this);

		int lineWidth = screenSize.get("width");
		int maxLength = 0;

		if (lineWidth > 650) {
			maxLength = 16;
		} else {
			maxLength = 18;
		}

		try {
			values.getBytes("Unicode");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Applies the width-dependent limit to the trimmed value.
		values = AppUtils.truncate(values, maxLength);

		return values;
	}

	/**
	 * 基本信息
	 * 
	 * @param jsonObject
	 */
	private void loadInfoList(JSONObject jsonObject) {
		try {
			String attrs = jsonObject.getString("info_list");
			String vals = jsonObject.getString("info_list_value");

			if (!AppUtils.isEmpty(attrs)) {
				String[] info_list = attrs.split("#");
				String[] info_list_value = vals.split("#");

				LinearLayout baseInfoLayout = (LinearLayout) findViewById(R.id.ll_profile_info_base);

				// 生成已知内容
				for (int i = 0; i < info_list.length && i < info_list_value.length && i < maxInfoRows; i++) {
					String attr = info_list[i];
					String value = truncateText(info_list_value[i]);

					// Removes a single trailing punctuation character, ASCII or full-width, that
					// truncation may leave behind.
					value = value.replaceAll("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$", "");

					// When an opening bracket has no later closing one, the value is cut at the
					// first opening bracket of that kind. For example, "A(b) C(d" has its last '('
					// at index 6, after its last ')' at 3, so it becomes "A". Only the first
					// bracket kind that matches is checked.
					if (value.lastIndexOf("(") > value.lastIndexOf(")")) {
						value = value.substring(0, value.indexOf("("));
					} else if (value.lastIndexOf("（") > value.lastIndexOf("）")) {
						value = value.substring(0, value.indexOf("（"));
					} else if (value.lastIndexOf("【") > value.lastIndexOf("】")) {
						value = value.substring(0, value.indexOf("【"));
					}

					LinearLayout layout = new LinearLayout(this);
					TextView nameView = new TextView(this);
					TextView valueView = new TextView(this);

					nameView.setTextAppearance(this, R.style.profile_style_attr_name);
					nameView.setText(attr + "：");

					valueView.setTextAppearance(this, R.style.profile_style_attr_value);
					valueView.setText(value);
					valueView.setMaxLines(1);
					valueView.setSingleLine(true);

					layout.addView(nameView);
					layout.addView(valueView);

					// Each row is a horizontal pair of "name：" and a single-line value.
					baseInfoLayout.addView(layout);
				}
				loadCount++;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one catalog card: a header with a vertical line and catalogName, a body of text and
	 * images from catalog_text, and a right-aligned source. The card is inserted at catalogIndex
	 * in catalogLayout. If a field is missing, or the index is beyond the current child count,
	 * addView or the getters throw, the exception is swallowed and the card is dropped.
	 */
	public final void addCatalog(JSONObject object) {
		LinearLayout itemLayout = new LinearLayout(context);
		LinearLayout catalogNameLayout = new LinearLayout(context);
		LinearLayout catalogBodyLayout = new LinearLayout(context);

		try {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			final int catalogIndex = object.getInt("catalogIndex");

			if (catalogIndex == 0) {
				params.addRule(RelativeLayout.BELOW, R.id.catalog_header);
			} else {
				params.addRule(RelativeLayout.BELOW, 30000 + catalogIndex - 1);
			}

			itemLayout.setBackgroundResource(R.color.white);
			itemLayout.setPadding(4, 10, 0, 0);

			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = (int) getDimenCompat(R.dimen.padding);
			itemLayout.setLayoutParams(layoutParams);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			// Each card gets the id 30000 + catalogIndex.
			itemLayout.setId(30000 + catalogIndex);

			// 为详情添加纵线
			catalogNameLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearParams.gravity = Gravity.LEFT;
			catalogNameLayout.setPadding(4, 0, 0, 0);
			catalogNameLayout.setOrientation(LinearLayout.HORIZONTAL);
			catalogNameLayout.setLayoutParams(linearParams);

			View lineView = new View(context);

			lineView.setLayoutParams(new LayoutParams(4, LayoutParams.MATCH_PARENT));
			lineView.setBackgroundResource(R.drawable.title_line);

			catalogNameLayout.addView(lineView);

			TextView catalogName = new TextView(context);

			catalogName.setText(object.getString("catalogName"));
			catalogName.setTextColor(getColorCompat(R.color.gray_light));
			catalogName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenCompat(R.dimen.font_36px));
			catalogName.setPadding(4, 10, 0, 0);
			LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameParams.leftMargin = 4;

			catalogName.setLayoutParams(nameParams);

			catalogNameLayout.addView(catalogName);

			itemLayout.addView(catalogNameLayout);

			catalogBodyLayout.setOrientation(LinearLayout.VERTICAL);
			catalogBodyLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			catalogBodyLayout.setPadding((int) getDimenCompat(R.dimen.padding_left_half), 0, (int) getDimenCompat(R.dimen.padding_right_half),
					(int) getDimenCompat(R.dimen.padding_bottom_half));

			String catalogText = object.getString("catalog_text");
			catalogText = AppUtils.formatText(catalogText);

			if (catalogText.contains("<img>")) {
				LayoutParams imageParams = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);

				String[] catalogs = catalogText.replace("<img>", "</img>").split("</img>");

				for (String item : catalogs) {
					if (item.contains("http%3A%2F%2F")) {
						ScaleImageView imageView = new ScaleImageView(context);
						imageView.setLayoutParams(imageParams);
						imageView.setAdjustViewBounds(true);
						// Images are screen-width wide and at most as tall as the screen is wide.
						imageView.setMaxHeight(screenWidth);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);

						catalogBodyLayout.addView(imageView);

						ImageLoader.getInstance().displayImage(URLDecoder.decode(item), imageView);
					} else {
						catalogBodyLayout.addView(createTextView(item));
					}
				}
			} else {
				catalogBodyLayout.addView(createTextView(catalogText));
			}

			RelativeLayout sourceLayout = new RelativeLayout(context);

			sourceLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			RelativeLayout.LayoutParams sourceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sourceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			TextView dataSource = new TextView(context);
			dataSource.setLayoutParams(sourceParams);
			dataSource.setTextAppearance(context, R.style.data_source_tv);
			dataSource.setText(object.getString("source"));

			sourceLayout.addView(dataSource);
			catalogBodyLayout.addView(sourceLayout);

			itemLayout.addView(catalogBodyLayout);

			// Insertion by index lets cards that arrive out of order still line up, as long as the
			// lower indexes are already present.
			catalogLayout.addView(itemLayout, catalogIndex);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		context = this;

		findViewById(R.id.include_speech_tips).setVisibility(View.GONE);

		// Read before any catalog is added, because addCatalog sizes images from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		nameView = (TextView) findViewById(R.id.tv_name);
		logoView = (ImageView) findViewById(R.id.iv_logo);
		categoryView = (TextView) findViewById(R.id.tv_category);
		relatedGrid = (GridView) findViewById(R.id.gv_related);
		pictureGrid = (GridView) findViewById(R.id.gv_picture);
		scrollView = (VerticalScrollView) findViewById(R.id.sv_middle);
		// Catalog cards are inserted into the view with the catalog_header id.
		catalogLayout = (LinearLayout) findViewById(R.id.catalog_header);

		json = getIntent().getStringExtra("json");
		titleView = (TextView) findViewById(R.id.title_name);

		// queryText is inherited state that holds the search term shown in the title.
		queryText = getIntent().getStringExtra("keyword");
		titleView.setText(queryText);

		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));

		initViews();

		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only a response with "ret" 0 fills the screen; otherwise the layout stays as
			// inflated.
			if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
				if (jsonObject.has("name")) {
					nameView.setText(jsonObject.getString("name"));
				}

				if (jsonObject.has("category")) {
					categoryView.setText(jsonObject.getString("category"));
				}

				if (jsonObject.has("pic")) {
					ImageLoader.getInstance().displayImage(jsonObject.getString("pic"), logoView);
				}

				loadInfoList(jsonObject);

				try {
					TextView shortSummaryView = (TextView) findViewById(R.id.tv_summary_short);
					TextView longSummaryView = (TextView) findViewById(R.id.tv_summary_long);
					TextView moreView = (TextView) findViewById(R.id.tv_more);

					String unfoldText = getString(R.string.btn_toggle_unfold);
					String foldText = getString(R.string.btn_toggle_fold);

					// 加载人物简介
					if (hasValue(jsonObject, "summary")) {
						String summary = AppUtils.formatText(jsonObject.getString("summary"));
						shortSummaryView.setText(summary);
						longSummaryView.setText(summary);

						// The tag records the toggle's current state, starting as unfold, for the
						// click listener.
						moreView.setTag(unfoldText);

						((TextView) findViewById(R.id.tv_source)).setText(jsonObject.getString("source"));
						findViewById(R.id.ll_summary).getViewTreeObserver()
								.addOnPreDrawListener(new SummaryPreDrawListener(this, shortSummaryView, longSummaryView, moreView));

						// 绑定事件
						moreView.setOnClickListener(new SummaryToggleListener(this, foldText, unfoldText, shortSummaryView, longSummaryView));

						loadCount++;
					} else {
						findViewById(R.id.profile_summary).setVisibility(View.GONE);
					}

				} catch (Exception e) {
				}

				loadRelations(jsonObject);

				loadPictures(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.className);
		MobclickAgent.onPause(context);

		// The tips view is hidden both when leaving and when returning to the screen.
		findViewById(R.id.tv_tips).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onResume() {
		// Pairs with onPause for MobclickAgent page and session tracking; handleNavItem then
		// updates navigation state for the title view.
		super.onResume();
		MobclickAgent.onPageStart(this.className);
		MobclickAgent.onResume(context);

		findViewById(R.id.tv_tips).setVisibility(View.INVISIBLE);

		View title = findViewById(R.id.title_name);
		handleNavItem(this, title);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
