/*
 * Entry screen that chooses the next screen from a saved first-launch flag. init reads
 * isFirstLaunch from the first_pref preferences, which defaults to true when it was never written.
 * It then posts a message to mHandler, which opens WelcomeActivity for a returning user or
 * GuideActivity on first launch. The splash screen finishes itself so Back does not return to it.
 */
package com.obvefen.fenlatec.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obvefen.fenlatec.R;
import com.umeng.analytics.MobclickAgent;

/**
 * SplashActivity.java
 * 欢迎页
 */
public class SplashActivity extends Activity {
    /**
     * Message codes that mHandler maps to the three target screens.
     */
    private static final int GOTO_WELCOME = 1000; //进入欢迎页
    private static final int GOTO_GUIDE = 1001;
    private static final int GOTO_TESTAPI = 1002;

    /**
     * Static, so the value lasts across instances for the whole process; TestInterfaceActivity
     * sets it to true before it starts this screen again.
     */
    public static boolean isOpenTestApi = false; //是否打开测试api
    private boolean isFirstIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Turns off the analytics library's automatic per-activity duration tracking for the app.
        MobclickAgent.openActivityDurationTrack(false);
        init();
    }

    /**
     * 方法说明:根据保存的信息决定是否是第一次进入.<br>
     */
    private void init() {
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        // When the preference key has never been saved, the default true sends the user to the
        // guide.
        isFirstIn = preferences.getBoolean("isFirstLaunch", true);

        if (!isFirstIn) {
            // Sending a message instead of starting the activity directly makes the navigation run
            // after onCreate returns, on the main thread's message loop.
            mHandler.sendEmptyMessage(GOTO_WELCOME);
        } else {
            mHandler.sendEmptyMessage(GOTO_GUIDE);
        }
    }

    /**
     * A Handler created without a Looper binds to the looper of the thread that creates it, which
     * is the main thread for an activity field.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GOTO_WELCOME:
                    gotoWelcome();
                    break;
                case GOTO_GUIDE:
                    goGuide();
                    break;
                case GOTO_TESTAPI:
                    goTestApi();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };


    /**
     * 方法说明:将起始页更换为欢迎页<br>
     */
    private void gotoWelcome() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 方法说明:跳转到使用指南 <br>
     */

    private void goGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        this.finish();
    }

    private void goTestApi() {
        Intent intent = new Intent();
        intent.setClass(this, TestInterfaceActivity.class);
        startActivity(intent);
        this.finish();
    }

}
