/*
 * Text view that switches between four lines and unlimited lines on each tap, with itself as its
 * own click listener.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开收起的文本: 默认显示前几行, 点击展开全文, 再点击收起
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;

    /**
     * Starts true to match the four-line limit set in the constructor.
     */
    private boolean isCollapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        isCollapsed = !isCollapsed;
        // Integer.MAX_VALUE removes the line limit.
        setMaxLines(isCollapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
    }
}
