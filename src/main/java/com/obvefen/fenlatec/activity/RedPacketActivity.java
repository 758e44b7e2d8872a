/*
 * Displays the red packet layout as its own activity, and the close button finishes it.
 */
package com.obvefen.fenlatec.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obvefen.fenlatec.R;

/**
 * 春节红包：显示红包，点击关闭
 */
public class RedPacketActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
