/*
 * Drives a 2D AMap view. It places a draggable pin, passes device fixes from LocationService to
 * the map's location layer, and runs geocoding, reverse geocoding and POI keyword searches. One
 * shared instance holds the map, pin, current point and city. search does nothing before
 * initMapView, and searchPoi and switchToDestination use the context and map that initMapView
 * stores. The start point comes from setLatLong if it was called, else from the coordinates saved
 * in LocationDao. Results reach the screen as toasts and camera moves, or go to the
 * ILocationChangedListener and IPoiSearchListener the caller sets.
 */
package com.renretec.manicure.lbs;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.renretec.manicure.location.LocationService;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.utils.GlobalUtil;

import java.util.ArrayList;

public class MapManager {
	private static MapManager instance;
	private AMap mAmap;
	private MarkerOptions mMarkerOptions;
	private Context mContext;
	private GeocodeSearch mGeocoderSearch;
	private ILocationChangedListener mLCListener;
	/**
	 * Current pin point; set at start, replaced on a long press, and reverse-geocoded when the pin
	 * is tapped.
	 */
	private LatLng mLatLng;
	private Marker mMarker;
	/**
	 * Area for geocode and POI queries; it starts as the saved city and is replaced by
	 * search(province, key).
	 */
	private String mCity;
	private IPoiSearchListener mPoiSearchListener;
	private int mPageSize;
	private LocationSource.OnLocationChangedListener mLocationChangedListener;
	/**
	 * Start coordinates from setLatLong, in decimal degrees or whole micro-degrees; they are kept
	 * across later initMapView calls.
	 */
	private String mLatitude;
	private String mLongitude;

	private MapManager() {

	}

	public static MapManager getInstance() {
		if (instance == null) {
			instance = new MapManager();
		}
		return instance;
	}

	/**
	 * Takes effect only when called before initMapView; an empty value on either side leaves both
	 * previous values in place.
	 */
	public void setLatLong(String latitude, String longitude) {
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			mLatitude = latitude;
			mLongitude = longitude;
		}
	}

	public void initMapView(Context content, MapView mapview) {
		mContext = content;
		mAmap = mapview.getMap();
		mCity = LocationDao.getInstance(content).getCity();
		mAmap.setLocationSource(new LocationSource() {

			@Override
			public void activate(OnLocationChangedListener l) {
				// Keeps the map's callback so that fixes from LocationService can be forwarded to
				// the map's location layer.
				mLocationChangedListener = l;
				LocationService.getInstance().requestLocation(mContext);

			}

			@Override
			public void deactivate() {
				LocationService.getInstance().stopLocation();

			}
		});
		mAmap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		mAmap.getUiSettings().setZoomControlsEnabled(true);
		mAmap.getUiSettings().setZoomPosition(1);// 缩放按钮的位置

		mMarkerOptions = new MarkerOptions();

		if (mLatitude != null && mLongitude != null) {
			// coordinates without a decimal point are stored in micro-degrees
			if (mLatitude.contains(".")) {
				mLatLng = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
			} else {
				// Example: "39915000" becomes 39.915.
				mLatLng = new LatLng(Double.parseDouble(mLatitude)/1000000, Double.parseDouble(mLongitude)/1000000);
			}
			mMarkerOptions.position(mLatLng);
			mMarkerOptions.draggable(true);
			mMarkerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.ic_oth_marka));
			mMarker = mAmap.addMarker(mMarkerOptions);

			mAmap.moveCamera(CameraUpdateFactory.changeLatLng(mLatLng));
			mAmap.moveCamera(CameraUpdateFactory.zoomTo(13));
		} else {
			// Falls back to the saved fix. Here the options are prepared but no marker is added,
			// so mMarker stays unset until a long press places one, and the zoom is closer (18
			// against 13).
			if (!TextUtils.isEmpty(LocationDao.getInstance(mContext).getLatitude())) {
				double latitude = Double.parseDouble(LocationDao.getInstance(
						mContext).getLatitude());
				double longitude = Double.parseDouble(LocationDao.getInstance(
						mContext).getLongitude());

				mLatLng = new LatLng(latitude, longitude);
				mMarkerOptions.position(mLatLng);
				mAmap.moveCamera(CameraUpdateFactory.changeLatLng(mLatLng));
				mAmap.moveCamera(CameraUpdateFactory.zoomTo(18));
				mMarkerOptions.draggable(true);
				mMarkerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_oth_marka));
			}

		}
		// Passes each fix to the map's listener once activate has supplied one; fixes that arrive
		// while it is null are dropped.
		LocationService.getInstance().setCallback(
				new LocationService.LocationCallback() {
					public void onLocationResult(AMapLocation location) {
						if (mLocationChangedListener != null) {
							mLocationChangedListener
									.onLocationChanged(location);
						}
					}
				});
		// Turning the location layer on makes the map call activate above, which starts
		// LocationService.
		mAmap.setMyLocationEnabled(true);

		// Tapping the pin reverse-geocodes the stored point with a radius of 200; returning false
		// keeps the map's default marker handling.
		mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				if (mMarker != null && mMarker.equals(marker)) {
					LatLonPoint latLonPoint = new LatLonPoint(mLatLng.latitude,
							mLatLng.longitude);
					RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
							GeocodeSearch.AMAP);
					mGeocoderSearch.getFromLocationAsyn(query);
				}
				return false;
			}
		});
		// A long press moves the pin to the pressed point and reports its coordinates as decimal
		// strings. It also starts a reverse geocode, whose result arrives later in
		// onRegeocodeSearched.
		mAmap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng latlng) {
				if (mMarker != null) {
					mMarker.remove();
				}
				mMarkerOptions.position(latlng);
				mMarker = mAmap.addMarker(mMarkerOptions);
				mLatLng = latlng;

				LatLonPoint latLonPoint = new LatLonPoint(mLatLng.latitude,
						mLatLng.longitude);
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
						GeocodeSearch.AMAP);
				mGeocoderSearch.getFromLocationAsyn(query);

				if (mLCListener != null) {
					mLCListener.onLatLonResult(mLatLng.latitude + "",
							mLatLng.longitude + "");
				}
			}
		});

		// The listeners above read mGeocoderSearch only when an event fires, and by then this
		// assignment has run.
		mGeocoderSearch = new GeocodeSearch(mContext);
		mGeocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
					int rCode) {
				// rCode 0 is treated as success. On success the address is shown as a toast, and
				// province, city and district go to the location listener; other codes are ignored
				// without a message.
				if (rCode == 0) {
					if (regeocodeResult != null
							&& regeocodeResult.getRegeocodeAddress() != null) {
						GlobalUtil
								.showToast(
										mContext,
										regeocodeResult.getRegeocodeAddress()
												.getFormatAddress() + "附近");
						String province = regeocodeResult
								.getRegeocodeAddress().getProvince();
						String city = regeocodeResult.getRegeocodeAddress()
								.getCity();
						String district = regeocodeResult
								.getRegeocodeAddress().getDistrict();

						if (mLCListener != null) {
							mLCListener.onLocationResult(province, city,
									district);
						}
					}
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				// Only the first match is used, and the camera animates there at zoom 15. Codes 27
				// and 32 each get their own toast, and any other failure gets a toast that shows
				// the code.
				if (rCode == 0) {
					if (result != null && result.getGeocodeAddressList() != null
							&& result.getGeocodeAddressList().size() > 0) {

						GeocodeAddress address = result.getGeocodeAddressList()
								.get(0);
						mAmap.animateCamera(CameraUpdateFactory
								.newLatLngZoom(new LatLng(address
										.getLatLonPoint().getLatitude(),
										address.getLatLonPoint().getLongitude()),
										15));

					} else {
						GlobalUtil.showToast(mContext, "对不起，没有搜索到相关数据！");
					}

				} else if (rCode == 27) {
					GlobalUtil.showToast(mContext, "搜索失败,请检查网络连接！");
				} else if (rCode == 32) {
					GlobalUtil.showToast(mContext, "key验证无效！");
				} else {
					GlobalUtil.showToast(mContext, "未知错误，请稍后重试!错误码为"
							+ rCode);
				}

			}

		});

	}

	/**
	 * 根据编号或地址搜索
	 */
	public void search(String key) {
		// The query's area is mCity, or the key itself when no city is known; a null key is
		// searched as an empty string.
		if (mGeocoderSearch != null) {
			GeocodeQuery query = new GeocodeQuery(key == null ? "" : key,
					TextUtils.isEmpty(mCity) ? key : mCity);
			mGeocoderSearch.getFromLocationNameAsyn(query);
		}

	}

	/**
	 * The province replaces mCity for this call and for every later search and searchPoi call.
	 */
	public void search(String province, String key) {
		mCity = province;
		search(key);
	}

	/**
	 * 地点搜索
	 */
	public void searchPoi(String key, int pageIndex) {
		PoiSearch.Query mSearchQuery = new PoiSearch.Query(key, "", mCity);
		// keyWord表示搜索字符串，第二个参数表示POI搜索类型，cityCode表示POI搜索区域
		mSearchQuery.setPageNum(pageIndex);// 设置查询页码
		mSearchQuery.setPageSize(mPageSize);// 设置每页返回多少条数据
		PoiSearch poiSearch = new PoiSearch(mContext, mSearchQuery);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {

				// Results go to mPoiSearchListener only on success with at least one item; an
				// empty or failed search produces no callback.
				if (rCode == 0) {
					if (result != null && result.getQuery() != null) {// 搜索poi的结果
						if (result.getPois() != null
								&& result.getPois().size() != 0) {
							if (mPoiSearchListener != null) {
								mPoiSearchListener.onPoiSearchResult((ArrayList<PoiItem>) result.getPois());
							}
						}
					}
				}
			}

			@Override
			public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

			}
		});
		poiSearch.searchPOIAsyn();
	}

	public void switchToDestination(PoiItem poiItem) {
		// Needs initMapView first, since mAmap is set there.
		mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				poiItem.getLatLonPoint().getLatitude(), poiItem
						.getLatLonPoint().getLongitude()), 15));
	}

	/**
	 * onLatLonResult fires on each long press, and onLocationResult after each successful reverse
	 * geocode.
	 */
	public interface ILocationChangedListener {
		public void onLocationResult(String province, String city,
				String district);

		public void onLatLonResult(String lat, String lon);
	}

	public interface IPoiSearchListener {
		public void onPoiSearchResult(ArrayList<PoiItem> result);
	}

	/**
	 * Only one listener is kept; a new one replaces the old.
	 */
	public void setPoiSearchListener(IPoiSearchListener l) {
		mPoiSearchListener = l;
	}

	public void setOnLocationChangedListener(ILocationChangedListener l) {
		this.mLCListener = l;
	}
}
