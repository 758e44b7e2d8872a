/*
 * Requests a set of runtime permissions for a calling activity and reports the outcome through its
 * result code. Callers must start it through the static startActivityForResult, which puts the
 * permission names into the intent; onCreate throws if they are absent. Each onResume that checks
 * either asks the system for the missing permissions or finishes with PERMISSIONS_GRANTED. If the
 * system reply contains a denial, a dialog offers the app settings page or exit, and exit finishes
 * with PERMISSIONS_DENIED. isRequireCheck skips one check: the onResume that follows a denial, so
 * the dialog is not followed at once by a second request, while a later return from settings
 * checks again.
 */
package com.obvefen.fenlatec.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.utils.PermissionHelper;
import com.obvefen.fenlatec.view.CommonAlertDialog;

/**
 * 请求相关权限
 */
public class PermissionsActivity extends Activity {

    /**
     * RESULT_OK is -1, so the two result codes differ from each other and from RESULT_CANCELED,
     * which is 0 and is what the caller gets if this screen closes another way.
     */
    public static final int PERMISSIONS_GRANTED = RESULT_OK; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Request code for the system permission dialog; onRequestPermissionsResult only accepts
     * replies with this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String EXTRA_PERMISSIONS = "com.obvefen.fenlatec.permission.extra_permission"; // 权限参数
    private PermissionHelper mChecker;
    private boolean isRequireCheck; // 是否需要系统权限检测

    /**
     * Permission names are passed as varargs and stored as a String array extra, which
     * getPermissions reads back unchanged.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 申请参数检查
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        setContentView(R.layout.activity_permissions);
        mChecker = new PermissionHelper(this);
        // Set so that the first onResume checks permissions.
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                // 请求权限
                requestPermissions(permissions);
            } else {
                // 全部权限都已获取
                allPermissionsGranted();
            }
        } else {
            // This branch runs once after a denial, in the onResume that follows the system
            // dialog; it re-arms the check for the next resume, such as coming back from the
            // settings page.
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    /**
     * 请求权限兼容低版本
     */
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 全部权限均已获取
     */
    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A reply with any other request code is handled the same way as a denial.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            // Makes the next onResume skip its check while the missing-permission dialog is
            // showing.
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty grantResults array (an interrupted request) counts as not granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        // The confirm button opens the app settings without finishing this screen, so its next
        // onResume checks the permissions again. The cancel button ends the screen with
        // PERMISSIONS_DENIED.
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(PermissionsActivity.this, "", getString(R.string.string_help_text), true, "设置", "退出");
        commonAlertDialog.setOnListenerInterface(new CommonAlertDialog.DialogListener() {
            @Override
            public void confirm() {
                // 启动当前应用设置页面
                CommonUtils.startAppSettings(PermissionsActivity.this);
            }

            @Override
            public void cancle() {
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });
        commonAlertDialog.show();
    }
}
