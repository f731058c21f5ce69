/*
 * Turns the inherited jsonContent, expected to be a JSON array, into a list of Manicur records,
 * one per element, each carrying a nested Extinfo. Any exception is printed and swallowed; a parse
 * failure happens before the list is created, so manicurList stays null, while an empty array
 * gives an empty list.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManicurEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1052822072276712427L;
	
	public List<Manicur> manicurList;

	public ManicurEntity(String json) {
		super(json);
		try {
			if(!TextUtils.isEmpty(jsonContent)){
				JSONArray jsonArray = new JSONArray(jsonContent);
				if(jsonArray != null){
					manicurList = new ArrayList<Manicur>();
					for(int i = 0; i < jsonArray.length(); i++){
						// optJSONObject returns null for an element that is not an object; Manicur
						// then keeps every field at its default, so the list still has one entry
						// per element.
						manicurList.add(new Manicur(jsonArray.optJSONObject(i)));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public class Manicur implements Serializable{

		private static final long serialVersionUID = -3594359651388778954L;
		
		public String id;
		public int userType;
		public int verifySatus;
		public int auditStatus;
		public long postNum;
		public String userNick;
		public String realName;
		public long fansNum;
		public String userId;
		public String userName;
		public String signature;
		public String manicuristMobilePhone;
		public String userImage;
		public Extinfo extinfo;
		
		public Manicur(){}
		
		public Manicur(JSONObject json){
			if(json != null){
				id = json.optString("id");
				userType = json.optInt("user_type");
				verifySatus = json.optInt("verify_status");
				auditStatus = json.optInt("audit_status");
				postNum = json.optLong("post_num");
				userNick = json.optString("user_nick");
				realName = json.optString("realname");
				fansNum = json.optLong("fans_num");
				userId = json.optString("user_id");
				userName = json.optString("user_name");
				signature = json.optString("signature");
				// A phone of the literal text "null" is dropped and the field stays null; a
				// missing key gives an empty string instead.
				if(!"null".equals(json.optString("manicurist_mobilephone"))){
					manicuristMobilePhone = json.optString("manicurist_mobilephone");
				}
				userImage = json.optString("user_image");
				// Created for every non-null element even without an extinfo object, in which case
				// manicuristVerify is 0.
				extinfo = new Extinfo(json.optJSONObject("extinfo"));
			}
		}
	}
	public class Extinfo implements Serializable{

		private static final long serialVersionUID = -8520611743096989979L;
		public int manicuristVerify;
		public Extinfo(){}
		
		public Extinfo(JSONObject json){
			if(json != null){
				manicuristVerify = json.optInt("manicurist_verify");
			}
		}
	}
}
