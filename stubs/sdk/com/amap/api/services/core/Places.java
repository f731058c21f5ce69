/*
 * Stand-in for the AMap services SDK (com.amap.api.services): not part of the real SDK.
 * The small data file of places that the geocoding, POI search and location stand-ins look up.
 * It is read once from the path in the system property "amap.places", else from
 * "stubs/places.json" under the working directory: a JSON array of objects with name, address,
 * city, province, district, lat, lng. A missing or unreadable file gives no places.
 */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Places {

	public static final class Place {
		public final String name, address, city, province, district;
		public final double lat, lng;

		Place(JSONObject o) {
			name = o.optString("name");
			address = o.optString("address");
			city = o.optString("city");
			province = o.optString("province");
			district = o.optString("district");
			lat = o.optDouble("lat");
			lng = o.optDouble("lng");
		}

		/** Province, city (when it differs), district and street address, as one line. */
		public String formatAddress() {
			return province + (city.equals(province) ? "" : city) + district + address;
		}

		public PoiItem toPoiItem() {
			return new PoiItem(new LatLonPoint(lat, lng), name);
		}
	}

	private static List<Place> places;

	private Places() {
	}

	public static synchronized List<Place> all() {
		if (places == null) {
			places = new ArrayList<Place>();
			try {
				File file = new File(System.getProperty("amap.places", "stubs/places.json"));
				JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				for (int i = 0; i < array.length(); i++) {
					places.add(new Place(array.getJSONObject(i)));
				}
			} catch (Exception e) {
				System.err.println("AMap stand-in: no places (" + e + ")");
			}
		}
		return places;
	}

	/** The place nearest to the point, or null when there are none. */
	public static Place nearest(double lat, double lng) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place p : all()) {
			double dLat = p.lat - lat;
			double dLng = (p.lng - lng) * Math.cos(Math.toRadians(lat));
			double d = dLat * dLat + dLng * dLng;
			if (d < bestDistance) {
				bestDistance = d;
				best = p;
			}
		}
		return best;
	}

	/**
	 * Places in the given city or province ("北京", "北京市", "广东省" all work). An empty city, or
	 * one that names no city or province of the data, searches the whole country.
	 */
	public static List<Place> inCity(String city) {
		String c = strip(city);
		List<Place> result = new ArrayList<Place>();
		if (c.length() > 0) {
			for (Place p : all()) {
				if (strip(p.city).equals(c) || strip(p.province).equals(c)) {
					result.add(p);
				}
			}
		}
		return result.isEmpty() ? all() : result;
	}

	private static String strip(String s) {
		s = s == null ? "" : s.trim();
		return s.endsWith("市") || s.endsWith("省") ? s.substring(0, s.length() - 1) : s;
	}
}
