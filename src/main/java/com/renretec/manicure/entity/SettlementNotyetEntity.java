/*
 * Parses pending settlements, made of header totals plus a "list_data" array of orders. The
 * constructor reads total_count, total_amount and settlement_date from the top-level object, then
 * builds one Settlement per array element. Given a non-null object, each Settlement copies its own
 * fields and builds four sub-objects, ItemInfo, PaymentInfo, UserInfo and ExtInfo, from
 * "item_info", "payment_info", "user_info" and "ext_info". Keys that are absent or JSON null are
 * skipped, so boxed Double and Boolean fields stay null and int fields stay 0.
 */
package com.renretec.manicure.entity;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现管理-待结算记录实体类
 */
@SuppressLint("NewApi")
public class SettlementNotyetEntity extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Null only when the text is empty or is not a JSON object. An absent or empty "list_data"
	 * gives an empty list.
	 */
	public ArrayList<Settlement> settlementList;
	/**
	 * Null when "total_amount" is absent or JSON null. A present but non-numeric value gives NaN
	 * from optDouble.
	 */
	public Double totalAmount;
	public int totalCount;
	public String settlementDate;

	public class ItemInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public String goodsName;
		
		public String arrivalTime;
		
		/**
		 * Read with optInt, so a non-numeric value becomes 0.
		 */
		public int costTime;
		
		public String nailTechnician;
		
		public String imageId;
		
		public ItemInfo() {

		}
		
		public ItemInfo(JSONObject jsonObject) {
			if (jsonObject == null)	return;
			
			if(!jsonObject.isNull("goods_name")){
				goodsName = jsonObject.optString("goods_name");
			}
			
			if(!jsonObject.isNull("arrival_time")){
				arrivalTime =  jsonObject.optString("arrival_time");
			}
			
			if(!jsonObject.isNull("cost_time")){
				costTime =  jsonObject.optInt("cost_time");
			}
			
			if(!jsonObject.isNull("nail_technician")){
				nailTechnician = jsonObject.optString("nail_technician");
			}
			
			if(!jsonObject.isNull("image_id")){
				imageId = jsonObject.optString("image_id");
			}
		}

	}
	
	public class PaymentInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Boxed, so a missing key stays null and can be told apart from 0.0. A present non-numeric
		 * value becomes NaN.
		 */
		public Double total;
		
		public Double discount;
		
		/**
		 * Null when "has_red_page" is absent or JSON null. A present value that is not a boolean
		 * falls back to false.
		 */
		public Boolean hasRedPage;
		
		public int redPageType;
		
		public Double payment;
		
		public PaymentInfo() {
			
		}
		
		public PaymentInfo(JSONObject jsonObject) {
			if (jsonObject == null)	return;
			
			if(!jsonObject.isNull("total")){
				total = jsonObject.optDouble("total");
			}
			
			if(!jsonObject.isNull("discount")){
				discount =  jsonObject.optDouble("discount");
			}
			
			if(!jsonObject.isNull("has_red_page")){
				hasRedPage =  jsonObject.optBoolean("has_red_page", false);
			}
			
			if(!jsonObject.isNull("red_page_type")){
				redPageType =  jsonObject.optInt("red_page_type");
			}
			
			if(!jsonObject.isNull("payment")){
				payment = jsonObject.optDouble("payment");
			}
		}

	}
	
	public class UserInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;
		public String nick;

		public String userName;

		public String mobilePhone;

		public UserInfo() {
			
		}

		public UserInfo(JSONObject jsonObject) {
			if (jsonObject == null)
				return;

			if(!jsonObject.isNull("nick")){
				nick = jsonObject.optString("nick");
			}
			
			if(!jsonObject.isNull("username")){
				userName = jsonObject.optString("username");
			}
			
			if(!jsonObject.isNull("mobile_phone")){
				mobilePhone = jsonObject.optString("mobile_phone");
			}

		}
	}
	
	public class ExtInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String consumerNotes;
		
		public String storeNotes;
		
		public ExtInfo() {

		}
		
		public ExtInfo(JSONObject jsonObject) {
			if (jsonObject == null)	return;
			
			if(!jsonObject.isNull("consumer_notes")){
				consumerNotes = jsonObject.optString("consumer_notes");
			}
			
			if(!jsonObject.isNull("store_notes")){
				storeNotes = jsonObject.optString("store_notes");
			}
			
		}
		
	}
	
	public class Settlement implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		public int storeId;
		
		public String orderId;
		
		public String userId;
		
		public String consumePassword;
		
		public String consumeTime;
		
		/**
		 * Null when "settle_amount" is absent or JSON null, and NaN when it is present but not
		 * numeric.
		 */
		public Double settleAmount;
		
		public int consumeType;
		
		public String orderCreateTime;
		
		public ItemInfo itemInfo;
		
		public PaymentInfo paymentInfo;
		
		public UserInfo userInfo;
		
		public ExtInfo extInfo;

		public Settlement() {

		}

		public Settlement(JSONObject jsonObject) {
			if (jsonObject == null)	return;
			
			if(!jsonObject.isNull("store_id")){
				storeId = jsonObject.optInt("store_id");
			}
			
			if(!jsonObject.isNull("order_id")){
				orderId =  jsonObject.optString("order_id");
			}
			
			if(!jsonObject.isNull("user_id")){
				userId =  jsonObject.optString("user_id");
			}
			
			if(!jsonObject.isNull("consume_password")){
				consumePassword = jsonObject.optString("consume_password");
			}
			
			if(!jsonObject.isNull("consume_time")){
				consumeTime = jsonObject.optString("consume_time");
			}
			
			if(!jsonObject.isNull("settle_amount")){
				settleAmount = jsonObject.optDouble("settle_amount");
			}
			
			if(!jsonObject.isNull("consume_type")){
				consumeType = jsonObject.optInt("consume_type");
			}
			
			if(!jsonObject.isNull("order_create_time")){
				orderCreateTime = jsonObject.optString("order_create_time");
			}
			
			// The four sub-objects are built even when their keys are missing. So every Settlement
			// in the list has non-null itemInfo, paymentInfo, userInfo and extInfo, with null or
			// zero fields inside when the data is absent.
			itemInfo = new ItemInfo(jsonObject.optJSONObject("item_info"));
			paymentInfo = new PaymentInfo(jsonObject.optJSONObject("payment_info"));
			userInfo = new UserInfo(jsonObject.optJSONObject("user_info"));
			extInfo = new ExtInfo(jsonObject.optJSONObject("ext_info"));
		}

	}

	public SettlementNotyetEntity() {

	}

	public SettlementNotyetEntity(String jsonContent) {
		super(jsonContent);

		try {
			if (TextUtils.isEmpty(this.jsonContent))
				return;

			JSONObject jsonObject = new JSONObject(this.jsonContent);
			// Header values are read first, from the top-level object that jsonObject holds until
			// the loop below reuses the variable for array elements.
			if(!jsonObject.isNull("total_count")){
				totalCount = jsonObject.optInt("total_count");
			}
			if(!jsonObject.isNull("total_amount")){
				totalAmount = jsonObject.optDouble("total_amount");
			}
			if(!jsonObject.isNull("settlement_date")){
				settlementDate = jsonObject.optString("settlement_date");
			}
			
			// Created before the "list_data" check, so a response without orders still gives an
			// empty list.
			settlementList = new ArrayList<Settlement>();
			
			JSONArray jsonArray = jsonObject.optJSONArray("list_data");
			if (jsonArray == null || jsonArray.length() == 0)
				return;


			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws on a non-object element, so Settlement never receives null
				// here. The catch then ends the loop with the orders parsed so far.
				jsonObject = jsonArray.getJSONObject(i);
				settlementList.add(new Settlement(jsonObject));
			}

		} catch (Exception e) {
			// Exceptions are only logged, and header fields already read stay set.
			e.printStackTrace();
		}

	}

}
