/*
 * Drives the chat screen through ChatScreen as a user would. Each test opens the screen with a
 * contacts grant, types, taps or speaks questions, then checks the answer rows' view types, the
 * texts a bound card shows, and what is still there after a reopen. ChatScreen.open starts Served,
 * and end stops it after every test. Many card checks bind one holder to two rows in turn, so a
 * reused view that keeps an earlier row's text or visibility fails the check. Spoken output is
 * checked by reading the log under the SpeechSynthesizer tag.
 */
package com.obvefen.fenlatec;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvefen.fenlatec.activity.AboutActivity;
import com.obvefen.fenlatec.activity.WechatActivity;
import com.obvefen.fenlatec.beans.LocationBean;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.beans.MovieCinemaBean;
import com.obvefen.fenlatec.beans.MovieListBean;
import com.obvefen.fenlatec.beans.TextListBean;
import com.obvefen.fenlatec.holder.BaseHolder;
import com.obvefen.fenlatec.third.image.JsonUtils;
import com.obvefen.fenlatec.utils.PreferenceUtils;
import com.obvefen.fenlatec.view.AudioRecordButton;
import com.obvefen.fenlatec.view.WinSuggestionLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen's jobs, asked as a user asks them, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    /**
     * The voice test sets this property before it taps the microphone. Clearing it after every
     * test means no later test starts with an utterance already set.
     */
    @After
    public void noSpeech() {
        System.clearProperty("speech.utterance");
    }

    /**
     * Pairs with the Served.start call inside ChatScreen.open, so each test begins and ends its
     * own served session.
     */
    @After
    public void end() {
        Served.end();
    }

    /**
     * Any log message under the SpeechSynthesizer tag that contains the text counts, because this
     * is a substring match; with nothing logged under that tag it returns false.
     */
    private static boolean spoke(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A day from today in the stand-in's time zone. */
    private static String day(int offset, String pattern) {
        // The zone is fixed so the date does not depend on the JVM's default zone; for example
        // offset 1 with "MM/dd" moves 86,400,000 ms ahead and gives tomorrow's month and day
        // there.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // The offset is multiplied by a long literal, so the product is computed as a long and
        // cannot overflow int for large offsets.
        return format.format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    @Test
    public void everyFamilyOfAnswerCardsRenders() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        // Each case holds the question, the expected view type as a string that is parsed below,
        // and a text the answer card must show. collect joins visible TextViews with '|', so an
        // expected text containing '|' checks neighbouring views in order.
        String[][] cases = {
                {"你好", "1", "你好，我是你的语音助手"},
                {"长城的官网", "2", "http://baike.service.example/changcheng.html"},
                {"今天的新闻", "3", "北京今冬首场降雪将至"},
                {"最近有什么电影", "4", "长安夜话"},
                {"北京今天天气怎么样", "5", "-8℃ / 3℃"},
                {"北京未来几天天气", "6", day(1, "MM/dd") + "|多云"},
                {"星际归途的剧情", "7", "踏上回家的路"},
                {"星际归途的演员", "8", "舰长林舟"},
                {"星际归途获奖", "9", "最佳视觉效果"},
                {"星际归途的剧照", "10", "(2026-12-01)|8.6"},
                {"星际归途的影评", "11", "深空中的人性之光"},
                {"星际归途在哪个影院上映", "12", "星河国际影城"},
                {"导航去天安门", "13", "王府井大街|北京市东城区王府井大街138号|天安门"},
                {"天安门在哪", "14", "东长安街"},
                {"我想听晴天", "15", "晴天|叶惠美"},
                {"打电话给张伟", "16", "张伟|13800138000"},
                {"给李娜发短信", "17", "李娜|13912345678"},
                {"附近的餐厅", "18", "150.0m|东来顺饭庄(王府井店)"},
                {"去天安门怎么走", "19", "天安门|北京市东城区东长安街"},
                {"翻译你好世界", "20", "hello world"},
                {"长城是什么", "21", "被称为万里长城"},
                {"北京到上海的火车票", "22", "北京|上海|" + day(0, "yyyy-MM-dd")},
        };
        // All questions go to one session, so each answer is the adapter's last row; texts binds a
        // fresh holder to it at 400 px wide, and the failure message carries the question and what
        // was shown.
        for (String[] c : cases) {
            assertEquals(c[0], Integer.parseInt(c[1]), chat.ask(c[0]).getViewType());
            String shown = chat.texts(chat.adapter.getItemCount() - 1);
            assertTrue(c[0] + ": " + shown, shown.contains(c[2]));
        }
        // the first question of the session is headed by a time row
        assertEquals(-2, chat.adapter.getItem(0).getViewType());
    }

    /**
     * One holder of type 7 is bound to the first movie row and then to the second; the shown texts
     * must be the second movie's, so any view left over from the first binding fails.
     */
    @Test
    public void aRecycledMovieCardShowsItsOwnMovie() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        chat.ask("星际归途的剧情");
        int first = chat.adapter.getItemCount() - 1;
        chat.ask("熊猫快跑的剧情");
        int second = chat.adapter.getItemCount() - 1;
        // Type 7 is the type the table above expects for a plot question, so this holder matches
        // both rows.
        com.obvefen.fenlatec.holder.BaseHolder holder = chat.adapter.onCreateViewHolder(chat.list, 7);
        chat.adapter.onBindViewHolder(holder, first);
        chat.adapter.onBindViewHolder(holder, second);
        StringBuilder shown = new StringBuilder();
        ChatScreen.collect(holder.itemView, shown);
        assertTrue(shown.toString(), shown.toString().contains("熊猫快跑|(2027-01-28)|暂无|"));
    }

    @Test
    public void typedQuestionWaitsThenIsAnsweredAndSpokenWhileTheVoiceSwitchIsOn() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        View tutorial = chat.activity.findViewById(R.id.index_tutorial);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        // The question is sent without waiting, so the row added right after sending can be
        // checked before the answer arrives.
        chat.activity.etQuery.setText("你好");
        chat.activity.etQuery.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        // Right after sending, the last row's type is -3; awaitAnswer then waits until the server
        // has returned and the last row is no longer type -1.
        assertEquals(-3, chat.last().getViewType());
        assertEquals(1, chat.awaitAnswer().getViewType());
        assertEquals(View.GONE, tutorial.getVisibility());
        assertTrue(spoke("你好，我是你的语音助手"));

        // The first answer was spoken, so the switch starts on and one click turns it off.
        View voiceSwitch = chat.activity.findViewById(R.id.tv_voice_switch);
        voiceSwitch.performClick();
        assertFalse(voiceSwitch.isSelected());
        // Clearing the log keeps the earlier spoken answer from satisfying the next spoke check.
        ShadowLog.clear();
        chat.ask("谢谢");
        assertFalse(spoke("不客气"));
        // Reopening must keep the switch off, which shows its state is stored and not only held by
        // the view.
        assertFalse(chat.reopen().activity.findViewById(R.id.tv_voice_switch).isSelected());
    }

    @Test
    public void theInputModeSwitchPersists() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.rl_editText_input).getVisibility());
        // The microphone button swaps the text input for the recording input, and the reopen below
        // must restore that mode.
        chat.activity.findViewById(R.id.btn_microphone).performClick();
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.rl_microphone_input).getVisibility());
        ChatScreen again = chat.reopen();
        assertEquals(View.VISIBLE, again.activity.findViewById(R.id.rl_microphone_input).getVisibility());
        assertEquals(View.GONE, again.activity.findViewById(R.id.rl_editText_input).getVisibility());
        again.activity.findViewById(R.id.iv_keyboard_swicth).performClick();
        // Switching back to the keyboard must also store the mode, as the preference reads false
        // afterwards.
        assertFalse(PreferenceUtils.getBooleanValue("switcher_is_record"));
    }

    @Test
    public void suggestionsAppearWhileTypingAndATapAsksThatQuestion() throws InterruptedException {
        ChatScreen chat = ChatScreen.open(GRANTED);
        WinSuggestionLayout suggestions = chat.activity.findViewById(R.id.rl_suggestion);
        // The suggestion reply for a sent question arrives after it was sent; the loop idles 25
        // times with 20 ms sleeps, about half a second of real time, so a late reply still runs
        // before the panel is checked.
        chat.ask("长城是什么"); // its suggestions come back after it was sent: not shown
        for (int i = 0; i < 25; i++) {
            ChatScreen.idle();
            Thread.sleep(20);
        }
        assertFalse(suggestions.isShowing());
        // Setting text without sending is what asks for suggestions; Served.until polls until the
        // panel shows.
        chat.activity.etQuery.setText("星际归途");
        Served.until(suggestions::isShowing);
        ListView items = (ListView) suggestions.getChildAt(0);
        assertEquals("星际归途的剧情", items.getAdapter().getItem(0));
        // The item click passes no view and position 0; it hides the panel and asks the first
        // suggestion, which is answered as type 7.
        items.performItemClick(null, 0, 0);
        assertFalse(suggestions.isShowing());
        assertEquals(7, chat.awaitAnswer().getViewType());
    }

    @Test
    public void aVoiceQuestionIsAnsweredAndCancellingDropsIt() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        System.setProperty("speech.utterance", "你好");
        View microphone = chat.activity.findViewById(R.id.audiobtn_microphone);
        // With the property set, one tap on the microphone leads to a question; idling the main
        // looper for two seconds of clock lets the recording finish.
        microphone.performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Row 0 is the time row, so the spoken question is row 1; the null check turns a missing
        // bean into an assertion failure rather than an exception.
        assertEquals("你好", chat.adapter.getItem(1).gettBean() == null ? null
                : ((com.obvefen.fenlatec.beans.TextSimpleBean) chat.adapter.getItem(1).gettBean()).getText());
        assertEquals(1, chat.awaitAnswer().getViewType());
        int rows = chat.adapter.getItemCount();

        microphone.performClick();
        ChatScreen.idle();
        // A second recording is started and then cancelled; after two more seconds the row count
        // must not have changed.
        chat.activity.findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(rows, chat.adapter.getItemCount());
    }

    @Test
    public void historyComesBackAndPullingDownLoadsOlderPagesToTheLast() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        // Six questions and their answers are twelve rows; with the time row on top that makes the
        // 13 that a full load shows.
        for (String q : new String[]{"你好", "谢谢", "再见", "笑话", "你是谁", "你叫什么"}) {
            chat.ask(q);
        }
        ChatScreen again = chat.reopen();
        // After the reopen only 10 rows are shown; one pull-down brings the rest, 13 rows, with
        // the time row first again.
        assertEquals(10, again.adapter.getItemCount());
        again.activity.onRefresh();
        assertEquals(13, again.adapter.getItemCount());
        assertEquals(-2, again.adapter.getItem(0).getViewType());
        // A second pull-down adds nothing and shows the last-page toast.
        again.activity.onRefresh();
        assertEquals(13, again.adapter.getItemCount());
        assertEquals(again.activity.getString(R.string.last_page), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressCopiesOrDeletesAMessage() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        chat.ask("你好");
        // Idling lets the list finish its pending work, so the holder for row 1, the question, can
        // be found.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View query = chat.list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item);
        query.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The copy item of the long-press popup puts the question text on the clipboard.
        menu.getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        query.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        // Deleting the question leaves 2 of the 3 rows, and the reopen below shows the deletion
        // was stored.
        assertEquals(2, chat.adapter.getItemCount());
        assertEquals(2, chat.reopen().adapter.getItemCount());
    }

    @Test
    public void systemMenuOpensAboutAndWechatAndClearsTheHistoryAfterConfirming() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        chat.ask("你好");
        View menuButton = chat.activity.findViewById(R.id.linear_title_menu);
        menuButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_about).performClick();
        // getNextStartedActivity takes the queued intent, so the next menu action is checked
        // against a fresh queue.
        assertEquals(AboutActivity.class.getName(), shadowOf(chat.activity).getNextStartedActivity().getComponent().getClassName());
        menuButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_wechat).performClick();
        assertEquals(WechatActivity.class.getName(), shadowOf(chat.activity).getNextStartedActivity().getComponent().getClassName());

        menuButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_clear_cache).performClick();
        // Choosing clear only opens a dialog; the 3 rows stay until the confirm button is clicked.
        assertEquals(3, chat.adapter.getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(0, chat.adapter.getItemCount());
        assertEquals(chat.activity.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.reopen().adapter.getItemCount());
    }

    @Test
    public void aNearbySearchWithNoPlaceEndsTheWaitSoTheNextQuestionIsAsked() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        // ask waits until the server has returned, so the second question being answered as type 1
        // shows the empty nearby search ended that wait.
        assertEquals(-4, chat.ask("附近的火星基地").getViewType());
        assertEquals(1, chat.ask("你好").getViewType());
    }

    @Test
    public void aRefusedContactsPermissionAnswersContactQuestionsWithTheSettingsHint() {
        ChatScreen chat = ChatScreen.open(PackageManager.PERMISSION_DENIED);
        // With contacts refused, a call question gets a type -4 row whose text is the hint checked
        // below.
        assertEquals(-4, chat.ask("打电话给张伟").getViewType());
        assertTrue(chat.texts(chat.adapter.getItemCount() - 1).contains("获取通讯录失败"));
    }

    @Test
    public void backTwiceExits() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the exit tip and starts nothing; the second starts
        // IndexActivity with exitApp set to true.
        chat.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(chat.activity.getString(R.string.tips_press_exit), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chat.activity).getNextStartedActivity());
        chat.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent exit = shadowOf(chat.activity).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("exitApp", false));
        assertEquals(IndexActivity.class.getName(), exit.getComponent().getClassName());
    }

    @Test
    public void aContactIsFoundOnceAfterTheScreenOpensAgain() {
        // The screen is opened twice; a single entry in the answer's list shows the contact was
        // not added once per opening.
        ChatScreen chat = ChatScreen.open(GRANTED).reopen();
        assertEquals(16, chat.ask("打电话给张伟").getViewType());
        assertEquals(1, ((List<?>) chat.last().gettBean()).size());
    }

    /**
     * Builds one event at (10, 10), inside the view, with down time 0, and dispatches it straight
     * to the view.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** A tap starts a recording and a second tap finishes it once; a held one that the screen takes away is cancelled. */
    @Test
    public void aTappedRecordingFinishesOnceAndAHeldOneTakenAwayIsCancelled() {
        ChatScreen chat = ChatScreen.open(GRANTED);
        chat.activity.findViewById(R.id.btn_microphone).performClick();
        AudioRecordButton microphone = chat.activity.findViewById(R.id.audiobtn_microphone);
        StringBuilder calls = new StringBuilder();
        // The proxy records each listener method name except those starting with onRecordTop, then
        // invokes the same method on the activity so the screen still reacts.
        microphone.setOnAudioStageListener((AudioRecordButton.RecordListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AudioRecordButton.RecordListener.class}, (proxy, method, args) -> {
                    calls.append(method.getName().startsWith("onRecordTop") ? "" : method.getName() + "|");
                    return method.invoke(chat.activity, args);
                }));
        // Two down-up taps: the first starts recording and the second finishes it, so exactly one
        // finish may be recorded.
        for (int tap = 0; tap < 2; tap++) {
            touch(microphone, MotionEvent.ACTION_DOWN);
            touch(microphone, MotionEvent.ACTION_UP);
            ChatScreen.idle();
        }
        assertEquals("startRecording|onRecordFinish|", calls.toString());

        // A held press: after a second of clock the keyboard switch is hidden while recording, and
        // the cancel event must call canelRecord and show it again.
        touch(microphone, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, chat.activity.findViewById(R.id.iv_keyboard_swicth).getVisibility());
        touch(microphone, MotionEvent.ACTION_CANCEL);
        ChatScreen.idle();
        assertEquals("startRecording|onRecordFinish|startRecording|canelRecord|", calls.toString());
        assertEquals(View.VISIBLE, chat.activity.findViewById(R.id.iv_keyboard_swicth).getVisibility());
    }

    /**
     * A row of the list in a card (bound to the answer given, else to the last answer), bound to
     * each given row in turn as that list reuses it.
     */
    private static View innerRow(ChatScreen chat, int viewType, Object answer, int... rows) {
        // viewType 12 keeps its inner list under rcv_cinema and every other type under rcv_list;
        // reused then binds one inner holder to each given row in turn.
        BaseHolder card = chat.adapter.onCreateViewHolder(chat.list, viewType);
        if (answer != null) {
            // A given answer is bound straight into the card at position 0; otherwise the adapter
            // binds the last chat row.
            card.refreshData(answer, 0, "");
        } else {
            chat.adapter.onBindViewHolder(card, chat.adapter.getItemCount() - 1);
        }
        return ChatScreen.reused((RecyclerView) card.itemView.findViewById(viewType == 12 ? R.id.rcv_cinema : R.id.rcv_list), rows);
    }

    @Test
    public void reusedRowsShowTheirOwnAddressRateAndRoute() throws Exception {
        ChatScreen chat = ChatScreen.open(GRANTED);
        chat.ask("天安门在哪");
        // The place card is bound to the real answer first, then to a bean with only a name, so
        // the address must be cleared to an empty string and not kept.
        BaseHolder place = chat.adapter.onCreateViewHolder(chat.list, 14);
        chat.adapter.onBindViewHolder(place, chat.adapter.getItemCount() - 1);
        place.refreshData(JsonUtils.jsonToBean(LocationBean.class, new JSONObject().put("name", "无名小馆")), 0, "");
        assertEquals("", ((TextView) place.itemView.findViewById(R.id.tv_address)).getText().toString());

        // a movie not rated yet from another source, then one rated 0
        chat.ask("熊猫快跑的剧情");
        // The movie holder first gets a bean with a name and a source, then the adapter's last
        // row; the texts must be the second movie's and must not contain the earlier source.
        BaseHolder movie = chat.adapter.onCreateViewHolder(chat.list, 7);
        movie.refreshData(JsonUtils.jsonToBean(MovieBean.class, new JSONObject("{name:'无名片',sources:['别处']}")), 0, "");
        chat.adapter.onBindViewHolder(movie, chat.adapter.getItemCount() - 1);
        StringBuilder shown = new StringBuilder();
        ChatScreen.collect(movie.itemView, shown);
        assertTrue(shown.toString(), shown.toString().contains("熊猫快跑|(2027-01-28)|暂无|") && !shown.toString().contains("别处"));

        // the start row, then a destination: its navigation icon shows again
        chat.ask("导航去天安门");
        // Inner rows 0 and then 1 on one holder: the second binding must show the navigation icon
        // again.
        assertEquals(View.VISIBLE, innerRow(chat, 13, null, 0, 1).findViewById(R.id.iv_navigation).getVisibility());
        // no position known yet: the first row is a destination to go to, not the start
        ((BaseApplication) chat.activity.getApplication()).locationService = new LocationService(chat.activity);
        chat.ask("导航去天安门");
        // With the fresh location service, the first row must be clickable and show the navigation
        // icon.
        View first = innerRow(chat, 13, null, 0);
        assertTrue(first.isClickable());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_navigation).getVisibility());

        // a movie row tapped while the list changes has no position: nothing opens, nothing fails
        chat.ask("最近有什么电影");
        // Draining the queue first means the null check below sees only what the click started.
        shadowOf(chat.activity).getNextStartedActivity();
        // The row from innerRow is bound by hand and never attached through its list, so it has no
        // adapter position when clicked.
        innerRow(chat, 4, null).performClick();
        assertEquals(null, shadowOf(chat.activity).getNextStartedActivity());
    }

    @Test
    public void reusedRowsShowTheirOwnPriceCountryLinkAndContacts() throws Exception {
        ChatScreen chat = ChatScreen.open(GRANTED);
        // a cinema without a price, then one with; a movie without a country, then one with
        StringBuilder shown = new StringBuilder();
        // Each inner list is bound to a row without the field and then to one with it; both cards
        // append to one builder, so the check needs the price and the country from the second
        // rows.
        ChatScreen.collect(innerRow(chat, 12, JsonUtils.jsonToBean(MovieCinemaBean.class,
                new JSONObject("{cinema:[{cinemaName:'甲'},{cinemaName:'乙',perCapita:'35'}]}")), 0, 1), shown);
        ChatScreen.collect(innerRow(chat, 4, JsonUtils.jsonToBean(MovieListBean.class,
                new JSONObject("{movieList:[{name:'甲'},{name:'乙',country:'美国'}]}")), 0, 1), shown);
        assertTrue(shown.toString(), shown.toString().contains("¥35起") && shown.toString().contains("(美国)"));

        // a site with a description and a link, then an answer with neither
        chat.ask("长城的官网");
        BaseHolder site = chat.adapter.onCreateViewHolder(chat.list, 2);
        chat.adapter.onBindViewHolder(site, chat.adapter.getItemCount() - 1);
        // The site card is rebound to a bean with only a name; the description must be empty and a
        // click must start nothing.
        site.refreshData(JsonUtils.jsonToBean(TextListBean.class, new JSONObject().put("name", "长城")), 0, "");
        assertEquals("", ((TextView) site.itemView.findViewById(R.id.tv_desc)).getText().toString());
        shadowOf(chat.activity).getNextStartedActivity();
        site.itemView.performClick();
        assertEquals(null, shadowOf(chat.activity).getNextStartedActivity());

        // no contact found, then a contact: the list shows
        chat.ask("打电话给张伟");
        BaseHolder contacts = chat.adapter.onCreateViewHolder(chat.list, 16);
        // The contacts card first gets an empty list, then the real answer; the inner list must be
        // visible after that second binding.
        contacts.refreshData(new java.util.ArrayList<>(), 0, "");
        chat.adapter.onBindViewHolder(contacts, chat.adapter.getItemCount() - 1);
        assertEquals(View.VISIBLE, contacts.itemView.findViewById(R.id.rcv_list).getVisibility());
    }
}
