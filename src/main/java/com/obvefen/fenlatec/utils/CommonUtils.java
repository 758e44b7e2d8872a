/*
 * Static helpers that start system actions (dialling, the SMS screen, app settings, the
 * clipboard), manage the soft keyboard, check connectivity, read phone contacts, and convert or
 * encode text. canClickExit keeps the one piece of shared state, the time of the last back press,
 * across all activities.
 */
package com.obvefen.fenlatec.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obvefen.fenlatec.beans.ContactInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtils {

	/**
	 * 上一次按返回键的时间
	 */
	private static long lastExitClickTime;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 复制文本到剪贴板
	 */
	public static void copy(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * 直接拨打电话
	 */
	public static void callPhoneCALL(String phoneNum, Context context) {
		// ACTION_CALL dials at once and needs the CALL_PHONE permission; without it, startActivity
		// throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
		context.startActivity(intent);
	}

	/**
	 * 调起发短信界面
	 */
	public static void doSendSMSTo(String phoneNum, String message, Context context) {
		// Opens a messaging app with the number filled in. sms_body prefills the text, but nothing
		// is sent.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
		intent.putExtra("sms_body", message);
		context.startActivity(intent);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With no focused view, the decor view's window token is used, so the keyboard still
			// closes.
			view = activity.getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 再按一次退出：间隔超过intervalTime只提示，否则带exitApp回到当前界面退出应用
	 */
	public static boolean canClickExit(Activity activity, long clickTime, int intervalTime, String tips) {
		// clickTime and intervalTime must use the same unit. With intervalTime 2000, presses at
		// 10000 and 11500 are 1500 apart, so the second press exits.
		if (clickTime - lastExitClickTime > intervalTime) {
			lastExitClickTime = clickTime;
			showToast(activity, tips);
			return false;
		}
		// Reset, so the next press after an exit starts a new two-press cycle.
		lastExitClickTime = 0;
		Intent intent = new Intent(activity, activity.getClass());
		// CLEAR_TOP with SINGLE_TOP brings the existing instance of this activity forward, closes
		// the activities above it, and delivers the intent through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("exitApp", true);
		activity.startActivity(intent);
		return true;
	}

	/**
	 * 打开本应用的系统设置页面
	 */
	public static void startAppSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}

	/**
	 * 记录语音识别的错误
	 */
	public static void handleErrorCode(String error) {
		LogUtils.e("speech", error);
	}

	public static boolean isConnectInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Reports only whether the active network is connected; it does not test whether any
		// server can be reached.
		return info != null && info.isConnected();
	}

	/**
	 * 全角转半角
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// The ideographic space U+3000 becomes an ASCII space.
			if (c[i] == 12288) {
				c[i] = ' ';
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 读取通讯录中的姓名和电话
	 */
	public static List<ContactInfoBean> initContactInfos(Context context) {
		List<ContactInfoBean> contacts = new ArrayList<ContactInfoBean>();
		// Needs the READ_CONTACTS permission. Rows are per phone number, so a contact with two
		// numbers appears twice.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactInfoBean contact = new ContactInfoBean();
				// Column indexes follow the projection order: 0 is the name and 1 is the number.
				contact.setName(cursor.getString(0));
				contact.setTelNum(cursor.getString(1));
				contacts.add(contact);
			}
			cursor.close();
		}
		return contacts;
	}

	/**
	 * 按UTF-8对文本做URL编码
	 */
	public static String urlEncodeUTF8(String text) {
		try {
			// Spaces become '+', as form encoding requires.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
