/*
 * Shows a book screen: it inflates the layout, wires the speaker and logo views through the base
 * class, sets a fixed title and shows the ISBN string from the launching intent.
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.R;

public class BookActivity extends BaseActivity {

	private TextView title_view;

	private TextView ISBN_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_book);

		title_view = (TextView) this
				.findViewById(R.id.title_name);
		ISBN_view = (TextView) this
				.findViewById(R.id.tv_info);

		initViews();

		this.setSpeakerView(findViewById(R.id.tv_speaker_record));

		this.setLogoClick(findViewById(R.id.title_logo));

		title_view.setText(R.string.title_book);

		// Without the "ISBN" extra the info view keeps its layout text.
		if (getIntent().hasExtra("ISBN")) {
			String ISBN = getIntent().getStringExtra("ISBN");
			ISBN_view.setText(ISBN);
		}
	}
}
