/*
 * Static screen that shows the activity_wechat layout, with a title from a string resource and a
 * back action in the title bar; it reads no extras and loads no data.
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.base.BaseActivity;

public class WechatActivity extends BaseActivity {
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The title and back action are set here because the initData hook is left empty for this
        // screen.
        baseTitleBar.setTitleText(getString(R.string.system_menu_wechat));
        setBackClick();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void widgetClick(View v) {

    }
}
