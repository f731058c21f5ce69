/*
 * Parses JSON array text into a list of themes. Each element becomes a Theme, whose optional
 * show_image_url object becomes an ImageUrl. ImageUrl in turn turns its modulePics array into
 * ImageInfo records. All three are inner classes created from within the entity constructor. Keys
 * that are absent or JSON null leave the matching fields at their defaults.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	public ThemeEntity() {}

	public ArrayList<Theme> themeList;

	/**
	 * Maps JSON keys pic1 to pic4 onto url1 to url4. The name and theme keys keep their own names.
	 */
	public class ImageUrl implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public ImageUrl() {}
		
		public String	name;
		public String	theme;
		public String	url1;
		public String	url2;
		public String	url3;
		public String	url4;
		public ArrayList<ImageInfo> imageList;

		/**
		 * A null argument leaves every field null, but the ImageUrl object itself still exists.
		 */
		public ImageUrl(JSONObject jsonObj) {
			if (jsonObj != null) {
				if (jsonObj.isNull("name") == false) {
					name = jsonObj.optString("name");
				}
				if (jsonObj.isNull("theme") == false) {
					theme = jsonObj.optString("theme");
				}
				if (jsonObj.isNull("pic1") == false) {
					url1 = jsonObj.optString("pic1");
				}
				if (jsonObj.isNull("pic2") == false) {
					url2 = jsonObj.optString("pic2");
				}
				if (jsonObj.isNull("pic3") == false) {
					url3 = jsonObj.optString("pic3");
				}
				if (jsonObj.isNull("pic4") == false) {
					url4 = jsonObj.optString("pic4");
				}
				// optJSONArray returns null when modulePics is not an array, so imageList stays
				// null. An element that is not an object reaches the ImageInfo constructor as
				// null.
				if (jsonObj.isNull("modulePics") == false) {
					JSONArray jsonArray = jsonObj.optJSONArray("modulePics");
					if (jsonArray != null) {
						imageList = new ArrayList<ImageInfo>();
						for (int i = 0; i < jsonArray.length(); ++i) {
							JSONObject json = jsonArray.optJSONObject(i);
							ImageInfo imageInfo = new ImageInfo(json);
							imageList.add(imageInfo);
						}
					}
				}
			}
		}
	}
	
	public class Theme implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public Theme() {}
		
		public long 	id;
		public long 	likeNum;
		public int 		source;
		public int		type;
		public int 		status;
		public String 	image;
		public String 	name;
		public String  	updateTime;
		public String 	createTime;
		public String	description;
		public ImageUrl imageUrl;

		public Theme(JSONObject jsonObj) {
			if (jsonObj != null) {
				if (jsonObj.isNull("id") == false) {
					id = jsonObj.optLong("id");
				}
				// Read after "id", so theme_id wins when both are present. For example,
				// {"id":3,"theme_id":8} gives id 8.
				if (jsonObj.isNull("theme_id") == false) {
					id = jsonObj.optLong("theme_id");
				}
				if (jsonObj.isNull("like_num") == false) {
					likeNum = jsonObj.optLong("like_num");
				}
				if (jsonObj.isNull("theme_source") == false) {
					source = jsonObj.optInt("theme_source");
				}
				if (jsonObj.isNull("theme_type") == false) {
					type = jsonObj.optInt("theme_type");
				}
				if (jsonObj.isNull("theme_status") == false) {
					status = jsonObj.optInt("theme_status");
				}
				if (jsonObj.isNull("theme_image") == false) {
					image = jsonObj.optString("theme_image");
				}
				if (jsonObj.isNull("theme_name") == false) {
					name = jsonObj.optString("theme_name");
				}
				if (jsonObj.isNull("update_time") == false) {
					updateTime = jsonObj.optString("update_time");
				}
				if (jsonObj.isNull("create_time") == false) {
					createTime = jsonObj.optString("create_time");
				}
				if (jsonObj.isNull("theme_description") == false) {
					description = jsonObj.optString("theme_description");
				}
				// optJSONObject returns null when the value is not an object. ImageUrl then gets
				// null, so imageUrl is non-null but all of its fields are empty.
				if (jsonObj.isNull("show_image_url") == false) {
					JSONObject jsonObject = jsonObj.optJSONObject("show_image_url");
					imageUrl = new ImageUrl(jsonObject);
				}
			}
		}
	}

	public ThemeEntity(String content) {
		super(content);
		try {
			if (TextUtils.isEmpty(jsonContent) == false) {
				JSONArray jsonArray = new JSONArray(jsonContent);
				// Unlike StyleTemplateEntity, an empty array here still produces an empty,
				// non-null themeList.
				if (jsonArray != null) {
					themeList = new ArrayList<Theme>();
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						Theme theme = new Theme(jsonObj);
						themeList.add(theme);
					}
				}
			}
		} catch (JSONException e) {
			// A parse failure leaves themeList null. A non-object element stops the loop, and
			// themes added before it stay in the list.
			e.printStackTrace();
		}
	}
}
