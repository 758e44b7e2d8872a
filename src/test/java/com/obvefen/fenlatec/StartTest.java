/*
 * Robolectric tests for the path from SplashActivity through the first-launch guide and
 * WelcomeActivity to the permission screen and IndexActivity. Robolectric only records the intents
 * a screen starts. Each test therefore builds the next screen from the captured intent and, for
 * the permission screen, hands its result code back to WelcomeActivity through receiveResult. The
 * second splash in the first test shows that finishing the guide is remembered for later launches
 * within that test.
 */
package com.obvefen.fenlatec;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.obvefen.fenlatec.activity.GuideActivity;
import com.obvefen.fenlatec.activity.PermissionsActivity;
import com.obvefen.fenlatec.activity.SplashActivity;
import com.obvefen.fenlatec.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher to the chat screen: splash, the first-launch guide, welcome and permissions. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The order matters: the grant arrays passed to onRequestPermissionsResult line up with these
     * two entries by index.
     */
    private static final String[] WELCOME_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * The main looper is idled first because a screen may post its startActivity. Each call takes
     * one intent off the queue and returns null once it is empty.
     */
    private static Intent next(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideAndLaterLaunchesSkipIt() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guideIntent = next(splash);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // The start button must open WelcomeActivity and also finish the guide.
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(WelcomeActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A second launch in the same test must go straight to WelcomeActivity, skipping the
        // guide.
        Activity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), next(later).getComponent().getClassName());
    }

    @Test
    public void welcomeShowsTheVersionAsksForPermissionsThenOpensTheChatOnce() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals("V1.0", ((TextView) welcome.get().findViewById(R.id.tv_version)).getText().toString());
        // On setup, WelcomeActivity starts PermissionsActivity for a result. The recorded intent
        // is reused below to build that screen.
        ShadowActivity.IntentForResult ask = shadowOf(welcome.get()).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());

        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        // The permissions are granted in the shadow application as well, so permission checks
        // agree with the granted result delivered next.
        shadowOf(permissions.getApplication()).grantPermissions(WELCOME_PERMISSIONS);
        permissions.onRequestPermissionsResult(0, WELCOME_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(permissions.isFinishing());
        // Pausing, delivering the result and resuming follows the lifecycle a screen goes through
        // when a result comes back.
        welcome.pause();
        shadowOf(welcome.get()).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), null);
        welcome.resume();
        // Three seconds of looper time let delayed posts run, so any timed jump to the chat has
        // happened before counting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int chats = 0;
        // Every queued intent is drained, and only those for IndexActivity are counted. Exactly
        // one is required, so a second open, from the result and from a delayed post, would fail.
        for (Intent i; (i = next(welcome.get())) != null; ) {
            chats += i.getComponent() != null && i.getComponent().getClassName().equals(IndexActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(1, chats);
    }

    @Test
    public void refusedPermissionsCloseTheWelcome() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowActivity.IntentForResult ask = shadowOf(welcome.get()).getNextStartedActivityForResult();
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        permissions.onRequestPermissionsResult(0, WELCOME_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(permissions).getResultCode());
        shadowOf(welcome.get()).receiveResult(ask.intent, PermissionsActivity.PERMISSIONS_DENIED, null);
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void leavingThePermissionsByBackGrantsNothing() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowActivity.IntentForResult ask = shadowOf(welcome.get()).getNextStartedActivityForResult();
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        // Leaving by back must finish the screen without reporting PERMISSIONS_GRANTED.
        permissions.onBackPressed();
        assertTrue(permissions.isFinishing());
        assertTrue(shadowOf(permissions).getResultCode() != PermissionsActivity.PERMISSIONS_GRANTED);
    }
}
