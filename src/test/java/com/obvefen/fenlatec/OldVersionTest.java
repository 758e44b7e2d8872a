/*
 * Robolectric tests that drive the older home screens and the screens they open, against the local
 * server started once by StandIn.start(). Each test builds its screens through start(), which
 * packs key/value pairs into the Intent. Robolectric only queues the intents that a screen starts.
 * started() runs the main looper until one is queued and then takes it, so tests that expect a new
 * screen read it from there. Home screens first queue an ACTION_VIEW install, so most home tests
 * call skipUpdate before waiting for their answer. After each test the speech property is cleared
 * and Served.end() stops pending work.
 */
package com.obvefen.fenlatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.activity.BookActivity;
import com.obvefen.fenlatec.activity.GeneralOpenBaiduActivity;
import com.obvefen.fenlatec.activity.IndexActivity;
import com.obvefen.fenlatec.activity.ProductActivity;
import com.obvefen.fenlatec.activity.RedPacketActivity;
import com.obvefen.fenlatec.activity.SpringFestivalIndexActivity;
import com.obvefen.fenlatec.activity.TextActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The older version (root BaseActivity): its homes, the answer screens they open, the simple screens. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionTest {

    /**
     * Runs once before any test of the class, so every test can reach the server.
     */
    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @After
    public void silence() {
        // spokenQuestionOpensTheAnswerScreen sets this property, and clearing it lets tests that
        // never set it start without an utterance.
        System.clearProperty("speech.utterance");
    }

    @After
    public void end() {
        // Served.end() stops image loads, cancels HTTP requests and idles the looper, so a late
        // reply cannot lay out a screen in the next test.
        Served.end();
    }

    /**
     * The extras are read as key, value pairs: ("CONTENT", "你好") gives one extra, and an odd count
     * fails at extras[i + 1]. setup() takes the activity through create, start and resume before
     * it is returned.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the screen has started another one (the answers come from the stand-in server). */
    static Intent started(Activity activity) throws Exception {
        // Polls at most 250 times with 20 ms sleeps, which is about 5 s plus idle time. The peek
        // leaves the queued intent in place, so the loop stops as soon as one exists.
        for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This call takes the intent off the queue, so the next started() call waits for the
        // following screen. If nothing came in time, the assertion fails with "no screen opened".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return intent;
    }

    /**
     * Runs a fixed 25 rounds of about 20 ms each. It is used where the expected outcome is a tip
     * or a toast rather than a new screen, so there is nothing to poll for.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Casts without a check, so an id that is not a TextView throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Home screens queue the ACTION_VIEW install intent before anything else. Consuming it here
     * makes the next started() return the answer screen instead.
     */
    static void skipUpdate(Activity home) throws Exception {
        Intent install = started(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
    }

    @Test
    public void homeShowsTheTutorialAndAsksTwiceBeforeExit() throws Exception {
        IndexActivity home = start(IndexActivity.class);
        skipUpdate(home);
        // The tutorial must be showing on a fresh home. A single back press then only produces the
        // tips_press_exit toast.
        assertEquals(View.VISIBLE, home.findViewById(R.id.middle).getVisibility());
        assertTrue(home.findViewById(R.id.ll_tutorial).isShown());
        home.onBackPressed();
        assertEquals(home.getString(R.string.tips_press_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedQuestionOpensTheAnswerScreen() throws Exception {
        IndexActivity home = start(IndexActivity.class);
        skipUpdate(home);
        // The switcher brings up the text input. The assertion on et_query checks that it is shown
        // before text is typed.
        home.findViewById(R.id.iv_switcher).performClick();
        assertTrue(home.findViewById(R.id.et_query).isShown());
        ((EditText) home.findViewById(R.id.et_query)).setText("北京天气怎么样");
        home.findViewById(R.id.btn_send).performClick();
        // The looper is idled once so the sent question appears in tv_tips before the server's
        // reply opens the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京天气怎么样", text(home, R.id.tv_tips));
        // The server's reply routes this question to WeatherActivity. It passes both the keyword
        // and the JSON with area 北京.
        Intent answer = started(home);
        assertEquals("com.obvefen.fenlatec.activity.WeatherActivity", answer.getComponent().getClassName());
        assertEquals("北京", answer.getStringExtra("keyword"));
        assertEquals("北京", new JSONObject(answer.getStringExtra("json")).getString("area"));
        // the switch is remembered
        assertTrue(!start(TextActivity.class).loadRecordSwitch());
    }

    @Test
    public void spokenQuestionOpensTheAnswerScreen() throws Exception {
        SpringFestivalIndexActivity home = start(SpringFestivalIndexActivity.class);
        skipUpdate(home);
        // The property is set before the long press so the utterance is in place when listening
        // starts. The YuleDetailActivity with subject_id m1 asserted below follows from this text.
        System.setProperty("speech.utterance", "星河旅人");
        View speaker = home.findViewById(R.id.tv_speaker_record);
        // While the speaker is held, the tip shows speech_say_sth and the tutorial stays visible.
        speaker.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.speech_say_sth), text(home, R.id.tv_tips));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tutorial).getVisibility());
        // An ACTION_UP with down time 0 at (0,0) ends the hold. The release is what sends the
        // heard text on to the server.
        speaker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        Intent answer = started(home);
        assertEquals("com.obvefen.fenlatec.activity.YuleDetailActivity", answer.getComponent().getClassName());
        assertEquals("m1", new JSONObject(answer.getStringExtra("json")).getString("subject_id"));
    }

    @Test
    public void silenceAndUnknownQuestionsShowTips() throws Exception {
        TextActivity screen = start(TextActivity.class);
        View speaker = screen.findViewById(R.id.tv_speaker_record);
        // No utterance is set here, so the hold ends without speech, and the tip then contains
        // "10118".
        speaker.performLongClick();
        speaker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        assertTrue(text(screen, R.id.tv_tips).contains("10118"));
        // Setting queryText and calling requestServiceType directly skips the input path. A
        // question the server has no service for leaves tips_no_result.
        screen.queryText = "量子纠缠";
        screen.requestServiceType();
        settle();
        assertEquals(screen.getString(R.string.tips_no_result), text(screen, R.id.tv_tips));
    }

    @Test
    public void homeShowsItsTipForAnUnknownQuestion() throws Exception {
        IndexActivity home = start(IndexActivity.class);
        skipUpdate(home);
        // The same unknown-question path on the home screen must also make tv_tips visible, not
        // just set its text.
        home.queryText = "火星天气怎么样";
        home.requestServiceType();
        settle();
        assertTrue(home.findViewById(R.id.tv_tips).isShown());
        assertEquals(home.getString(R.string.tips_no_result), text(home, R.id.tv_tips));
    }

    @Test
    public void updateIsDownloadedAndInstalled() throws Exception {
        SpringFestivalIndexActivity home = start(SpringFestivalIndexActivity.class);
        // No skipUpdate here, because the first started intent is the install itself. It must
        // carry the APK MIME type and point at a downloaded file that is not empty.
        Intent install = started(home);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void redPacketOpensAndCloses() throws Exception {
        SpringFestivalIndexActivity home = start(SpringFestivalIndexActivity.class);
        skipUpdate(home);
        // The click only queues RedPacketActivity. The test then builds its own instance to check
        // that btn_close finishes it.
        home.findViewById(R.id.iv_redpacket).performClick();
        assertEquals(RedPacketActivity.class.getName(), started(home).getComponent().getClassName());
        RedPacketActivity packet = start(RedPacketActivity.class);
        packet.findViewById(R.id.btn_close).performClick();
        assertTrue(packet.isFinishing());
    }

    @Test
    public void simpleScreensShowTheirExtra() {
        // Each simple screen copies its extra into its text view, and a missing extra gives empty
        // text. GeneralOpenBaiduActivity shows "text" only when ret is 0; with ret 2, tv_term
        // stays empty.
        assertEquals("你好", text(start(TextActivity.class, "CONTENT", "你好"), R.id.tv_info));
        assertEquals("9787111111111", text(start(BookActivity.class, "ISBN", "9787111111111"), R.id.tv_info));
        assertEquals("6901234567892", text(start(ProductActivity.class, "CODE_NUMBER", "6901234567892"), R.id.tv_info));
        assertEquals("", text(start(BookActivity.class), R.id.tv_info));
        assertEquals("答案", text(start(GeneralOpenBaiduActivity.class, "json", "{\"ret\":0,\"text\":\"答案\"}", "keyword", "问题"), R.id.tv_term));
        assertEquals("", text(start(GeneralOpenBaiduActivity.class, "json", "{\"ret\":2,\"text\":\"答案\"}"), R.id.tv_term));
    }

    @Test
    public void navItemsOpenTheOtherServices() throws Exception {
        // BaseActivity.titleName is static JSON listing the services. From these three entries the
        // nav bar of this screen builds a single item, 新闻. Clicking it opens NewsActivity with
        // that entry's keyword and changes excludeItem in titleName from 0 to 1.
        BaseActivity.titleName = "{\"ret\":0,\"excludeItem\":0,\"services\":["
                + "{\"type\":\"entertainment\",\"activityId\":\"YuleDetailActivity\",\"label\":\"影视\",\"keyword\":\"星河旅人\",\"index\":0},"
                + "{\"type\":\"news\",\"activityId\":\"NewsActivity\",\"label\":\"新闻\",\"keyword\":\"星河旅人\",\"index\":1},"
                + "{\"type\":\"bus\",\"activityId\":\"BusActivity\",\"label\":\"公交\",\"keyword\":\"1路\",\"index\":2}]}";
        GeneralOpenBaiduActivity screen = start(GeneralOpenBaiduActivity.class, "json", "{\"ret\":0,\"text\":\"答案\"}");
        LinearLayout nav = (LinearLayout) screen.findViewById(R.id.ll_tips_container);
        assertEquals(1, nav.getChildCount());
        assertEquals("新闻", ((TextView) nav.getChildAt(0)).getText().toString());
        nav.getChildAt(0).performClick();
        Intent answer = started(screen);
        assertEquals("com.obvefen.fenlatec.activity.NewsActivity", answer.getComponent().getClassName());
        assertEquals("星河旅人", answer.getStringExtra("keyword"));
        assertEquals(1, new JSONObject(BaseActivity.titleName).getInt("excludeItem"));
    }

    @Test
    public void entertainmentRequestsOpenTheirScreens() throws Exception {
        // TextActivity only hosts these calls. Its json extra is passed unchanged to
        // YuleCreditsActivity, while the fetched attribute arrives in the "data" extra.
        TextActivity screen = start(TextActivity.class, "json", "{\"subject_id\":\"m1\"}");
        screen.queryText = "星河旅人";
        BaseActivity.requestEntAttr(screen, "credits", "m1");
        Intent credits = started(screen);
        assertEquals("com.obvefen.fenlatec.activity.YuleCreditsActivity", credits.getComponent().getClassName());
        assertEquals("{\"subject_id\":\"m1\"}", credits.getStringExtra("json"));
        assertTrue(new JSONObject(credits.getStringExtra("data")).has("credits"));
        // For m1 the comment data comes back with allPosCnt 3 and 画面 as the first feature.
        BaseActivity.requestComments(screen, "m1");
        JSONObject comments = new JSONObject(started(screen).getStringExtra("data"));
        assertEquals(3, comments.getInt("allPosCnt"));
        assertEquals("画面", comments.getJSONArray("topfs").getJSONObject(0).getString("feature"));
        // Person p1 resolves to a ProfileActivity keyed 林海, and subject m2 resolves to 长街少年.
        screen.loadPersonDetail("p1");
        Intent person = started(screen);
        assertEquals("com.obvefen.fenlatec.activity.ProfileActivity", person.getComponent().getClassName());
        assertEquals("林海", person.getStringExtra("keyword"));
        screen.loadEntBySid("m2");
        assertEquals("长街少年", started(screen).getStringExtra("keyword"));
        // For m2 the server has no pictures, so no screen opens and only the tips_no_result toast
        // appears. settle() is used because there is no intent to poll for.
        BaseActivity.requestEntAttr(screen, "pics", "m2");
        settle();
        assertEquals(screen.getString(R.string.tips_no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionMenuOffersTheOtherAttributes() throws Exception {
        TextActivity screen = start(TextActivity.class);
        JSONObject movie = new JSONObject("{\"sysAttr\":[\"comment\",\"credits\",\"pics\"]}");
        // With credits as the current item, the menu lists the other attributes, detail, comment
        // and pics, in that order. An object without sysAttr gives a menu whose first flag is
        // false.
        android.util.Pair<Boolean, java.util.List<Integer>> menu = com.obvefen.fenlatec.view.ActionMenu.buildMenu(movie, true, R.string.menu_credits);
        assertEquals(java.util.Arrays.asList(R.string.menu_detail, R.string.menu_comment, R.string.menu_pics), menu.second);
        assertTrue(!com.obvefen.fenlatec.view.ActionMenu.buildMenu(new JSONObject()).first);
        com.obvefen.fenlatec.view.ActionMenu actionMenu = new com.obvefen.fenlatec.view.ActionMenu(screen);
        actionMenu.setSubjectId("m1");
        screen.showMenuItems(actionMenu, menu);
        actionMenu.show(screen.findViewById(R.id.title_name));
        ((LinearLayout) actionMenu.getPopup().getContentView()).getChildAt(2).performClick();
        assertTrue(!actionMenu.isShowing());
        assertTrue(new JSONObject(started(screen).getStringExtra("data")).has("pics"));
    }

    @Test
    public void aQuestionWithASpaceAndAnAmpersandIsAskedWhole() throws Exception {
        TextActivity screen = start(TextActivity.class);
        // The question with a space and an ampersand must reach the answer screen unchanged as its
        // keyword. A split at "&" or " " would fail here.
        screen.queryText = "苹果 & 梨";
        screen.requestServiceType();
        Intent answer = started(screen);
        assertEquals("com.obvefen.fenlatec.activity.GeneralOpenBaiduActivity", answer.getComponent().getClassName());
        assertEquals("苹果 & 梨", answer.getStringExtra("keyword"));
    }

    @Test
    public void searchAnswerReportsItsSessionToAnalytics() {
        // onPause is called right after setup(). containsAll accepts other log lines under the
        // MobclickAgent tag, so only the resume and pause entries for this screen are required.
        start(GeneralOpenBaiduActivity.class, "json", "{\"ret\":0,\"text\":\"答案\"}").onPause();
        java.util.List<String> calls = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            calls.add(item.msg);
        }
        assertTrue(calls.toString(), calls.containsAll(java.util.Arrays.asList("onResume GeneralOpenBaiduActivity", "onPause GeneralOpenBaiduActivity")));
    }
}
