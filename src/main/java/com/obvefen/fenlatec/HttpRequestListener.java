/*
 * Implemented by each reply handler given to HttpRequest.setListener.
 */
package com.obvefen.fenlatec;

/**
 * HttpRequest 的回调：请求开始，以及在主线程拿到返回的文本（失败时为空串）
 */
public interface HttpRequestListener {

	void onRequestStart();

	void onRequestComplete(String result);
}
