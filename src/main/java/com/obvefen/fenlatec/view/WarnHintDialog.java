/*
 * Confirmation dialog with an empty title and the clear-cache hint as its message, built on
 * CommonAlertDialog.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;

import com.obvefen.fenlatec.R;

/**
 * 清除聊天记录前的确认对话框
 */
public class WarnHintDialog extends CommonAlertDialog {

    public WarnHintDialog(Context context) {
        super(context, "", context.getString(R.string.clear_cache_hint));
    }

    /**
     * Hands the listener to CommonAlertDialog's setOnListenerInterface.
     */
    public void setmWarnHintInterface(WarnHintListener listener) {
        setOnListenerInterface(listener);
    }

    public interface WarnHintListener extends DialogListener {
    }
}
