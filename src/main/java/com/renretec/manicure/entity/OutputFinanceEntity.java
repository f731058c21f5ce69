/*
 * Turns a JSON array of withdrawal records into OutputFinance objects, each carrying an ExtraInfo
 * that in turn carries a StoreInfo. The outer constructor walks the array and hands each element
 * to OutputFinance. OutputFinance copies its scalar fields and passes the "extra" object to
 * ExtraInfo, which passes "store_info" to StoreInfo. Each nested constructor returns early on a
 * null object, so a missing section becomes an object with empty fields rather than a null
 * reference. Keys that are absent or JSON null are skipped and keep their Java defaults.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现管理-提现记录实体类
 */
public class OutputFinanceEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the inherited jsonContent is empty, and an empty list when it holds an empty
	 * array. Otherwise it has one entry per element in array order, cut short at the first element
	 * that fails to parse.
	 */
	public ArrayList<OutputFinance> outputFinanceList;
	
	public class ExtraInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public StoreInfo storeInfo;
		
		public String rejectReason;
		
		public ExtraInfo() {
			
		}
		
		public ExtraInfo(JSONObject jsonObject){
			if(jsonObject == null)return;
			// Built even when "store_info" is missing, so storeInfo is non-null once the null
			// check above passes; only its fields stay null.
			storeInfo = new StoreInfo(jsonObject.optJSONObject("store_info"));
			if(!jsonObject.isNull("reject_reason")){
				rejectReason = jsonObject.optString("reject_reason");
			}
		}
	}
	
	public class StoreInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String storeName;
		
		public String ownerName;
		
		public String bankCard;
		
		public String bankName;
		
		public String bankAcountName;
		
		public StoreInfo() {
			
		}
		
		public StoreInfo(JSONObject jsonObject){
			if(jsonObject == null)return;
			
			if(!jsonObject.isNull("store_name")){
				storeName = jsonObject.optString("store_name");
			}
			
			if(!jsonObject.isNull("owner_name")){
				ownerName = jsonObject.optString("owner_name");
			}
			
			if(!jsonObject.isNull("bank_card")){
				bankCard = jsonObject.optString("bank_card");
			}
			
			if(!jsonObject.isNull("bank_name")){
				bankName = jsonObject.optString("bank_name");
			}
			
			if(!jsonObject.isNull("bank_account_name")){
				// The JSON key is "bank_account_name", although the field is spelled
				// bankAcountName.
				bankAcountName = jsonObject.optString("bank_account_name");
			}
			
		}
	}
	
	public class OutputFinance implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public int userId;
		
		public String createTime;
		
		public String modifiedTime;
		
		public long amount;
		
		public String bankNumber;
		
		public int operator;
		
		public String status;
		
		public ExtraInfo extraInfo;
		
		public OutputFinance() {
			
		}
		
		public OutputFinance(JSONObject jsonObject){
			if(jsonObject == null)return;
			
			if(!jsonObject.isNull("user_id")){
				userId = jsonObject.optInt("user_id");
			}
			
			if(!jsonObject.isNull("created")){
				createTime = jsonObject.optString("created");
			}
			
			if(!jsonObject.isNull("modified")){
				modifiedTime = jsonObject.optString("modified");
			}
			
			if(!jsonObject.isNull("amount")){
				amount = jsonObject.optLong("amount");
			}
			
			if(!jsonObject.isNull("bank_number")){
				bankNumber = jsonObject.optString("bank_number");
			}
			
			if(!jsonObject.isNull("operator")){
				operator = jsonObject.optInt("operator");
			}
			
			if(!jsonObject.isNull("status")){
				status = jsonObject.optString("status");
			}
			
			// Assigned even when "extra" is absent, so a record built from a non-null object can
			// read extraInfo without a null check.
			extraInfo = new ExtraInfo(jsonObject.optJSONObject("extra"));
		}
		
	}
	
	public OutputFinanceEntity() {
	
	}
	
	public OutputFinanceEntity(String jsonContent) {
		super(jsonContent);
		
		try {
			if(TextUtils.isEmpty(this.jsonContent))return;
			
			// Created before the text is parsed, so "[]" yields an empty list rather than null.
			outputFinanceList = new ArrayList<OutputFinance>();
			
			JSONArray jsonArray = new JSONArray(this.jsonContent);
			if(jsonArray == null || jsonArray.length() == 0)return;

			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws on a non-object element, and the catch below then ends the
				// loop with the records already added.
				jsonObject = jsonArray.getJSONObject(i);
				outputFinanceList.add(new OutputFinance(jsonObject));
			}
			
		} catch (Exception e) {
			// Any failure, including malformed text passed to the JSONArray constructor, is only
			// logged, and the entity keeps whatever was parsed before it.
			e.printStackTrace();
		}
		
	}

}
