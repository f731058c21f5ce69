/*
 * Exposes a reply's content both as raw text in content and as a StoreInfo built from it when the
 * content parses as a JSON object.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateStoreEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    
    public StoreInfo storeInfo;
    public String content;
    
    public CreateStoreEntity(String jsonStr){
        super(jsonStr);
        // Both branches leave content equal to jsonContent: "" stays "", null stays null, and any
        // other text is copied as is.
        if(! TextUtils.equals(jsonContent, "")){
            content = jsonContent;
        }else {
            content ="";
        }
        try {
            // For the "" left by a non-1 code, the JSONObject constructor throws, so storeInfo
            // stays null.
            JSONObject jsonObject = jsonContent != null ? new JSONObject(jsonContent) : null;
            if(jsonObject != null){
                storeInfo = new StoreInfo(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }

}
