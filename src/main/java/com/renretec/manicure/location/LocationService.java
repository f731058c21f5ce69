/*
 * Runs network-based location through the AMap LocationManagerProxy, held in a lazily created
 * singleton. requestLocation starts the updates, and each fix is saved to LocationPrefs and passed
 * to the registered LocationCallback. stopLocation tears the proxy down, so the next request
 * builds a new one.
 */
package com.renretec.manicure.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;

public class LocationService implements AMapLocationListener {
	private static LocationService instance;

	private LocationManagerProxy locationManager;
	private int updateCount;
	private Context context;

	private LocationService() {
	}

	public static LocationService getInstance() {
		if (instance == null) {
			instance = new LocationService();
		}
		return instance;
	}

	/**
	 * The context is kept for the LocationPrefs writes in onLocationChanged, and a proxy that
	 * already exists is reused.
	 */
	public void requestLocation(Context context) {
		this.context = context;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(context);
		}
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
	}

	@Override
	public void onLocationChanged(Location location) {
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

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Caps each session at four stored fixes: the callbacks at counts 0 to 3 are processed
			// and raise the count to 4, so the fifth callback stops the updates and resets the
			// count without storing anything.
			if (updateCount == 4) {
				stopLocation();
			} else {
				updateCount++;
				// 获取位置信息
				double geoLat = amapLocation.getLatitude();
				double geoLng = amapLocation.getLongitude();
				String province = amapLocation.getProvince();
				String city = amapLocation.getCity();
				String district = amapLocation.getDistrict();
				String address = amapLocation.getAddress();
				LocationPrefs.getInstance(context).setProvince(province);
				LocationPrefs.getInstance(context).setCity(city);
				LocationPrefs.getInstance(context).setDistrict(district);
				LocationPrefs.getInstance(context).setAddress(address);
				// Coordinates are stored through string concatenation, so 39.9 becomes "39.9",
				// which MapController later parses back with Double.parseDouble.
				LocationPrefs.getInstance(context).setLatitude(geoLat + "");
				LocationPrefs.getInstance(context).setLongitude(geoLng + "");
				if(callback!=null){
					callback.onLocationResult(amapLocation);
				}
			}
		}
	}

	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			// Setting the proxy to null after destory makes requestLocation create a fresh one.
			// When no proxy exists, the count is left as it is.
			locationManager.destory();
			locationManager = null;
			updateCount = 0;
		}
	}
	
	private LocationCallback callback;

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public interface LocationCallback {
		void onLocationResult(AMapLocation amapLocation);
	}

}
