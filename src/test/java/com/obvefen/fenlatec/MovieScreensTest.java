/*
 * Drives the movie screens under Robolectric: each test builds an activity with a movieId extra,
 * waits through Served.until until the served data reaches the view tree, then checks the
 * flattened texts, the list sizes and the intents the screen starts. Served.start and Served.end
 * bracket every test. A failing network is made by pointing the http.proxyPort system property at
 * a port that was just bound and closed, and restoring the old value in a finally block so later
 * loads in the same test reach Served again. Expected strings are matched as substrings of the
 * text collected by texts(), so their pieces must appear in view-tree order.
 */
package com.obvefen.fenlatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvefen.fenlatec.activity.CinemaTicketActivity;
import com.obvefen.fenlatec.activity.ImageBrowserActivity;
import com.obvefen.fenlatec.activity.MovieCriticActivity;
import com.obvefen.fenlatec.activity.MovieCriticDetailsActivity;
import com.obvefen.fenlatec.activity.MovieDetailsActivity;
import com.obvefen.fenlatec.activity.MovieStaffsActivity;
import com.obvefen.fenlatec.activity.MovieStillsActivity;
import com.obvefen.fenlatec.activity.MovieVideoActivity;
import com.obvefen.fenlatec.activity.MovieWinRecordActivity;
import com.obvefen.fenlatec.activity.WebViewActivity;
import com.obvefen.fenlatec.base.BaseFragment;
import com.obvefen.fenlatec.beans.CinemaEventsBean;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.third.image.JsonUtils;
import com.obvefen.fenlatec.view.ExpandableListPageView;
import com.obvefen.fenlatec.view.FenlaTecRecyclerView;
import com.obvefen.fenlatec.view.LoadingView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The movie screens, each started as its start(context, movieId) starts it, with the stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest {

    /**
     * Runs before each test so every screen built in it has Served answering its requests.
     */
    @Before
    public void setUp() {
        Served.start();
    }

    /**
     * Pairs with setUp, so the next test starts from a fresh Served.start.
     */
    @After
    public void end() {
        Served.end();
    }

    /**
     * ActivityController.setup drives the activity through create, start and resume with the one
     * string extra. The controller is returned rather than the activity so callers can recreate
     * it.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String key, String id) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, id)).setup();
    }

    /**
     * Reads from the decor view, so toolbar titles count as well as the content.
     */
    private static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a RecyclerView.
     */
    private static RecyclerView list(Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    /** Waits until the list shows that many rows (a load-more footer counts too). */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = list(screen, R.id.rcv_list);
        // The count must match exactly, so a list that skips past the number is never accepted.
        Served.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Running the queued main-looper work lets the list lay out its rows, so getChildAt and
        // findViewHolderForAdapterPosition find them.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static Intent started() {
        // Each call takes the next queued intent off the shadow application, so every click is
        // checked against its own intent in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void opens(Class<?> screen, String extra, String value) {
        Intent intent = started();
        // Only the component class and the one string extra are compared; other extras and flags
        // are not checked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    /** Scrolls the list to its end as a finger would, and lets it settle. */
    private static void scrollToEnd(RecyclerView list) {
        // Aims at the last adapter position, so with a load-more footer the scroll reaches the
        // footer itself.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Advancing the looper three seconds lets the smooth-scroll animation and the scroll
        // listeners that ask for the next page run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static boolean errorShown(Activity screen) {
        // findViewById returns null when the layout has no retry button, and isShown is false
        // unless the button and all its ancestors are visible.
        View retry = screen.findViewById(R.id.btn_retry);
        return retry != null && retry.isShown();
    }

    @Test
    public void detailsShowTheMovieAndOpenItsScreens() {
        // Movie 1001 is the one with tickets, critics, videos and related movies.
        MovieDetailsActivity screen = open(MovieDetailsActivity.class, "movieId", "1001").get();
        // Waits for the title before reading, since the details arrive after setup returns.
        Served.until(() -> shown(screen).contains("星际归途"));
        String texts = shown(screen);
        // Each fragment is checked on its own, and the failure message carries the whole text.
        for (String part : new String[]{"科幻 / 冒险 | 128分钟 | 2026-12-01", "8.6", "导演：|王远", "李青 / 赵蓝 / 陈默", "选座购票",
                "02:10|更多视频|终极预告", "长安夜话|正在热映|熊猫快跑", "深空中的人性之光", "影评人乙", "更多影评1篇", "影讯"}) {
            assertTrue(part + " in " + texts, texts.contains(part));
        }
        TextView plot = (TextView) screen.findViewById(R.id.expand_text_view);
        // Tapping the plot expands it; Integer.MAX_VALUE as max lines means it is no longer cut
        // off.
        plot.performClick();
        assertEquals(Integer.MAX_VALUE, plot.getMaxLines());

        // Each pair is a clickable view id and the screen it must start. Every one of them has to
        // pass the same movieId on.
        Object[][] links = {{R.id.tv_stills, MovieStillsActivity.class}, {R.id.tv_staffs, MovieStaffsActivity.class},
                {R.id.tv_winner_record, MovieWinRecordActivity.class}, {R.id.tv_more_critic, MovieCriticActivity.class},
                {R.id.tv_more_video, MovieVideoActivity.class}, {R.id.tv_action, CinemaTicketActivity.class}};
        for (Object[] link : links) {
            screen.findViewById((Integer) link[0]).performClick();
            opens((Class<?>) link[1], "movieId", "1001");
        }
        // The video area opens the first video's page in the web view screen.
        screen.findViewById(R.id.rl_video).performClick();
        opens(WebViewActivity.class, WebViewActivity.BUNDLE_KEY_URL, "http://video.service.example/1001-1.html");
        RecyclerView related = list(screen, R.id.rcv_related_search);
        // The first related movie opens another details screen, for movie 1002 rather than 1001.
        related.getChildAt(0).performClick();
        opens(MovieDetailsActivity.class, "movieId", "1002");

        // a movie with no tickets and no critics yet
        MovieDetailsActivity coming = open(MovieDetailsActivity.class, "movieId", "1003").get();
        Served.until(() -> shown(coming).contains("熊猫快跑"));
        assertTrue(shown(coming).contains("评分|暂无"));
        // Without tickets, the buy action stays but cannot be clicked.
        assertFalse(coming.findViewById(R.id.tv_action).isClickable());
        assertFalse(coming.findViewById(R.id.ctv_critic).isShown());
    }

    @Test
    public void videosOpenTheirPage() {
        MovieVideoActivity screen = open(MovieVideoActivity.class, "movieId", "1001").get();
        // Two rows, both videos of movie 1001.
        RecyclerView list = rows(screen, 2);
        assertTrue(shown(screen).contains("全部2个|终极预告|时长：02:10|视频|角色特辑"));
        // The tap goes on the second row's image, so the URL ending in -2 shows the row's own link
        // is used.
        list.getChildAt(1).findViewById(R.id.siv_image).performClick();
        opens(WebViewActivity.class, WebViewActivity.BUNDLE_KEY_URL, "http://video.service.example/1001-2.html");
    }

    @Test
    public void stillsLoadTheNextPageAtTheEndAndOpenTheBrowserAtTheTappedStill() {
        MovieStillsActivity screen = open(MovieStillsActivity.class, "movieId", "1001").get();
        // The first page holds 20 stills; scrolling to the end asks for the next page, which
        // brings the total to 25.
        RecyclerView list = rows(screen, 20);
        scrollToEnd(list);
        rows(screen, 25);
        assertTrue(shown(screen).contains("剧照（25）"));
        // Scrolling there binds position 24; findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(24);
        last.itemView.findViewById(R.id.sv_image).performClick();
        Intent browser = started();
        assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // Index 24 is the zero-based position of the 25th still, and its URL ends in -25. So the
        // browser gets the stills of both pages in list order.
        assertEquals(24, browser.getIntExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, -1));
        assertEquals("http://img.service.example/still/1001-25.png",
                browser.getStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGE_URLS).get(24));
    }

    @Test
    public void staffsLoadTheNextPageAtTheEnd() {
        MovieStaffsActivity screen = open(MovieStaffsActivity.class, "movieId", "1002").get();
        // 21 rows on the first page for movie 1002, which the rows helper says counts the
        // load-more footer too.
        RecyclerView list = rows(screen, 21);
        assertTrue(shown(screen), shown(screen).contains("孙辰|导演||周宁|县尉裴安"));
        // Two more rows arrive after the first scroll to the end.
        scrollToEnd(list);
        rows(screen, 23);
        // A second scroll brings the last new row into view so its texts are collected.
        scrollToEnd(list);
        assertTrue(shown(screen).contains("谢霖|西市药师"));
    }

    @Test
    public void criticsPageToTheLastAndATapShowsTheWholeReview() {
        MovieCriticActivity screen = open(MovieCriticActivity.class, "movieId", "1001").get();
        // Four critics; scrolling to the end gets the last-page toast and no further rows.
        RecyclerView list = rows(screen, 4);
        scrollToEnd(list);
        Served.until(() -> screen.getString(R.string.last_page).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getAdapter().getItemCount());
        // the spinner stops with the last page; its colours can still be set from resources
        assertEquals(View.GONE, ((ViewGroup) list.findViewById(R.id.linear_footview)).getChildAt(0).getVisibility());
        ((FenlaTecRecyclerView) list).setColorSchemeResources(R.color.pull_refresh_color2);
        // The third laid-out row is position 2 while the list starts at the top, so its critic id
        // ends in -3.
        list.getChildAt(2).performClick();
        Intent intent = started();
        assertEquals("1001-3", intent.getStringExtra(MovieCriticDetailsActivity.BUNDLE_KEY_CRITICID));

        // Building the review screen from the captured intent hands it the critic id exactly as
        // the list sent it.
        MovieCriticDetailsActivity review = Robolectric.buildActivity(MovieCriticDetailsActivity.class, intent).setup().get();
        Served.until(() -> shown(review).contains("国产科幻的新高度"));
        assertTrue(shown(review).contains("热评|国产科幻的新高度|影评人丙|2026-12-05|影讯"));
        // The review body goes into the WebView through loadDataWithBaseURL, whose last data the
        // shadow records.
        assertEquals("剧本扎实，节奏紧凑。",
                shadowOf((WebView) review.findViewById(R.id.webview_content)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void winRecordsListTheAwardsOrTheErrorView() {
        MovieWinRecordActivity screen = open(MovieWinRecordActivity.class, "movieId", "1001").get();
        // Movie 1001 has two award rows.
        rows(screen, 2);
        assertTrue(shown(screen).contains("获奖记录|获奖|第12届(2026) - 星光电影节|星际归途|提名"));
        MovieWinRecordActivity none = open(MovieWinRecordActivity.class, "movieId", "1002").get();
        // Movie 1002 has no awards, so the screen shows its error view instead of an empty list.
        Served.until(() -> errorShown(none));
    }

    @Test
    public void ticketsByDateWithPricesThatOpenTheSeller() {
        CinemaTicketActivity screen = open(CinemaTicketActivity.class, "movieId", "1002").get();
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.linear_tab_date);
        // Three tabs means three show dates arrived for movie 1002.
        Served.until(() -> tabs.getChildCount() == 3);
        assertTrue(shown(screen).contains("长安夜话|"));
        // the first date's list arrives after the dates (seen from its top); its prices are dearer at weekends
        ExpandableListView cinemas = (ExpandableListView) screen.findViewById(R.id.elv_movie_ticket_list);
        Served.until(() -> cinemas.getExpandableListAdapter().getGroupCount() > 0);
        // Selecting position 0 brings the list to its top so the first cinema's header is laid
        // out.
        cinemas.setSelection(0);
        Served.until(() -> shown(screen).contains("光明影城（王府井店）|¥"));
        assertTrue(shown(screen).contains("|北京市东城区王府井大街88号|1.2km|11:20 开场|15:00 开场|20:30 开场|收起"));
        // The first cinema starts expanded, showing its showtimes and the collapse label.
        assertTrue(cinemas.isGroupExpanded(0));
        // With group 0 expanded, the second laid-out child is that group's child row, which holds
        // the price list.
        RecyclerView prices = (RecyclerView) cinemas.getChildAt(1).findViewById(R.id.recyc_price);
        // The second price opens the seller page for movie 1002 in the web view screen; the date
        // in its query is not checked.
        prices.getChildAt(1).findViewById(R.id.tv_price_date).performClick();
        Intent seller = started();
        assertEquals(WebViewActivity.class.getName(), seller.getComponent().getClassName());
        assertTrue(seller.getStringExtra(WebViewActivity.BUNDLE_KEY_URL).startsWith("http://ticket.service.example/c1?movieId=1002&date="));
        // one cinema open at a time; the end of the list asks for the next page, which is the last
        cinemas.getExpandableListAdapter().getGroupView(1, false, null, cinemas).performClick();
        // Expanding the second cinema collapses the first.
        assertTrue(cinemas.isGroupExpanded(1) && !cinemas.isGroupExpanded(0));
        cinemas.setSelection(cinemas.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((ExpandableListPageView) cinemas).onScrollStateChanged(cinemas, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page is the last one, which the toast reports.
        Served.until(() -> screen.getString(R.string.last_page).equals(ShadowToast.getTextOfLatestToast()));
        // past the last page the end of the list asks for nothing more
        ((ExpandableListPageView) cinemas).onScrollStateChanged(cinemas, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The last adapter view is the footer; its spinner child stays gone, so no further load is
        // shown.
        assertEquals(View.GONE, ((ViewGroup) cinemas.getAdapter().getView(cinemas.getCount() - 1, null, cinemas)).getChildAt(0).getVisibility());

        // the third date: its own list, the cursor slides under it
        String third = ((TextView) tabs.getChildAt(2)).getText().toString();
        tabs.getChildAt(2).performClick();
        // Tapping a tab starts an animation on the cursor.
        assertTrue(screen.findViewById(R.id.iv_cursor).getAnimation() != null);
        // Each date has its own fragment under its own tag; the third one must be added and have a
        // view before its list can be read.
        Served.until(() -> screen.getSupportFragmentManager().findFragmentByTag(CinemaTicketActivity.TAG_DATE_3) != null
                && screen.getSupportFragmentManager().findFragmentByTag(CinemaTicketActivity.TAG_DATE_3).getView() != null);
        ExpandableListView thirdList = (ExpandableListView) screen.getSupportFragmentManager()
                .findFragmentByTag(CinemaTicketActivity.TAG_DATE_3).getView().findViewById(R.id.elv_movie_ticket_list);
        // The third date has two cinemas of its own.
        Served.until(() -> thirdList.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(third, ((TextView) tabs.getChildAt(2)).getText().toString());

        // no dates: the screen closes
        screen.onFragmentInteraction(Collections.<String>emptyList());
        assertTrue(screen.isFinishing());
    }

    /** The network is down while a screen loads: its error view shows, and retry loads its own data. */
    @Test
    public void retryAfterAFailedLoadLoadsTheScreensOwnData() throws Exception {
        // Each row holds the screen, the list to watch and the row count that proves the retry
        // loaded that screen's data for movie 1001.
        Object[][] screens = {{MovieDetailsActivity.class, R.id.rcv_related_search, 3}, {MovieStillsActivity.class, R.id.rcv_list, 20},
                {MovieVideoActivity.class, R.id.rcv_list, 2}, {MovieStaffsActivity.class, R.id.rcv_list, 5},
                {MovieCriticActivity.class, R.id.rcv_list, 4}, {MovieWinRecordActivity.class, R.id.rcv_list, 2}};
        for (Object[] s : screens) {
            // Kept so the finally block can restore Served as the proxy.
            String port = System.getProperty("http.proxyPort");
            Activity screen;
            // Port 0 binds a free port; closing it right away leaves a port nothing listens on, so
            // the screen's first load fails.
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
            try {
                // Inside the try, so the proxy port comes back even if the error view never shows.
                screen = open(((Class<?>) s[0]).asSubclass(Activity.class), "movieId", "1001").get();
                Served.until(() -> errorShown(screen));
            } finally {
                System.setProperty("http.proxyPort", port);
            }
            // The retry runs with the proxy restored, so it reaches Served.
            screen.findViewById(R.id.btn_retry).performClick();
            if (s[0] != MovieDetailsActivity.class) {
                // a retry that asks for the movie's detail instead of the screen's own data gets no answer
                HttpUtils.cancelAll(AppConstants.GETMOVIE_DETAIL_MOVIEID_URL);
            }
            // The count reached proves the retry asked for the screen's own data.
            RecyclerView list = list(screen, (Integer) s[1]);
            Served.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == (Integer) s[2]);
        }
    }

    /** A screen the system killed and restored loads the same movie again. */
    @Test
    public void restoredScreensKeepTheirMovie() {
        // Movie 1002 gives counts that differ from movie 1001's where the screens overlap: 6
        // stills, 1 video, 21 staff rows.
        Object[][] screens = {{MovieDetailsActivity.class, R.id.rcv_related_search, 3}, {MovieStillsActivity.class, R.id.rcv_list, 6},
                {MovieVideoActivity.class, R.id.rcv_list, 1}, {MovieStaffsActivity.class, R.id.rcv_list, 21}};
        for (Object[] s : screens) {
            ActivityController<? extends Activity> controller = open(((Class<?>) s[0]).asSubclass(Activity.class), "movieId", "1002");
            // recreate destroys the activity and builds a new one, passing the saved state across.
            Activity restored = controller.recreate().get();
            RecyclerView list = list(restored, (Integer) s[1]);
            Served.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == (Integer) s[2]);
        }
    }

    @Test
    public void aMovieCardInTheChatOpensTheDetails() {
        // The chat screen is opened with the permission granted, and the movie is asked for by its
        // title.
        ChatScreen chat = ChatScreen.open(android.content.pm.PackageManager.PERMISSION_GRANTED);
        chat.ask("星际归途");
        RecyclerView list = chat.list;
        // Scrolling to the last message binds the movie card, so its view holder exists.
        list.scrollToPosition(chat.adapter.getItemCount() - 1);
        ChatScreen.idle();
        list.findViewHolderForAdapterPosition(chat.adapter.getItemCount() - 1).itemView.findViewById(R.id.linear_info).performClick();
        // The intent is read from the chat activity's shadow, as that activity is the one that
        // starts the details screen.
        Intent intent = shadowOf(chat.activity).getNextStartedActivity();
        assertEquals(MovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup().get();
        // Waits for the plot text, showing the intent carried a movie id the screen can load.
        Served.until(() -> shown(details).contains("一支宇航员小队"));
    }

    /** The next page of tickets fails; retry asks for it again and the rows shown stay. */
    @Test
    public void aRetriedTicketPageKeepsTheRowsShown() throws Exception {
        CinemaTicketActivity screen = open(CinemaTicketActivity.class, "movieId", "1002").get();
        ExpandableListView cinemas = (ExpandableListView) screen.findViewById(R.id.elv_movie_ticket_list);
        // Waits for the first page of cinemas, whose group count is kept to compare after the
        // retry.
        Served.until(() -> cinemas.getExpandableListAdapter().getGroupCount() > 0);
        int rows = cinemas.getExpandableListAdapter().getGroupCount();
        String port = System.getProperty("http.proxyPort");
        // Closing the freshly bound socket makes the next-page request fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // Jumping to the last row and reporting an idle scroll asks for the next page while
            // the proxy port is closed.
            cinemas.setSelection(cinemas.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            ((ExpandableListPageView) cinemas).onScrollStateChanged(cinemas, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Served.until(() -> errorShown(screen));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The proxy is back, so the retry reaches Served.
        screen.findViewById(R.id.btn_retry).performClick();
        // The last-page toast shows the retried page was answered.
        Served.until(() -> screen.getString(R.string.last_page).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(errorShown(screen));
        // The groups already shown are neither dropped nor doubled by the failure and the retry.
        assertEquals(rows, cinemas.getExpandableListAdapter().getGroupCount());

        // the error view moved down: the margin goes to its page, not to the view around it
        Method show = BaseFragment.class.getDeclaredMethod("showLoadErrorView", int.class);
        show.setAccessible(true);
        show.invoke(screen.getSupportFragmentManager().findFragmentByTag(CinemaTicketActivity.TAG_DATE_1), 40);
        // The retry button's grandparent is the error page, whose parent wraps it.
        View page = (View) screen.findViewById(R.id.btn_retry).getParent().getParent();
        assertEquals(0, ((ViewGroup.MarginLayoutParams) ((View) page.getParent()).getLayoutParams()).topMargin);
        // The 40 lands on the page itself, while the wrapper keeps a zero top margin.
        assertTrue(((ViewGroup.MarginLayoutParams) page.getLayoutParams()).topMargin >= 40);
    }

    /** A screen opened without a movie shows its error view; retry has nothing to load and shows it again. */
    @Test
    public void retryWithoutAMovieShowsTheErrorViewAgain() {
        for (Class<? extends Activity> s : Arrays.asList(MovieCriticActivity.class, MovieVideoActivity.class, MovieStaffsActivity.class)) {
            // An empty intent carries no movieId.
            Activity screen = Robolectric.buildActivity(s, new Intent()).setup().get();
            // The error view is there right after setup, without waiting on Served.
            assertTrue(errorShown(screen));
            screen.findViewById(R.id.btn_retry).performClick();
            // The class name in the message tells which screen failed to show the error view
            // again.
            assertTrue(s.getSimpleName(), errorShown(screen));
        }
    }

    /** Recreated (the phone turned) on the second date: the dates come back and one date's list shows, not two over each other. */
    @Test
    public void aRecreatedTicketScreenShowsOneDate() {
        ActivityController<CinemaTicketActivity> controller = open(CinemaTicketActivity.class, "movieId", "1002");
        ViewGroup tabs = (ViewGroup) controller.get().findViewById(R.id.linear_tab_date);
        Served.until(() -> tabs.getChildCount() == 3);
        // Moves to the second date's fragment before the screen is rebuilt.
        tabs.getChildAt(1).performClick();
        // Runs the queued main-looper work so the tab switch is done before the rebuild.
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating stands for turning the phone.
        CinemaTicketActivity restored = controller.recreate().get();
        ViewGroup restoredTabs = (ViewGroup) restored.findViewById(R.id.linear_tab_date);
        Served.until(() -> restoredTabs.getChildCount() == 3);
        FragmentManager fragments = restored.getSupportFragmentManager();
        // After the rebuild the first date's fragment shows and the second's is hidden, so only
        // one list is on screen.
        assertFalse(fragments.findFragmentByTag(CinemaTicketActivity.TAG_DATE_1).isHidden());
        assertTrue(fragments.findFragmentByTag(CinemaTicketActivity.TAG_DATE_2).isHidden());
    }

    /** A detail with no critic count, and a video with no name whose link has a fragment: the page shows, the video opens. */
    @Test
    public void detailsWithoutACriticCountAndAnUnnamedVideo() throws Exception {
        MovieDetailsActivity screen = open(MovieDetailsActivity.class, "movieId", "1001").get();
        Served.until(() -> shown(screen).contains("星际归途"));
        // complete is given a bean parsed straight from JSON: an empty critic count and a video
        // with an empty name.
        screen.complete(JsonUtils.jsonToBean(MovieBean.class, new JSONObject("{\"name\":\"星际归途\",\"movieCriticCount\":\"\","
                + "\"movieList\":[{\"name\":\"\",\"linkUrl\":\"http://video.service.example/1001-1.html#t=30\"}]}")));
        // An empty critic count does not turn into the error view; the critic section is hidden
        // instead.
        assertFalse(errorShown(screen));
        assertFalse(screen.findViewById(R.id.ctv_critic).isShown());
        screen.findViewById(R.id.rl_video).performClick();
        // The link goes out as given, its fragment kept.
        opens(WebViewActivity.class, WebViewActivity.BUNDLE_KEY_URL, "http://video.service.example/1001-1.html#t=30");
    }

    /** The loading view a retry shows stays hidden once stopped, through the layout that follows. */
    @Test
    public void aStoppedLoadingViewStaysHidden() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // Both the first load and the retry go through the closed port, so both fail.
            MovieVideoActivity screen = open(MovieVideoActivity.class, "movieId", "1001").get();
            Served.until(() -> errorShown(screen));
            // The retry puts a loading view over the content.
            screen.findViewById(R.id.btn_retry).performClick();
            ViewGroup content = screen.findViewById(android.R.id.content);
            // That view is the first child of the content's last child, the layer added on top.
            LoadingView loading = (LoadingView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
            loading.stop();
            // A 400 by 400 exact measure and a layout pass run right after stop.
            int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
            loading.measure(size, size);
            loading.layout(0, 0, 400, 400);
            // The visibility is read right after that pass and asserted only after the retry's
            // error view shows.
            int shown = loading.findViewById(R.id.ll_loading).getVisibility();
            Served.until(() -> errorShown(screen));
            assertEquals(View.GONE, shown);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    private static String texts(View view) {
        // ChatScreen.collect gathers the texts of the view and its descendants into one string.
        StringBuilder out = new StringBuilder();
        ChatScreen.collect(view, out);
        return out.toString();
    }

    /** The texts of one row of the list bound to each given row in turn, as the list reuses it. */
    private static String reused(RecyclerView list, int... rows) {
        return texts(ChatScreen.reused(list, rows));
    }

    @Test
    public void reusedRowsShowTheirOwnAwardsAndShowtimesAndAStillOpensItself() throws Exception {
        MovieWinRecordActivity awards = open(MovieWinRecordActivity.class, "movieId", "1001").get();
        RecyclerView records = rows(awards, 2);
        // One view bound to row 0 and then row 1 must show exactly what a view bound only to row 1
        // shows.
        assertEquals(reused(records, 1), reused(records, 0, 1));

        CinemaTicketActivity tickets = open(CinemaTicketActivity.class, "movieId", "1002").get();
        ExpandableListView cinemas = (ExpandableListView) tickets.findViewById(R.id.elv_movie_ticket_list);
        // At least two cinemas are needed so one group view can be reused for another.
        Served.until(() -> cinemas.getExpandableListAdapter().getGroupCount() > 1);
        ExpandableListAdapter adapter = cinemas.getExpandableListAdapter();
        // the second cinema's first show is at another time
        ((CinemaEventsBean.Cinema) adapter.getGroup(1)).getRecentEvents().set(0, "09:40:00");
        // The second cinema's view is built on top of the first cinema's view, passed in as
        // convertView.
        View group = adapter.getGroupView(1, false, adapter.getGroupView(0, false, null, cinemas), cinemas);
        // Compared with a view built from nothing for the same cinema.
        assertEquals(texts(adapter.getGroupView(1, false, null, cinemas)), texts(group));

        // a still without a picture comes before the one tapped
        MovieStillsActivity stills = open(MovieStillsActivity.class, "movieId", "1001").get();
        rows(stills, 20);
        // The list is replaced by two stills: the first has an empty url, the second has a
        // picture.
        stills.complete(JsonUtils.jsonToBean(MovieBean.class,
                new JSONObject("{movieStills:[{url:''},{url:'http://img.service.example/b.png',source:'剧照'}]}")));
        // The second row is tapped, and rows waits until only those two rows remain.
        rows(stills, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sv_image).performClick();
        Intent browser = started();
        // Reading the URL at the passed index checks that the index points at the tapped still's
        // picture in the URL list.
        assertEquals("http://img.service.example/b.png", browser.getStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGE_URLS)
                .get(browser.getIntExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, -1)));
    }
}
