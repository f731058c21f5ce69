/* Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation). */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	String province;
	String city;
	String district;
	String address;

	AMapLocation(String provider) {
		super(provider);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	/** Fixes from this stand-in carry no error (code 0). */
	public AMapLocException getAMapException() {
		return new AMapLocException();
	}
}
