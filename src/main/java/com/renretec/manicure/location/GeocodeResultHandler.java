/*
 * Receives the asynchronous answers from the MapController's GeocodeSearch and turns them into UI
 * effects on that shared controller. Reverse lookups, started by marker clicks and long presses,
 * show the resolved address as a toast and hand its parts to the controller's MapCallback. Forward
 * lookups from geocodeAddress either move the camera to the first match or show a toast chosen by
 * the result code.
 */
package com.renretec.manicure.location;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renretec.manicure.util.ActivityLauncher;

class GeocodeResultHandler implements GeocodeSearch.OnGeocodeSearchListener {
	final MapController controller;

	GeocodeResultHandler(MapController controller) {
		this.controller = controller;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A reverse lookup with a non-zero code, or with an empty result, is dropped silently,
		// with no toast and no callback.
		if (rCode == 0) {
			if ((result != null) && (result.getRegeocodeAddress() != null)) {
				ActivityLauncher.showToast(controller.context, result.getRegeocodeAddress().getFormatAddress() + "附近");
				String province = result.getRegeocodeAddress().getProvince();
				String city = result.getRegeocodeAddress().getCity();
				String district = result.getRegeocodeAddress().getDistrict();
				String formatAddress = result.getRegeocodeAddress().getFormatAddress();
				if(controller.callback!=null){
					controller.callback.onAddressResolved(province, city, district, formatAddress);
				}
			}
		}
	}

	// 地址转坐标
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if ((result != null) && (result.getGeocodeAddressList() != null) && (result.getGeocodeAddressList().size() > 0)) {
				// Only the first match is used, and zoom 15 is the same level that moveToPoi uses.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				controller.map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()), 15));
			} else {
				ActivityLauncher.showToast(controller.context, "对不起，没有搜索到相关数据！");
			}
		} else if (rCode == 27) {
			ActivityLauncher.showToast(controller.context, "搜索失败,请检查网络连接！");
		} else if (rCode == 32) {
			ActivityLauncher.showToast(controller.context, "key验证无效！");
		} else {
			ActivityLauncher.showToast(controller.context, "未知错误，请稍后重试!错误码为" + rCode);
		}
	}
}
