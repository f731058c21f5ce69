/*
 * Holds lookup tables of provinces, cities and districts built from the bundled city JSON. init
 * parses the asset on a new background thread, fills local collections, then publishes them to
 * volatile fields, so the getters return empty results or null until that thread finishes.
 * Provinces are keyed by their locale name, and districts and city entities by the city's locale
 * name. getGeoIdByCityName maps a city name to that city's keyCode.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.CountryEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityManager {
    private static CityManager instance;
    /**
     * Assigned as soon as parsing finishes, before the tables below are built, so getAllProvince
     * can return data while the name lookups are still empty.
     */
    private volatile CountryEntity mCountryEntity;

    /**
     * These start out empty rather than null, so lookups made before init completes return null or
     * an empty list instead of throwing.
     */
    private volatile Map<String,List<CountryEntity.City>> mCityMaps = new HashMap<String, List<CountryEntity.City>>();
    private volatile Map<String,List<String>> mDistrictMaps = new HashMap<String, List<String>>();
    private volatile Map<String,CountryEntity.City> mGeoIdMaps=new HashMap<String, CountryEntity.City>();
    private volatile List<CountryEntity.Province> mCrownProvinceList=new ArrayList<CountryEntity.Province>();
    private volatile List<CountryEntity.City> mCityList=new ArrayList<CountryEntity.City>();

    private CityManager() {
    }

    /**
     * Each call starts another thread that re-reads and re-parses the asset; the Context is used
     * only to open it.
     */
    public void init(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Tables are built in locals and swapped in at the end, so readers never see a
                // half-filled map, though the five fields are replaced one after another rather
                // than all at once.
                Map<String,List<CountryEntity.City>> cityMaps = new HashMap<String, List<CountryEntity.City>>();
                Map<String,List<String>> districtMaps = new HashMap<String, List<String>>();
                Map<String,CountryEntity.City> geoIdMaps = new HashMap<String, CountryEntity.City>();
                List<CountryEntity.Province> crownProvinceList = new ArrayList<CountryEntity.Province>();
                List<CountryEntity.City> cityList = new ArrayList<CountryEntity.City>();
                mCountryEntity = new CountryEntity(AssetsUtils.getFromAssets(context, AssetsUtils.FILE_CN_CITY));
                if (mCountryEntity.countryList != null) {
                    for (CountryEntity.Country country : mCountryEntity.countryList) {
                        if (country.provinceList != null) {
                            for (CountryEntity.Province province : country.provinceList) {
                                if (province.cityList != null) {
                                    // A province without a city list or a non-empty locale name is
                                    // skipped entirely, so its cities appear in no table.
                                    if(province.alternatenames!=null&&!TextUtils.isEmpty(province.alternatenames.locale)){
                                        //添加所有省
                                        //添加直辖市
                                        if (province.alternatenames.locale.contains("北京") || province.alternatenames.locale.contains("上海") || province.alternatenames.locale.contains("天津") || province.alternatenames.locale.contains("重庆")){
                                            // A province counts as a municipality when its locale
                                            // name contains any of the four names tested above.
                                            crownProvinceList.add(province);
                                        }
                                        // A later province with the same locale name replaces the
                                        // earlier entry.
                                        cityMaps.put(province.alternatenames.locale,province.cityList);
                                         //添加所有市区
                                        cityList.addAll(province.cityList);
                                        //添加所有县区
                                        for (CountryEntity.City city:province.cityList) {
                                            // Cities lacking a district list or a locale name
                                            // still go into cityList, but not into the district or
                                            // geo-id tables, so getGeoIdByCityName returns null
                                            // for them.
                                            if(city.districtList!=null){
                                                if(city.alternatenames!=null&&!TextUtils.isEmpty(city.alternatenames.locale)){
                                                    districtMaps.put(city.alternatenames.locale,city.districtList);
                                                    geoIdMaps.put(city.alternatenames.locale,city);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                mCityMaps = cityMaps;
                mDistrictMaps = districtMaps;
                mGeoIdMaps = geoIdMaps;
                mCrownProvinceList = crownProvinceList;
                mCityList = cityList;
            }
        }).start();
    }

    /**
     * Lazy creation is not synchronized, so the first call should happen on a single thread.
     */
    public static CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }


    /**
     * 返回所有省份列表
     */
    public List<CountryEntity.Province> getAllProvince(){
        // Returns the first country's full province list straight from the parsed entity,
        // including provinces the tables skipped. Returns null before parsing or when no country
        // exists.
        if(mCountryEntity!=null&&mCountryEntity.countryList!=null&&mCountryEntity.countryList.size()!=0){
            return mCountryEntity.countryList.get(0).provinceList;
        }
        return  null;
    }


    /**
     * 根据省份返回市区列表
     */
    public List<CountryEntity.City> getCityListByProvince(String name){
        return mCityMaps.get(name);
    }


    /**
     * 根据市区返回县区列表
     */
    public List<String> getDistrictListByCity(String name){
        return mDistrictMaps.get(name);
    }
    public List<CountryEntity.Province> getCrownProvinceList(){
        return mCrownProvinceList;
    }
    public List<CountryEntity.City> getCityList(){
        return mCityList;
    }
    /**
     * Looks the city up twice; unknown names and cities without districts give null.
     */
    public String getGeoIdByCityName(String key){ return mGeoIdMaps.get(key)!=null?mGeoIdMaps.get(key).keyCode:null;}
}
