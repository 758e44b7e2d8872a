/*
 * Turns a Volley error object into a short Chinese message for display. getMessage tests the
 * error's type in a fixed order: timeout first, then server or auth failure, then network or
 * no-connection, and anything else gets the generic server-error text.
 */
package com.fenlatec.volley.error;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 网络错误信息处理类
 * 对包里给的错误信息，显示中文提示
 */
public class ErrorMessages {
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return "链接超时";
        } else if (isServerError(error)) {
            // ServerError and AuthFailureError both reach this branch, so an auth failure is
            // reported with the server-error wording.
            return messageForResponse(error, context);
        } else if (isNetworkError(error)) {
            return "网络错误";
        } else {
            // A null error or any unmatched type lands here.
            return "服务器错误";
        }
    }


    private static final boolean isNetworkError(Object error) {
        return error instanceof NetworkError
                || error instanceof NoConnectionError;
    }

    private static final boolean isServerError(Object error) {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }

    /**
     * The cast holds because only ServerError or AuthFailureError instances are passed in by
     * getMessage.
     */
    private static String messageForResponse(Object error, Context context) {
        String errMsg = "服务器错误";

        // 判读是否存在networkResponse
        NetworkResponse networkResponse = ((VolleyError) error).networkResponse;
        // With a response present the status is appended, e.g. a 500 reply gives "服务器错误：500";
        // without one the bare text is returned.
        if (networkResponse != null) {
            int errCode = networkResponse.statusCode;
            errMsg = "服务器错误：" + errCode;
        }
        return errMsg;
    }

}
