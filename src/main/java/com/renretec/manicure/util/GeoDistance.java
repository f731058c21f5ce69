/*
 * Four distance formulas between coordinates in degrees; the haversine pair takes latitude first
 * and uses the WGS84 radius, while planarDistance and sphericalDistance take longitude first and a
 * radius of 6370693.5 m.
 */
package com.renretec.manicure.util;

public final class GeoDistance {
	private static final double EARTH_RADIUS = 6378137.0; // 计算wgs84坐标使用（米）

	/**
	 * Haversine distance in whole meters; arguments in degrees.
	 */
	public static double haversineDistance(double lat1, double lon1,
			double lat2, double lon2) {
		double radLat1 = (Math.PI * lat1) / 180.0D;
		double radLat2 = (Math.PI * lat2) / 180.0D;
		double a = radLat1 - radLat2;
		double b = (lon1 - lon2) * Math.PI / 180.0D;
		double s = 2.0D * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0D), 2.0D)
				+ (Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(
						Math.sin(b / 2.0D), 2.0D))));
		s *= EARTH_RADIUS;
		// Rounding to four decimals and then dividing as longs truncates to whole meters, e.g.
		// 1234.56789 becomes 1234.
		s = (Math.round(s * 10000.0D) / 10000L);
		return s;
	}

	/**
	 * Haversine distance in kilometers from degree strings; 0 if any fails to parse.
	 */
	public static double haversineDistanceFromStrings(String strLat1,
			String strLon1, String strLat2, String strLon2) {

		// Stays 0.0 when any string is null or not a number, since the exception is swallowed.
		double distance = 0.0;
		try {

			double lon1 = Double.parseDouble(strLon1);
			double lat1 = Double.parseDouble(strLat1);
			double lon2 = Double.parseDouble(strLon2);
			double lat2 = Double.parseDouble(strLat2);

			double radLat1 = (Math.PI * lat1) / 180.0D;
			double radLat2 = (Math.PI * lat2) / 180.0D;
			double a = radLat1 - radLat2;
			double b = (lon1 - lon2) * Math.PI / 180.0D;
			double s = 2.0D * Math
					.asin(Math.sqrt(Math.pow(Math.sin(a / 2.0D), 2.0D)
							+ (Math.cos(radLat1) * Math.cos(radLat2) * Math
									.pow(Math.sin(b / 2.0D), 2.0D))));
			s *= EARTH_RADIUS;

			s = (Math.round(s * 10000.0D) / 10000L);
			// Whole meters to kilometers, e.g. 1234 becomes 1.234.
			s = s / 1000.0;

			distance = s;

		} catch (Exception ex) {

		}

		return distance;
	}

	/**
	 * Approximate distance in meters, treating the area as flat.
	 */
	public static double planarDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		// 0.01745329252 is pi/180, converting degrees to radians.
		double x1 = longitude1 * 0.01745329252;
		double y1 = latitude1 * 0.01745329252;
		double x2 = longitude2 * 0.01745329252;
		double y2 = latitude2 * 0.01745329252;
		double a = x1 - x2;
		// Wraps the longitude gap into -pi to pi so points across the 180th meridian stay close:
		// 179 and -179 degrees give a gap of 2 degrees, not 358.
		if (a > 3.14159265359D)
			a = 6.28318530712D - a;
		else if (a < -3.14159265359D)
			a = 6.28318530712D + a;
		// The east-west span is scaled by the cosine of the first point's latitude only.
		a *= 6370693.5D * Math.cos(y1);
		double b = (y1 - y2) * 6370693.5D;
		return Math.sqrt(a * a + b * b);
	}

	/**
	 * Great-circle distance in meters by the spherical law of cosines.
	 */
	public static double sphericalDistance(double longitude1, double latitude1,
			double longitude2, double latitude2) {
		double x1 = latitude1 * 0.01745329252;
		double y1 = 0.01745329252 * longitude1;
		double x2 = latitude2 * 0.01745329252;
		double y2 = 0.01745329252 * longitude2;
		double d = Math.sin(x1) * Math.sin(x2);
		d += Math.cos(x1) * Math.cos(x2) * Math.cos(y1 - y2);
		// Rounding can push the cosine slightly past 1 or -1, where acos returns NaN, so it is
		// clamped.
		if (d > 1.0D)
			d = 1.0D;
		else if (d < -1.0D)
			d = -1.0D;
		return 6370693.5D * Math.acos(d);
	}

}
