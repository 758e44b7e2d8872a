/*
 * Keeps the latest position as a MapBean and adds city, street and address from Geocoder when that
 * lookup succeeds. locationStart first seeds the bean from the first enabled provider that has a
 * cached fix. It then asks the first enabled provider for one fresh update, which arrives through
 * onLocationChanged. Callers read the result with getMapBean.
 */
package com.obvefen.fenlatec;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.obvefen.fenlatec.beans.MapBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位服务: 取系统最近一次的位置并请求一次更新, 用Geocoder解析出城市、街道和地址
 */
public class LocationService implements LocationListener {

	private final Context context;
	private MapBean mapBean;

	public LocationService(Context context) {
		// Keeps the application context, so the service is not tied to any one activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * 启动定位(需已获得定位权限)
	 */
	public void locationStart() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = manager.getProviders(true);
		for (String provider : providers) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				onLocationChanged(location);
				break;
			}
		}
		// With no enabled provider, nothing is requested and mapBean keeps its previous value.
		if (!providers.isEmpty()) {
			manager.requestSingleUpdate(providers.get(0), this, null);
		}
	}

	public MapBean getMapBean() {
		return mapBean;
	}

	@Override
	public void onLocationChanged(Location location) {
		MapBean bean = new MapBean();
		bean.setLatitude(location.getLatitude());
		bean.setLongitude(location.getLongitude());
		try {
			// If the lookup throws or finds nothing, the bean still has latitude and longitude but
			// no address fields.
			List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				bean.setCity(address.getLocality());
				bean.setStreet(address.getThoroughfare());
				bean.setAddress(address.getAddressLine(0));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Assigned only after the bean is fully filled in.
		mapBean = bean;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
