/*
 * Reads one order's details from the inherited jsonContent object: ids, status, mode, times, goods
 * and store data, guest and user contact fields, prices, the appointment location and the list of
 * button labels. Prices use optDouble, which returns NaN for a missing or non-numeric key, so
 * after parsing the Double price fields hold NaN rather than null when absent. button_list is read
 * last, so a JSONException there is printed and leaves every earlier field set and buttonList
 * partly filled.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsEntity extends BaseEntity{

	private static final long serialVersionUID = 6842532596978196390L;
	public String orderId;
	public String status;
	public int mode;
	public int costTime;
	public String goodsImage;
	public String goodsTitle;
	public String lastConfirmType;
	public int lastConfirmTime;
	public ArrayList<String> buttonList;
	public String subscribeAddress;
	public String subscribeTime;
	public String guestUsername;
	public String guestMobilephone;
	public String userId;
	public String userName;
	public String userMobilePhone;
	public String userDescription;

	/**
	 * Null only when the no-argument constructor is used or jsonContent is empty; otherwise a
	 * missing price is NaN.
	 */
	public Double payedPrice;
	public Double settlePrice;
	public Double refundPrice;
	public Double savePay;
	public Double goodsPrice;
	public String goodsDescription;
	public String consumeSecret;
	public String consumeTime;
	public String refuseReason;
	public String storeAddress;
	public String manicuristName;
	public String latitude;
	public String longitude;
	public String subscribeId;

	public OrderDetailsEntity() {
	}

	public OrderDetailsEntity(String json) {
		super(json);
		if (!TextUtils.isEmpty(jsonContent)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonContent);
				orderId = jsonObject.optString("order_id");
				status = jsonObject.optString("status");
				mode = jsonObject.optInt("mode");
				costTime = jsonObject.optInt("cost_time");
				goodsImage = jsonObject.optString("goods_image");
				goodsTitle = jsonObject.optString("goods_title");
				lastConfirmType = jsonObject.optString("last_confirm_type");
				lastConfirmTime = jsonObject.optInt("last_confirm_time");
				subscribeAddress = jsonObject.optString("subscribe_address");
				subscribeTime = jsonObject.optString("subscribe_time");
				guestUsername = jsonObject.optString("guest_username");
				guestMobilephone = jsonObject.optString("guest_mobilephone");
				userId = jsonObject.optString("user_id");
				// The key names differ from the field names: userName comes from "username" and
				// userMobilePhone from "mobile_phone".
				userName = jsonObject.optString("username");
				userMobilePhone = jsonObject.optString("mobile_phone");
				userDescription = jsonObject.optString("user_description");
				payedPrice = jsonObject.optDouble("payed_price");
				settlePrice = jsonObject.optDouble("settle_price");
				refundPrice = jsonObject.optDouble("refund_price");
				savePay = jsonObject.optDouble("save_pay");
				goodsPrice = jsonObject.optDouble("goods_price");
				goodsDescription = jsonObject.optString("goods_description");
				consumeSecret = jsonObject.optString("consume_secret");
				consumeTime = jsonObject.optString("consume_time");
				refuseReason = jsonObject.optString("refuse_reason");
				storeAddress = jsonObject.optString("store_address");
				manicuristName = jsonObject.optString("manicurist_name");
				// Coordinates are kept as strings from the subscribe_point_* keys; missing keys
				// give empty strings.
				latitude = jsonObject.optString("subscribe_point_latitude");
				longitude = jsonObject.optString("subscribe_point_longitude");
				subscribeId = jsonObject.optString("subscribe_id");
				JSONArray jsonArray = jsonObject.optJSONArray("button_list");
				// buttonList stays null when button_list is absent or not an array, while an empty
				// array gives an empty list.
				if (jsonArray != null) {
					buttonList = new ArrayList<String>();
					for (int j = 0; j < jsonArray.length(); j++) {
						buttonList.add(jsonArray.getString(j));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setLastConfirmTime(int lastConfirmTime) {
		this.lastConfirmTime = lastConfirmTime;
	}
}
