package com.obvefen.fenlatec.listener;

/**
 * 通用请求结果回调接口
 */
public interface ResultCallback<T> {
	/**
	 * 请求完成
	 * @param result
	 * 当请求的结果数据返回
	 */
	void complete(T result);

	/**
	 * 请求失败
	 * @param errMsg
	 * 当请求失败的服务端提示语或本地提示语
	 */
	void fail(String errMsg);
}
