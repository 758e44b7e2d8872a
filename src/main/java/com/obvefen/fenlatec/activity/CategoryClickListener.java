/*
 * Turns a click on a category label into message 110221 for NewsActivity's handler, with the
 * label's tag string in the bundle under "category".
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * 点击分类标签：把分类（标签的 tag）交给界面重新加载
 */
class CategoryClickListener implements View.OnClickListener {
	private NewsActivity activity;

	CategoryClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Message message = activity.handler.obtainMessage(110221);
		Bundle data = new Bundle();
		data.putString("category", (String) v.getTag());
		message.setData(data);
		activity.handler.sendMessage(message);
	}
}
