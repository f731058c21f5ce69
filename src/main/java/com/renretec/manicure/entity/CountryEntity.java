/*
 * Builds a country, province, city and district tree from a geography JSON object, without
 * BaseEntity's reply envelope. Each top-level key becomes a Country, which looks up its own child
 * object by that key. Provinces and cities are found the same way, by scanning the keys of the
 * level1 and level2 objects for ones containing "CN". Every node's alternatenames supplies a
 * locale name and a lowercased pinyin form of it.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import com.renretec.manicure.utils.PinYinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryEntity implements Serializable {

    private static final long serialVersionUID = 5169435277564123165L;
    
    /**
     * Alternate name of a node: pingYin is derived from locale through PinYinUtil and lowercased,
     * with a null result mapped to "".
     */
    public class Alternatenames implements Serializable{
        private static final long serialVersionUID = 1796554935774072742L;
        
        public String locale;
        public String pingYin;
        
        public Alternatenames(){}
        
        /**
         * A null obj, as passed when a node has no alternatenames object, leaves both locale and
         * pingYin null.
         */
        public Alternatenames(JSONObject obj){
            if(obj != null){
                locale = obj.optString("locale");
                pingYin = PinYinUtil.toPinYin(locale);
                pingYin = pingYin == null ? "" : pingYin.toLowerCase(); 
            }
        }
    }
    
    /**
     * Country node. The code passed in is both the lookup key into the parent object and the
     * stored keyCode.
     */
    public class Country implements Serializable{

        private static final long serialVersionUID = 949813095587690987L;

        public String keyCode;
        public String name;

        public Alternatenames    alternatenames;
        public int               level1Count;
        public String            isoAlpha2;
        public List<String>      level1OrderList;
        public List<Province>    provinceList;
        public String            geoId;
        
        public Country(){}
        
        /**
         * Takes the parent object plus the key, not the child itself. A missing child leaves only
         * keyCode set and provinceList null.
         */
        public Country(JSONObject countryObject, String code){
            if(countryObject != null && code != null){
                keyCode = code;
               JSONObject childObject  =  countryObject.optJSONObject(keyCode);
               if(childObject != null){
                   name = childObject.optString("name");
                   geoId = childObject.optString("geo_id");
                   alternatenames = new Alternatenames(childObject.optJSONObject("alternatenames"));
                   // level1 holds the metadata (level1_count, iso_alpha2, level1_order) and the
                   // province objects together in one object.
                   JSONObject level1Object =  childObject.optJSONObject("level1");
                   if(level1Object != null){
                       level1Count = level1Object.optInt("level1_count");
                       isoAlpha2 = level1Object.optString("iso_alpha2");
                       JSONArray level1OrderArray= level1Object.optJSONArray("level1_order");
                       if(level1OrderArray != null){
                           level1OrderList = new ArrayList<String>();
                           for(int i = 0; i < level1OrderArray.length(); i++){
                               level1OrderList.add(level1OrderArray.optString(i));
                           }
                       }
                   }
                   // provinceList is non-null whenever the child exists, even without level1,
                   // while level1OrderList stays null without a level1_order array.
                   provinceList = new ArrayList<Province>();
                   if(level1Object != null){
                       String keyName = "";
                       Iterator<String> iterator = level1Object.keys();
                       while(iterator.hasNext()){
                           keyName = iterator.next();
                           if(!TextUtils.isEmpty(keyName)){
                               // The "CN" test separates province keys from the three metadata
                               // keys, none of which contain CN.
                               if(keyName.contains("CN")){
                                   provinceList.add(new Province( level1Object, keyName));
                               }
                           }
                       }
                   }
               }
            }
        }
    }
    
    
    /**
     * Province node, parsed like Country but one level down: its cities come from the level2 keys
     * that contain CN.
     */
    public class Province implements Serializable{
        
        private static final long serialVersionUID = -1403565776442943169L;
        
        public String keyCode;
        public String name;
        public Alternatenames   alternatenames;
        public int              level2Len;
        public List<City>       cityList;
        public String           geoId;
        
        public Province(){}
        
        public Province(JSONObject provinceObject, String code){
            if(provinceObject != null && code != null){
                keyCode = code;
                JSONObject childObject = provinceObject.optJSONObject(keyCode);
                if(childObject != null){
                    name = childObject.optString("name");
                    geoId = childObject.optString("geo_id");
                    alternatenames = new Alternatenames(childObject.optJSONObject("alternatenames"));
                    // level2_len is read from the province object itself, not from inside level2.
                    level2Len = childObject.optInt("level2_len");
                    JSONObject level2Object = childObject.optJSONObject("level2");
                    if(level2Object != null){
                        // cityList stays null when level2 is missing.
                        cityList = new ArrayList<City>();
                        String keyName = "";
                        Iterator<String> iterator = level2Object.keys();
                        while(iterator.hasNext()){
                            keyName = iterator.next();
                            if(!TextUtils.isEmpty(keyName)){
                                if(keyName.contains("CN")){
                                    cityList.add(new City(level2Object, keyName));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Last node found by key lookup. Its districts are plain strings from the level3 array.
     */
    public class City implements Serializable{
        private static final long serialVersionUID = -4409311190653462366L;
        
        public String keyCode;
        public String name;
        public Alternatenames alternatenames;
        public List<String> districtList;
        public String geoId;
        
        public City(){}
        
        public City(JSONObject cityObject, String code){
            if(cityObject != null && code != null){
                keyCode = code;
                JSONObject childObject = cityObject.optJSONObject(keyCode);
                if(childObject != null){
                    name = childObject.optString("name");
                    geoId = childObject.optString("geo_id");
                    alternatenames = new Alternatenames(childObject.optJSONObject("alternatenames"));
                    // level3 is read as an array, and districtList stays null when it is missing
                    // or not an array.
                    JSONArray level3Object = childObject.optJSONArray("level3");
                    if(level3Object != null){
                        districtList = new ArrayList<String>();
                        for(int i =0; i < level3Object.length(); i++){
                            districtList.add(level3Object.optString(i));
                        }
                    }
                }
            }
        }
    }
    
    public List<Country> countryList;

    public CountryEntity (){}
    
    /**
     * Each top-level key produces a Country. A key whose value is not an object yields a Country
     * with only keyCode set.
     */
    public CountryEntity(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            String keyName = "";
            // countryList is created only after the JSONObject parses, so malformed json leaves it
            // null rather than empty.
            countryList = new ArrayList<CountryEntity.Country>();
            while(iterator.hasNext()){
                keyName = iterator.next();
                countryList.add(new Country(jsonObject, keyName));
            }
            
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    
}
