/*
 * Shows a URL in a ProgressWebView below a title bar with a given title. The URL and title come
 * from the start intent; a missing URL shows an error toast and finishes. On a fresh start,
 * initData enables JavaScript, DOM storage, database, zoom and geolocation. A recreated activity
 * instead restores the WebView state that onSaveInstanceState saved. The page is loaded again in
 * every onResume and replaced in onPause, and the Back key walks back through the WebView's
 * history before it leaves the screen.
 */
package com.obvefen.fenlatec.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.view.ProgressWebView;

/**
 * @description：WebView页
 */
public class WebViewActivity extends BaseActivity {
    public static String BUNDLE_KEY_URL = "url";
    public static String BUNDLE_KEY_TITLENAME = "titleName";

    private ProgressWebView mWebView;
    private String url;
    private String titleName;
    /**
     * Kept from initBundleData so that initData can choose between restoring the WebView and
     * configuring it fresh.
     */
    private Bundle savedInstanceState;


    public static void start(Context from, String url, String titleName) {
        Intent intent = new Intent(from, WebViewActivity.class);
        intent.putExtra(BUNDLE_KEY_URL, url);
        intent.putExtra(BUNDLE_KEY_TITLENAME, titleName);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_webview);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.savedInstanceState = savedInstanceState;
        }
        // The url and title are always read from the intent, even when saved state exists, because
        // onSaveInstanceState here saves only the WebView state.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString(BUNDLE_KEY_URL);
            titleName = bundle.getString(BUNDLE_KEY_TITLENAME);
        }
        // A missing url closes the page with an error toast.
        if (url == null || url.length() < 1) {
            CommonUtils.showToast(this, getString(R.string.tips_error_systemerror));
            finish();
        }

    }

    @Override
    protected void initView() {
        mWebView = (ProgressWebView) findViewById(R.id.webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        setBackClick();
        baseTitleBar.setTitleText(titleName);
        mWebView.setOnKeyListener(backlistener);
        // With saved state, the WebView's history is restored and the settings block below is
        // skipped.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            WebSettings settings = mWebView.getSettings();
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptEnabled(true);           //启用JS
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setSupportZoom(true);
            settings.setDatabaseEnabled(true);
            // Geolocation data is kept under the app's private files directory.
            settings.setGeolocationDatabasePath(baseContext.getFilesDir().getPath());
            settings.setGeolocationEnabled(true);

            //媒体播放无需用户手势
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
        }
    }


    @Override
    protected void widgetClick(View v) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    public void onPause() {
        // The shown page is replaced when the screen pauses, and onResume loads url again, so each
        // return to the screen starts the page over.
        mWebView.loadUrl("");
        mWebView.reload();
        super.onPause();
    }


    @Override
    public void onResume() {
        // Runs on the first show and on every return, so the page loaded here is always the
        // intent's url, even after a restore.
        mWebView.loadUrl(url);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            //设置当前屏幕的方向是竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                baseContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                baseContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        savedInstanceState = null;
    }

    //按返回键时返回webview之前的页面
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();  //后退
                    return true;
                }
            }
            return false;
        }
    };

    class ContextHolder {
        Context mContext;

        public ContextHolder(Context context) {
            mContext = context;
        }

    }

}
