/*
 * Shows news search results for the "keyword" intent extra, with optional category tabs above the
 * list. onCreate parses the "json" extra and, when "ret" is 0, builds the tabs, binds listeners
 * and shows the first items. Later pages come from loadNews, whose response listener calls back
 * through showItems into loadItems. loadItems appends entries and advances lastTime to the last
 * entry's time, so the next request carries that timestamp. A category change arrives in
 * handleMessage, which clears lastTime, reloads and rebinds the scroll listener; category and
 * lastTime are the state these paths share.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.HttpRequest;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.NewsAdapter;
import com.obvefen.fenlatec.util.AppUtils;
import com.obvefen.fenlatec.utils.DateUtils;
import com.obvefen.fenlatec.view.BottomScrollView;
import com.obvefen.fenlatec.view.PaginationListView;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表界面
 * 
 */
public class NewsActivity extends BaseActivity {
	static String TAG = NewsActivity.class.getSimpleName();
	/**
	 * Page name passed to MobclickAgent in onPause and onResume; the two calls must use the same
	 * name to pair.
	 */
	private final String className = "NewsActivity";

	/**
	 * Raw response string from the "json" extra, parsed once in onCreate.
	 */
	private String json;
	Context context;
	/**
	 * Timestamp of the last shown entry in "yyyy-MM-dd HH:mm:ss" form; null or empty makes
	 * loadNews start from the current time.
	 */
	private String lastTime;
	private NewsAdapter adapter;
	/**
	 * Category of the most recent request, read by loadItems and bindListeners after the response
	 * or rebind.
	 */
	private String category;
	private BottomScrollView scrollView;
	/**
	 * Localized label of the all-news tab, loaded from resources in onCreate.
	 */
	private String allCategory;

	PaginationListView newsList;

	/**
	 * Builds a list from the array, logging and skipping any element that is not a JSONObject; a
	 * null array gives an empty list rather than null.
	 */
	private static LinkedList<JSONObject> toJsonList(JSONArray jsonArray) {
		LinkedList<JSONObject> list = new LinkedList<JSONObject>();

		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					list.add(jsonArray.getJSONObject(i));
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}

			return list;
		} else {
			return list;
		}

	}

	/**
	 * 按分类加载新闻（由滚动触发）
	 */
	static void loadMoreNews(NewsActivity activity, String category) {
		activity.loadNews(category, true);
	}

	/**
	 * 加载专题
	 */
	static void loadTopic(NewsActivity activity, String topicId, String topicName) {
		HttpRequest topicRequest = new HttpRequest(activity.context);
		Log.d(TAG, "http://appapi.search.example/getNewsTopic?topicID=" + topicId);
		topicRequest.setUrl("http://appapi.search.example/getNewsTopic?topicID=" + topicId);
		topicRequest.setListener(new TopicResponseListener(activity, topicName));
		topicRequest.execute();
	}

	/**
	 * Static entry point into the private loadItems; JSON errors propagate to the caller.
	 */
	static void showItems(NewsActivity activity, JSONObject jsonObject, boolean isByScrollEvent) throws JSONException {
		activity.loadItems(jsonObject, isByScrollEvent);
	}

	/**
	 * Sends one request for up to 20 entries of the given category at the lastTime timestamp; the
	 * response goes to NewsResponseListener.
	 */
	private void loadNews(String category, boolean isByScrollEvent) {
		String keyword = getIntent().getStringExtra("keyword");

		// Without a keyword no request is sent and category stays unchanged.
		if (AppUtils.isEmpty(keyword)) {
			return;
		}

		if (AppUtils.isEmpty(lastTime)) {
			lastTime = DateUtils.date2DateStr(new Date(), "yyyy-MM-dd HH:mm:ss");
		}

		// Reformats lastTime into its 14 digits (year, month, day, hour, minute, second) and
		// parses them as a long, so the timestamp parameter is a plain number such as
		// yyyyMMddHHmmss.
		Date lastDate = DateUtils.dateStr2Date(lastTime, "yyyy-MM-dd HH:mm:ss");
		String strTime = DateUtils.date2DateStr(lastDate, "yyyyMMddHHmmss");
		long longTime = Long.parseLong(strTime);

		HttpRequest request = new HttpRequest(context);
		String url = String.format(Locale.CHINA, "%s%s&category=%s&timestamp=%d&perpage=%d",
				"http://appapi.search.example/getNews?wd=", Uri.encode(keyword), category, longTime, 20);

		request.setUrl(url);
		Log.d("#getNews", url);

		// Stored before the request so that loadItems and a later bindListeners see the category
		// this response belongs to.
		this.category = category;

		// Only scroll-triggered loads show the list's loading footer.
		if (isByScrollEvent) {
			newsList.showLoading();
		}

		request.setListener(new NewsResponseListener(this, isByScrollEvent, this));
		request.execute();
	}

	/**
	 * Builds one clickable tab per category into ll_category, or hides the bar.
	 */
	private void loadCategories(JSONObject jsonObject) throws JSONException {
		View categoryView = findViewById(R.id.ll_category);

		if (jsonObject.has("categorys")) {
			JSONArray jsonArray = jsonObject.getJSONArray("categorys");
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			List<String> categories = new LinkedList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				categories.add(jsonArray.getString(i));
			}

			boolean hasAllTag = false;
			// The all tab is moved to the front when present. The bar shows only if it was present
			// and at least two other categories remain. For example, [A, all, B] becomes [all, A,
			// B] and is shown, while [all, A] and any list without it are hidden.
			if (categories.remove(allCategory)) {
				hasAllTag = categories.size() >= 2;

				categories.add(0, allCategory);
			}

			if (!hasAllTag) {
				categoryView.setVisibility(View.GONE);
			}

			// At most six tabs, with indexes 0 to 5, are added; later categories get no tab.
			for (int i = 0; hasAllTag && i < categories.size() && i <= 5; i++) {
				String category = categories.get(i);

				TextView textView = new TextView(NewsActivity.this);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				int padding = AppUtils.dpToPx(NewsActivity.this, 2);
				// The same params object is shared by every tab, and each pass sets identical
				// margins.
				params.setMargins(0, padding, AppUtils.dpToPx(NewsActivity.this, 80), padding);
				textView.setLayoutParams(params);
				textView.setText(category);
				textView.setTag(category);
				// The tag carries the category name so the click listener can tell tabs apart.
				textView.setOnClickListener(new CategoryClickListener(this));

				((LinearLayout) categoryView).addView(textView);
			}

			// Highlights the tab for the category stored on this activity.
			showCategory(this.category);
		} else {
			categoryView.setVisibility(View.GONE);
			categoryView.invalidate();
		}
	}

	/**
	 * Ignores responses without "items".
	 */
	private void loadItems(JSONObject jsonObject, boolean isByScrollEvent) throws JSONException {
		if (jsonObject.has("items")) {
			// 获取设备的相关参数
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			final JSONArray jsonArray = jsonObject.getJSONArray("items");
			showCategory(category);

			LinkedList<JSONObject> entries = toJsonList(jsonArray);

			// A topic entry's topicEndTime or a news entry's time becomes the new lastTime. Any
			// other type, or an empty value, leaves lastTime as it was.
			if (AppUtils.hasItems(entries)) {
				JSONObject lastEntry = entries.get(entries.size() - 1);
				String type;
				try {
					String _lastTime = "";
					type = lastEntry.getString("type");

					if ("topic".equals(type)) {
						_lastTime = lastEntry.getString("topicEndTime");
					} else if ("news".equals(type)) {
						_lastTime = lastEntry.getString("time");
					}

					if (!AppUtils.isEmpty(_lastTime)) {
						lastTime = _lastTime;
					}
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage());
				}

			}

			// The first load creates the adapter; later loads hand the entries to the existing
			// adapter with the scroll flag.
			if (adapter == null) {
				adapter = new NewsAdapter(this, entries, getWindowManager());
				newsList.setAdapter(adapter);
			} else {
				adapter.updateItems(entries, this, adapter, isByScrollEvent);
			}
		}
	}

	/**
	 * runOnUiThread lets this be called from response callbacks; CategoryRunnable does the
	 * marking.
	 */
	private void showCategory(String category) {
		LinearLayout categoryView = (LinearLayout) findViewById(R.id.ll_category);
		runOnUiThread(new CategoryRunnable(this, categoryView, category));
	}

	@Override
	protected final void handleMessage(Message message) {
		super.handleMessage(message);
		// Only this message id is handled here; it carries the chosen category in its data bundle.
		if (110221 == message.what) {
			String category = message.getData().getString("category");
			Log.d("#handle", category);

			// 新分类从最新的开始，滚动加载也换成这个分类
			lastTime = null;
			// loadNews sets this.category before returning, so the following bindListeners
			// captures the new category.
			loadNews(category, false);
			bindListeners();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		allCategory = getString(R.string.news_category_all);
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_news);
		newsList = (PaginationListView) findViewById(R.id.lv_news);
		initViews();

		json = getIntent().getStringExtra("json");
		scrollView = (BottomScrollView) findViewById(R.id.scroll);

		// Without a "category" extra the all tab is current.
		category = getIntent().hasExtra("category") ? getIntent().getStringExtra("category") : allCategory;

		TextView titleView = (TextView) findViewById(R.id.title_name);

		if (getIntent().hasExtra("keyword")) {
			// queryText is inherited state that holds the search term shown in the title.
			queryText = getIntent().getStringExtra("keyword");
			titleView.setText(queryText);
			titleView.invalidate();
		}

		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));

		// A missing or malformed json extra is only logged, leaving the list empty and no
		// listeners bound.
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
				// Categories are built before items so that showCategory inside loadItems finds
				// the tabs.
				loadCategories(jsonObject);

				bindListeners();
				loadItems(jsonObject, false);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	final void bindListeners() {
		// The scroll listener keeps the category current at bind time; a category change binds
		// again.
		String currentCategory = this.category;
		scrollView.setOnScrollToBottomLintener(new ScrollToBottomListener(this, currentCategory));

		// Item clicks are handled by NewsItemClickListener with this activity.
		newsList.setOnItemClickListener(new NewsItemClickListener(this));

		newsList.setFocusable(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.className);
		MobclickAgent.onPause(context);
	}

	/**
	 * Pairs with onPause; handleNavItem then updates navigation state for the title view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.className);
		MobclickAgent.onResume(context);

		View title = findViewById(R.id.title_name);
		handleNavItem(this, title);
	}

}
