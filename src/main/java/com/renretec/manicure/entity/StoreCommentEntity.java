/*
 * Parses a store's comment list from list_data into StoreComment objects, one per array element
 * and in the same order. The outer constructor reads the inherited jsonContent and passes each
 * element to the StoreComment constructor, which copies its keys into fields. Any exception is
 * swallowed without being printed, so a malformed reply leaves storeCommentList null or holding
 * only the comments built before the failure.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreCommentEntity extends BaseEntity {
	/**
	 * Null when jsonContent is empty or list_data is absent; an empty list_data array gives an
	 * empty list.
	 */
	public List<StoreComment> storeCommentList;

	/** serialVersionUID */
	private static final long serialVersionUID = -1527497445835258637L;

	public StoreCommentEntity() {  
	}

	public StoreCommentEntity(String jsonStr) {
		super(jsonStr);
		try {
			if (!TextUtils.isEmpty(jsonContent)) {
				JSONObject jsonObject = new JSONObject(jsonContent);
				if (jsonObject != null) {
					JSONArray jsonArray = jsonObject.optJSONArray("list_data");
					if (jsonArray != null) {
						storeCommentList = new ArrayList<StoreCommentEntity.StoreComment>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// optJSONObject(i) is null for a non-object element, which produces a
							// StoreComment with all default fields.
							StoreComment storeComment = new StoreComment(jsonArray.optJSONObject(i));
							storeCommentList.add(storeComment);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public class StoreComment implements Serializable {


		public String id;
		public double punctualGrade;
		public int boundType;
		public double imageGrade;
		public String userId;
		public String boundId;
		public double averageGrade;
		public double price;
		public String evaluationContent;
		public double effectGrade;
		public String userName;
		public String storeId;
		public String title;
		public double serverGrade;
		public String orderId;
		public String userHeadImage;
		public String updateTime;
		public String userNick;
		
		/** serialVersionUID */
		private static final long serialVersionUID = -3325226555138896929L;
		
		public StoreComment() {
			
		}
		
		/**
		 * optDouble yields NaN for a missing grade or price, while optInt gives 0 for bound_type
		 * and optString gives an empty string; a grade sent as the string "4.5" is coerced to 4.5.
		 */
		public StoreComment(JSONObject jsonObject){
			if (jsonObject != null) {
				id = jsonObject.optString("id");
				
				punctualGrade = jsonObject.optDouble("punctual_grade");
				boundType = jsonObject.optInt("bound_type");
				imageGrade = jsonObject.optDouble("image_grade");
				userId = jsonObject.optString("user_id");
				boundId = jsonObject.optString("bound_id");
				averageGrade = jsonObject.optDouble("average_grade");
				price = jsonObject.optDouble("price");
				evaluationContent = jsonObject.optString("evaluation_content");
				effectGrade = jsonObject.optDouble("effect_grade");
				userName = jsonObject.optString("user_name");
				storeId = jsonObject.optString("store_id");
				title = jsonObject.optString("title");
				serverGrade = jsonObject.optDouble("server_grade");
				orderId = jsonObject.optString("order_id");
				userHeadImage = jsonObject.optString("user_head_image");
				updateTime = jsonObject.optString("update_time");
				userNick = jsonObject.optString("user_nick");
			}
		}
		
		
	}
}
