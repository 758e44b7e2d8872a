/*
 * Wraps a Dialog built with the given theme that closes on a touch outside it.
 */
package com.obvefen.fenlatec.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 标题栏菜单的对话框
 */
public class MenuDialog {

	/**
	 * The constructor does not read this; callers pass a style themselves.
	 */
	public static int styleRes = android.R.style.Theme_Dialog;

	private Dialog dialog;

	public MenuDialog(Context context, int style) {
		dialog = new Dialog(context, style);
		dialog.setCanceledOnTouchOutside(true);
	}

	public Dialog getDialog() {
		return dialog;
	}
}
