package com.fenlatec.volley.callback;

import com.android.volley.VolleyError;

/**
 * 异步网络回调类
 */
public interface ResponseCallback {
    /**
     * 网络正确返回
     *
     * @param object 返回结果
     */
    public void onResult(Object object);

    /**
     * 网络返回错误
     *
     * @param volleyError 错误数据
     */
    public void onError(VolleyError volleyError);
}
