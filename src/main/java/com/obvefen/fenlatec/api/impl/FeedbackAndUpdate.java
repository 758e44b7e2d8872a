/*
 * Sends three server requests through the HTTP helper: a version check that may prompt for an
 * update, a lookup of input suggestions, and a feedback submission. Each request answers through a
 * callback. The suggestion and feedback calls turn the outcome into message codes on the caller's
 * Handler, while the version check opens a dialog itself. After a feedback post, succeeded or
 * failed, the caller's Runnable runs only once the result has been shown for RESULT_SHOW_TIME.
 */
package com.obvefen.fenlatec.api.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.obvefen.fenlatec.api.SupportApi;
import com.obvefen.fenlatec.beans.UpdateInfo;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.third.image.JsonUtils;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.LogUtils;
import com.obvefen.fenlatec.view.CommonAlertDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新、输入推荐和意见反馈
 */
public class FeedbackAndUpdate implements SupportApi {

    /**
     * 反馈结果显示的时长，之后执行反馈回调
     */
    private static final int RESULT_SHOW_TIME = 3000;

    public FeedbackAndUpdate() {
    }

    @Override
    public void checkAppVersion(final Context context) {
        HttpUtils.sendHttpGet(AppConstants.GETLASTVERSION_URL, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                // A null UpdateInfo ends the check with no dialog, as does a server version not
                // above the installed one.
                final UpdateInfo updateInfo = JsonUtils.jsonToBean(UpdateInfo.class, jsonObject);
                // 服务器版本高于当前安装的版本才提示更新，强制更新时没有取消按钮
                if (updateInfo == null || updateInfo.getLastVersion() <= getVersionCode(context)) {
                    return;
                }
                // The dialog is built as forced only when isForceUpdate is the string "1"; any
                // other value, including null, gives a normal dialog.
                CommonAlertDialog dialog = new CommonAlertDialog(context, "发现新版本", updateInfo.getContent(),
                        "1".equals(updateInfo.getIsForceUpdate()));
                dialog.setOnListenerInterface(new CommonAlertDialog.DialogListener() {
                    @Override
                    public void confirm() {
                        // Opens the update URL with ACTION_VIEW, so whichever app handles that
                        // link shows the download page.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl())));
                    }

                    // Dismissing needs no action; the installed version stays in use.
                    @Override
                    public void cancle() {
                    }
                });
                dialog.show();
            }

            @Override
            public void onErrorResponse(String response) {
                LogUtils.e("checkAppVersion", response);
            }
        }, false);
    }

    @Override
    public void getSuggestion(String path, final Handler sendHandler) {
        // The partial input is URL-encoded as UTF-8 before being appended, so spaces or Chinese
        // text remain valid in the query string.
        HttpUtils.sendHttpGet(AppConstants.GETTIPS_URL + CommonUtils.urlEncodeUTF8(path), new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                // The whole response JSON travels as the message's obj; on any error the close
                // code is sent instead, with no payload.
                Message message = sendHandler.obtainMessage(AppConstants.MSG_TYPE_SUGGESTION_OPEN, jsonObject);
                sendHandler.sendMessage(message);
            }

            @Override
            public void onErrorResponse(String response) {
                sendHandler.sendEmptyMessage(AppConstants.MSG_TYPE_SUGGESTION_CLOSE);
            }
        }, false);
    }

    @Override
    public void subFeedback(String content, String uid, final Handler sendHandler, final Runnable iRequestListener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("content", content);
        paramsMap.put("uid", uid);
        HttpUtils.sendHttpPost(AppConstants.ADDFEEDBACK_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                // The success code goes out at once, and the listener is posted to run 3000 ms
                // later on the handler's thread, after the result has been on screen.
                sendHandler.sendEmptyMessage(AppConstants.MSG_TYPE_FEEDBACK_SUCCESS);
                sendHandler.postDelayed(iRequestListener, RESULT_SHOW_TIME);
            }

            @Override
            public void onErrorResponse(String response) {
                // 连不上网络时提示检查网络，其余为提交失败
                sendHandler.sendEmptyMessage("网络错误".equals(response) ? AppConstants.MSG_TYPE_NO_NETWORK
                        : AppConstants.MSG_TYPE_FEEDBACK_FAIL);
                // Failure also schedules the listener after 3000 ms, so the caller's follow-up
                // runs on both outcomes.
                sendHandler.postDelayed(iRequestListener, RESULT_SHOW_TIME);
            }
        }, false);
    }

    /**
     * Returns the installed versionCode, or 0 when the package lookup fails; in that case any
     * server version above 0, say 5, triggers the prompt.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
