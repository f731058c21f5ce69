/*
 * Parses a JSON array of red packets from the inherited jsonContent into redPacketList, one
 * StoreRedPacket per element, each with an optional nested Extra. Each element is read key by key,
 * and a missing or JSON-null key leaves its field at the default. The list is created only when
 * the array parses and has at least one element, so callers must handle a null list.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreRedPacketEntity extends BaseEntity{
	private static final long serialVersionUID = 1L;
	/**
	 * Null for empty text, for an empty array or when the text fails to parse. Otherwise it holds
	 * the packets read before any failure.
	 */
	public ArrayList<StoreRedPacket> redPacketList; 
	
	/**
	 * Holds one array element. As a non-static inner class it can only be created through an
	 * enclosing StoreRedPacketEntity instance.
	 */
	public class StoreRedPacket implements Serializable {

		private static final long serialVersionUID = 1L;
		public String redId;
      public String redStoreId;
      public String redName;
      public int redTotalNum;
      public int redScopeType;
      public int redType;
      public int redValueType;
      public String redValue;
      public int redStatus;
      public String redStartTime;
      public String redEndTime;
      public String createTime;// 创建时间
      public Extra extra;// 额外红包信息

      // 扩展字段
      public class Extra implements Serializable {

			private static final long serialVersionUID = 1L;
			public int redUsedNum;// red_used_num
          public int redRemainNum;// red_remain_num
          public int redDuration;// red_duration
          public int redUseDelay;// red_use_delay
          public int redObtainedNum;// red_obtained_num
          public int redMaxGetNum;// red_max_get_num
          public String redMinOrderVal;// red_min_order_val
          public int redChannel;

          public Extra() {

          }

          /**
           * Numbers are read with optInt, so numeric text such as "2" becomes 2 and other text
           * becomes 0. Unlike the Extra in StoreOneRedPacket, this one reads no operator_id,
           * red_update_time or red_statement.
           */
          public Extra(JSONObject jsonobject) {
              if (jsonobject != null) {
                  try {
                      if (!jsonobject.isNull("red_used_num")) {
                          redUsedNum = jsonobject.optInt("red_used_num");
                      }
                      if (!jsonobject.isNull("red_remain_num")) {
                          redRemainNum = jsonobject.optInt("red_remain_num");
                      }
                      if (!jsonobject.isNull("red_min_order_val")) {
                          redMinOrderVal = jsonobject.optString("red_min_order_val");
                      }
                      if (!jsonobject.isNull("red_max_get_num")) {
                          redMaxGetNum = jsonobject.optInt("red_max_get_num");
                      }
                      if (!jsonobject.isNull("red_channel")) {
                          redChannel = jsonobject.optInt("red_channel");
                      }
                      if (!jsonobject.isNull("red_duration")) {
                          redDuration = jsonobject.optInt("red_duration");
                      }
                      if (!jsonobject.isNull("red_obtained_num")) {
                          redObtainedNum = jsonobject.optInt("red_obtained_num");
                      }
                      if (!jsonobject.isNull("red_use_delay")) {
                          redUseDelay = jsonobject.optInt("red_use_delay");
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }
          }
      }

      public StoreRedPacket() {

      }

      /**
       * There is no try block here because every accessor used is an opt method that returns a
       * default instead of throwing. A null object yields a packet with every field at its
       * default.
       */
      public StoreRedPacket(JSONObject jsonobject) {
          if (jsonobject != null) {
              if (!jsonobject.isNull("red_value")) {
                  redValue = jsonobject.optString("red_value");
              }
              if (!jsonobject.isNull("red_id")) {
                  redId = jsonobject.optString("red_id");
              }

              if (!jsonobject.isNull("red_end_time")) {
                  redEndTime = jsonobject.optString("red_end_time");
              }
              if (!jsonobject.isNull("red_name")) {
                  redName = jsonobject.optString("red_name");
              }
              if (!jsonobject.isNull("red_status")) {
                  redStatus = jsonobject.optInt("red_status");
              }
              if (!jsonobject.isNull("red_scope_type")) {
                  redScopeType = jsonobject.optInt("red_scope_type");
              }
              if (!jsonobject.isNull("red_type")) {
                  redType = jsonobject.optInt("red_type");
              }
              if (!jsonobject.isNull("red_value_type")) {
                  redValueType = jsonobject.optInt("red_value_type");
              }
              if (!jsonobject.isNull("red_total_num")) {
                  redTotalNum = jsonobject.optInt("red_total_num");
              }
              if (!jsonobject.isNull("red_start_time")) {
                  redStartTime = jsonobject.optString("red_start_time");
              }
              if (!jsonobject.isNull("red_store_id")) {
                  redStoreId = jsonobject.optString("red_store_id");
              }
              if (!jsonobject.isNull("create_time")) {
                  createTime = jsonobject.optString("create_time");
              }
              // extra stays null when the key is absent. A present value that is not an object
              // yields an Extra with all defaults.
              if (!jsonobject.isNull("extra")) {
                  extra = new Extra(jsonobject.optJSONObject("extra"));
              }
          }
      }
  }

	public StoreRedPacketEntity(){
		
	}
	
	/**
	 * Accepts only array text: object text makes new JSONArray throw, and the catch prints the
	 * exception and leaves redPacketList null.
	 */
	public StoreRedPacketEntity(String str){
		
		super(str);
		try{
			
			if(!TextUtils.isEmpty(jsonContent)){
				JSONArray jsonarray = new JSONArray(jsonContent);
				
				// An empty array such as [] leaves redPacketList null instead of an empty list.
				if(jsonarray!=null&&jsonarray.length()!=0){
					redPacketList = new ArrayList<StoreRedPacket>();
					
					for(int i = 0;i<jsonarray.length();i++){
						// getJSONObject throws when an element is not an object, which ends the
						// loop. For a three-element array whose second entry is a string, the list
						// keeps just the first packet.
						JSONObject obj = jsonarray.getJSONObject(i);
						redPacketList.add(new StoreRedPacket(obj));
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
