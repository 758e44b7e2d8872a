/*
 * Shows the about screen: it sets the title bar text and the back action, then puts the version
 * name from DisplayUtils into the tv_version text view; it uses no bundle data and handles no
 * clicks.
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.utils.DisplayUtils;

/**
 * @description: 关于易找
 */

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        baseTitleBar.setTitleText(getString(R.string.system_menu_about));
        setBackClick();
    }

    @Override
    protected void initData() {
        final TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // The version name is looked up when the screen loads, so the text always matches the
        // installed build.
        String versionName = DisplayUtils.getVersionName(baseContext);
        tvVersion.setText(versionName);
    }

    @Override
    protected void widgetClick(View v) {
    }
}
