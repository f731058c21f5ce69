/*
 * Handles a tap on a city row in the region picker. When the repository has no districts for that
 * city, the city's name goes straight back to the caller as the district, with RESULT_OK, and the
 * picker closes. Otherwise the district picker opens for a result with request code 200, and it
 * gets the city and province names.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.CountryEntity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CityRepository;

import java.util.List;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final ShopRegisterCityActivity     activity;

	CityItemClickListener(ShopRegisterCityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position counts one row before the first adapter item, so position 1 maps to
		// index 0.
		final CountryEntity.City city = (CountryEntity.City) activity.adapter.getItems().get(position - 1);
		// Districts are looked up by the city's localized name, the same name that is sent back or
		// passed on below.
		List<String> districts = CityRepository.getInstance().getDistrictsOf(city.alternatenames.locale);

		//没有区县数据，直接把城市名返回给申请页面，作为“所属区县”。
		if (districts == null || districts.size() == 0) {
			Intent i = new Intent();
			i.putExtra("district", city.alternatenames.locale);
			i.putExtra("city_name", activity.province.alternatenames.locale);
			i.putExtra("province", activity.province.alternatenames.locale);
			activity.setResult(Activity.RESULT_OK, i);
			activity.finish();
		} else {//跳转区县选择页面
			Bundle b = new Bundle();
			b.putSerializable("city_name", city.alternatenames.locale);
			b.putString("province", activity.province.alternatenames.locale);
			ActivityLauncher.startActivityForResult(activity, ShopRegisterDistrictActivity.class,
					200, b);
		}
	}

}
