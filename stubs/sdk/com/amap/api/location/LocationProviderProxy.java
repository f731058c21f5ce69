/* Stand-in for the AMap location SDK (com.amap.api.location.LocationProviderProxy). */
package com.amap.api.location;

public class LocationProviderProxy {
	public static final String AMapNetwork = "lbs";
}
