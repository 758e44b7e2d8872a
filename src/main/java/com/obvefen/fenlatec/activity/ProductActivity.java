/*
 * Shows a fixed product title and, when the intent carries a "CODE_NUMBER" extra, that string in
 * the info view.
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;

public class ProductActivity extends BaseActivity {

	private TextView titleView;
	private TextView infoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		titleView = (TextView) findViewById(R.id.title_name);
		infoView = (TextView) findViewById(R.id.tv_info);

		initViews();

		setSpeakerView(findViewById(R.id.tv_speaker_record));
		setLogoClick(findViewById(R.id.title_logo));

		titleView.setText(R.string.title_product);

		// Without the extra, the info view keeps whatever text the layout gives it.
		if (getIntent().hasExtra("CODE_NUMBER")) {
			String codeNumber = getIntent().getStringExtra("CODE_NUMBER");
			infoView.setText(codeNumber);
		}
	}

}
