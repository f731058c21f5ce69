/*
 * Turns a settlement-record JSON reply into an order count, a settlement amount and a list of
 * SettlementOrder objects, each of which may carry a PaymentInfo. The outer constructor reads the
 * inherited jsonContent and passes each element of order_list to the SettlementOrder constructor,
 * which passes payment_info on to PaymentInfo. Keys that are missing or JSON null leave the
 * matching field at its Java default, so callers must expect null strings, zero numbers and a null
 * list. An exception during outer parsing is printed and swallowed, leaving a partly filled
 * object.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettlementRecordDetailsEntity extends BaseEntity {
	/**
	 * Stays null, not empty, when order_list is missing or has no elements, so callers must
	 * null-check before iterating.
	 */
	public ArrayList<SettlementOrder> orderList;
	public int orderCount;
	public String settlementAmount;
	private static final long serialVersionUID = 1L;
	
	public SettlementRecordDetailsEntity() {}

	public SettlementRecordDetailsEntity(String jsonStr){
		super(jsonStr);
		try{
			if(!TextUtils.isEmpty(jsonContent)){
				JSONObject object = new JSONObject(jsonContent);
				// isNull is true both for an absent key and for an explicit JSON null, so in
				// either case orderCount keeps 0 and settlementAmount keeps null.
				if(!object.isNull("order_count")){
					orderCount = object.optInt("order_count");
				}
				if(!object.isNull("settlement_amount")){
					settlementAmount = object.optString("settlement_amount");
				}
				// Parses jsonContent a second time instead of reusing object; optJSONArray yields
				// null when the key is absent or not an array.
				JSONArray orderList_Jsonarray = new JSONObject(jsonContent).optJSONArray("order_list");
				if (orderList_Jsonarray == null || orderList_Jsonarray.length() == 0) {
					return;
				}
				orderList = new ArrayList<SettlementOrder>();
				for(int i = 0 ; i < orderList_Jsonarray.length(); i++){
					// getJSONObject throws if an element is not an object; the catch below then
					// ends the loop, so orderList keeps only the orders built before that element.
					JSONObject order = orderList_Jsonarray.getJSONObject(i);
					SettlementOrder settlementOrder = new SettlementOrder(order);
					orderList.add(settlementOrder);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner (non-static) class, so each instance is tied to an enclosing
	 * SettlementRecordDetailsEntity. optString turns non-string values into text, so a numeric
	 * settle_amount of 12.5 becomes "12.5".
	 */
	public class SettlementOrder implements Serializable{
		public String settleAmount;
		public String subscribeTime;
		public String orderId;
		public String name;
		public String consumeSecret;
		public String userDescription;
		public int consumeType;
		public String consumeTime;
		public String username;
		public String userId;
		public String mobilePhone;
		public String guestUsername;
		public String guestMobilephone;
		public String imageId;
		public PaymentInfo paymentInfo;//结账信息
		private static final long serialVersionUID = 1L;
		
		public SettlementOrder() {
		}

		public SettlementOrder(JSONObject jsonObject) {
			if(jsonObject == null){
				return;
			}
			try{
				if(!jsonObject.isNull("settle_amount")){
					settleAmount = jsonObject.optString("settle_amount");
				}
				if(!jsonObject.isNull("subscribe_time")){
					subscribeTime = jsonObject.optString("subscribe_time");
				}
				if(!jsonObject.isNull("order_id")){
					orderId = jsonObject.optString("order_id");
				}
				if(!jsonObject.isNull("name")){
					 name = jsonObject.optString("name");
				}
				if(!jsonObject.isNull("consume_secret")){
					consumeSecret = jsonObject.optString("consume_secret");
				}
				if(!jsonObject.isNull("user_description")){
					userDescription = jsonObject.optString("user_description");
				}
				if(!jsonObject.isNull("consume_type")){
					consumeType = jsonObject.optInt("consume_type");
				}
				if(!jsonObject.isNull("consume_time")){
					consumeTime = jsonObject.optString("consume_time");
				}				
				if(!jsonObject.isNull("username")){
					username = jsonObject.optString("username");
				}
				if(!jsonObject.isNull("user_id")){
					userId = jsonObject.optString("user_id");
				}
				if(!jsonObject.isNull("mobile_phone")){
					mobilePhone = jsonObject.optString("mobile_phone");
				}
				if(!jsonObject.isNull("guest_username")){
					guestUsername = jsonObject.optString("guest_username");
				}
				if(!jsonObject.isNull("guest_mobilephone")){
					guestMobilephone = jsonObject.optString("guest_mobilephone");
				}
				if(!jsonObject.isNull("images")){
					imageId = jsonObject.optString("images");
				}
				// optJSONObject returns null for an absent key or a non-object value, and
				// paymentInfo then stays null.
				if(jsonObject.optJSONObject("payment_info") != null){
					paymentInfo = new PaymentInfo(jsonObject.optJSONObject("payment_info"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public class PaymentInfo implements Serializable{
			public String discount;
			public String payment;
			public String total;
			/**
			 * Boxed Boolean, so it stays null when has_red_page is missing or null, which callers
			 * can tell apart from an explicit false.
			 */
			public Boolean hasRedPage;
			public int redPageType;
			private static final long serialVersionUID = 1L;
			
			public PaymentInfo() {
			}

			public PaymentInfo(JSONObject jsonObject) {
				if(jsonObject == null){
					return;
				}
				if(!jsonObject.isNull("discount")){
					discount = jsonObject.optString("discount");
				}
				if(!jsonObject.isNull("payment")){
					payment = jsonObject.optString("payment");
				}
				if(!jsonObject.isNull("total")){
					total = jsonObject.optString("total");
				}
				if(!jsonObject.isNull("has_red_page")){
					hasRedPage = jsonObject.optBoolean("has_red_page");
				}
				if(!jsonObject.isNull("red_page_type")){
					redPageType = jsonObject.optInt("red_page_type");
				}
			}
		
		}
		
	
	}

}
