/*
 * Parses a JSON array of follower entries and wraps each element's whole object in a
 * UserInfoEntity inside a PostFans.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostFansEntity extends BaseEntity{
	
	private static final long serialVersionUID = 1L;
	
	public List<PostFans> postFansList;
	
	public class PostFans implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public UserInfoEntity userInfo;
		
		public PostFans() {
			
		}
		
		public PostFans(JSONObject jsonObject){
			if(jsonObject == null)return;
			
			// The element itself is the user object; no nested key is read.
			userInfo = new UserInfoEntity(jsonObject);
		}
		
	}
	
	public PostFansEntity(String jsonContent) {
		super(jsonContent);
		
		if(TextUtils.isEmpty(this.jsonContent))return;
		
		try {
			// Any exception from here on is discarded without logging, leaving postFansList null
			// or partly filled.
			JSONArray jsonArray = new JSONArray(this.jsonContent);
			if(jsonArray != null){
				
				postFansList = new ArrayList<PostFans>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// A non-object element becomes a PostFans whose userInfo is null.
					postFansList.add(new PostFans(jsonArray.optJSONObject(i)));
				}
			}
		} catch (Exception e) {
		}
		
	}

}
