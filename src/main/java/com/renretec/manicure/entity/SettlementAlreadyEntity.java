/*
 * Reads the "record_list" array from a JSON object and turns each element into a Settlement. Each
 * Settlement holds an amount, a creation time, a serial number and an order count. Absent or
 * JSON-null keys keep their Java defaults.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现管理-已结算记录实体类
 */
public class SettlementAlreadyEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Null when the text is empty, lacks "record_list" or holds an empty one. Otherwise it has one
	 * entry per element, until a non-object element stops the loop.
	 */
	public ArrayList<Settlement> settlementList;
	
	public class Settlement implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Kept as the raw string from "settlement_amount", not as a number.
		 */
		public String amount;
		
		public String createTime;
		
		public String serialNumber;
		
		public int count;

		public Settlement() {
			
		}
		
		public Settlement(JSONObject jsonObject) {
			if (jsonObject == null)	return;
			
			if(!jsonObject.isNull("settlement_amount")){
				amount = jsonObject.optString("settlement_amount");
			}
			
			if(!jsonObject.isNull("create_time")){
				createTime =  jsonObject.optString("create_time");
			}
			
			if(!jsonObject.isNull("serial_number")){
				serialNumber = jsonObject.optString("serial_number");
			}
			
			if(!jsonObject.isNull("order_count")){
				count = jsonObject.optInt("order_count");
			}
		}

	}
	
	public SettlementAlreadyEntity() {
	
	}
	
	public SettlementAlreadyEntity(String jsonContent) {
		super(jsonContent);
		
		try {
			if(TextUtils.isEmpty(this.jsonContent))return;
			
			JSONArray jsonArray = new JSONObject(this.jsonContent).optJSONArray("record_list");
			if(jsonArray == null || jsonArray.length() == 0)return;
			
			settlementList = new ArrayList<Settlement>();
			
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				settlementList.add(new Settlement(jsonObject));
			}
			
		} catch (Exception e) {
			// Any exception, including malformed text or a non-object element, is logged and
			// leaves the records parsed so far.
			e.printStackTrace();
		}
		
	}

}
