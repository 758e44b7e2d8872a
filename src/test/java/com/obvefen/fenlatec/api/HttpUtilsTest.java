package com.obvefen.fenlatec.api;

import android.os.Looper;

import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.image.HttpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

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
        Served.until(() -> answer[0] != null);
        assertEquals("链接超时", answer[0]);
    }

    @Test
    public void cancelAllDropsRequestsStartedWithThatUrl() throws Exception {
        HttpUtils.sendHttpGet(AppConstants.GETSERVICETYPEPARSEDATA_URL + "abc", callback);
        HttpUtils.cancelAll(AppConstants.GETSERVICETYPEPARSEDATA_URL);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answer[0]);
    }
}
