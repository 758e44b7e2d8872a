/*
 * Abstract base activity that gives its screens shared search, navigation and voice-input
 * plumbing. onCreate sets up a cloud speech recognizer and a press sound. onStart posts message 5,
 * which handleMessage turns into showing the home view and loading it through a new HomeLoader. A
 * query goes through requestServiceType, which starts the service-type request and posts message
 * 10 to show the query being searched. handleNavItem parses a view's tag into the static
 * serviceItems list, with URLs built from SERVICE_URLS, and renderNavItems turns that list into
 * clickable chips. initViews looks up views by id, so the subclass must set its layout first, and
 * updateSpeakerView depends on the fields initViews sets before calling it.
 */
package com.obvefen.fenlatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.StatsAgent;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.obvefen.fenlatec.activity.SpringFestivalIndexActivity;
import com.obvefen.fenlatec.entity.ServiceItem;
import com.obvefen.fenlatec.util.AppUtils;
import com.obvefen.fenlatec.util.DisplayUtils;
import com.obvefen.fenlatec.util.EventLogger;
import com.obvefen.fenlatec.view.ActionMenu;
import com.obvefen.fenlatec.view.FlowTextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends Activity {

	/**
	 * Log tag used by requestServiceData and loadPersonDetail.
	 */
	static String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Maps a service "type" from the JSON to a pair of its label string resource and a URL prefix
	 * that ends in "wd=", to which buildServiceUrl appends the encoded keyword. handleNavItem
	 * skips any type that is not a key here.
	 */
	static Map<String, Pair<Integer, String>> SERVICE_URLS = new HashMap<String, Pair<Integer, String>>();
	static {
		SERVICE_URLS.put("site", new Pair<Integer, String>(R.string.service_type_site, "http://appapi.search.example/getSite?wd="));
		SERVICE_URLS.put("weather", new Pair<Integer, String>(R.string.service_type_weather, "http://appapi.search.example/getWeather?wd="));
		SERVICE_URLS.put("translation", new Pair<Integer, String>(R.string.service_type_translation, "http://appapi.search.example/getTranslation?wd="));
		SERVICE_URLS.put("entertainment", new Pair<Integer, String>(R.string.service_type_entertainment, "http://appapi.search.example/getEntertainment?wd="));
		SERVICE_URLS.put("news", new Pair<Integer, String>(R.string.service_type_news, "http://appapi.search.example/getNews?wd="));
		SERVICE_URLS.put("general", new Pair<Integer, String>(R.string.service_type_general, "http://appapi.search.example/getGeneral?wd="));
		SERVICE_URLS.put("people", new Pair<Integer, String>(R.string.service_type_people, "http://appapi.search.example/getPeople?wd="));
	}


	/**
	 * A LinkedHashMap keeps insertion order, so iterating it gives the buttons in the order
	 * listed. The last two keys share one label resource.
	 */
	public static Map<String, Integer> ENT_BUTTONS = new LinkedHashMap<String, Integer>(5);
	static {
		ENT_BUTTONS.put("video_free", R.string.entertainment_btn_video_free);
		ENT_BUTTONS.put("video_charge", R.string.entertainment_btn_video_charge);
		ENT_BUTTONS.put("video_trailer", R.string.entertainment_btn_video_trailer);
		ENT_BUTTONS.put("youku", R.string.entertainment_btn_video_play);
		ENT_BUTTONS.put("iqiyi", R.string.entertainment_btn_video_play);
	}


	/**
	 * Set to this in onCreate and replaced by the context passed to handleNavItem. It is used by
	 * several request helpers and by scaleToDensity.
	 */
	Context appContext;
	/**
	 * Read by requestServiceType as the text to search; it starts out empty.
	 */
	public String queryText = new String();
	private SoundPool soundPool;
	private int soundId;
	public EditText queryEdit;
	public Button sendButton;
	ProgressBar progressBar;
	public ImageView switcherView;
	private TextView tipsTextView;
	private TextView tipsView;
	String pendingText;
	/**
	 * Static, so these values are shared by every subclass instance and outlive any one activity.
	 */
	protected static String sPrevQuery, sPrevServiceType;
	public static String titleName;


	/**
	 * Static and replaced with a new list on each handleNavItem call that gets past its JSON
	 * parsing.
	 */
	protected static List<ServiceItem> serviceItems;

	private TextWatcher queryWatcher = new QueryTextWatcher(this);

	// speech
	public SpeechRecognizer speechRecognizer;
	public InitListener initListener = new SpeechInitListener(this);
	public RecognizerListener recognizerListener = new RecognizeListener(this);
	com.obvefen.fenlatec.view.MenuDialog menuDialog;

	InputMethodManager inputMethodManager;

	/**
	 * True means speech input. loadRecordSwitch fills it from preferences with a default of true,
	 * and updateSpeakerView shows the matching input area.
	 */
	public boolean isRecordMode; // if false, indicate a keyboard input mode
	public HomeLoader homeLoader;
	SearchTask searchTask;

	StringBuffer resultBuffer = new StringBuffer();
	/**
	 * Bound to the main looper, so the messages that the request helpers post here are handled on
	 * the UI thread.
	 */
	public MessageHandler handler = new MessageHandler(Looper.getMainLooper());
	/**
	 * Posted once by initViews.
	 */
	public Runnable layoutRunnable = new LayoutRunnable(this);

	/**
	 * Stays false until enableSound is called; playPressSound plays nothing while it is false.
	 */
	boolean soundEnabled = false;

	/**
	 * Resolves a color resource through the activity's resources without a theme.
	 */
	public final int getColorCompat(int colorRes) {
		return getResources().getColor(colorRes);
	}


	protected final float getDimenCompat(int dimenRes) {
		return getResources().getDimension(dimenRes);
	}

	/**
	 * Skips null entries, so callers can pass findViewById results for ids that a subclass layout
	 * may not contain.
	 */
	public static void setViewsVisibility(int visibility, View... views) {
		for (View v : views) {
			if (v != null) {
				v.setVisibility(visibility);
			}
		}
	}

	/**
	 * 请求娱乐条目的属性详情
	 */
	public static void requestEntAttr(BaseActivity activity, String attr, String subjectId) {
		// The attribute and subject id are concatenated into the query string as given. The
		// response goes to an EntAttrCallback bound to the activity.
		HttpRequest request = new HttpRequest(activity.appContext);
		request.setUrl("http://appapi.search.example/getEntAtrr?&sysAttrType=detail&subjectId=" + subjectId + "&sysAttr=" + attr);
		request.setListener(new EntAttrCallback(activity));
		request.execute();
	}

	/**
	 * 请求某个服务的数据
	 */
	static void requestServiceData(BaseActivity activity, String url) {
		// Message 15 is posted before the request starts. handleMessage in this class has no case
		// for 15, so it has an effect only where a subclass handles it.
		activity.handler.sendMessage(activity.handler.obtainMessage(15, null));
		HttpRequest request = new HttpRequest(activity);
		// Each space becomes "%2B", which the server decodes as a literal '+'; for example, "a b"
		// is sent as "a%2Bb". The same string is logged.
		request.setUrl(url.replaceAll(" ", "%2B"));
		Log.d(TAG, url.replaceAll(" ", "%2B"));
		request.setListener(new ServiceCallback(activity));
		request.execute();
	}

	/**
	 * 请求娱乐条目的评论
	 */
	public static void requestComments(BaseActivity activity, String subjectId) {
		HttpRequest request = new HttpRequest(activity.appContext);
		// Asks for at most 100 comments.
		request.setUrl("http://appapi.search.example/getEntCommentTopFS?subjectId=" + subjectId + "&limit=100");
		request.setListener(new CommentCallback(activity));
		request.execute();
	}

	/**
	 * The only place in this class that sets soundEnabled to true.
	 */
	static void enableSound(BaseActivity activity) {
		activity.soundEnabled = true;
	}

	/**
	 * When the key is absent the view is hidden. When it is present the value becomes the tag, and
	 * the view's visibility is left as it was.
	 */
	protected static void bindTagOrHide(String key, JSONObject json, View view) throws JSONException {
		if (!json.has(key)) {
			view.setVisibility(View.GONE);
		} else {
			view.setTag(json.getString(key));
		}
	}

	/**
	 * Same rule as bindTagOrHide, but the value is set as the view's text.
	 */
	protected static void bindTextOrHide(String key, JSONObject json, TextView view) throws JSONException {
		if (!json.has(key)) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(json.getString(key));
		}
	}

	/**
	 * True only when the key exists and its string form is not empty by AppUtils.isEmpty. A
	 * JSONException is logged and gives false.
	 */
	public static boolean hasValue(JSONObject json, String key) {
		boolean hasValue = false;
		try {
			if (json.has(key) && !AppUtils.isEmpty(json.getString(key))) {
				hasValue = true;
			}
		} catch (JSONException e) {
			Log.e("#runtimeError", "hasValue error!", e);
		}
		return hasValue;
	}

	/**
	 * Adds the labels only when actions.first is true. The concatenated labels are built only for
	 * the log line.
	 */
	protected final void showMenuItems(ActionMenu actionMenu, Pair<Boolean, List<Integer>> actions) {
		if (actions.first) {
			String labels = "";
			for (Integer labelRes : actions.second) {
				actionMenu.addItem(getString(labelRes));
				labels += getString(labelRes);
			}
			Log.e("###menu", labels);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		/**
		 * 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		 */
		speechRecognizer = SpeechRecognizer.createRecognizer(getApplicationContext(), initListener);
		// Set after the recognizer is created; handleNavItem may later replace it with another
		// context.
		appContext = this;

		// 设置为空会使用默认参数
		speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
		// 设置使用云端引擎
		speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		// 设置返回结果为json
		speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
		// 设置语种
		speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

		// 设置语言区域
		speechRecognizer.setParameter(SpeechConstant.ACCENT, "zh_cn");

		// 设置语音前端点
		speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
		// 设置语音后端点
		speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
		// 设置标点符号，设置为"0"返回结果无标点，设置为"1"返回结果有标点
		speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");

		// Registers the callback object on the handler before any messages are posted; onStart
		// posts the first one.
		handler.setListener(new HandlerCallback(this));

		// Setup SoundPool to play the press sound
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// The pool plays up to 5 streams at once. load returns the id at once, but the sample can
		// be played only after loading finishes, which the load-complete listener reports.
		soundId = soundPool.load(this, R.raw.speech_sound_press, 1);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels any session in progress before the recognizer is destroyed.
		speechRecognizer.cancel();
		speechRecognizer.destroy();

		// release the sound resource last
		soundPool.release();
		// Drops the reference after release, because the pool cannot be used again.
		soundPool = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatsAgent.onPause in onPause.
		StatsAgent.onResume(this);
		// Each time the activity comes back to the foreground, the tutorial and tips are hidden
		// and the query box is emptied.
		setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial), findViewById(R.id.tv_tips));
		clearQuery();


	}

	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
		setViewsVisibility(View.GONE, findViewById(R.id.tv_tips));

		clearQuery();
		// The system menu is hidden whenever the activity leaves the foreground.
		setViewsVisibility(View.GONE, findViewById(R.id.ll_systemMenu));

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Because message 5 is posted from onStart, the home view reloads every time the activity
	 * becomes visible, including on return from another activity.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// load the Home page
		handler.sendMessage(handler.obtainMessage(5, null));
	}

	/**
	 * Dispatches on msg.what and ignores any other code. 4, 11 and 16 show formatted tip text from
	 * a String obj; 5 shows and loads home; 10 shows the query and loads its results; 14 prompts
	 * the user to speak; 19 replaces the query text and hides the top image. Subclasses may
	 * override it.
	 */
	protected void handleMessage(Message msg) {
		if (msg.what == 4) {
			tipsView = (TextView) findViewById(R.id.tv_tips);
			// The tips view is made visible only when its current text is blank; its text is
			// replaced in every case.
			if (tipsView != null && AppUtils.isBlank("" + tipsView.getText())) {
				tipsView.setVisibility(View.VISIBLE);
			}
			((TextView) findViewById(R.id.tv_tips)).setText(AppUtils.formatText((String) msg.obj));
			setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial), findViewById(R.id.pb_progressBar));

		} else if (msg.what == 5) {
			// show the home view first
			setViewsVisibility(View.VISIBLE, findViewById(R.id.middle), findViewById(R.id.head));
			setViewsVisibility(View.GONE, progressBar);

			// A new HomeLoader replaces the field on each message 5, and again on message 10.
			homeLoader = new HomeLoader(this);
			homeLoader.loadHome();

		} else if (10 == msg.what) { // 显示正在查询的关键词
			View tip = findViewById(R.id.iv_top);
			setViewsVisibility(View.GONE, findViewById(R.id.head), tip, findViewById(R.id.ll_tutorial));
			tipsTextView = (TextView) findViewById(R.id.tv_tips);
			// The obj is shown through string concatenation, so any object type is accepted here.
			tipsTextView.setText(msg.obj + "");
			tipsTextView.setVisibility(View.VISIBLE);
			homeLoader = new HomeLoader(this);
			homeLoader.loadQuery();

		} else if (11 == msg.what) {
			((TextView) findViewById(R.id.tv_tips)).setText(AppUtils.formatText((String) msg.obj));
			setViewsVisibility(View.GONE, findViewById(R.id.pb_progressBar));

		} else if (14 == msg.what) {
			((TextView) findViewById(R.id.tv_tips)).setText(getString(R.string.speech_say_sth));
			setViewsVisibility(View.VISIBLE, findViewById(R.id.ll_tutorial), findViewById(R.id.tv_tips));
			setViewsVisibility(View.GONE, findViewById(R.id.pb_progressBar), findViewById(R.id.ll_tips_container));
		} else if (16 == msg.what) {
			((TextView) findViewById(R.id.tv_tips)).setText(AppUtils.formatText((String) msg.obj));
			setViewsVisibility(View.GONE, findViewById(R.id.ll_tips_container));
			setViewsVisibility(View.VISIBLE, findViewById(R.id.ll_tutorial));
		} else if (19 == msg.what) {
			// tipsTextView is assigned only in case 10, so message 19 needs a message 10 to have
			// been handled earlier in this activity.
			tipsTextView.setText(msg.obj + "");
			setViewsVisibility(View.GONE, findViewById(R.id.pb_progressBar));
			// INVISIBLE rather than GONE, so the top image keeps its layout space.
			setViewsVisibility(View.INVISIBLE, findViewById(R.id.iv_top));
		}
	}

	/**
	 * Expects the tag to convert into JSON with a "services" array and an "excludeItem" index. For
	 * example, with 3 services and excludeItem 1, only the entries at indexes 0 and 2 are used,
	 * and only if their types are in SERVICE_URLS. A missing key raises a JSONException, which is
	 * caught, and then nothing is rendered.
	 */
	public final void handleNavItem(Context context, View view) {
		if (view == null) {
			return;
		}
		// Later requests and scaleToDensity use this context.
		appContext = context;

		// 发送统计数据
		EventLogger.logEvent(context, "navItem");
		String content_json = EventLogger.convert(view.getTag() == null ? "" : view.getTag().toString());
		if (AppUtils.isBlank(content_json)) {
			Log.e("异常", "无显示的提示");
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(content_json);
			JSONArray servicesArray = jsonObject.getJSONArray("services");
			int oldServiceIndex = jsonObject.getInt("excludeItem");// 之前的index

			// The list is reset before the empty check, so an empty array leaves serviceItems as
			// an empty list.
			serviceItems = new ArrayList<ServiceItem>(servicesArray.length());
			// With no services, the bottom padding is removed, the footer is hidden, and nothing
			// is rendered.
			if (servicesArray == null || servicesArray.length() == 0) {
				findViewById(R.id.middle).setPadding(0, 0, 0, 0);
				setViewsVisibility(View.GONE, findViewById(R.id.view_footer));
				return;
			}

			for (int i = 0; i < servicesArray.length(); i++) {
				if (i == oldServiceIndex) {
					continue;
				}

				JSONObject serviceObject = servicesArray.getJSONObject(i);
				String serviceType = serviceObject.getString("type");
				String keyword = serviceObject.getString("keyword");

				if (!SERVICE_URLS.containsKey(serviceType)) {
					continue;
				}

				String label = serviceObject.getString("label");
				//获取url
				String serviceUrl = buildServiceUrl(serviceType, keyword, label);

				// Every kept entry also needs "activityId" and "index". If one is missing, the
				// exception ends the loop before renderNavItems runs.
				serviceItems.add(new ServiceItem(serviceObject.getString("activityId"), serviceObject .getInt("index"), serviceType, keyword, serviceObject.getString("label"), serviceUrl));
			}
			//渲染底部导航栏
			renderNavItems(serviceItems);

			// This uses the raw array length, not the number of items kept. For example, with 2
			// services and one excluded, 1 chip is rendered but the footer stays, with 50dp of
			// padding.
			if (1 < servicesArray.length()) {
				findViewById(R.id.middle).setPadding(0, 0, 0, AppUtils.dpToPx(context, 50));
			} else {
				setViewsVisibility(View.GONE, findViewById(R.id.view_footer));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * 渲染服务项
	 *
	 * @param navItemList
	 */
	private void renderNavItems(List<ServiceItem> navItemList) {
		// An empty or null list only logs. Otherwise the container is cleared and rebuilt, so
		// repeated calls do not stack chips. Any exception is caught and printed.
		try {
			if (!AppUtils.hasItems(navItemList)) {
				Log.e("navItemList", "没数据哇哇哇");
			} else {
				LinearLayout containerLayout = (LinearLayout) findViewById(R.id.ll_tips_container);
				if (containerLayout != null) {
					containerLayout.removeAllViews();
					// Alpha 0 makes the container's background fully transparent.
					containerLayout.getBackground().setAlpha(0);
					/** Set the nav view params */
					LinearLayout.LayoutParams linkLayoutParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// One params object is shared by every chip, giving each a 10dp right margin
					// and a 2dp bottom margin.
					linkLayoutParam.rightMargin = AppUtils.dpToPx(this, 10);
					linkLayoutParam.bottomMargin = AppUtils.dpToPx(this, 2);
					for (ServiceItem serviceItem : navItemList) {
						TextView tipItemView = new TextView(this);
						tipItemView.setTextAppearance(this, R.style.nav_tips_style);
						tipItemView.setBackgroundResource(R.drawable.selector_nav_btn);
						tipItemView.setText(serviceItem.getLabel());
						tipItemView.setLayoutParams(linkLayoutParam);

						// 项目的tag，跳转用
						tipItemView.setTag(serviceItem);
						tipItemView.setOnClickListener(new NavItemClickListener(this));
						containerLayout.addView(tipItemView);
					}
					setViewsVisibility(View.VISIBLE, containerLayout);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void requestServiceType() {
		// Takes a copy of queryText now; the same string is passed to the callback.
		String query = new StringBuilder().append(queryText).toString();
		HttpRequest request = new HttpRequest(this);
		Log.e("关键词in getServiceType", query);
		// Uri.encode percent-encodes the query; for example, a space becomes "%20".
		request.setUrl("http://appapi.search.example/getServiceType?wd=" + Uri.encode(query));
		request.setListener(new ServiceTypeCallback(this, query));
		request.execute();
		// show waiting message
		handler.sendMessage(handler.obtainMessage(10, new StringBuilder().append(queryText).toString()));
	}

	/**
	 * Calls EventLogger.init before using its sharedPrefs, as loadRecordSwitch also does. commit
	 * writes synchronously.
	 */
	public final void saveRecordSwitch(boolean isRecord) {
		EventLogger.init(this);
		SharedPreferences.Editor editor = EventLogger.sharedPrefs.edit();
		editor.putBoolean("switcher_is_record", isRecord);
		editor.commit();
	}

	/**
	 * Defaults to true, so the first run starts in speech mode. If an exception occurs, the
	 * current isRecordMode is returned unchanged.
	 */
	public final boolean loadRecordSwitch() {
		try {
			EventLogger.init(this);
			isRecordMode = EventLogger.sharedPrefs.getBoolean("switcher_is_record", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRecordMode;
	}

	/**
	 * Scales by half the density. For example, value 100 at density 3.0 gives 150, and density 2.0
	 * leaves the value unchanged; the cast truncates.
	 */
	public final int scaleToDensity(int value) {
		float density = DisplayUtils.getDensity(appContext);
		return (int) (value * density / 2.0F);
	}

	/**
	 * 获取请求数据的url
	 *
	 * @param serviceType
	 * @param keywords
	 * @param label
	 * @return
	 */
	static String buildServiceUrl(String serviceType, String keywords, String label) {
		// serviceType must be a key of SERVICE_URLS. This lookup sits outside the try, so an
		// unknown type throws here instead of returning null.
		String url = SERVICE_URLS.get(serviceType).second;

		try {
			// URLEncoder turns a space into '+'; for example, "a b" becomes "a+b". A label is
			// added only for "general" and only when it is not blank.
			url += URLEncoder.encode(keywords, "utf-8");
			if (serviceType.equals("general") && !AppUtils.isBlank(label)) {
				url += "&label=" + URLEncoder.encode(label, "utf-8"); //general加个标签
			}
		} catch (Exception e) {
			Log.e("#runtimeError", String.format("url:%s,keywords:%s urlencode error!", url, keywords), e);
			// Callers get null when encoding fails.
			url = null;
		}
		return url;
	}

	/**
	 * The pid is concatenated into the query as given; the response goes to PeopleCallback with
	 * the same pid.
	 */
	public final void loadPersonDetail(String pid) {
		HttpRequest request = new HttpRequest(appContext);
		request.setUrl("http://appapi.search.example/getPeopleById?pid=" + pid);
		Log.d(TAG, "http://appapi.search.example/getPeopleById?pid=" + pid);
		request.setListener(new PeopleCallback(this, pid));
		request.execute();
	}

	public final void loadEntBySid(String sid) {
		HttpRequest request = new HttpRequest(appContext);
		request.setUrl("http://appapi.search.example/getEntBySid?subjectId=" + sid);
		request.setListener(new EntBySidCallback(this));
		request.execute();
	}

	/**
	 * Requires an "actor" array. The layout is cleared, then one gray TextView is added per actor.
	 * Actors that carry a "pid" turn blue and become clickable, with the pid stored as the tag.
	 */
	public final void renderActors(JSONObject json, Context context, LinearLayout layout) throws JSONException {
		JSONArray actorArray = json.getJSONArray("actor");
		// The one params object is shared by every actor view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.removeAllViews();
		for (int i = 0; i < actorArray.length(); i++) {
			JSONObject actorObject = actorArray.getJSONObject(i);
			String actorName = actorObject.getString("name");
			TextView actorView = new TextView(context);
			// Sized in sp, so it scales with the user's font setting.
			actorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
			actorView.setTextColor(getColorCompat(R.color.gray));
			// Recomputed for each actor, but the values are the same each time and go into the one
			// shared params object.
			int verticalMargin = AppUtils.dpToPx(context, 2.0F);
			int rightMargin = AppUtils.dpToPx(context, 10.0F);
			params.setMargins(0, verticalMargin, rightMargin, verticalMargin);
			actorView.setLayoutParams(params);
			actorView.setText(actorName);
			if (actorObject.has("pid")) {
				String pid = actorObject.getString("pid");
				actorView.setTag(pid);
				actorView.setTextColor(getColorCompat(R.color.blue));
				actorView.setOnClickListener(new ActorClickListener(this));
			}
			layout.addView(actorView);
		}
	}

	/**
	 * Hides the view when the key is absent, its value is an empty string, or the array is empty.
	 * Tags are appended to whatever the view already holds.
	 */
	public final void renderTagList(JSONObject json, String key, FlowTextView flowTextView, Context context) throws JSONException {

		LinearLayout.LayoutParams params;
		if ((json.has(key))) {
			// getString on an array returns its JSON text, for example "[]", which is not empty.
			// So this only catches empty-string values, and an empty array falls to the length
			// check.
			if (AppUtils.isEmpty(json.getString(key))) {
				flowTextView.setVisibility(View.GONE);
				return;
			}
			JSONArray tagArray = json.getJSONArray(key);
			if (tagArray.length() != 0) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// setMargins takes pixels, so the 20 is raw pixels, not dp.
				params.setMargins(0, 0, 20, 0);
				for (int i = 0; i < tagArray.length(); i++) {
					JSONObject tagObject = tagArray.getJSONObject(i);
					TextView tagView = new TextView(context);
					tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
					tagView.setLayoutParams(params);
					String tagName = tagObject.getString("name");
					// A tag whose name has no text is still added, with empty text.
					if (AppUtils.hasText(tagName)) {
						tagName = AppUtils.formatName(tagName);
						tagView.setText(tagName);
					}
					// Caps the tag's width at about 7 ems.
					tagView.setMaxEms(7);
					// Only a non-empty pid makes the tag blue and clickable; other tags stay gray.
					if (hasValue(tagObject, "pid")) {
						tagView.setTextColor(getResources().getColor(R.color.blue));
						tagView.setTag(tagObject.getString("pid"));
						tagView.setOnClickListener(new ActorClickListener(this));
					} else {
						tagView.setTextColor(getResources().getColor(R.color.gray));
					}
					flowTextView.addView(tagView);
				}
				flowTextView.setVisibility(View.VISIBLE);
				return;
			}
		}
		flowTextView.setVisibility(View.GONE);
	}

	public final void openSpringFestival() {
		Intent intent = new Intent();
		// If the target is already in the task, the activities above it are finished instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The application context is enough here because setClass uses only its package name.
		intent.setClass(getApplicationContext(), SpringFestivalIndexActivity.class);
		startActivity(intent);
	}


	/**
	 * The input method manager and switcherView must be set before updateSpeakerView, which uses
	 * both.
	 */
	public final void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switcherView = (ImageView) findViewById(R.id.iv_switcher);
		isRecordMode = loadRecordSwitch();

		updateSpeakerView();

		switcherView.setOnClickListener(new SwitcherClickListener(this));

		sendButton = (Button) findViewById(R.id.btn_send);
		queryEdit = (EditText) findViewById(R.id.et_query);
		// Starts with an empty query box before the text watcher is attached.
		queryEdit.setText("");

		queryEdit.setOnFocusChangeListener(new QueryFocusListener(this));

		sendButton.setOnClickListener(new SendClickListener(this));

		queryEdit.addTextChangedListener(queryWatcher);

		int styleRes = com.obvefen.fenlatec.view.MenuDialog.styleRes;
		menuDialog = new com.obvefen.fenlatec.view.MenuDialog(this, styleRes);


		LinearLayout title = (LinearLayout) findViewById(R.id.title_menu);
		if (title != null) {
			title.setOnClickListener(new TitleMenuClickListener(this));
		}

		// The dismiss listener is attached to the dialog held inside the MenuDialog.
		menuDialog.getDialog().setOnDismissListener(new MenuDismissListener(this));

		// delay show layout
		handler.post(layoutRunnable);

		// Runs last, after the rest of the views are wired.
		updateTitle();
	}

	/**
	 * Stores the static titleName as the view's tag, not as its text.
	 */
	public final void updateTitle() {
		TextView title_name = (TextView) findViewById(R.id.title_name);
		if (title_name != null) {
			title_name.setTag(titleName);
		}
	}

	/**
	 * Requires et_query in the layout, since its parent is looked up in both branches. Text mode
	 * also hides the soft keyboard.
	 */
	public final void updateSpeakerView() {
		if (isRecordMode) {
			// et_query's own box too, where it lies outside rl_speaker_text (activity_index)
			setViewsVisibility(View.GONE, findViewById(R.id.rl_speaker_text), (View) findViewById(R.id.et_query).getParent());
			setViewsVisibility(View.VISIBLE, findViewById(R.id.tv_speaker_record));
			switcherView.setBackgroundResource(R.drawable.switcher_text);
		} else {
			setViewsVisibility(View.VISIBLE, findViewById(R.id.rl_speaker_text), (View) findViewById(R.id.et_query).getParent());
			setViewsVisibility(View.GONE, findViewById(R.id.tv_speaker_record));

			switcherView.setBackgroundResource(R.drawable.switcher_record);

			// hide keyboard
			inputMethodManager.hideSoftInputFromWindow(((EditText) findViewById(R.id.et_query)).getWindowToken(), 0);
		}
	}

	/**
	 * Looks up the field again, so it works even before initViews, and it does nothing when the
	 * layout has no et_query.
	 */
	public final void clearQuery() {
		queryEdit = (EditText) findViewById(R.id.et_query);
		if (queryEdit != null)
			queryEdit.setText("");
	}

	/**
	 * A missing edit box counts as having no text.
	 */
	public final boolean hasQueryText() {
		return !AppUtils.isBlank(queryEdit == null ? "" : ("" + queryEdit.getText()));
	}

	/**
	 * Plays the sample with the left volume at 1 and the right at 0.5, priority 1, no loop, at
	 * normal rate.
	 */
	public final void playPressSound() {
		if (soundEnabled) {
			soundPool.play(soundId, 1, 0.5f, 1, 0, 1);
		}
	}

	/**
	 * The press sound plays first; recognition results go to recognizerListener.
	 */
	public void startListen() {
		playPressSound();
		speechRecognizer.startListening(recognizerListener);
	}

	/**
	 * Stops recording without cancelling the session, unlike onDestroy.
	 */
	public void endListen() {
		speechRecognizer.stopListening();
	}

	/**
	 * Hides the tutorial and wires both touch and long-click listeners onto the given speaker
	 * view.
	 */
	public void setSpeakerView(View view) {
		setViewsVisibility(View.GONE, findViewById(R.id.ll_tutorial));

		// Set Speaker touch & longclick listener
		view.setOnTouchListener(new SpeakerTouchListener(this));
		view.setOnLongClickListener(new SpeakerLongClickListener(this));
	}

	public void setLogoClick(View view) {
		view.setOnClickListener(new LogoClickListener(this));
	}

	public void setClose(View view) {
		// Makes the close view visible before giving it its click listener.
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new CloseClickListener(this));
	}
}
