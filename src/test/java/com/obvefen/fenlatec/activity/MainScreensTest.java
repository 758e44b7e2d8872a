/*
 * Robolectric tests that drive the main version's secondary screens through their real views and
 * listeners, then check shown text, started intents, toasts, dialogs and files. Server-backed
 * steps go through Served, which is started once for the class, and each wait is a condition
 * handed to Served.until. Every test ends with Served.end and a reset of the two static ApiHosts
 * fields, because the test-host screen rewrites them process-wide. The helpers text, tap and snap
 * are package-visible and carry the common steps of finding a label, tapping by visible text and
 * answering the picture dialog.
 */
package com.obvefen.fenlatec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvefen.fenlatec.AppStart;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.constants.ApiHosts;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.photoview.HackyViewPager;
import com.obvefen.fenlatec.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main version's other screens: web page, image browser, recognition, feedback, about, WeChat, test hosts, share. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
	/**
	 * Read once at class load, before any test can switch hosts, so that hosts() can put back the
	 * values every later test expects.
	 */
	private static final String HOST = ApiHosts.HOST_URL, SHARE_HOST = ApiHosts.HOST_URL_SHARE;

	/**
	 * Served.start runs a single time for the class, while Served.end runs after each test; the
	 * assertion pins that the recognition endpoint was built from the original host.
	 */
	@BeforeClass
	public static void server() {
		Served.start();
		assertTrue(AppConstants.ANALYSISIMAGE_URL.startsWith(HOST)); // the endpoints are built before the hosts switch
	}

	/**
	 * Runs after each test because TestInterfaceActivity writes ApiHosts.HOST_URL and
	 * HOST_URL_SHARE as static fields, and a switched host would otherwise leak into the tests
	 * that follow.
	 */
	@After
	public void hosts() {
		ApiHosts.HOST_URL = HOST;
		ApiHosts.HOST_URL_SHARE = SHARE_HOST;
	}

	@After
	public void end() {
		Served.end();
	}

	/**
	 * Casts the found view to TextView, so a non-text id throws ClassCastException and an id
	 * missing from the current layout throws NullPointerException.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void webPageLoadsGoesBackAndKeepsItsPageWhenRestored() {
		// A bare Activity acts as the caller so that WebViewActivity.start's startActivity is
		// recorded by the shadow and the very intent it built can be replayed into the page.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		WebViewActivity.start(from, "http://news.service.example/1.html", "新闻");
		Intent started = shadowOf(from).getNextStartedActivity();
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
		ShadowWebView web = shadowOf((android.webkit.WebView) page.get().findViewById(R.id.webview));
		assertEquals("新闻", text(page.get(), R.id.tv_title_name));
		assertEquals("http://news.service.example/1.html", web.getLastLoadedUrl());

		View view = page.get().findViewById(R.id.webview);
		// The key listener is read reflectively from the View's internal mListenerInfo so the test
		// can call it directly instead of dispatching a key event through the window.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With canGoBack true the listener must consume the key and call goBack exactly once; with
		// false it returns false so the key reaches the activity.
		web.setCanGoBack(true);
		assertTrue(keys.onKey(view, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		assertFalse(keys.onKey(view, KeyEvent.KEYCODE_BACK, back)); // the activity closes on back

		// recreate() runs a full destroy and create; the checks after it require title and URL to
		// come back from the restored state without the activity finishing.
		page.recreate();
		assertFalse(page.get().isFinishing());
		assertEquals("新闻", text(page.get(), R.id.tv_title_name));
		assertEquals("http://news.service.example/1.html", shadowOf((android.webkit.WebView) page.get().findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void imageBrowserSwipesFromAPositionAndSavesThePicture() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Index 1 picks the second of two addresses, so the indicator reads position plus one over
		// the count, 2/2, and the source list is indexed in step with the addresses.
		ImageBrowserActivity.imageBrower(Arrays.asList("http://img.service.example/1.png", "http://img.service.example/2.png"),
				Arrays.asList("来源一", "来源二"), 1, from);
		ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		HackyViewPager pager = (HackyViewPager) browser.findViewById(R.id.pager);
		assertEquals("2/2", text(browser, R.id.indicator));
		assertEquals("来源二", text(browser, R.id.tv_source));
		pager.setCurrentItem(0);
		assertEquals("1/2", text(browser, R.id.indicator));

		// Saving finishes off the main thread, so the first toast is the completion signal; the
		// expected name is yz_ plus the address's String.hashCode, which may be negative, plus
		// .jpg.
		browser.findViewById(R.id.tv_save).performClick();
		Served.until(() -> ShadowToast.getTextOfLatestToast() != null);
		File saved = new File(FileUtils.getImageSaveDirectory() + "yz_" + "http://img.service.example/2.png".hashCode() + ".jpg");
		assertEquals("保存成功，路径：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
		assertTrue(saved.length() > 0);

		// the older screens pass the addresses as JSON text
		Intent old = new Intent().putExtra("image_urls", "[\"http://img.example/a.png\",\"http://img.example/b.png\",\"http://img.example/c.png\"]")
				.putExtra("image_index", 2);
		// An index of 2 over three JSON addresses gives 3/3, which shows the string form is parsed
		// into the same list as the ArrayList extra.
		assertEquals("3/3", text(Robolectric.buildActivity(ImageBrowserActivity.class, old).setup().get(), R.id.indicator));
	}

	/** The test hosts' image recognition button, then a photo as the camera app gives it, uploaded through the proxy. */
	@Test
	public void recognitionUploadsTheTakenPhotoThroughTheProxy() throws Exception {
		// Wraps the default ProxySelector so every URI the app's connections ask about is recorded
		// while the original still answers them.
		final List<URI> asked = new ArrayList<>();
		final ProxySelector system = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				asked.add(uri);
				return system.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
				system.connectFailed(uri, sa, ioe);
			}
		});
		// The finally block puts the original selector back, so later tests never run with the
		// recording one installed.
		try {
			TestInterfaceActivity hosts = Robolectric.buildActivity(TestInterfaceActivity.class).setup().get();
			// Tapping this label switches HOST_URL, finishes the host screen and starts
			// recognition, which is then built from that started intent.
			tap(hosts, "图像识别");
			assertEquals("http://192.168.33.10:17564/", ApiHosts.HOST_URL);
			assertTrue(hosts.isFinishing());
			Intent next = shadowOf(hosts).getNextStartedActivity();
			ImageRecognitionActivity screen = Robolectric.buildActivity(ImageRecognitionActivity.class, next).setup().get();
			// Item 0 of the picture dialog; the result text must open with the picture size, and
			// the temporary photo file must be gone once the upload has answered.
			snap(screen, 0);
			Served.until(() -> text(screen, R.id.tv_result).length() > 0);
			assertTrue(text(screen, R.id.tv_result), text(screen, R.id.tv_result).startsWith("图片1024x768"));
			assertTrue(text(screen, R.id.tv_date).startsWith("耗时:"));
			assertFalse(new File(FileUtils.getPhotoGraphTempPath()).exists());
			for (URI uri : asked) {
				InetSocketAddress proxy = (InetSocketAddress) system.select(uri).get(0).address();
				assertEquals(uri + " " + proxy, "127.0.0.1:" + System.getProperty("http.proxyPort"), proxy.getHostString() + ":" + proxy.getPort());
			}
			assertFalse(asked.isEmpty());
		} finally {
			ProxySelector.setDefault(system);
		}
	}

	/** Opens the picture dialog and chooses an item; the camera or gallery answers as the start's does. */
	static void snap(ImageRecognitionActivity screen, int item) {
		// Only the latest dialog is used, so the click must open one; if the chosen item starts
		// nothing for a result, asked is null and the next line throws.
		screen.findViewById(R.id.btn_photo).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		Uri picture = AppStart.picture(asked.intent);
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
	}

	/**
	 * Searches the whole decor view for views showing the label and clicks the first; the double
	 * cast fits findViewsWithText's ArrayList parameter, and a missing label throws
	 * IndexOutOfBoundsException.
	 */
	static void tap(Activity activity, String label) {
		List<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void recognitionSaysWhenTheUploadFails() {
		ImageRecognitionActivity screen = Robolectric.buildActivity(ImageRecognitionActivity.class).setup().get();
		// The rb_max size is chosen before the camera item; a null result intent means no file was
		// written, and the test waits for the failure toast.
		screen.findViewById(R.id.rb_max).performClick();
		screen.findViewById(R.id.btn_photo).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null); // the camera wrote no file
		Served.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		Button submit = (Button) screen.findViewById(R.id.btn_submit);
		// With empty fields the click is refused before any request, so the result view stays
		// GONE.
		submit.performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.tv_result).getVisibility());

		((EditText) screen.findViewById(R.id.et_content)).setText("识别很准");
		((EditText) screen.findViewById(R.id.et_contact)).setText("13800000000");
		// A sent message clears the content field and leaves the submit button unclickable.
		submit.performClick();
		Served.until(() -> screen.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE);
		assertEquals(screen.getString(R.string.tips_feedback_result_success), text(screen, R.id.tv_result));
		assertEquals("", text(screen, R.id.et_content));
		assertFalse(submit.isClickable());

		((EditText) screen.findViewById(R.id.et_content)).setText(" ");
		// performClick calls the listener even on an unclickable view, so whitespace-only content
		// is still sent and the failure text is expected.
		submit.performClick();
		Served.until(() -> text(screen, R.id.tv_result).equals(screen.getString(R.string.tips_feedback_result_fail)));
	}

	@Test
	public void aboutAndWechatShowTheirPagesAndShareFillsItsDefaults() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(about.getString(R.string.system_menu_about), text(about, R.id.tv_title_name));
		assertEquals("1.0", text(about, R.id.tv_version));
		WechatActivity wechat = Robolectric.buildActivity(WechatActivity.class).setup().get();
		assertEquals(wechat.getString(R.string.system_menu_wechat), text(wechat, R.id.tv_title_name));

		// shareHandler reads its share data from the view's tag; parseData is appended to shareUrl
		// as a form-encoded query value, which is how a b becomes a+b.
		View tagged = new View(about);
		tagged.setTag(new JSONObject().put("shareUrl", "http://share.service.example/s?id=1").put("parseData", "a b"));
		about.shareHandler(tagged);
		// Item 3 picks the share target; the ShareAction log joins title, text, link and icon with
		// " | ", and the icon lives under the share host.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
		ShadowLog.LogItem shared = ShadowLog.getLogsForTag("ShareAction").get(0);
		assertEquals("share to WEIXIN: 来自一找答案引擎 | 朋友向您推荐“一找APP” | http://share.service.example/s?id=1&parseData=a+b | "
				+ SHARE_HOST + "resources/images/icon.png", shared.msg);
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testHostsSwitchAndGoOn() {
		TestInterfaceActivity hosts = Robolectric.buildActivity(TestInterfaceActivity.class).setup().get();
		// The first label switches only HOST_URL and starts CinemaTicketActivity; the second
		// switches both hosts, starts SplashActivity and finishes the host screen.
		tap(hosts, "http://192.168.33.110:8080/");
		assertEquals("http://192.168.33.10:17581/", ApiHosts.HOST_URL);
		assertEquals(CinemaTicketActivity.class.getName(), shadowOf(hosts).getNextStartedActivity().getComponent().getClassName());
		tap(hosts, "A平台");
		assertEquals("http://appapi-a.cinema-app.example/", ApiHosts.HOST_URL);
		assertEquals("http://shareapi-a.cinema-app.example/", ApiHosts.HOST_URL_SHARE);
		assertEquals(SplashActivity.class.getName(), shadowOf(hosts).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hosts.isFinishing());
	}

	@Test
	public void recognitionPreviewKeepsNoRecycledPictureAfterAnOriginalSizePhoto() {
		// A default-size photo is taken first and an original-size one second; the preview is
		// checked before the second upload has answered, so its bitmap may be absent but must not
		// be recycled.
		ImageRecognitionActivity screen = Robolectric.buildActivity(ImageRecognitionActivity.class).setup().get();
		snap(screen, 0);
		Served.until(() -> text(screen, R.id.tv_result).length() > 0);
		ImageView preview = (ImageView) screen.findViewById(R.id.iv_photo);
		assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap() != null);
		screen.findViewById(R.id.rb_max).performClick();
		snap(screen, 0);
		Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		assertTrue(shown == null || !shown.isRecycled());
		Served.until(() -> text(screen, R.id.tv_result).startsWith("图片2048x1536"));
	}

	@Implements(Camera.class)
	public static class BusyCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void recognitionOpensWhileAnotherAppHoldsTheCamera() {
		// Even with the camera failing, the picture button must still bring up its dialog rather
		// than crash the screen.
		ImageRecognitionActivity screen = Robolectric.buildActivity(ImageRecognitionActivity.class).setup().get();
		screen.findViewById(R.id.btn_photo).performClick();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}
}
