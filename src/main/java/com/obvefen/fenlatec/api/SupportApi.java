package com.obvefen.fenlatec.api;

import android.content.Context;
import android.os.Handler;

/**
 * 扩展支持方面接口
 */
public interface SupportApi {


    /**
     * 检测向服务器获取最新版本信息
     *
     * @param context 上下文
     */
    void checkAppVersion(final Context context);


    /**
     * 获取推荐列表的数据
     *
     * @param sendHandler 返回接收类
     */
    void getSuggestion(String path, final Handler sendHandler);


    /**
     * 向服务提交反馈信息
     *
     * @param content      反馈内容
     * @param sendHandler  网络与发送
     * @param iRequestListener 回调监听
     */
    void subFeedback(String content, String uid, final Handler sendHandler, Runnable iRequestListener);
}
