/*
 * Holds city lookup tables that CityDataLoader replaces wholesale; getters read whichever table
 * set is current. Call getInstance, then loadCities with a Context; until that thread stores its
 * results, the keyed getters return null for every name and getProvinces returns null.
 */
package com.renretec.manicure.util;

import android.content.Context;

import com.renretec.manicure.entity.CountryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazy singleton filled by CityDataLoader on a background thread. Queries made before loading ends
 * see the empty lists and maps set up by the constructor.
 */
public class CityRepository {
	/**
	 * These fields are volatile because the loader thread assigns them while other threads read
	 * them.
	 */
	volatile List<CountryEntity.Province> municipalities;
	volatile List<CountryEntity.City> allCities;
	volatile Map<String, List<CountryEntity.City>> cityListsByProvince;
	volatile Map<String, List<String>> districtsByCity;
	volatile Map<String, CountryEntity.City> cityByKeyCode;
	volatile CountryEntity countryData;
	private static CityRepository instance;

	private CityRepository() {
		this.cityListsByProvince = new HashMap<String, List<CountryEntity.City>>();
		this.districtsByCity = new HashMap<String, List<String>>();
		this.cityByKeyCode = new HashMap<String, CountryEntity.City>();
		this.municipalities = new ArrayList<CountryEntity.Province>();
		this.allCities = new ArrayList<CountryEntity.City>();
	}

	/**
	 * Each call starts a new thread and a full reparse; the last loader to finish decides the
	 * stored tables.
	 */
	public void loadCities(Context context) {
		(new Thread(new CityDataLoader(this, context))).start();
	}

	public static CityRepository getInstance() {
		if (instance == null) {
			instance = new CityRepository();
		}

		return instance;
	}

	public List<CountryEntity.Province> getProvinces() {
		// Only the first country's provinces are returned; the result is null before loading ends
		// or when the data holds no country.
		return this.countryData == null || this.countryData.countryList == null || this.countryData.countryList.size() == 0 ? null : this.countryData.countryList.get(0).provinceList;
	}

	public List<CountryEntity.City> getCitiesOf(String province) {
		return this.cityListsByProvince.get(province);
	}

	public List<String> getDistrictsOf(String city) {
		return this.districtsByCity.get(city);
	}

	public List<CountryEntity.Province> getMunicipalities() {
		// Returns the list from the last finished load.
		return this.municipalities;
	}

	public List<CountryEntity.City> getAllCities() {
		return this.allCities;
	}

	public String getCityKeyCode(String city) {
		// Null when the city name is unknown, including before loading ends.
		return this.cityByKeyCode.get(city) != null ? this.cityByKeyCode.get(city).keyCode : null;
	}
}
