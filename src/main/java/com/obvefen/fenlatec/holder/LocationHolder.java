/*
 * Fills a location row with the bean's name in tv_location and its address in tv_address, after
 * the base class writes the keyword.
 */
package com.obvefen.fenlatec.holder;

import android.view.View;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.beans.LocationBean;

public class LocationHolder extends BaseHolder<LocationBean> {

	private TextView tvLocation;
	private TextView tvAddress;

	public LocationHolder(View itemView) {
		super(itemView);
		tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
		tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
	}


	@Override
	public void refreshData(LocationBean locationBean, int position, String keyword) {
		super.refreshData(locationBean, position, keyword);
		// The name is written as given, with no placeholder when it is missing.
		tvLocation.setText(locationBean.getName());
		// An empty or null address leaves tv_address empty.
		tvAddress.setText(locationBean.getAddress());


	}

}
