/*
 * ScrollView that forwards every scroll position change to one optional listener, passing itself
 * with the new and old offsets.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 向监听器报告滚动位置的ScrollView
 */
public class VerticalScrollView extends ScrollView {

    private OnScrollChangedListener scrollViewListener;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        // Only one listener is held: another call replaces it, and null stops the reports.
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass handles the change first, and the listener hears of it afterwards.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
