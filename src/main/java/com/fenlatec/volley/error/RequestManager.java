/*
 * Keeps one shared Volley request queue in a static field for the whole process. init must run
 * before getQueue, add or cancel. getQueue throws when the queue is unset, while add and cancel
 * use the field directly.
 */
package com.fenlatec.volley.error;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求管理器
 */
@Deprecated
public class RequestManager {
    private static RequestQueue requestQueue;

    private static final int DEFAULT_TIMEOUT_MS = 10 * 1000;

    /**
     * 初始化网络请求队列
     *
     * @param context 上下文参数
     */
    public static void init(Context context) {
        // Calling init again replaces the queue, and requests already on the old one stay there.
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * 返回网络请求队列
     *
     * @return 网络请求队列
     */
    public static RequestQueue getQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("RequestQueue should be initialize");
        }
        return requestQueue;
    }

    /**
     * 添加异步请求
     *
     * @param request 异步请求
     * @param tag     请求标记
     */
    public static void add(Request<?> request, Object tag) {
        // A null tag leaves the request's existing tag as it is, so cancel(tag) can only match
        // requests that were given a tag.
        if (tag != null) {
            request.setTag(tag);
        }

        requestQueue.add(request);
    }

    /**
     * 取消请求
     *
     * @param tag 请求标记
     */
    public static void cancel(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
