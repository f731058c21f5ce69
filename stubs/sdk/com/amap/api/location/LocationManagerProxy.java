/*
 * Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy).
 * The device location is the one the system property "amap.location" gives, as
 * "latitude,longitude" in degrees (e.g. -Damap.location=39.9087,116.3975). Province, city,
 * district and address are those of the nearest place in the places file (see
 * com.amap.api.services.core.Places). While a listener is registered it gets that fix on the
 * main thread at once and then every minTime ms (at least 1 s) until removeUpdates. Without the
 * property there is no location and no listener is ever called.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	/**
	 * A minTime of -1 repeats every second here, whereas the SDK then locates only once;
	 * minDistance is ignored.
	 */
	public void requestLocationData(String provider, final long minTime, float minDistance, final AMapLocationListener listener) {
		final AMapLocation location = deviceLocation(provider);
		if (location == null) {
			return;
		}
		removeUpdates(listener);
		Runnable update = new Runnable() {
			@Override
			public void run() {
				// Each update hands over the same object with the request's time, not a fresh fix.
				listener.onLocationChanged(location);
				if (updates.get(listener) == this) {
					handler.postDelayed(this, Math.max(minTime, 1000));
				}
			}
		};
		updates.put(listener, update);
		handler.post(update);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable update = updates.remove(listener);
		if (update != null) {
			handler.removeCallbacks(update);
		}
	}

	public void destory() {
		for (Runnable update : updates.values()) {
			handler.removeCallbacks(update);
		}
		updates.clear();
	}

	private static AMapLocation deviceLocation(String provider) {
		String value = System.getProperty("amap.location");
		if (value == null || value.indexOf(',') < 0) {
			return null;
		}
		String[] parts = value.split(",");
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		location.setTime(System.currentTimeMillis());
		Places.Place place = Places.nearest(location.getLatitude(), location.getLongitude());
		if (place != null) {
			location.province = place.province;
			location.city = place.city;
			location.district = place.district;
			location.address = place.formatAddress();
		}
		return location;
	}
}
