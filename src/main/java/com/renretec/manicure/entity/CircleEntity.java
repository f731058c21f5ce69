/*
 * Builds an ordered map from group names to string lists. The content is an array of single-key
 * objects, and a fixed 全城 entry is placed first.
 */
package com.renretec.manicure.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleEntity extends BaseEntity{

    private static final long serialVersionUID = -8388267684021840330L;
    
    public Map<String, List<String>> mCircleMap;

    public CircleEntity(String json) {
        super(json);
        try{
            // The map is created before parsing, so it is non-null even when the content is not a
            // JSON array. In that case the map stays empty and the exception is dropped without a
            // trace.
            mCircleMap = new LinkedHashMap<String, List<String>>();
            JSONArray jsonArray = new JSONArray(jsonContent);
            List<String> strs = new ArrayList<String>();
            strs.add("全城");
            mCircleMap.put("全城", strs);
            for(int i =0;i < jsonArray.length();i++){
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                // Only the first key of each object is used. A repeated key replaces the earlier
                // list but keeps its first position in the LinkedHashMap.
                if(jsonObj.keys().hasNext()){
                    String keyStr = jsonObj.keys().next();
                    JSONArray tmpJsonArray = jsonObj.optJSONArray(keyStr);
                    List<String> tmpStrs = new ArrayList<String>();
                    for(int j =0 ;j < tmpJsonArray.length(); j++){
                        tmpStrs.add(tmpJsonArray.optString(j));
                    }
                    mCircleMap.put(keyStr, tmpStrs);
                }
               
            }
           
        }catch(Exception e){
            
        }
    }

}
