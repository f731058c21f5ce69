/*
 * Background job that parses the bundled country JSON and builds lookup tables for CityRepository.
 * The tables map a province name to its city list and a city name to its district list and city
 * record, and hold every city and the municipality provinces. All tables are built in locals and
 * only then stored into the repository's volatile fields, so a reader sees either the old or the
 * new whole table, never a half-filled one.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.CountryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CityDataLoader implements Runnable {
	final CityRepository repository;
	private final Context context;

	CityDataLoader(CityRepository repository, Context context) {
		this.repository = repository;
		this.context = context;
	}

	@Override
	public void run() {
		List<CountryEntity.Province> municipalities = new ArrayList<CountryEntity.Province>();
		List<CountryEntity.City> allCities = new ArrayList<CountryEntity.City>();
		Map<String, List<CountryEntity.City>> cityListsByProvince = new HashMap<String, List<CountryEntity.City>>();
		Map<String, List<String>> districtsByCity = new HashMap<String, List<String>>();
		Map<String, CountryEntity.City> cityByKeyCode = new HashMap<String, CountryEntity.City>();
		CountryEntity countryData = new CountryEntity(AssetUtils.readAssetText(this.context, "cities/CN.json"));
		if (countryData.countryList != null) {
			for (CountryEntity.Country country : countryData.countryList) {
				if (country.provinceList != null) {
					for (CountryEntity.Province provinceData : country.provinceList) {
						// A province without a city list or a non-empty locale name is skipped
						// entirely, so none of its cities reach any table.
						if (provinceData.cityList != null && provinceData.alternatenames != null && !TextUtils.isEmpty(provinceData.alternatenames.locale)) {
							if (provinceData.alternatenames.locale.contains("北京") || provinceData.alternatenames.locale.contains("上海") || provinceData.alternatenames.locale.contains("天津") || provinceData.alternatenames.locale.contains("重庆")) {
								municipalities.add(provinceData);
							}

							// Keys are locale names; a second province with the same name replaces
							// the first one's list, though allCities keeps both.
							cityListsByProvince.put(provinceData.alternatenames.locale, provinceData.cityList);
							allCities.addAll(provinceData.cityList);

							for (CountryEntity.City cityData : provinceData.cityList) {
								if (cityData.districtList != null && cityData.alternatenames != null && !TextUtils.isEmpty(cityData.alternatenames.locale)) {
									districtsByCity.put(cityData.alternatenames.locale, cityData.districtList);
									// The city table is keyed by the city's locale name, not by
									// key code; CityRepository.getCityKeyCode reads keyCode from
									// the stored record.
									cityByKeyCode.put(cityData.alternatenames.locale, cityData);
								}
							}
						}
					}
				}
			}
		}
		this.repository.cityListsByProvince = cityListsByProvince;
		this.repository.districtsByCity = districtsByCity;
		this.repository.cityByKeyCode = cityByKeyCode;
		this.repository.municipalities = municipalities;
		this.repository.allCities = allCities;
		// countryData is stored last, so getProvinces turns non-null only after every other table
		// has been published.
		this.repository.countryData = countryData;
	}

}
