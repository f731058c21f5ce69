/*
 * Builds a store's detail record from a server JSON object, which is either passed in directly or
 * parsed from text held in the inherited jsonContent. Both parsing constructors hand off to one
 * private parser that copies each recognised key into a public field, so a field keeps its Java
 * default when its key is absent or JSON null. Nested objects become the inner EnvImage, Extinfo
 * and StoreCounters types and two UserInfoEntity instances. The inner types are non-static, so
 * each instance holds a reference to the StoreInfo that created it.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺详情实体
 */
public class StoreInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public long id;
	public long storeId;
	public String storeGeoId;// 地区编码
	public String storeOwnerId;
	public UserInfoEntity userInfo; // 店主信息
	public UserInfoEntity storeOwner; // 店主信息
	public long likeNum;// 点赞数
	public long fansNum;// 粉丝数
	public long subscribeNum;// 预约数
	public int storeAudit;// 一级审核
	public int storeVerify;// 认证标志
	public int isFollowed;// 是否已关注
	public int isCoupons;// 是否已领券
	public int isSubscribe;// 是否可预约
	public int isHasRed;// 是否有红包
	public int isVerify;// 是否已认证
	public String storeImageFileId;
	public String storeImage;// 店铺图片
	public double distance;// 距离
	public String storeLongitude;
	public String storeArea; // 县级地区
	public String storeName;// 店铺名称
	public String storeCity;//城市
	public String storeLatitude;
	public String storePhoneSecond;
	public String placeId;
	public long postNum;// 美甲照数目
	public String storeAddress;// 店铺地址
	public String storePhoneFirst;
	public String postImageId1;
	public String postImageId2;

	public EnvImage envImage;// 店铺环境照

	public String storeLogo;//店铺logo
	public Extinfo extinfo;
	
	public StoreCounters storeCounters;
	public int storeStatus;// 状态

	/**
	 * Keys are read in a fixed order, so where two keys feed one field the later read wins: a
	 * payload with like_num 3 and likenum 5 ends with likeNum 5, and post_num then postnum work
	 * the same way. optLong and optInt convert numeric text, so "12" becomes 12, while a
	 * non-numeric value becomes 0.
	 */
	private void parser(JSONObject pbj) {
		if (!pbj.isNull("id")) {
			id = pbj.optLong("id");
		}
		if (!pbj.isNull("store_id")) {
			storeId = pbj.optLong("store_id");
		}
		if (!pbj.isNull("store_geoID")) {
			storeGeoId = pbj.optString("store_geoID");
		}
		if (!pbj.isNull("is_followed")) {
			isFollowed = pbj.optInt("is_followed");
		}
		if (!pbj.isNull("fans_num")) {
			fansNum = pbj.optLong("fans_num");
		}
		if (!pbj.isNull("store_audit")) {
			storeAudit = pbj.optInt("store_audit");
		}
		if (!pbj.isNull("store_owner_info")) {
			// store_owner_info is read again below into storeOwner, which gives two separate
			// UserInfoEntity objects built from the same JSON.
			userInfo = new UserInfoEntity(pbj.optJSONObject("store_owner_info"));
		}
		if (!pbj.isNull("store_image_file_id")) {
			storeImageFileId = pbj.optString("store_image_file_id");
		}
		if (!pbj.isNull("store_image")) {
			storeImage = pbj.optString("store_image");
		}
		if (!pbj.isNull("like_num")) {
			likeNum = pbj.optLong("like_num");
		}
		if (!pbj.isNull("likenum")) {
			likeNum = pbj.optLong("likenum");
		}
		
		// Unlike its neighbours this read has no presence check; optLong returns 0 when
		// subscribe_count is missing.
		subscribeNum = pbj.optLong("subscribe_count");
		
		if (!pbj.isNull("store_longitude")) {
			storeLongitude = pbj.optString("store_longitude");
		}
		if (!pbj.isNull("store_area")) {
			storeArea = pbj.optString("store_area");
		}
		if (!pbj.isNull("store_name")) {
			storeName = pbj.optString("store_name", "");
		}
		if (!pbj.isNull("store_city")) {
			storeCity = pbj.optString("store_city");
		}
		if (!pbj.isNull("store_latitude")) {
			storeLatitude = pbj.optString("store_latitude");
		}
		if (!pbj.isNull("store_phone_second")) {
			storePhoneSecond = pbj.optString("store_phone_second");
		}
		if (!pbj.isNull("place_id")) {
			placeId = pbj.optString("place_id");
		}
		if (!pbj.isNull("post_num")) {
			postNum = pbj.optLong("post_num");
		}
		if (!pbj.isNull("postnum")) {
			postNum = pbj.optLong("postnum");
		}
		if (!pbj.isNull("store_address")) {
			storeAddress = pbj.optString("store_address", "");
		}
		if (!pbj.isNull("store_phone_first")) {
			storePhoneFirst = pbj.optString("store_phone_first");
		}
		if (!pbj.isNull("post_image_id1")) {
			postImageId1 = pbj.optString("post_image_id1");
		}
		if (!pbj.isNull("post_image_id2")) {
			postImageId2 = pbj.optString("post_image_id2");
		}
		if (!pbj.isNull("store_owner_id")) {
			storeOwnerId = pbj.optString("store_owner_id");
		}
		// These flags read top-level keys and default to 0; StoreCounters reads its own
		// is_coupons, is_subscribe and is_red from inside store_counters, so the two sets can
		// differ.
		isCoupons = pbj.optInt("is_coupons", 0);
		isSubscribe = pbj.optInt("is_subscribe", 0);
		isHasRed = pbj.optInt("is_red", 0);
		isVerify = pbj.optInt("store_verify", 0);
		if (!pbj.isNull("env_images")) {
			envImage = new EnvImage(pbj.optJSONObject("env_images"));
		}
		if (!pbj.isNull("store_owner_info")) {
			storeOwner = new UserInfoEntity(pbj.optJSONObject("store_owner_info"));
		}
		if (!pbj.isNull("store_counters")) {
			storeCounters = new StoreCounters(pbj.optJSONObject("store_counters"));
		}
		// Reads the same store_verify key with the same default as isVerify above, so the two
		// fields always hold equal values after parsing.
		storeVerify = pbj.optInt("store_verify",0);
		// This runs even when extinfo is missing: optJSONObject then returns null and Extinfo
		// keeps all defaults. As a result extinfo is non-null after parsing, but it stays null for
		// the no-argument constructor and for a null JSON object.
		extinfo = new Extinfo(pbj.optJSONObject("extinfo"));
		if (!pbj.isNull("store_logo")) {
			storeLogo = pbj.optString("store_logo");
		}
	}

	public class EnvImage implements Serializable {
		private static final long serialVersionUID = 1L;
		public int picNum;
		public ArrayList<ImageInfo> picList;

		/**
		 * picNum is copied from pic_num rather than counted, so it can differ from picList.size().
		 * picList stays null when pics is absent or JSON null, and is an empty list when pics is
		 * present but empty or not an array.
		 */
		public EnvImage(JSONObject json) {
			if (json != null) {

				picNum = json.optInt("pic_num", 0);
				if (!json.isNull("pics")) {
					picList = new ArrayList<ImageInfo>();
					JSONArray jsonArray = json.optJSONArray("pics");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); ++i) {
							picList.add(new ImageInfo(jsonArray
									.optJSONObject(i)));
						}
					}
				}

			}
		}
	}
	
	public class Extinfo implements Serializable{
		private static final long serialVersionUID = 6521375488842756096L;
		public ArrayList<String> phoneList;
		
		public int isRed;
		
		public String logo;
		
		public ArrayList<String> envImages;
		
		public String ownerEmail;
		
		public String ownerMobile;
		
		public String ownerName;
		
		public String ownerSex;
		
		public String ownerIdentityNumber;
		
		public String ownerIdentityImage;
		
		public String ownerIdentityBackImage;
		
		public String description;
		
		public String[] storeBusinessDistrict;
		
		public String subScribeStartTime;
		
		public String subScribeEndTime;
		
		
		public Extinfo(JSONObject json) {
			// getString below declares JSONException, so the reads need this try. A failure keeps
			// the fields already set and leaves every later one, such as the subscribe times, at
			// null.
			try {
				if (json != null) {
					description = json.optString("description", "");
					JSONArray jsonArray = json.optJSONArray("env_images");
					 // envImages and phoneList stay null when their arrays are absent; optString
					 // turns non-string entries into text.
					 if (jsonArray!=null){
						 envImages = new ArrayList<String>();
						 for (int j=0;j<jsonArray.length();j++){
							 envImages.add(jsonArray.optString(j, ""));
						 }
					 }
					 isRed  = json.optInt("is_red");
					 logo = json.optString("logo", "");
					 JSONObject objcet=  json.optJSONObject("owner_info");
					 if(objcet!=null){
						 ownerEmail = objcet.optString("owner_email", "");
						 ownerMobile = objcet.optString("owner_mobile", "");
						 ownerName = objcet.optString("owner_name", "");
						 // ownerSex falls back to "0", not to an empty string, when owner_sex is
						 // missing.
						 ownerSex = objcet.optString("owner_sex", "0");
						 ownerIdentityNumber = objcet.optString("owner_identity_number", "");
						 ownerIdentityImage = objcet.optString("owner_identity_image", "");
						 ownerIdentityBackImage = objcet.optString("owner_identity_back_image", "");
					 }
					 
					 JSONArray temp = json.optJSONArray("phone_list");
					 if (temp!=null){
						 phoneList = new ArrayList<String>();
						 for (int j=0;j<temp.length();j++){
							 phoneList.add(temp.optString(j));
						 }
					 }
					 
					JSONArray businessDistrict=  json.optJSONArray("store_business_district");
					if (businessDistrict != null) {
						// The array is sized to the JSON array, so a store_business_district of
						// three entries gives a String[3].
						storeBusinessDistrict = new String[businessDistrict.length()];
						for (int k =0;k<businessDistrict.length();k++){
							storeBusinessDistrict[k] = businessDistrict.getString(k);
						}
					}
					
					subScribeEndTime = json.optString("subscribe_endtime", "");
					subScribeStartTime = json.optString("subscribe_starttime", "");
				}
			} catch (Exception e) {

			}
		}
	}
	
	public class StoreCounters implements Serializable {
		private static final long serialVersionUID = 1L;
		public int postsNum;
		public int goodsNum;
		public int manicuristsNum;
		public int isCoupons;
		public int isSubscribe;
		public int isRed;

		/**
		 * A null object or a missing key gives 0 for every counter.
		 */
		public StoreCounters(JSONObject json) {
			if (json != null) {
				
				isCoupons = json.optInt("is_coupons", 0);
				isRed     = json.optInt("is_red", 0);
				isSubscribe = json.optInt("is_subscribe", 0);
				goodsNum = json.optInt("goods_num", 0);
				manicuristsNum = json.optInt("manicurists_num", 0);
				postsNum = json.optInt("posts_num", 0);
				
			}
		}
	}

	/**
	 * A null json leaves every field at its default, including a null extinfo.
	 */
	public StoreInfo(JSONObject json) {
		if (json != null) {
			parser(json);
		}
	}

	public StoreInfo() {

	}

	/**
	 * Parses whatever the base constructor leaves in jsonContent, and empty text skips parsing.
	 * Text that is not a JSON object makes new JSONObject throw; the exception is dropped silently
	 * and all fields keep their defaults.
	 */
	public StoreInfo(String content) {
		super(content);
		try {
			if (!TextUtils.isEmpty(jsonContent)) {
				JSONObject json = new JSONObject(jsonContent);
				if (json != null) {
					parser(json);
				}
			}
		} catch (Exception e) {

		}
	}		
}
