/*
 * Sends GET, form POST and multipart upload requests through one lazily created Volley queue, and
 * turns each reply into one of two callback calls. Every request is tagged with its URL, and
 * cancelAll matches that tag by prefix. A reply from the app's own server must be JSON whose ret
 * field is 0 to count as a success; third-party replies skip that check. Network failures and
 * unparsable own-server replies both reach onErrorResponse with a message from ErrorMessages.
 */
package com.obvefen.fenlatec.third.image;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.fenlatec.volley.error.ErrorMessages;
import com.fenlatec.volley.request.MultipartRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 网络请求工具类（Volley），请求以url为tag；结果在主线程回调，上传进度在网络线程回调
 */
public class HttpUtils {

    /**
     * Shared by every request; getQueue creates it on first use.
     */
    private static RequestQueue requestQueue;

    /**
     * 请求结果回调
     */
    public interface ResponseCallback {
        /**
         * @param jsonObject 返回的json，第三方接口返回的不是json时为null
         * @param response   返回的原始文本
         */
        void onResulstSuccess(JSONObject jsonObject, String response);

        /**
         * @param response 失败提示语，或服务端ret不为0时的返回文本
         */
        void onErrorResponse(String response);
    }

    /**
     * 文件上传回调，增加上传进度
     */
    public interface FileResponseCallback extends ResponseCallback {
        void onProgressUpdate(long currentBytes);

        void onfileTotalSize(long totalSize);
    }

    /**
     * Synchronized, so concurrent first calls create and start only one queue. NoCache means no
     * response is stored in or served from a cache.
     */
    private static synchronized RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public static void sendHttpGet(String url, ResponseCallback callback) {
        // Defaults to the app's own server, so the ret check applies.
        sendHttpGet(url, callback, false);
    }

    /**
     * @param isThirdParty true为第三方接口：不检查ret，原样返回文本
     */
    public static void sendHttpGet(String url, ResponseCallback callback, boolean isThirdParty) {
        addRequest(new StringRequest(Request.Method.GET, url, listener(callback, isThirdParty), errorListener(callback)), url);
    }

    public static void sendHttpPost(String url, final Map<String, String> params, ResponseCallback callback, boolean isThirdParty) {
        // Anonymous subclass, so Volley takes the form body from params when it builds the request
        // body.
        addRequest(new StringRequest(Request.Method.POST, url, listener(callback, isThirdParty), errorListener(callback)) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        }, url);
    }

    /**
     * 上传文件，参数值为String或File
     */
    public static void sendFileHttp(String url, Map<String, Object> params, final FileResponseCallback callback) {
        // A successful upload goes through the same ret check as any own-server request.
        MultipartRequest request = new MultipartRequest(url, errorListener(callback), listener(callback, false), params);
        request.setListener(new MultipartRequest.UploadListener() {
            @Override
            public void transferred(long num) {
                callback.onProgressUpdate(num);
            }

            @Override
            public void fileTotalSize(long size) {
                callback.onfileTotalSize(size);
            }
        });
        // Zero retries, so a timed-out upload is not sent a second time. The timeout comes from
        // MultipartRequest.
        request.setRetryPolicy(new DefaultRetryPolicy(MultipartRequest.TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        addRequest(request, url);
    }

    /**
     * 取消以该url开头的全部请求
     */
    public static void cancelAll(final String url) {
        getQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Any request whose URL begins with the given text is cancelled, and Volley
                // delivers no callback for it. Requests tagged with something other than a String
                // are left alone.
                return request.getTag() instanceof String && ((String) request.getTag()).startsWith(url);
            }
        });
    }

    private static void addRequest(Request<?> request, String url) {
        // Set before add, so a cancelAll issued right after this call can already match the
        // request.
        request.setTag(url);
        getQueue().add(request);
    }

    private static Response.Listener<String> listener(final ResponseCallback callback, final boolean isThirdParty) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    // For third-party calls, a parse failure leaves jsonObject null, and the call
                    // still goes on to onResulstSuccess.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    if (!isThirdParty) {
                        callback.onErrorResponse(ErrorMessages.getMessage(null, null));
                        return;
                    }
                }
                // optInt yields 0 when ret is missing, so own-server JSON without ret counts as a
                // success. For example, {"ret":1} goes to onErrorResponse with the whole reply
                // text.
                if (!isThirdParty && jsonObject.optInt("ret") != 0) {
                    callback.onErrorResponse(response);
                } else {
                    callback.onResulstSuccess(jsonObject, response);
                }
            }
        };
    }

    private static Response.ErrorListener errorListener(final ResponseCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley failures such as timeouts or HTTP errors become the failure message
                // passed to the callback.
                callback.onErrorResponse(ErrorMessages.getMessage(error, null));
            }
        };
    }
}
