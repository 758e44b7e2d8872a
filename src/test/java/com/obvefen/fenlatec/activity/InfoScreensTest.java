/*
 * Robolectric tests for the older information screens, each started with the "json" and "keyword"
 * extras the older home would pass. Most JSON is fetched live from the local server through
 * answer(), and some tests edit it before starting the screen. Rows are checked by asking the
 * adapter for a fresh view rather than through layout. Served.until waits on asynchronous work
 * such as news paging, topic loading and related people, and Served.end runs after each test so
 * late replies stay in their own test.
 */
package com.obvefen.fenlatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.view.BottomScrollView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import standin.StandIn;

/** The older version's information screens, started with the extras the older home passes. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * The server is started once for the class so answer() and the screens' own requests can reach
	 * it.
	 */
	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/** The stand-in's answer to one of the older version's requests, as the home passes it on. */
	static String answer(String path, String wd) throws Exception {
		// Only the keyword is URL-encoded, because path already ends in "wd=" after its own query.
		// The "\\A" delimiter makes Scanner return the whole body as one token; an empty body
		// makes next() throw NoSuchElementException.
		try (InputStream in = new URL("http://appapi.search.example/" + path + URLEncoder.encode(wd, "UTF-8")).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	static <T extends Activity> T start(Class<T> screen, String json, String keyword) {
		// A null keyword is put into the Intent as is, which ExpressActivity receives in these
		// tests.
		Intent intent = new Intent().putExtra("json", json).putExtra("keyword", keyword);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static View row(AdapterView<?> list, int position) {
		// The row view is built with no view to recycle, so a row can be checked without laying
		// out or scrolling the list. This fails if the list has no adapter.
		return list.getAdapter().getView(position, null, list);
	}

	@After
	public void end() {
		Served.end();
	}

	@Test
	public void weatherShowsEachDayWithTheNightFields() throws Exception {
		// The answer is marked as night, and the first day gets night weather and wind. Row 0 must
		// then read "阵雪  -6°~3°  西北风4级 北风", using the night fields.
		JSONObject json = new JSONObject(answer("getWeather?wd=", "北京")).put("isNight", "true");
		json.getJSONArray("list").getJSONObject(0).put("weatherNight", "阵雪").put("windNight", "西北风4级");
		WeatherActivity screen = start(WeatherActivity.class, json.toString(), "北京");
		assertEquals("北京天气", text(screen.getWindow().getDecorView(), R.id.tv_area));
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.lv_weather);
		assertEquals(3, list.getCount());
		assertEquals("阵雪  -6°~3°  西北风4级 北风", text(row(list, 0), R.id.tv_weather));
	}

	@Test
	public void aFailedAnswerShowsNothing() throws Exception {
		// A failed reply must leave the screen empty: the weather list gets no adapter,
		// ExpressActivity with ret 2 leaves tv_name blank, and NewsActivity with ret 1 sets no
		// adapter.
		WeatherActivity weather = start(WeatherActivity.class, answer("getWeather?wd=", "火星"), "火星");
		assertNull(((AdapterView<?>) weather.findViewById(R.id.lv_weather)).getAdapter());
		ExpressActivity express = start(ExpressActivity.class, "{\"ret\":2,\"name\":\"示例快递\"}", null);
		assertEquals("", text(express.getWindow().getDecorView(), R.id.tv_name));
		NewsActivity news = start(NewsActivity.class, "{\"ret\":1,\"items\":[{\"type\":\"news\"}]}", "新闻");
		assertNull(news.newsList.getAdapter());
	}

	@Test
	public void expressShowsTheCourierAndTheTrace() throws Exception {
		// The courier's name goes to the title. Trace row 1 shows its content and the time joined
		// with the place by two spaces.
		ExpressActivity screen = start(ExpressActivity.class, answer("getSite?wd=", "快递1234567890"), null);
		View root = screen.getWindow().getDecorView();
		assertEquals("示例快递", text(root, R.id.title_name));
		assertEquals("官方网址：http://express.example", text(root, R.id.tv_site));
		assertEquals("电话：400-000-0000", text(root, R.id.tv_telphone));
		assertEquals("耗时1天2小时", text(root, R.id.tv_express_elapse));
		AdapterView<?> traces = (AdapterView<?>) screen.findViewById(R.id.gv_express);
		assertEquals("已签收", text(row(traces, 1), R.id.tv_content));
		assertEquals("2015-12-17 12:00:00  上海", text(row(traces, 1), R.id.tv_time));
	}

	@Test
	public void newsPagesSwitchesCategoryAndOpensTopics() throws Exception {
		// perpage=2 limits the first page. The four category tags are built from the answer, and
		// the adapter reports one entry more than the two news items.
		NewsActivity screen = start(NewsActivity.class, answer("getNews?perpage=2&wd=", "新闻"), "新闻");
		LinearLayout tags = (LinearLayout) screen.findViewById(R.id.ll_category);
		assertEquals(4, tags.getChildCount());
		assertEquals(2, screen.newsList.getAdapter().getCount() - 1);
		// scrolled to the bottom: the older items come after the first page
		Method overScrolled = View.class.getDeclaredMethod("onOverScrolled", int.class, int.class, boolean.class, boolean.class);
		overScrolled.setAccessible(true);
		overScrolled.invoke((BottomScrollView) screen.findViewById(R.id.scroll), 0, 10, false, true);
		assertTrue(screen.newsList.isLoading());
		Served.until(() -> screen.newsList.getAdapter().getCount() == 4);
		assertEquals("新能源汽车销量继续增长", text(row(screen.newsList, 2), R.id.tv_title));
		// a tag reloads that category from the newest
		tags.getChildAt(3).performClick();
		Served.until(() -> screen.newsList.getAdapter().getCount() == 2);
		assertEquals("财经日报  2015-12-15 10:00:00", text(row(screen.newsList, 0), R.id.tv_time));
		// a topic opens the topic screen with its news
		tags.getChildAt(0).performClick();
		Served.until(() -> screen.newsList.getAdapter().getCount() == 4);
		assertEquals("【专题】冬季生活", text(row(screen.newsList, 0), R.id.tv_title));
		screen.newsList.performItemClick(null, 0, 0);
		Served.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent topic = shadowOf(screen).getNextStartedActivity();
		TopicActivity topicScreen = Robolectric.buildActivity(TopicActivity.class, topic).setup().get();
		assertEquals("冬季生活", text(topicScreen.getWindow().getDecorView(), R.id.title_name));
		AdapterView<?> topicList = (AdapterView<?>) topicScreen.findViewById(R.id.lv_topic);
		assertEquals("供暖季节能小贴士", text(row(topicList, 1), R.id.tv_title));
		// Row 1 in the topic list starts an intent whose data is that news item's link.
		topicList.performItemClick(null, 1, 1);
		assertEquals("http://news.example/3", shadowOf(topicScreen).getNextStartedActivity().getDataString());
	}

	@Test
	public void translationShowsTheWordAndPlaysItsSoundAndListens() throws Exception {
		// Every media source reports a 500 ms duration and no preparation delay, so playback ends
		// within the one-second idle below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		TranslationActivity screen = start(TranslationActivity.class, answer("getTranslation?wd=", "apple"), "apple");
		View root = screen.getWindow().getDecorView();
		assertEquals("苹果", text(root, R.id.tv_term));
		assertEquals("美  ˈæpəl", text(root, R.id.tv_spell_us));
		assertEquals("[n.] 苹果; 苹果树; \n", text(root, R.id.tv_pos));
		assertEquals("我每天吃一个苹果。", text(root, 20000));
		// the example's speaker plays its sound and stops animating when it ends
		screen.findViewById(15000).performClick();
		ImageView icon = (ImageView) screen.findViewById(10000);
		assertTrue(icon.getDrawable() instanceof AnimationDrawable);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.spell, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// hold to talk
		View speaker = screen.findViewById(R.id.tv_speaker_record);
		// Holding the speaker starts the recognizer, and the ACTION_UP plus an idle must stop it.
		speaker.performLongClick();
		assertTrue(screen.speechRecognizer.isListening());
		speaker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!screen.speechRecognizer.isListening());
	}

	@Test
	public void generalShowsTheSourceTheDetailAndOpensAPicture() throws Exception {
		// "pics" holds two URLs separated by "#". Clicking position 1 must open the browser with
		// both URLs in order and index 1.
		JSONObject json = new JSONObject(answer("getGeneral?wd=", "天空是蓝色")).put("pics", "http://img.example/a.png#http://img.example/b.png");
		GeneralActivity screen = start(GeneralActivity.class, json.toString(), "天空是蓝色");
		View root = screen.getWindow().getDecorView();
		assertEquals("来源：知道", text(root, R.id.tv_source));
		assertEquals("阳光穿过大气时，蓝光被散射得最多，所以天空看起来是蓝色的。", text(root, R.id.tv_detail));
		((AdapterView<?>) screen.findViewById(R.id.gv_photo)).performItemClick(null, 1, 1);
		assertBrowser(screen, 1, "http://img.example/a.png", "http://img.example/b.png");
	}

	static void assertBrowser(Activity screen, int index, String... urls) {
		// This takes the queued intent off the queue. The -1 default makes a missing image_index
		// fail the comparison.
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(Arrays.asList(urls), browser.getStringArrayListExtra("image_urls"));
		assertEquals(index, browser.getIntExtra("image_index", -1));
	}

	@Test
	public void baikeShowsPropertiesFoldsTheSummaryAndOpensAPicture() throws Exception {
		// The first answer must show three property rows, and the label of the third is "科：".
		GeneralBaikeActivity screen = start(GeneralBaikeActivity.class, answer("getGeneral?wd=", "苹果是什么"), "苹果");
		View root = screen.getWindow().getDecorView();
		assertEquals("苹果", text(root, R.id.tv_name));
		LinearLayout properties = (LinearLayout) screen.findViewById(R.id.ll_profile_info_base);
		assertEquals(3, properties.getChildCount());
		assertEquals("科：", ((TextView) ((LinearLayout) properties.getChildAt(2)).getChildAt(0)).getText().toString());
		TextView more = (TextView) screen.findViewById(R.id.tv_more);
		// Each click on tv_more swaps the label between "收起" and "展开" and switches which of the
		// long and short summaries is visible.
		more.performClick();
		assertEquals("收起", more.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_summary_long).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_summary_short).getVisibility());
		more.performClick();
		assertEquals("展开", more.getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_summary_short).getVisibility());
		((AdapterView<?>) screen.findViewById(R.id.gv_picture)).performItemClick(null, 0, 0);
		assertBrowser(screen, 0, "http://img.example/g1.png", "http://img.example/g2.png");
	}

	@Test
	public void profileShowsThePersonOpensPicturesRelatedPeopleAndCatalog() throws Exception {
		ProfileActivity screen = start(ProfileActivity.class, answer("getPeople?wd=", "林海"), "林海");
		View root = screen.getWindow().getDecorView();
		assertEquals("导演", text(root, R.id.tv_category));
		LinearLayout info = (LinearLayout) screen.findViewById(R.id.ll_profile_info_base);
		// The third info row's value, the source, and picture position 1 come from the fetched
		// person.
		assertEquals("杭州", ((TextView) ((LinearLayout) info.getChildAt(2)).getChildAt(1)).getText().toString());
		assertEquals("百科", text(root, R.id.tv_source));
		((AdapterView<?>) screen.findViewById(R.id.gv_picture)).performItemClick(null, 1, 1);
		assertBrowser(screen, 1, "http://img.example/p1/1.png", "http://img.example/p1/2.png");
		// One added catalog entry must give catalog_header exactly one child.
		screen.addCatalog(new JSONObject("{catalogIndex:0,catalogName:'早年经历',catalog_text:'生于杭州。',source:'百科'}"));
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.catalog_header)).getChildCount());
		((AdapterView<?>) screen.findViewById(R.id.gv_related)).performItemClick(null, 0, 0);
		Served.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent related = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), related.getComponent().getClassName());
		assertEquals("苏晴", new JSONObject(related.getStringExtra("json")).getString("name"));
	}

	@Test
	public void newsAsksForTheWholeKeyword() throws Exception {
		// The keyword "R&B 新闻" contains an ampersand and a space. Clicking tag 3 makes the screen
		// request news, and the URL is read back from the log under the "#getNews" tag.
		NewsActivity screen = start(NewsActivity.class, answer("getNews?wd=", "新闻"), "R&B 新闻");
		((LinearLayout) screen.findViewById(R.id.ll_category)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		java.util.List<ShadowLog.LogItem> asked = ShadowLog.getLogsForTag("#getNews");
		// The last logged URL is parsed as a Uri. wd must come back whole and category must be 财经,
		// which fails if the keyword splits the query at "&".
		android.net.Uri url = android.net.Uri.parse(asked.get(asked.size() - 1).msg);
		assertEquals("R&B 新闻", url.getQueryParameter("wd"));
		assertEquals("财经", url.getQueryParameter("category"));
	}
}
