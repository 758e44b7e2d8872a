package com.obvefen.fenlatec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 自定义头像图片
 */
public class CustomImageView extends ImageView {
    private static String TAG = CustomImageView.class.getSimpleName();
    private float scale = 0;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();

        // super.onDraw is never called, so this method replaces ImageView's own drawing.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return; // nothing to draw (empty bounds)
        }

        this.measure(0,0);
        // Only a BitmapDrawable is drawn, copied each draw; any other drawable is not drawn.
        if (drawable instanceof BitmapDrawable) {
            Bitmap tempBitmap = ((BitmapDrawable) drawable).getBitmap().copy(
                    Bitmap.Config.ARGB_8888, true);
            if (tempBitmap.getWidth() == 0 || tempBitmap.getHeight() == 0) {
                return;
            }
            ViewGroup.LayoutParams layoutParams=this.getLayoutParams();
            Log.d(TAG, "bmp width:" +layoutParams.width);
            Log.d(TAG, "bmp height:" + layoutParams.height);
            // The larger of the two scales. For a 100x90 bitmap, 200/100=2 and 270/90=3, so the
            // scale is 3 and the size 300x270; a 400x540 bitmap gives 0.5 and 200x270.
            float widthScale=200f/tempBitmap.getWidth();
            float heightScale=270f/tempBitmap.getHeight();
            if(widthScale>heightScale){
              scale=widthScale;
            }else{
                scale=heightScale;
            }
            Log.d(TAG, "bmp scale:" + scale);
            layoutParams.width=Math.round(tempBitmap.getWidth()*scale);
            layoutParams.height=Math.round(tempBitmap.getHeight()*scale);
            this.setLayoutParams(layoutParams);
            // Drawn unscaled at the top-left. The new layout size applies on the next layout pass.
            canvas.drawBitmap(tempBitmap, 0, 0, null);
        } // end non-nine patch image

    }

}
