/*
 * Checks HttpUtils' GET path and the body MultipartRequest builds, under Robolectric, with
 * Served.start() run before each test. Every GET reports through one shared callback that writes
 * into a one-slot array: success stores "ok" and failure stores the error text, so null means
 * neither branch ran. The first GET test needs an answer to arrive, and the second needs none to
 * arrive after cancelling.
 */
package com.obvefen.fenlatec.api;

import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.fenlatec.volley.request.MultipartRequest;
import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.image.HttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * A one-element array lets the anonymous callback hand a value back to the test method. JUnit
     * builds a new instance for each test method, so each test starts with null here.
     */
    private final String[] answer = new String[1];
    private final HttpUtils.ResponseCallback callback = new HttpUtils.ResponseCallback() {
        @Override
        public void onResulstSuccess(JSONObject jsonObject, String response) {
            answer[0] = "ok";
        }

        @Override
        public void onErrorResponse(String response) {
            answer[0] = response;
        }
    };

    @Before
    public void setUp() {
        Served.start();
    }

    @Test
    public void serverErrorReachesTheFailPathWithItsMessage() {
        HttpUtils.sendHttpGet(AppConstants.HOST_URL + "noSuchService", callback);
        // Waits until either callback branch has written, so the assertion below sees the real
        // outcome rather than the initial null.
        Served.until(() -> answer[0] != null);
        assertEquals("服务器错误：404", answer[0]);
    }

    @Test
    public void cancelAllDropsRequestsStartedWithThatUrl() throws Exception {
        HttpUtils.sendHttpGet(AppConstants.GETSERVICETYPEPARSEDATA_URL + "abc", callback);
        // Cancelling by the URL prefix must drop the request queued just above, which used that
        // prefix plus "abc".
        HttpUtils.cancelAll(AppConstants.GETSERVICETYPEPARSEDATA_URL);
        // The sleep gives a reply time to come back, and idling the main looper runs any delivery
        // posted there. answer[0] staying null shows that neither callback fired.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
    }

    @Test
    public void multipartSendsANumberAsTextAndFailsOnAFileItCannotRead() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("operation", 2);
        params.put("compressMode", "1");
        // The integer 2 must be written as the text value of its part, between the blank line and
        // the closing CRLF, as the assertion checks.
        String body = new String(new MultipartRequest("http://x/", null, null, params).getBody(), "UTF-8");
        assertTrue(body, body.contains("name=\"operation\"") && body.contains("\r\n\r\n2\r\n")
                && body.contains("name=\"compressMode\""));
        params.put("image", new File("no-such-photo.jpg"));
        // A File that does not exist must make getBody throw AuthFailureError instead of returning
        // a body.
        try {
            new MultipartRequest("http://x/", null, null, params).getBody();
            fail("a body without its file was sent");
        } catch (AuthFailureError expected) {
        }
    }
}
