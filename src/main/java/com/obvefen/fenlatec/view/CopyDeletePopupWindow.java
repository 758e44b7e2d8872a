/*
 * Shows a small copy/delete popup placed at a touch point inside an anchor view. The constructor
 * stores the touch coordinates and inflates the layout once. showPopWindow measures that layout
 * and positions the popup above the touch. Each option dismisses the popup and then calls the
 * ActionListener, and does nothing when no listener is set.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obvefen.fenlatec.R;

public class CopyDeletePopupWindow extends PopupWindow {

    private  View popView;
    private  LayoutInflater mInflater;

    private int downY;
    private int downX;

    private ActionListener onActionListenert;

    public CopyDeletePopupWindow(Context context,int downX,int downY) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.downX=downX;
        this.downY=downY;
        init();
    }

    public void setOnActionListenert(ActionListener actionListenert){
        this.onActionListenert=actionListenert;
    }

    private void init(){
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popView = mInflater.inflate(R.layout.dialog_long_click, null);
        popView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionListenert!=null){
                    dismiss();
                    onActionListenert.copy();
                }
            }
        });
        popView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onActionListenert!=null){
                    dismiss();
                    onActionListenert.delete();
                }
            }
        });
        setContentView(popView);
        setAnimationStyle(R.style.PopAnimStyle);
        setOutsideTouchable(true);
        // A non-null background lets this outside-touchable popup close when the user touches
        // elsewhere.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPopWindow(View view){
        // Dismissing first lets a second long press reposition the popup instead of stacking a
        // second showing.
        if(isShowing()){
            dismiss();
        }

        // UNSPECIFIED specs let the content report its natural size before it has ever been laid
        // out.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        popView.measure(widthSpec, heightSpec);
        int height = popView.getMeasuredHeight();
        int width=popView.getMeasuredWidth();

        // Example: anchor height 200, downX 120, downY 150, popup 100x40. The x offset is
        // 120-50=70, centring the popup on downX. The y offset is -(200-150)-40-40=-130, moving up
        // from the anchor's bottom to downY and then two popup heights higher, so the popup's
        // bottom sits 40 px above the touch.
        showAsDropDown(view,downX-width/2,-(view.getHeight()-downY)-height-height);
    }

    public  interface ActionListener{
        void copy();
        void delete();
    }
}
