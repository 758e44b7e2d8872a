/*
 * Wraps a PopupWindow holding a system menu with about, WechatActivity and clear-cache entries.
 * The constructor inflates the menu and wires each entry, and every entry first dismisses the
 * popup. The first two start activities from the context given to the constructor. Clear cache
 * first asks for confirmation in a WarnHintDialog and calls the ClearCacheListener only after
 * confirm, if a listener was set.
 */
package com.obvefen.fenlatec.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.activity.AboutActivity;
import com.obvefen.fenlatec.activity.WechatActivity;
import com.obvefen.fenlatec.utils.DisplayUtils;

public class SystemMenuPopupWindow {

    public static int MENU_ALL=0;
    public static int MENU_FEEDBACK=1;
    public static int MENU_ABOUT=2;

    private Context context;
    private PopupWindow popupWindow;

    /**
     * Read only when the clear-cache confirmation is accepted, so it may be set any time before
     * that.
     */
    private ClearCacheListener clearCacheListen;

    private TextView tvAbout;
    private TextView tvWechat;
    private TextView tvFeedBack;

    public void setClearCacheListen(ClearCacheListener clearCacheListen) {
        this.clearCacheListen = clearCacheListen;
    }

    public SystemMenuPopupWindow(final Context context, int menuType) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.popumenu_system, null);
        tvAbout= (TextView) view.findViewById(R.id.tv_about);
        // 每个子控件设置点击事件
        tvAbout.setOnClickListener(new View.OnClickListener() {
            // 响应每个子试图的点击事件
            @Override
            public void onClick(View view) {
                // The popup field is assigned later in the constructor, but clicks can only arrive
                // after the popup is shown, so it is set by then.
                popupWindow.dismiss();

                Intent intent=new Intent(context, AboutActivity.class);
                context.startActivity(intent);
            }
        });

        tvWechat= (TextView) view.findViewById(R.id.tv_wechat);
        // 每个子控件设置点击事件
        tvWechat.setOnClickListener(new View.OnClickListener() {
            // 响应每个子试图的点击事件
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                Intent intent=new Intent(context, WechatActivity.class);
                context.startActivity(intent);
            }
        });

        // 每个子控件设置点击事件
        view.findViewById(R.id.tv_clear_cache).setOnClickListener(new View.OnClickListener() {
            // 响应每个子试图的点击事件
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();

                final WarnHintDialog whdialog = new WarnHintDialog(
                        context);
                whdialog.show();
                // Confirm closes the warning dialog and then runs the cache callback; cancel only
                // closes it.
                whdialog.setmWarnHintInterface(new WarnHintDialog.WarnHintListener() {
                    @Override
                    public void confirm() {
                        whdialog.dismiss();
                        if(clearCacheListen!=null){
                            clearCacheListen.clearCaCheAction();
                        }
                    }

                    @Override
                    public void cancle() {
                        whdialog.dismiss();
                    }
                });
            }
        });


        // Both dimensions wrap the inflated menu's content.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup close on outside touches once outside touch is
        // enabled.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    public void showAsDropDown(View view){

        // Uses the view only to reach its window. The popup is pinned to the window's top-right
        // corner with offsets that DisplayUtils.getAdaptedPixels computes from 14 and 120.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, DisplayUtils.getAdaptedPixels(context,14), DisplayUtils.getAdaptedPixels(context,120));
        // Focus and outside touch are set after showing, and update() applies them to the popup
        // that is already visible.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态

        popupWindow.update() ;

    }


    public interface ClearCacheListener{
        void clearCaCheAction();
    }
}
