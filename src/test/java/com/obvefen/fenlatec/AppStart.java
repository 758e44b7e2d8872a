package com.obvefen.fenlatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huewu.pla.lib.internal.PLA_AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; plain `mvn test` skips it by its name): `mvn -q test -Dtest=AppStart`.
 * It does the phone's part: starts the stand-in server and the device stand-ins, launches the
 * launcher activity (or -Dapp.activity=class with -Dapp.extra.name=value string extras), answers
 * permission requests as a user tapping Allow, starts each activity a screen starts and hands
 * results back, lets posted and delayed work run, and prints each screen's class and visible
 * texts. -Dapp.input="first|second" types each line into the screen's query box and sends it (a
 * line naming a button of the dialog shown, or on a screen with no query box, taps that button);
 * "tap:<text>" taps the button showing that text or the icon it describes (an item of the menu
 * shown first), "hold:<text>" holds that view and lets go (hold-to-talk, with -Dspeech.utterance);
 * a line naming an item of the dialog's list taps it; a tap on a text nothing clickable shows goes
 * to the nearest view around it that takes clicks, or to its list row. "type:<text>" types without
 * sending, "back" presses the back key, "scroll" takes the shown list to its end and swipes there,
 * "restart" closes every screen and opens the launcher again. -Dapp.deny=permission,... are
 * refused, the others allowed. The camera and the gallery answer with a picture file. An app
 * ending its process by System.exit ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static final String[] LOG_TAGS = {"SpeechSynthesizer", "ShareAction"};
	private static final int RESUMED = 0, PAUSED = 1, STOPPED = 2;

	/** One activity on the back stack: its controller, who started it and with which request code. */
	private static class Screen {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Screen caller;
		int requestCode;
		int state;
		Object answeredPermissions;
		final List<Runnable> results = new ArrayList<Runnable>();
	}

	private final List<Screen> stack = new ArrayList<Screen>();
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> denied = Arrays.asList(System.getProperty("app.deny", "").split(","));
	private int toasts;
	private int logs;

	@Test
	public void start() throws Exception {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) { // the app ends its process: so does the run
				System.out.println("== (System.exit(" + status + "): the app has ended its process)");
			}
		});
		try {
			run();
		} finally {
			System.setSecurityManager(null);
		}
	}

	private void run() throws Exception {
		StandIn.start();
		Device.setUp();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone used by touch
		Intent intent;
		String name = System.getProperty("app.activity");
		if (name == null) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
			for (String key : System.getProperties().stringPropertyNames()) {
				if (key.startsWith("app.extra.")) {
					intent.putExtra(key.substring("app.extra.".length()), System.getProperty(key));
				}
			}
		}
		launch(intent, null, -1);
		settle();
		String input = System.getProperty("app.input");
		for (String line : input == null ? new String[0] : input.split("\\|")) {
			System.out.println("> " + line);
			if (line.equals("back")) {
				back(top().activity);
			} else if (line.equals("scroll")) {
				scroll(top().activity.getWindow().getDecorView());
			} else if (line.equals("restart")) {
				for (Screen screen : stack) {
					screen.activity.finish();
				}
				phone(); // closes them
				launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
			} else if (line.startsWith("type:")) {
				EditText box = queryBox(top().activity);
				box.requestFocus();
				box.setText(line.substring("type:".length()));
			} else if (line.startsWith("hold:") || line.startsWith("tap:")) {
				act(top().activity, line);
			} else {
				send(top().activity, line);
			}
			settle();
		}
	}

	private Screen top() {
		return stack.get(stack.size() - 1);
	}

	/** Starts an activity of the app as the system would; an intent for another app is only printed. */
	private void launch(Intent intent, Screen caller, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info != null) {
				component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		if (component == null || !component.getPackageName().equals(app.getPackageName())) {
			System.out.println("[system] " + intent);
			if (caller != null && requestCode >= 0) {
				Uri picture = picture(intent);
				shadowOf(caller.activity).callOnActivityResult(requestCode, picture == null ? Activity.RESULT_CANCELED
						: Activity.RESULT_OK, picture == null ? null : new Intent().setData(picture));
			}
			return;
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			for (Screen screen : stack) {
				screen.activity.finish();
			}
		}
		for (int i = stack.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
			if (stack.get(i).activity.getClass().getName().equals(component.getClassName())) {
				for (Screen above : stack.subList(i + 1, stack.size())) {
					above.activity.finish();
				}
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					stack.get(i).controller.newIntent(intent); // the instance kept gets the intent
					return;
				}
				stack.get(i).activity.finish();
				break;
			}
		}
		System.out.println("[open] " + component.getClassName());
		Screen below = stack.isEmpty() ? null : top();
		if (below != null && below.state == RESUMED) {
			below.controller.pause();
			below.state = PAUSED;
		}
		Screen screen = new Screen();
		screen.caller = caller;
		screen.requestCode = requestCode;
		try {
			screen.controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no activity " + component.getClassName(), e);
		}
		screen.activity = screen.controller.get();
		stack.add(screen);
		screen.controller.setup();
		if (below != null && below.state == PAUSED && !below.activity.isFinishing()) {
			below.controller.stop();
			below.state = STOPPED;
		}
	}

	/**
	 * As a camera app (ACTION_IMAGE_CAPTURE: into EXTRA_OUTPUT) or a gallery (ACTION_GET_CONTENT of
	 * images) answers: a picture file (2048x1536) and its uri; null for other intents.
	 */
	public static Uri picture(Intent intent) {
		Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		boolean pick = Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && "image/*".equals(intent.getType());
		if (!pick && (out == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()))) {
			return null;
		}
		File file = pick ? new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg") : new File(out.getPath());
		try {
			ImageIO.write(new BufferedImage(2048, 1536, BufferedImage.TYPE_INT_RGB), "jpg", file);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Uri.fromFile(file);
	}

	/** Does what the phone does after the app's work: starts, finishes, permissions, toasts. */
	private boolean phone() {
		boolean acted = false;
		List<Intent> started = new ArrayList<Intent>();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			started.add(0, i);
		}
		List<ShadowActivity.IntentForResult> forResult = new ArrayList<ShadowActivity.IntentForResult>();
		if (!stack.isEmpty()) {
			for (ShadowActivity.IntentForResult i; (i = shadowOf(top().activity).getNextStartedActivityForResult()) != null;) {
				forResult.add(i);
			}
		}
		Screen caller = stack.isEmpty() ? null : top();
		for (Intent intent : started) {
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
				continue; // the permission dialog: answered below
			}
			int requestCode = -1;
			for (ShadowActivity.IntentForResult r : forResult) {
				if (r.intent == intent || r.intent.filterEquals(intent)) {
					requestCode = r.requestCode;
				}
			}
			launch(intent, caller, requestCode);
			acted = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen screen = stack.get(i);
			if (screen.activity.isFinishing()) {
				stack.remove(i);
				if (screen.state == RESUMED) {
					screen.controller.pause();
				}
				if (screen.state != STOPPED) {
					screen.controller.stop();
				}
				screen.controller.destroy();
				if (screen.caller != null && screen.requestCode >= 0) {
					final ShadowActivity done = shadowOf(screen.activity);
					final ShadowActivity to = shadowOf(screen.caller.activity);
					final int code = screen.requestCode;
					screen.caller.results.add(new Runnable() {
						@Override
						public void run() {
							to.callOnActivityResult(code, done.getResultCode(), done.getResultIntent());
						}
					});
				}
				acted = true;
			}
		}
		if (!stack.isEmpty() && top().state != RESUMED) {
			Screen screen = top();
			if (screen.state == STOPPED) {
				screen.controller.restart();
				screen.state = PAUSED;
			}
			for (Runnable result : screen.results) {
				result.run();
			}
			screen.results.clear();
			if (!screen.activity.isFinishing()) { // one that finishes on its result is not resumed
				screen.controller.resume().topActivityResumed(true);
				screen.state = RESUMED;
			}
			acted = true;
		}
		if (!stack.isEmpty()) {
			Screen screen = top();
			ShadowActivity.PermissionsRequest request = shadowOf(screen.activity).getLastRequestedPermission();
			if (request != null && request != screen.answeredPermissions) {
				screen.answeredPermissions = request;
				int[] results = new int[request.requestedPermissions.length];
				for (int i = 0; i < results.length; i++) {
					String permission = request.requestedPermissions[i];
					results[i] = denied.contains(permission) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
					System.out.println((denied.contains(permission) ? "[deny] " : "[allow] ") + permission);
					if (!denied.contains(permission)) {
						shadowOf(app).grantPermissions(permission);
					}
				}
				screen.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
				acted = true;
			}
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		for (; logs < items.size(); logs++) {
			if (Arrays.asList(LOG_TAGS).contains(items.get(logs).tag)) {
				System.out.println("[" + items.get(logs).tag + "] " + items.get(logs).msg);
			}
		}
		return acted;
	}

	/** Runs posted and delayed work (up to 10 s of the app's clock) until all is quiet, then prints the screen. */
	private void settle() throws InterruptedException {
		ShadowLooper looper = ShadowLooper.shadowMainLooper();
		long budget = SystemClock.uptimeMillis() + 10000;
		long quiet = System.currentTimeMillis();
		long end = quiet + 60000;
		while (System.currentTimeMillis() - quiet < 1500 && System.currentTimeMillis() < end) {
			boolean busy = !looper.isIdle();
			looper.idle();
			if (phone() || busy) {
				quiet = System.currentTimeMillis();
				continue;
			}
			long next = looper.getNextScheduledTaskTime().toMillis();
			if (next > 0 && next <= budget) {
				looper.idleFor(next - SystemClock.uptimeMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
				quiet = System.currentTimeMillis();
			} else {
				Thread.sleep(20);
			}
		}
		if (stack.isEmpty()) {
			System.out.println("== (no screen: the app has finished)");
			return;
		}
		System.out.println("== " + top().activity.getClass().getName());
		print(top().activity.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  -- dialog");
			print(dialog.getWindow().getDecorView(), "    ");
		}
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		if (menu != null && menu.isShowing()) {
			System.out.println("  -- menu");
			print(menu.getContentView(), "    ");
		}
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println(indent + "[web] " + shadowOf((WebView) view).getLastLoadedUrl());
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println(indent + text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				System.out.println(indent + "[" + text.getHint() + "]");
			}
		} else if (view.getContentDescription() != null) {
			System.out.println(indent + "<" + view.getContentDescription() + ">"); // an icon or picture
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	/**
	 * Types a line into the query box (the EditText with a send action, else the focused one, else
	 * the first; shown ones first, as a user would switch to the keyboard) and sends it.
	 */
	private static void send(Activity activity, String line) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null) {
			ListView items = ((AlertDialog) dialog).getListView();
			for (int i = 0; i < items.getCount(); i++) {
				if (line.equals(String.valueOf(items.getItemAtPosition(i)))) {
					items.performItemClick(null, i, i); // the line names an item of the dialog's list
					return;
				}
			}
		}
		View choice = dialog != null && dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), line, true) : null;
		if (choice != null) {
			choice.performClick(); // the line names a button of the dialog shown
			return;
		}
		EditText box = queryBox(activity);
		if (box == null) {
			View tap = findText(activity.getWindow().getDecorView(), line, true);
			if (tap == null) {
				throw new IllegalStateException("no query box or button \"" + line + "\" on " + activity.getClass().getName());
			}
			tap.performClick(); // a screen with no query box: the line is the text of a button to tap
			return;
		}
		box.requestFocus();
		box.setText(line);
		View decor = activity.getWindow().getDecorView();
		View button = findSend(decor, true) != null ? findSend(decor, true) : findSend(decor, false);
		int action = box.getImeOptions() & EditorInfo.IME_MASK_ACTION;
		if (button == null && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
			box.onEditorAction(action);
			return;
		}
		if (button != null) {
			button.performClick(); // else the text stays typed (a form: a later line taps its button)
		}
	}

	/** The query box: the EditText with a send action, else the focused one, else the first (shown ones first). */
	private static EditText queryBox(Activity activity) {
		List<EditText> boxes = new ArrayList<EditText>();
		collect(activity.getWindow().getDecorView(), boxes);
		View focused = activity.getWindow().getDecorView().findFocus();
		EditText box = focused instanceof EditText ? (EditText) focused : boxes.isEmpty() ? null : boxes.get(0);
		for (int i = boxes.size() - 1; i >= 0; i--) {
			if ((boxes.get(i).getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEND) {
				box = boxes.get(i);
			}
		}
		return box;
	}

	private static void collect(View view, List<EditText> boxes) {
		if (view instanceof EditText) {
			boxes.add(view.isShown() ? boxes.size() - hidden(boxes) : boxes.size(), (EditText) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), boxes);
			}
		}
	}

	private static int hidden(List<EditText> boxes) {
		int count = 0;
		for (EditText box : boxes) {
			count += box.isShown() ? 0 : 1;
		}
		return count;
	}

	/** "tap:<text>" taps the button showing the text; "hold:<text>" holds that view (a long press) and lets go, as to talk. */
	private static void act(Activity activity, String line) {
		String text = line.substring(line.indexOf(':') + 1);
		View decor = activity.getWindow().getDecorView();
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		if (line.startsWith("tap:") && menu != null && menu.isShowing() && findText(menu.getContentView(), text, false) != null) {
			decor = menu.getContentView(); // an item of the menu shown
		}
		View view = line.startsWith("tap:") ? findText(decor, text, true) : findHeld(decor, text);
		if (view == null && line.startsWith("tap:")) {
			view = findText(decor, text, false); // nothing clickable shows the text: the tap goes around it
		}
		if (view == null) {
			throw new IllegalStateException("no view \"" + text + "\" to " + line.substring(0, line.indexOf(':')) + " on " + activity.getClass().getName());
		}
		for (View v = view; line.startsWith("tap:"); v = (View) v.getParent()) {
			if (v == view && v.isClickable() || v.hasOnClickListeners() || !(v.getParent() instanceof View)) {
				v.performClick(); // the view, or the nearest one holding it that takes the tap
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent(); // a row of a list or grid
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		view.performLongClick();
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** "back": the back key, as the system sends it to the menu, the dialog or the screen shown. */
	private static void back(Activity activity) {
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
			return;
		}
		Window.Callback target = dialog != null && dialog.isShowing() ? dialog : activity;
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * "scroll": the first shown list (or scroll view) goes to its end, as a long fling lands, and a
	 * finger swipes up there, so the list itself reports the scroll and its edge; false when there
	 * is none.
	 */
	private static boolean scroll(View view) {
		if (!view.isShown()) {
			return false;
		}
		if (view instanceof RecyclerView) {
			((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
		} else if (view instanceof AbsListView) {
			((AbsListView) view).setSelection(((AbsListView) view).getCount() - 1);
		} else if (view instanceof ScrollView || view instanceof PLA_AdapterView) {
			int bottom = 0;
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				bottom = Math.max(bottom, ((ViewGroup) view).getChildAt(i).getBottom());
			}
			view.scrollTo(0, Math.max(0, bottom - view.getHeight()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (scroll(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
		ShadowLooper.idleMainLooper(); // laid out at the end
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() - 1;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, y * (10 - i) / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, 0, 0));
		return true;
	}

	private static View findHeld(View view, String text) {
		if (view.isShown() && view.isLongClickable() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findHeld(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The shown view with the text (or an icon with it as its description); when clickable, only a
	 * clickable one, or the clickable view directly holding it.
	 */
	private static View findText(View view, String text, boolean clickable) {
		if (view.isShown() && (view instanceof TextView && text.equals(((TextView) view).getText().toString())
				|| text.equals(String.valueOf(view.getContentDescription())))) {
			if (!clickable || view.isClickable()) {
				return view;
			}
			if (view.getParent() instanceof View && ((View) view.getParent()).hasOnClickListeners()) {
				return (View) view.getParent();
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text, clickable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findSend(View view, boolean shown) {
		if ((view.isShown() || !shown) && view.hasOnClickListeners() && view.getId() > 0 && view.getId() >>> 24 == 0x7f
				&& view.getResources().getResourceEntryName(view.getId()).contains("send")) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findSend(((ViewGroup) view).getChildAt(i), shown);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
