/*
 * Shows a fixed title and, when the launching intent carries a "CONTENT" extra, shows that string
 * in the info view; without the extra, the info view keeps its layout text.
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;

/**
 * 文本展示界面
 */
public class TextActivity extends BaseActivity {

	private TextView titleView;
	private TextView infoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		titleView = (TextView) findViewById(R.id.title_name);
		infoView = (TextView) findViewById(R.id.tv_info);

		initViews();
		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));

		titleView.setText(R.string.title_text);

		if (getIntent().hasExtra("CONTENT")) {
			String content = getIntent().getStringExtra("CONTENT");
			infoView.setText(content);
		}
	}

}
