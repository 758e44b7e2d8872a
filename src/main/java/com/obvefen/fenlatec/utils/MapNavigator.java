package com.obvefen.fenlatec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起百度地图客户端导航与路线规划; 未安装客户端时抛出ActivityNotFoundException
 */
public class MapNavigator {

	private Context mContext;

	public MapNavigator(Context context) {
		mContext = context;
	}

	/**
	 * 百度地图导航到终点
	 */
	public void onBaiduClientNav(double sLat, double sLng, String sCity, double eLat, double eLng, String eAddr, String eCity) {
		open("baidumap://map/navi?location=" + eLat + "," + eLng);
	}

	/**
	 * 百度地图从起点到终点的路线规划
	 */
	public void openBaiduMapClientRoute(double sLat, double sLng, String sCity, double eLat, double eLng, String eAddr, String eCity) {
		// Names and city are encoded with Uri.encode so that spaces, & or | inside them cannot
		// split the query.
		open("baidumap://map/direction?origin=latlng:" + sLat + "," + sLng + "|name:" + Uri.encode(sCity)
				+ "&destination=latlng:" + eLat + "," + eLng + "|name:" + Uri.encode(eAddr)
				+ "&region=" + Uri.encode(eCity) + "&mode=driving");
	}

	private void open(String uri) {
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context, such as the application, start the
		// map app.
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
