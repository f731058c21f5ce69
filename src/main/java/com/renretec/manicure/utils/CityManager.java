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
    private CountryEntity mCountryEntity;

    private Map<String,List<CountryEntity.City>> mCityMaps = new HashMap<String, List<CountryEntity.City>>();
    private Map<String,List<String>> mDistrictMaps = new HashMap<String, List<String>>();
    private Map<String,CountryEntity.City> mGeoIdMaps=new HashMap<String, CountryEntity.City>();
    private List<CountryEntity.Province> mCrownProvinceList=new ArrayList<CountryEntity.Province>();
    private List<CountryEntity.City> mCityList=new ArrayList<CountryEntity.City>();

    private CityManager() {
    }

    public void init(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCityMaps.clear();
                mDistrictMaps.clear();
                mCrownProvinceList.clear();
                mCityList.clear();
                mCountryEntity = new CountryEntity(AssetsUtils.getFromAssets(context, AssetsUtils.FILE_CN_CITY));
                if (mCountryEntity.countryList != null) {
                    for (CountryEntity.Country country : mCountryEntity.countryList) {
                        if (country.provinceList != null) {
                            for (CountryEntity.Province province : country.provinceList) {
                                if (province.cityList != null) {
                                    if(province.alternatenames!=null&&!TextUtils.isEmpty(province.alternatenames.locale)){
                                        //添加所有省
                                        //添加直辖市
                                        if (province.alternatenames.locale.contains("北京") || province.alternatenames.locale.contains("上海") || province.alternatenames.locale.contains("天津") || province.alternatenames.locale.contains("重庆")){
                                            mCrownProvinceList.add(province);
                                        }
                                        mCityMaps.put(province.alternatenames.locale,province.cityList);
                                         //添加所有市区
                                        mCityList.addAll(province.cityList);
                                        //添加所有县区
                                        for (CountryEntity.City city:province.cityList) {
                                            if(city.districtList!=null){
                                                if(city.alternatenames!=null&&!TextUtils.isEmpty(city.alternatenames.locale)){
                                                    mDistrictMaps.put(city.alternatenames.locale,city.districtList);
                                                    mGeoIdMaps.put(city.alternatenames.locale,city);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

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
    public String getGeoIdByCityName(String key){ return mGeoIdMaps.get(key)!=null?mGeoIdMaps.get(key).keyCode:null;}
}
