/*
 * Splash screen that shows the app version, checks that storage-write and audio-record permissions
 * are held, and then moves on. onCreate sets the layout, which through BaseActivity runs initView
 * and then initData, so the version label is found before its text is set. Each onResume either
 * opens PermissionsActivity or schedules IndexLaunchTask to open the index screen after 2.5
 * seconds and finish. A denial result from the permission screen finishes the splash instead.
 */
package com.obvefen.fenlatec.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.IndexActivity;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.utils.DisplayUtils;
import com.obvefen.fenlatec.utils.PermissionHelper;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity {
	
    /**
     * Request code for the permission screen; onActivityResult checks it before acting on a
     * denial.
     */
    private static final int REQUEST_CODE = 0;
    
    static final String[] PERMISSIONS = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    
    private TextView	tvVersion;
    
    private PermissionHelper mPermissionsChecker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mPermissionsChecker = new PermissionHelper(this);
        // Turns off the analytics library's automatic activity timing, since BaseActivity reports
        // page start and end itself.
        MobclickAgent.openActivityDurationTrack(false);
	}


	@Override
	protected void initBundleData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		tvVersion = (TextView) findViewById(R.id.tv_version);
	}

	@Override
	protected void initData() {
		tvVersion.setText("V"+DisplayUtils.getVersionName(baseContext));
	}

	@Override
	protected void widgetClick(View v) {
		
	}

	private void toIndexActivity() {
		Handler handler = new Handler();
		// The 2500 ms delay keeps the splash visible, and a new task is posted on each onResume
		// that finds all permissions held.
		handler.postDelayed(new IndexLaunchTask(), 2500);
	}
	
	class IndexLaunchTask implements Runnable {
		@Override
		public void run() {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, IndexActivity.class);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so Back from the index screen does
			// not return here.
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 缺少权限时, 进入权限配置页面
		if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
			startPermissionsActivity();
		} else {
			toIndexActivity();
		}
	}

	private void startPermissionsActivity() {
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 1: 权限被拒绝, -1: 权限已授予(随后的onResume进入首页)
		if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		tvVersion = null;
	}
}
