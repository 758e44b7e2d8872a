/*
 * Shows or hides the activity's progress bar. Each call looks the bar up again and stores it in
 * activity.progressBar, so other code uses the same view.
 */
package com.obvefen.fenlatec;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 首页加载：消息5回到首页（隐藏进度），消息10开始查询（显示进度）
 */
public class HomeLoader {

	private BaseActivity activity;

	public HomeLoader(BaseActivity activity) {
		this.activity = activity;
	}

	public void loadHome() {
		activity.progressBar = (ProgressBar) activity.findViewById(R.id.pb_progressBar);
		BaseActivity.setViewsVisibility(View.GONE, activity.progressBar);
	}

	public void loadQuery() {
		activity.progressBar = (ProgressBar) activity.findViewById(R.id.pb_progressBar);
		BaseActivity.setViewsVisibility(View.VISIBLE, activity.progressBar);
	}
}
