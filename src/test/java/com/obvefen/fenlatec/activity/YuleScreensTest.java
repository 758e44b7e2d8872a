/*
 * Robolectric tests for the older version's entertainment screens, each reached the way the older
 * home reaches it: ask sets a question on TextActivity and calls requestServiceType, StandIn
 * answers, and started collects the intent that screen opens. open builds whatever activity the
 * intent names, and menu walks a screen's ActionMenu popup to its next screen, so tests chain
 * list, detail, credits, staffs, roles, comments, pictures and trailers. The screens read JSON
 * strings from the json and data extras, and several tests edit those strings before opening a
 * screen to reach empty, missing or oversized cases. StandIn is started once for the class and
 * Served.end runs after each test.
 */
package com.obvefen.fenlatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.view.ActionMenu;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The older version's entertainment screens, opened as the older home's answers open them. */
@RunWith(RobolectricTestRunner.class)
public class YuleScreensTest {

	@BeforeClass
	public static void server() {
		StandIn.start();
	}

	/** Asks the older version a question from a plain screen and returns the answer screen it opens. */
	static Intent ask(String question) throws Exception {
		// queryText is written as a field rather than typed, and requestServiceType must start an
		// answer screen or started fails its assertion.
		TextActivity screen = Robolectric.buildActivity(TextActivity.class).setup().get();
		screen.queryText = question;
		screen.requestServiceType();
		return started(screen);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The unchecked cast means the caller's declared T must match the intent's component
		// class, or a ClassCastException is thrown at the caller's assignment; the intent must be
		// explicit for getComponent to be non-null.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the screen has started another one (the stand-in answers). */
	static Intent started(Activity activity) throws Exception {
		// peek is used inside the wait so the intent is not consumed; the get that follows removes
		// it, so the next call sees only screens started later.
		Served.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen opened", intent);
		return intent;
	}

	static void settle() throws Exception {
		// A fixed 25 rounds of idling the main looper with 20 ms sleeps, about half a second, for
		// work posted from other threads or later layouts where no single condition marks the end.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static String screen(Intent intent) {
		// A short class name such as .activity.YuleActivity becomes YuleActivity; names outside
		// the activity subpackage keep their dots.
		return intent.getComponent().getShortClassName().replace(".activity.", "");
	}

	/** Opens the menu item of that label, as a tap on the menu icon and then on the item. */
	static Intent menu(Activity activity, int label) throws Exception {
		activity.findViewById(R.id.iv_menu).performClick();
		// getDeclaredField sees only fields declared on the concrete class, and get without
		// setAccessible needs menuPopup to be accessible from this package.
		ViewGroup items = (ViewGroup) ((ActionMenu) activity.getClass().getDeclaredField("menuPopup").get(activity)).getPopup().getContentView();
		for (int i = 0; i < items.getChildCount(); i++) {
			// Items are matched by their text against the resource string; the first match is
			// clicked, and no match ends in an AssertionError.
			if (text(items.getChildAt(i)).equals(activity.getString(label))) {
				items.getChildAt(i).performClick();
				return started(activity);
			}
		}
		throw new AssertionError("no menu item " + activity.getString(label));
	}

	@After
	public void end() {
		Served.end();
	}

	@Test
	public void listShowsTheFilmsAndOpensTheTappedOne() throws Exception {
		// The question is a category name, so the answer opens the list screen rather than a
		// single subject.
		Intent answer = ask("电影");
		assertEquals("YuleActivity", screen(answer));
		YuleActivity list = open(answer);
		assertEquals("电影", text(list, R.id.title_name));
		ListView listView = (ListView) list.findViewById(R.id.lv_movie);
		ListAdapter adapter = listView.getAdapter();
		assertEquals(3, adapter.getCount()); // two films and the footer
		// Position 1 is the row for the film with id m2; clicking it sends that film's JSON as the
		// json extra of the detail screen.
		View row = adapter.getView(1, null, listView);
		assertEquals("长街少年", text(row.findViewById(R.id.tv_name)));
		assertEquals("剧情", text(row.findViewById(R.id.tv_category)));
		row.performClick();
		Intent detail = started(list);
		assertEquals("YuleDetailActivity", screen(detail));
		assertEquals("m2", new JSONObject(detail.getStringExtra("json")).getString("subject_id"));
	}

	@Test
	public void detailShowsTheSubjectAndItsLinks() throws Exception {
		// The question names one subject, so the answer opens the detail screen directly.
		Intent answer = ask("星河旅人");
		YuleDetailActivity detail = open(answer);
		assertEquals("星河旅人", text(detail, R.id.title_name));
		assertEquals("星河旅人", text(detail, R.id.tv_name));
		assertEquals("科幻 / 冒险", text(detail, R.id.tv_category));
		assertEquals("2015-07-10", text(detail, R.id.tv_publish_time));
		ViewGroup stars = (ViewGroup) detail.findViewById(R.id.ftv_star);
		// Two star names are shown, but only names with a pid get a click listener.
		assertEquals(2, stars.getChildCount());
		assertFalse(stars.getChildAt(1).hasOnClickListeners()); // 周明 has no pid
		// the only site link (douban), the play link of the first video key with a value, no ticket
		ViewGroup sites = (ViewGroup) detail.findViewById(R.id.site_ll);
		assertEquals(1, sites.getChildCount());
		assertEquals(detail.getString(R.string.entertainment_btn_site_douban), text(sites.getChildAt(0)));
		sites.getChildAt(0).performClick();
		assertEquals("http://movie.example/m1", started(detail).getDataString());
		View play = detail.findViewById(R.id.tv_play);
		assertEquals(detail.getString(R.string.entertainment_btn_video_trailer), text(play));
		play.performClick();
		assertEquals("http://video.example/m1", started(detail).getDataString());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_ticket).getVisibility());
		// a director with a pid opens the person
		((ViewGroup) detail.findViewById(R.id.ftv_director)).getChildAt(0).performClick();
		// The director's tap sends that person's JSON to ProfileActivity.
		Intent person = started(detail);
		assertEquals("ProfileActivity", screen(person));
		assertEquals("林海", new JSONObject(person.getStringExtra("json")).getString("name"));
		// a related subject loads by its id
		GridView related = (GridView) detail.findViewById(R.id.gv_related);
		assertEquals("长街少年", text(related.getAdapter().getView(0, null, related).findViewById(R.id.tv_name)));
		// performItemClick with a null view still runs the grid's item listener, which loads the
		// related subject by its id.
		related.performItemClick(null, 0, 0);
		assertEquals("m2", new JSONObject(started(detail).getStringExtra("json")).getString("subject_id"));
	}

	@Test
	public void summaryFoldsAndUnfolds() throws Exception {
		Intent answer = ask("星河旅人");
		JSONObject json = new JSONObject(answer.getStringExtra("json"));
		// Six copies of the summary joined by newlines make the short view overflow, which is what
		// shows the unfold toggle.
		json.put("summary", String.join("\n", Collections.nCopies(6, json.getString("summary"))));
		YuleDetailActivity detail = open(answer.putExtra("json", json.toString()));
		// settle gives the layout time to measure the summary's lines before the toggle's
		// visibility is checked.
		settle();
		TextView more = (TextView) detail.findViewById(R.id.tv_more);
		View summaryShort = detail.findViewById(R.id.tv_summary_short), summaryLong = detail.findViewById(R.id.tv_summary_long);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals(detail.getString(R.string.btn_toggle_unfold), text(more));
		assertEquals(View.GONE, summaryLong.getVisibility());
		more.performClick();
		assertEquals(View.VISIBLE, summaryLong.getVisibility());
		assertEquals(View.GONE, summaryShort.getVisibility());
		assertEquals(detail.getString(R.string.btn_toggle_fold), text(more));
		settle(); // unfolded stays unfolded through later layouts
		assertEquals(View.VISIBLE, summaryLong.getVisibility());
		more.performClick();
		assertEquals(View.VISIBLE, summaryShort.getVisibility());
		assertEquals(detail.getString(R.string.btn_toggle_unfold), text(more));
	}

	@Test
	public void menuOpensTheTablesWithTheirHeaderRows() throws Exception {
		YuleDetailActivity detail = open(ask("星河旅人"));
		// The popup holds six items before it is ever shown, and each tap on the menu icon toggles
		// it between showing and hidden.
		assertEquals(6, ((ViewGroup) detail.menuPopup.getPopup().getContentView()).getChildCount());
		detail.findViewById(R.id.iv_menu).performClick();
		assertTrue(detail.menuPopup.isShowing());
		detail.findViewById(R.id.iv_menu).performClick();
		assertFalse(detail.menuPopup.isShowing());

		Intent intent = menu(detail, R.string.menu_credits);
		assertEquals("YuleCreditsActivity", screen(intent));
		YuleCreditsActivity credits = open(intent);
		assertEquals("星河旅人", text(credits, R.id.tv_name));
		ListView list = (ListView) credits.findViewById(R.id.lv_credits);
		// Three rows are the column header followed by two roles, with header cells reusing the
		// role and actor views.
		assertEquals(3, list.getAdapter().getCount());
		View header = list.getAdapter().getView(0, null, list), row = list.getAdapter().getView(1, null, list);
		assertEquals("角色", text(header.findViewById(R.id.tv_role)));
		assertEquals("演员", text(((ViewGroup) header.findViewById(R.id.ll_actors)).getChildAt(0)));
		assertEquals("宇航员", text(row.findViewById(R.id.tv_role)));
		((ViewGroup) row.findViewById(R.id.ll_actors)).getChildAt(0).performClick();
		assertEquals("苏晴", new JSONObject(started(credits).getStringExtra("json")).getString("name"));
		// the credits screen's menu has the detail and the other attributes, not itself
		ViewGroup items = (ViewGroup) credits.menuPopup.getPopup().getContentView();
		assertEquals(credits.getString(R.string.menu_detail), text(items.getChildAt(0)));
		assertEquals(6, items.getChildCount());

		// A menu item reached from the credits screen opens staffs, whose writers row holds two
		// names.
		YuleStaffsActivity staffs = open(menu(credits, R.string.menu_staffs));
		list = (ListView) staffs.findViewById(R.id.lv_staffs);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("职位", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_role)));
		View writers = list.getAdapter().getView(2, null, list);
		assertEquals("编剧", text(writers.findViewById(R.id.tv_role)));
		assertEquals(2, ((ViewGroup) writers.findViewById(R.id.ll_actors)).getChildCount());

		// The detail screen's menu still opens screens after credits and staffs were opened from
		// it.
		YuleRolesActivity roles = open(menu(detail, R.string.menu_roles));
		assertEquals("科幻 / 冒险", text(roles, R.id.tv_category));
		list = (ListView) roles.findViewById(R.id.lv_roles);
		View role = list.getAdapter().getView(1, null, list);
		assertEquals("指挥官", text(role.findViewById(R.id.tv_role)));
		assertEquals("周明", text(((ViewGroup) role.findViewById(R.id.ll_actors)).getChildAt(0)));
		assertEquals("地面指挥", text(role.findViewById(R.id.tv_summary)));
	}

	@Test
	public void commentsShowTheBadgesAndLoadTheTappedFeature() throws Exception {
		YuleDetailActivity detail = open(ask("星河旅人"));
		Intent intent = menu(detail, R.string.menu_comment);
		assertEquals("YuleCommnetActivity", screen(intent));
		YuleCommnetActivity comments = open(intent);
		// The positive and negative counts come from the comment data; the first badge starts
		// selected and its comments load after settle.
		assertEquals("3", text(comments, R.id.tv_pos));
		assertEquals("1", text(comments, R.id.tv_neg));
		ViewGroup row = (ViewGroup) ((ViewGroup) comments.findViewById(R.id.topfs_ll)).getChildAt(0);
		assertEquals(3, row.getChildCount());
		assertEquals("画面好评(2)", text(row.getChildAt(0)));
		assertTrue(row.getChildAt(0).isSelected());
		settle();
		ListView list = (ListView) comments.findViewById(R.id.lv_comment);
		assertEquals(2, list.getAdapter().getCount());
		// the negative badge loads its comments and takes the selection
		View negative = row.getChildAt(1);
		assertEquals("剧情差评(1)", text(negative));
		// Tapping the negative badge loads its single comment and moves the selection to it.
		negative.performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("剧情有点拖沓", text(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)));
		// The row is read again after the click, so the selection check holds whether the badges
		// are rebuilt or updated in place.
		row = (ViewGroup) ((ViewGroup) comments.findViewById(R.id.topfs_ll)).getChildAt(0);
		assertTrue(row.getChildAt(1).isSelected());
		assertFalse(row.getChildAt(0).isSelected());
	}

	@Test
	public void manyBadgesFoldToThreeRows() throws Exception {
		YuleDetailActivity detail = open(ask("星河旅人"));
		Intent intent = menu(detail, R.string.menu_comment);
		JSONObject data = new JSONObject(intent.getStringExtra("data"));
		JSONArray topfs = data.getJSONArray("topfs");
		// Forty copies of the first badge with long feature text, added to the three already
		// there, give 43 badges, far more than three rows hold.
		for (int i = 0; i < 40; i++) {
			topfs.put(new JSONObject(topfs.getJSONObject(0).toString()).put("feature", "特征" + i + "很长很长很长很长很长很长很长很长很长很长很长"));
		}
		YuleCommnetActivity comments = open(intent.putExtra("data", data.toString()));
		LinearLayout badges = (LinearLayout) comments.findViewById(R.id.topfs_ll);
		// Folded, the container keeps three badge rows plus the unfold toggle as the last child.
		assertEquals(4, badges.getChildCount()); // three rows and the unfold button
		TextView toggle = (TextView) badges.getChildAt(3);
		assertEquals(comments.getString(R.string.tips_yule_more_open), text(toggle));
		toggle.performClick();
		assertTrue(badges.getChildCount() > 4);
		toggle = (TextView) badges.getChildAt(badges.getChildCount() - 1);
		assertEquals(comments.getString(R.string.tips_yule_more_hide), text(toggle));
		int shown = 0;
		// The toggle is last, so summing children of every other row counts each shown badge;
		// unfolded, all 43 must appear.
		for (int i = 0; i < badges.getChildCount() - 1; i++) {
			shown += ((ViewGroup) badges.getChildAt(i)).getChildCount();
		}
		assertEquals(43, shown);
		toggle.performClick();
		assertEquals(4, badges.getChildCount());
	}

	@Test
	public void picturesFillTwoColumnsAndOpenTheBrowser() throws Exception {
		YuleDetailActivity detail = open(ask("星河旅人"));
		YulePicsActivity pics = open(menu(detail, R.string.menu_pics));
		// Three pictures fill the columns two on the left and one on the right, so the right
		// column's first picture is picture index 1.
		ViewGroup left = (ViewGroup) pics.findViewById(R.id.pic_left), right = (ViewGroup) pics.findViewById(R.id.pic_right);
		assertEquals(2, left.getChildCount());
		assertEquals(1, right.getChildCount());
		right.getChildAt(0).findViewById(R.id.item_waterfall_pic).performClick();
		Intent browser = started(pics);
		assertEquals("ImageBrowserActivity", screen(browser));
		// The browser receives the index of the tapped picture together with the full address
		// list.
		assertEquals(1, browser.getIntExtra("image_index", -1));
		assertEquals("http://img.example/m1/2.png", browser.getStringArrayListExtra("image_urls").get(1));
	}

	@Test
	public void trailersShowInTheListAndPlay() throws Exception {
		YuleDetailActivity detail = open(ask("星河旅人"));
		Intent intent = menu(detail, R.string.menu_trailer);
		// the category shows from the answer, even when the subject's json has none
		JSONObject json = new JSONObject(intent.getStringExtra("json"));
		// category is removed from the subject's JSON; the trailer screen must still show the
		// category taken from the answer.
		json.remove("category");
		YuleTrailerActivity trailers = open(intent.putExtra("json", json.toString()));
		assertEquals("科幻 / 冒险", text(trailers, R.id.tv_category));
		ViewGroup list = (ViewGroup) trailers.findViewById(R.id.pla_list);
		assertEquals(1, list.getChildCount());
		assertEquals("正式预告", text(list.getChildAt(0).findViewById(R.id.item_waterfall_title)));
		list.getChildAt(0).performClick();
		Intent play = started(trailers);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://video.example/m1/t1", play.getDataString());
	}

	@Test
	public void anAnswerWithRetNotZeroShowsNothing() throws Exception {
		// ret 2 in both extras marks an answer without content; each screen must open without
		// crashing and show nothing from it.
		Intent intent = new Intent().putExtra("keyword", "电影").putExtra("json", "{\"ret\":2}").putExtra("data", "{\"ret\":2}");
		YuleActivity list = Robolectric.buildActivity(YuleActivity.class, intent).setup().get();
		assertNull(((ListView) list.findViewById(R.id.lv_movie)).getAdapter());
		YuleDetailActivity detail = Robolectric.buildActivity(YuleDetailActivity.class, intent).setup().get();
		// With no subject data the detail screen falls back to the keyword for its name and adds
		// no site links.
		assertEquals("电影", text(detail, R.id.tv_name));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.site_ll)).getChildCount());
		YuleCreditsActivity credits = Robolectric.buildActivity(YuleCreditsActivity.class, intent).setup().get();
		assertNull(((ListView) credits.findViewById(R.id.lv_credits)).getAdapter());
		// The credits screen builds no adapter and no menu items when the answer carries nothing.
		assertEquals(0, ((ViewGroup) credits.menuPopup.getPopup().getContentView()).getChildCount());
	}

	@Test
	public void picturesShowWhenTheAnswerHasNoCategory() throws Exception {
		Intent intent = menu(open(ask("星河旅人")), R.string.menu_pics);
		JSONObject data = new JSONObject(intent.getStringExtra("data"));
		// With category removed from the answer, the pictures still lay out and the subject name
		// still shows.
		data.remove("category");
		YulePicsActivity pics = open(intent.putExtra("data", data.toString()));
		assertEquals(2, ((ViewGroup) pics.findViewById(R.id.pic_left)).getChildCount());
		assertEquals("星河旅人", text(pics, R.id.tv_name));
	}
}
