/*
 * Reads a store's booking settings, service radius and location from the JSON object in the
 * inherited jsonContent, setting each field only when its key is present and not JSON null. Any
 * parse failure is swallowed silently and leaves the remaining fields at their defaults.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class StoreSubscribeInfoEntity extends BaseEntity {
	private static final long serialVersionUID = -5036257177460089413L;
	public int isSubscribe;
	public String subscribeEndtime;
	public String subscribeStartTime;
	/**
	 * The *_home start and end times come from their own keys and, like the other times, are kept
	 * as text.
	 */
	public String subscribeEndtimeHome;
	public String subscribeStarttimeHome;
	public String ownerServiceRadius;
	public String storeAddress;
	public String storeArea;
	/**
	 * Boxed, so an absent coordinate stays null and callers must check it before unboxing.
	 * optDouble converts numeric text, so "31.5" gives 31.5, and it gives NaN for non-numeric
	 * text.
	 */
	public Double storeLatitude;
	public Double storeLongitude;
	public String storeGeoId;//地区编码
	

	public StoreSubscribeInfoEntity() {
	}

	public StoreSubscribeInfoEntity(String str) {

		super(str);
		try {

			if (!TextUtils.isEmpty(jsonContent)) {

				JSONObject jsonobject = new JSONObject(jsonContent);

				if (jsonobject != null) {

					if (!jsonobject.isNull("is_subscribe")) {
						isSubscribe = jsonobject.optInt("is_subscribe");
					}
					if (!jsonobject.isNull("subscribe_endtime")) {
						subscribeEndtime = jsonobject.optString("subscribe_endtime");
					}
					if (!jsonobject.isNull("subscribe_starttime")) {
						subscribeStartTime = jsonobject.optString("subscribe_starttime");
					}
					if (!jsonobject.isNull("subscribe_endtime_home")) {
						subscribeEndtimeHome = jsonobject.optString("subscribe_endtime_home");
					}
					if (!jsonobject.isNull("subscribe_starttime_home")) {
						subscribeStarttimeHome = jsonobject.optString("subscribe_starttime_home");
					}
					if (!jsonobject.isNull("owner_service_radius")) {
						ownerServiceRadius = jsonobject.optString("owner_service_radius");
					}
					if (!jsonobject.isNull("store_address")) {
						storeAddress = jsonobject.optString("store_address");
					}
					if (!jsonobject.isNull("store_latitude")) {
						// optDouble returns a primitive double, which is autoboxed into the Double
						// field here.
						storeLatitude = jsonobject.optDouble("store_latitude");
					}
					if (!jsonobject.isNull("store_longitude")) {
						storeLongitude = jsonobject.optDouble("store_longitude");
					}
					if (!jsonobject.isNull("store_area")) {
						storeArea = jsonobject.optString("store_area");
					}
					if (!jsonobject.isNull("store_geoID")) {
						storeGeoId = jsonobject.optString("store_geoID");
					}
				}
			}
		} catch (Exception e) {

		}

	}

}
