/*
 * Connects an AMap 2D map view to location, geocoding and POI search, keeping all shared state in
 * one singleton that the package's handler classes read and write directly. init must run first:
 * it stores the context and map, places the starting marker and registers the handlers. Later
 * searches report back through GeocodeResultHandler and PoiSearchHandler, and the user's picks
 * reach the host through MapCallback and PoiResultListener.
 */
package com.renretec.manicure.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiSearch;
import com.renretec.manicure.seller.R;

import java.util.ArrayList;

public class MapController {
	private static MapController instance;
	/**
	 * The single user-placed marker: MapLongClickHandler replaces it, and MarkerClickHandler
	 * compares taps against it.
	 */
	Marker marker;
	MarkerOptions markerOptions;
	AMap map;
	Context context;
	PoiResultListener locationService;
	private int pageSize;
	private String city;
	GeocodeSearch geocodeSearch;
	/**
	 * The point behind the current marker, which the click handlers read to build their
	 * reverse-geocode queries.
	 */
	LatLng selectedLatLng;
	private String latitudeText;
	private String longitudeText;

	private MapController() {
	}

	public static MapController getInstance() {
		if (instance == null) {
			instance = new MapController();
		}
		return instance;
	}

	/**
	 * Takes effect only if called before init; a pair in which either side is empty is ignored,
	 * and the previous pair is kept.
	 */
	public void setCoordinates(String latitude, String longitude) {
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			latitudeText = latitude;
			longitudeText = longitude;
		}
	}

	public void init(Context context, MapView mapView) {
		this.context = context;
		this.map = mapView.getMap();
		city = LocationPrefs.getInstance(this.context).getCity();
		// 设置定位资源
		map.setLocationSource(new MapLocationSource(this));
		// 显示默认定位按钮
		map.getUiSettings().setMyLocationButtonEnabled(true);
		// 显示缩放按钮
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER);
		// 设置MarkerOptions
		markerOptions = new MarkerOptions();
		// Explicit coordinates win over the last stored fix. Only this branch adds a marker; the
		// stored-fix branch just centres the map and prepares markerOptions for a later long
		// press.
		if ((latitudeText != null) && (longitudeText != null)) {
			// 传过来的经纬度，不含小数点时按百万分之一度处理
			if (latitudeText.contains(".")) {
				selectedLatLng = new LatLng(Double.parseDouble(latitudeText), Double.parseDouble(longitudeText));
			} else {
				// For example, "39908000" and "116397000" become 39.908 and 116.397; the decision
				// looks only at the latitude text.
				selectedLatLng = new LatLng(Double.parseDouble(latitudeText) * 1.0 / 1E6, Double.parseDouble(longitudeText) * 1.0 / 1E6);
			}
			markerOptions.position(selectedLatLng);
			markerOptions.draggable(true);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_oth_marka));
			marker = map.addMarker(markerOptions);
			map.moveCamera(CameraUpdateFactory.changeLatLng(selectedLatLng));
			map.moveCamera(CameraUpdateFactory.zoomTo(13));// 设置缩放等级
		} else if (!TextUtils.isEmpty(LocationPrefs.getInstance(this.context).getLatitude())) {
			double latitude = Double.parseDouble(LocationPrefs.getInstance(this.context).getLatitude());
			double longitude = Double.parseDouble(LocationPrefs.getInstance(this.context).getLongitude());
			selectedLatLng = new LatLng(latitude, longitude);
			markerOptions.position(selectedLatLng);
			map.moveCamera(CameraUpdateFactory.changeLatLng(selectedLatLng));
			map.moveCamera(CameraUpdateFactory.zoomTo(18));// 设置缩放等级
			markerOptions.draggable(true);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_oth_marka));
		}
		// The relay is registered before setMyLocationEnabled, so fixes that arrive once the map
		// activates MapLocationSource already reach the map's listener.
		LocationService.getInstance().setCallback(new MapLocationRelay(this));

		// 设置定位监听
		map.setMyLocationEnabled(true);
		map.setOnMarkerClickListener(new MarkerClickHandler(this));
		map.setOnMapLongClickListener(new MapLongClickHandler(this));

		// 地址转坐标
		geocodeSearch = new GeocodeSearch(this.context);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeResultHandler(this));
	}

	public void geocodeAddress(String address) {
		// Does nothing before init, since geocodeSearch is created there.
		if (geocodeSearch != null) {
			// 未知城市时以地址本身作为城市
			GeocodeQuery query = new GeocodeQuery(address == null ? "" : address, !TextUtils.isEmpty(city) ? city : address);
			geocodeSearch.getFromLocationNameAsyn(query);
		}
	}

	public void setCityAndSearch(String city, String key) {
		this.city = city;
		geocodeAddress(key);
	}

	/**
	 * Uses the city from init or setCityAndSearch; results go to PoiSearchHandler and from there
	 * to the listener set by setLocationService.
	 */
	public void searchPoi(String key, int pageNum) {
		PoiSearch.Query query = new PoiSearch.Query(key, "", city);
		query.setPageNum(pageNum);
		query.setPageSize(pageSize);
		PoiSearch poiSearch = new PoiSearch(context, query);
		poiSearch.setOnPoiSearchListener(new PoiSearchHandler(this));
		poiSearch.searchPOIAsyn();
	}

	public void moveToPoi(PoiItem poiItem) {
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()), 15));
	}

	public void setLocationService(PoiResultListener service) {
		this.locationService = service;
	}

	LocationSource.OnLocationChangedListener locationListener;
	
	MapCallback callback;

	public void setCallback(MapCallback callback) {
		this.callback = callback;
	}

	public interface MapCallback {
		void onLatLngPicked(String latitude, String longitude);

		void onAddressResolved(String province, String city, String district, String formatAddress);
	}

	public interface PoiResultListener {
		void onPoiResults(ArrayList<PoiItem> pois);
	}
}
