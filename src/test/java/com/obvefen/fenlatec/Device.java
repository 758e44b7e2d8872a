package com.obvefen.fenlatec;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import device.ContactsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the tests and the start: setUp registers the contacts provider
 * (stubs/sdk/device) and puts the device at the position of the system property device.location
 * ("latitude,longitude", by default central Beijing) for the platform's location manager; as the
 * Geocoder's shadow (robolectric.properties) it answers that position's address from
 * device.address ("city|street|address line"). The media player plays any sound it is given.
 */
@Implements(Geocoder.class)
public class Device {
	public static void setUp() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		String[] position = System.getProperty("device.location", "39.9139,116.4109").split(",");
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(Double.parseDouble(position[0]));
		location.setLongitude(Double.parseDouble(position[1]));
		location.setTime(System.currentTimeMillis());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		String[] parts = System.getProperty("device.address", "北京市|王府井大街|北京市东城区王府井大街138号").split("\\|");
		Address address = new Address(Locale.CHINA);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setLocality(parts[0]);
		address.setThoroughfare(parts[1]);
		address.setAddressLine(0, parts[2]);
		return Collections.singletonList(address);
	}
}
