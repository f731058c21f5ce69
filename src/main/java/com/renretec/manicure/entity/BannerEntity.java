/*
 * Builds a list of banners from a reply whose content is a JSON array. BaseEntity extracts the
 * content string, and this constructor parses it as an array and wraps each element in a Banner.
 * Each Banner reads its own strings, the source user, the image list and the ext_info counters.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    
    /**
     * Stays null when the content is empty, is not an array, or is an empty array. Otherwise it
     * holds one Banner per element, in array order.
     */
    public List<Banner> bannerList;

    public class Banner implements Serializable {
        private static final long serialVersionUID = 1L;
        public String bannerType;
        public String detail;
        public String jumpId;
        public String sourceUserId;
        public UserInfoEntity userInfo;
        public List<ImageInfo> imageList;
        public String title;
        public String createTime;
        public long fansNum;
        public long belikeNum;
        public long commentNum;
        public int color;
        
        
        public Banner() {
            super();
        }
        
        /**
         * A null object leaves every field at its Java default. A present object gets "" for each
         * missing string through the optString fallbacks.
         */
        public Banner(JSONObject bannerObj){
            if(bannerObj != null){
                 bannerType = bannerObj.optString("banner_type", "");
                 detail = bannerObj.optString("detail", "");
                 jumpId = bannerObj.optString("jump_id", "");
                 sourceUserId = bannerObj.optString("source_user_id", "");
                 title =  bannerObj.optString("title", "");
                 userInfo = new UserInfoEntity(bannerObj.optJSONObject("source_user_info"));
                 JSONArray jsonArray = bannerObj.optJSONArray("image_list");
                 // imageList is left null, not empty, when image_list is missing or has no
                 // elements.
                 if(jsonArray!= null && jsonArray.length() >0){
                     imageList = new ArrayList<ImageInfo>();
                     for (int i = 0; i < jsonArray.length(); i++) {
                         imageList.add(new ImageInfo(jsonArray.optJSONObject(i)));
                     }
                 }
                 
                 JSONObject extInfoObj= bannerObj.optJSONObject("ext_info");
                 // Without ext_info the three counters stay 0, the same value the optLong defaults
                 // give for missing keys.
                 if(extInfoObj!= null ){
                     fansNum = extInfoObj.optLong("fans_num", 0);
                     belikeNum = extInfoObj.optLong("belike_num", 0);
                     commentNum = extInfoObj.optLong("comment_num", 0);
                 }
                 createTime = bannerObj.optString("create_time", "");
            }
        }
    }
    
    public BannerEntity() {
        super();
    }
    
    public BannerEntity(String content) {
        super(content);
        try {
            if (!TextUtils.isEmpty(jsonContent)) {
                JSONArray jsonArray = new JSONArray(jsonContent);
                if(jsonArray != null && jsonArray.length()!=0){
                    bannerList = new ArrayList<BannerEntity.Banner>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject returns null for an element that is not an object, and
                        // that element becomes an all-default Banner instead of being skipped.
                        bannerList.add(new Banner(jsonArray.optJSONObject(i)));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
