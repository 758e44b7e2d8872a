/*
 * Shows the first-launch guide layout. When its start button is tapped, it stores false for
 * isFirstLaunch in the private first_pref preferences, opens WelcomeActivity and finishes, so Back
 * does not return to the guide.
 */
package com.obvefen.fenlatec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvefen.fenlatec.R;

/**
 * GuideActivity.java
 * 首次启动的使用指南, 离开后不再显示
 */
public class GuideActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(this);
    }

    /**
     * 记录已不是首次启动(SplashActivity读取), 进入欢迎页
     */
    @Override
    public void onClick(View v) {
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstLaunch", false).apply();
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }
}
