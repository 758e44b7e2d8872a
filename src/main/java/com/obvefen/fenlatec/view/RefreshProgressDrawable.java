/*
 * Support-library circular progress spinner set to the DEFAULT style when built.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * 加载更多的旋转进度圈, 即support库的CircularProgressDrawable
 */
class RefreshProgressDrawable extends CircularProgressDrawable {

    RefreshProgressDrawable(Context context, View parent) {
        super(context);
        setStyle(DEFAULT);
    }
}
