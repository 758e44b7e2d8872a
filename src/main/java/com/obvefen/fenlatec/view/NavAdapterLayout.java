/*
 * A single-row container that places children left to right at their natural size. Layout stops at
 * the first child that would cross the measured width, so that child and all later ones are left
 * unplaced. onMeasure records the width in maxWidth, which onLayout uses as the cut-off, so layout
 * depends on a prior measure pass.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class NavAdapterLayout extends ViewGroup {

    private int maxWidth;
    public NavAdapterLayout(Context context) {
        super(context);
    }

    public NavAdapterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavAdapterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 测量每个子View的大小；
     * 宽度取父容器给定的宽度，高度取第一个子View的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child measures at the size it asks
            // for, regardless of this container's limits.
            view.measure(0, 0);
            // height stays at the first nonzero child height; later children never change it.
            if (height == 0) {
                height = height + view.getMeasuredHeight();
            }
        }
        setMeasuredDimension(maxWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int left = 0;
        // right carries the next child's left edge, starting after the left padding; every child
        // shares top 0.
        int right = getPaddingLeft();
        int top = 0;
        int bottom = 0;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            left = right;
            right = left + width;
            bottom = top + height;
            // With maxWidth 300, no padding and widths 100, 120 and 90, children land at 0-100 and
            // 100-220; the third would end at 310, so it and every later child get no layout.
            if (right > maxWidth) {
                break;
            }
            view.layout(left, top, right, bottom);
        }
    }
}
