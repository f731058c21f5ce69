/*
 * Stand-in for the AMap services SDK (com.amap.api.services.geocoder.GeocodeSearch).
 * Looks addresses up in the small places file (see com.amap.api.services.core.Places) instead of
 * the AMap service. Results reach the listener later on the main thread, as the SDK delivers them,
 * always with code 0 (success).
 * - getFromLocationNameAsyn: the places in the query's city (or the whole country when the city
 *   is empty or unknown) whose full address, street address or name contains the query name, or
 *   whose street address the name contains.
 * - getFromLocationAsyn: the address of the place nearest to the point (no address when the
 *   file holds no places).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	/**
	 * The context is dropped, while the SDK needs it to reach the AMap service with the app's key.
	 */
	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Places.Place place = Places.nearest(query.point.getLatitude(), query.point.getLongitude());
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(place == null ? null : new RegeocodeAddress(place)), 0);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String name = query.locationName.trim();
				List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
				if (name.length() > 0) {
					for (Places.Place p : Places.inCity(query.city)) {
						if (p.formatAddress().contains(name) || p.address.contains(name) || p.name.contains(name)
								|| (p.address.length() > 0 && name.contains(p.address))) {
							found.add(new GeocodeAddress(p));
						}
					}
				}
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(found), 0);
				}
			}
		});
	}
}
