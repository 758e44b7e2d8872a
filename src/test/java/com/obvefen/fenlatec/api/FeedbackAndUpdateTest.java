/*
 * Robolectric tests for FeedbackAndUpdate's update check, suggestions and feedback calls, run
 * against Served, which starts before each test, and the release StandIn publishes. Results come
 * back either as a dialog on a fresh activity or as messages on a main-looper Handler, copied into
 * a list the tests read. tearDown publishes release 2 with flag "0" again so each test starts from
 * the same offered version; a test needing another release publishes it before calling
 * checkAppVersion.
 */
package com.obvefen.fenlatec.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.api.impl.FeedbackAndUpdate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndUpdateTest {

    private final FeedbackAndUpdate api = new FeedbackAndUpdate();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Copies what and obj into a local Message because the platform recycles its Message objects
     * after handleMessage returns, so keeping the original would see its fields change.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            messages.add(new Message(msg.what, msg.obj));
        }
    };
    private Activity activity;

    private static class Message {
        final int what;
        final Object obj;

        Message(int what, Object obj) {
            this.what = what;
            this.obj = obj;
        }
    }

    @Before
    public void setUp() {
        Served.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.publishRelease(2, "0");
    }

    @Test
    public void newerVersionIsOfferedAndOpensItsUrl() {
        api.checkAppVersion(activity);
        Served.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("1.新增影院购票\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://appapi.service.example/download/app-2.apk", intent.getDataString());
    }

    @Test
    public void forcedUpdateHasNoCancel() {
        // Flag "1" marks a forced update: the dialog has no cancel button and confirming leaves it
        // showing.
        StandIn.publishRelease(3, "1");
        api.checkAppVersion(activity);
        Served.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        StandIn.publishRelease(1, "0");
        api.checkAppVersion(activity);
        // There is no dialog to wait for, so the main looper is idled thirty times with 50 ms
        // sleeps, about a second and a half, before asserting none appeared.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void suggestionsContainTheTypedText() throws Exception {
        api.getSuggestion("天气", handler);
        Served.until(() -> !messages.isEmpty());
        // Suggestions arrive as what 0x16, that is 22, with the server's JSON as obj.
        assertEquals(0x16, messages.get(0).what);
        assertEquals("上海明天天气####天气", ((JSONObject) messages.get(0).obj).getJSONArray("suggests").getString(1));
    }

    @Test
    public void feedbackIsAcceptedAndEmptyFeedbackFails() {
        final boolean[] resultShown = new boolean[1];
        api.subFeedback("识别很准", "13800000000", handler, () -> resultShown[0] = true);
        Served.until(() -> !messages.isEmpty());
        // Accepted feedback arrives as what 20; idleFor advances the main looper's clock three
        // seconds so the delayed result callback runs.
        assertEquals(20, messages.get(0).what);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(resultShown[0]);

        // Whitespace-only content is still sent, and the failure arrives as what 21.
        api.subFeedback(" ", "", handler, () -> { });
        Served.until(() -> messages.size() == 2);
        assertEquals(21, messages.get(1).what);
    }
}
