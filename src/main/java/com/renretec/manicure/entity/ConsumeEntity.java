/*
 * Parses the content of a reply into verify, consume and check codes, a secret type, and an
 * optional check_result object. The check_result object becomes a CheckResult, which in turn
 * builds an ExtInfo from its extinfo object. Any exception while reading the content is printed,
 * and the fields not yet read keep their defaults.
 */
package com.renretec.manicure.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class ConsumeEntity extends BaseEntity implements Serializable {


	private static final long serialVersionUID = 8392261372045981970L;
	
	public int verifyCode;              // 1-有效订单 0-无效订单
	public int consumeType;
	public int checkCode;               // 1-使用成功 0-使用失败
	public String secretType;
	public CheckResult checkresult;
	
	public ConsumeEntity(){}
	
	public ConsumeEntity(String json) {
		super(json);
		
		// When the base code is not 1, jsonContent is "", so every field keeps its default of 0 or
		// null.
		if(!TextUtils.isEmpty(jsonContent)){
			try {
				JSONObject jsonObj = new JSONObject(jsonContent);
				// Each isNull guard leaves the field at its default when the key is absent or JSON
				// null. A stored 0 therefore cannot be told apart from a missing key.
				if(!jsonObj.isNull("verify_code")){
					verifyCode = jsonObj.optInt("verify_code");
				}
				
				if(!jsonObj.isNull("consume_type")){
					consumeType = jsonObj.optInt("consume_type");
				}
				
				if(!jsonObj.isNull("check_code")){
					checkCode = jsonObj.optInt("check_code");
				}
				
				if(!jsonObj.isNull("secret_type")){
					secretType = jsonObj.optString("secret_type");
				}
				
				if(!jsonObj.isNull("check_result")){
					// checkresult stays null unless check_result is present and not null.
					checkresult = new CheckResult(jsonObj.optJSONObject("check_result"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Order details read from check_result. String fields stay null when missing, and most numeric
	 * prices fall back to 0 through optDouble defaults.
	 */
	public class CheckResult implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public String id;
		
		public String validPeriodBegin;      // 有效期始
		
		public String validPeriodEnd;        // 有效期止
		
		public int status;
		
		public double payedPrice;
		
		public String subscribeTime;         // 下单时间
		
		public double totalPay;
		
		public String orderId;
		
		public double payingPrice;
		
		public double savePay;
		
		public double redPrice;
		
		public int orderStatus;               // 1:已下单、未付款 2:已支付 3:已确认 4:已取消（普通订单无有效期、团购订单无人购买已取消） 5:已完成、已消费（普通订单）8:已退款 9:待支付
		
		public String consumeSecret;          // 消费秘钥

		public String consumeTime;             // 消费时间
		
		public String goodsTitle;              // 订单标题
		
		public double totalPrice;
		
		public String goodsDescription;        // 消费描述
		
		public String orderImage;              // 订单图片

		public String goodsImage;              // 订单图片

		public String realPrice;
		
		public String couponsName;
		
		public ExtInfo extInfo;
		
		public CheckResult(){}
		
		public CheckResult(JSONObject json){
			try {
				if(json != null){
					if(!json.isNull("id")){
						id = json.optString("id");
					}
					
					if(!json.isNull("valid_period_begin")){
						validPeriodBegin = json.optString("valid_period_begin");
					}
					
					if(!json.isNull("valid_period_end")){
						validPeriodEnd = json.optString("valid_period_end");
					}
					
					// status and orderStatus default to 0, which is not one of the orderStatus
					// values listed on the field.
					status = json.optInt("status", 0);
					
					payedPrice =  json.optDouble("payed_price", 0.0);
					
					if(!json.isNull("subscribe_time")){
						subscribeTime = json.optString("subscribe_time");
					}
					
					// With no default given, optDouble returns NaN when total_pay is missing, so
					// this is the one price that does not fall back to 0.
					totalPay =  json.optDouble("total_pay");
					
					
					if(!json.isNull("order_id")){
						orderId = json.optString("order_id");
					}
					
					payingPrice =  json.optDouble("paying_price", 0);
					
					savePay =  json.optDouble("save_pay", 0);
					
					redPrice =  json.optDouble("red_price", 0);

                    orderStatus = json.optInt("order_status", 0);
					
					if(!json.isNull("consume_secret")){
					    // consume_secret is read here and again inside ExtInfo. The two fields are
					    // filled independently from different levels of the JSON.
					    consumeSecret = json.optString("consume_secret");
					}
					
					if(!json.isNull("consume_time")){
					    consumeTime = json.optString("consume_time");
					}
					
					if(!json.isNull("goods_title")){
					    goodsTitle = json.optString("goods_title");
					}
					
					totalPrice =  json.optDouble("total_price", 0);
					
					if(!json.isNull("goods_description")){
					    goodsDescription = json.optString("goods_description");
					}
					
					if(!json.isNull("order_image")){
					    orderImage = json.optString("order_image");
					}
					
					if(!json.isNull("goods_image")){
					    goodsImage = json.optString("goods_image");
					}
					
					if(!json.isNull("real_price")){
					    // realPrice is kept as a string, while the other prices are doubles.
					    realPrice = json.optString("real_price");
					}
					
					if(!json.isNull("coupons_name")){
					    couponsName = json.optString("coupons_name");
					}
					
					// The key is spelled extinfo, without the underscore the other keys use.
					if(!json.isNull("extinfo")){
					    extInfo = new ExtInfo(json.optJSONObject("extinfo"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Holds the three extinfo strings. A null object, or a key that is missing or JSON null,
	 * leaves the matching string null.
	 */
	public class ExtInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String description;
		public String couponsCover;
		public String consumeSecret;		
		
		public ExtInfo(){}
		
		public ExtInfo(JSONObject json){
			try {
				if(json != null){
					if(!json.isNull("description")){
						description = json.optString("description");
					}
					if(!json.isNull("coupons_cover")){
						couponsCover = json.optString("coupons_cover");
					}
					if(!json.isNull("consume_secret")){
						consumeSecret = json.optString("consume_secret");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
