/*
 * Image view drawn over a filled circle of the given color, sized at least to the circle's
 * diameter.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

/**
 * 圆形背景的ImageView, 用于加载更多的进度圈
 */
class CircleImageView extends ImageView {

    /**
     * @param radius 半径(dp)
     */
    CircleImageView(Context context, int color, float radius) {
        super(context);
        // radius is in dp: 20 dp at density 2 gives 20 * 2 * 2 = 80 px.
        int diameter = (int) (radius * 2 * getResources().getDisplayMetrics().density);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        setBackgroundDrawable(circle);
        setMinimumWidth(diameter);
        setMinimumHeight(diameter);
    }
}
