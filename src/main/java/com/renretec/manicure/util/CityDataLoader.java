package com.renretec.manicure.util;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.CountryEntity;

/**
 * Rebuilds the repository from cities/CN.json. Provinces without a city list or a locale name are
 * skipped entirely.
 */
class CityDataLoader implements Runnable {
	final CityRepository repository;
	private final Context context;

	CityDataLoader(CityRepository repository, Context context) {
		this.repository = repository;
		this.context = context;
	}

	@Override
	public void run() {
		this.repository.cityListsByProvince.clear();
		this.repository.districtsByCity.clear();
		this.repository.municipalities.clear();
		this.repository.allCities.clear();
		this.repository.countryData = new CountryEntity(AssetUtils.readAssetText(this.context, "cities/CN.json"));
		if (this.repository.countryData.countryList != null) {
			for (CountryEntity.Country country : this.repository.countryData.countryList) {
				if (country.provinceList != null) {
					for (CountryEntity.Province provinceData : country.provinceList) {
						if (provinceData.cityList != null && provinceData.alternatenames != null && !TextUtils.isEmpty(provinceData.alternatenames.locale)) {
							// A locale name that contains any of these four names also puts the
							// province in the municipalities list.
							if (provinceData.alternatenames.locale.contains("北京") || provinceData.alternatenames.locale.contains("上海") || provinceData.alternatenames.locale.contains("天津") || provinceData.alternatenames.locale.contains("重庆")) {
								this.repository.municipalities.add(provinceData);
							}

							// A later province with the same locale name replaces the earlier map
							// entry. allCities still keeps both lists.
							this.repository.cityListsByProvince.put(provinceData.alternatenames.locale, provinceData.cityList);
							this.repository.allCities.addAll(provinceData.cityList);

							for (CountryEntity.City cityData : provinceData.cityList) {
								// Every city of an accepted province goes into allCities. Only
								// cities with districts and a locale name are put in these two
								// maps.
								if (cityData.districtList != null && cityData.alternatenames != null && !TextUtils.isEmpty(cityData.alternatenames.locale)) {
									this.repository.districtsByCity.put(cityData.alternatenames.locale, cityData.districtList);
									this.repository.cityByKeyCode.put(cityData.alternatenames.locale, cityData);
								}
							}
						}
					}
				}
			}
		}
	}

}
