/*
 * Draws dividers between RecyclerView items. getItemOffsets reserves size pixels below each item
 * when orientation is 0, or to its right otherwise. onDraw then paints a rectangle of the paint
 * color into that reserved gap for each attached child.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线: orientation为0时在每项下方画横线(竖直列表), 否则在每项右侧画竖线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        // Defaults to a 1 px divider in the framework's dark gray.
        this(context, orientation, 1, android.R.color.darker_gray);
    }

    /**
     * @param size       分割线宽度(px)
     * @param colorResId 分割线颜色资源
     */
    public DividerItemDecoration(Context context, int orientation, int size, int colorResId) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(context.getResources().getColor(colorResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than 0 is treated as side by side, with the divider on the right.
        if (orientation == 0) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached to the RecyclerView are drawn.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                // For example, a child with bottom 100 and size 1 fills y 100 to 101, exactly the
                // gap reserved in getItemOffsets.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
