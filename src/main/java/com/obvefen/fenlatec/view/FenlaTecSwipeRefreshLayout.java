/*
 * A SwipeRefreshLayout that sets its spinner colors in both constructors. It cycles through two
 * project colors, each used twice in a row.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.obvefen.fenlatec.R;

public class FenlaTecSwipeRefreshLayout extends SwipeRefreshLayout {

    public FenlaTecSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public FenlaTecSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setColorSchemeResources(R.color.pull_refresh_color1,R.color.pull_refresh_color1, R.color.pull_refresh_color2,R.color.pull_refresh_color2);
    }

}
