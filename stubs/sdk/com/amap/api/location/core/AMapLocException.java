/* Stand-in for the AMap location SDK (com.amap.api.location.core.AMapLocException). */
package com.amap.api.location.core;

public class AMapLocException {
	public int getErrorCode() {
		return 0;
	}
}
