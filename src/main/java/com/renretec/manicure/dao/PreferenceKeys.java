/*
 * Names preference files and the keys inside them, so the classes that write and read them agree
 * on the same strings.
 */
package com.renretec.manicure.dao;

/**
 * These strings are what is stored on disk. Changing any value here makes data saved under the old
 * string unreachable.
 */
public final class PreferenceKeys {
	/**
	 * Name of the preferences file UserInfoDao uses. USER_ID, USER_NAME, USER_SIGNATURE,
	 * USER_IMAGE and USER_STORE_NAME are the keys it stores there.
	 */
	public static final String ACCOUNT = "account";
	public static final String MESSAGE = "message";
	public static final String SESSION_ID = "session_id";
	public static final String THIRD_LOGIN_TYPE = "third_login_type";
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_IMAGE ="user_image";
	public static final String USER_SIGNATURE = "user_signature";
	public static final String MESSAGE_NOTIFICATION_TOGGLE = "message_nofication_toggle";
	public static final String MOBILE_PHONE = "mobile_phone";
	public static final String USER_STORE_NAME = "user_store_name";
	public static final String STORE_INFO = "store_info";
	public static final String STORE_ID_AND_NAME = "store_id_and_name";

	/**
	 * Name of the preferences file PublishDao uses. The PUBLISH_ keys below are the draft fields
	 * it stores there.
	 */
	public static final String PUBLISH = "publish";
	public static final String PUBLISH_CONTENT = "publish_content";
	public static final String PUBLISH_PRICE = "publish_price";
	public static final String PUBLISH_SHOP_ID = "publish_shop_id";
	public static final String PUBLISH_SHOP_NAME = "publish_shop_name";
	public static final String PUBLISH_SHOP_LAT = "publish_shop_lat";
	public static final String PUBLISH_SHOP_LON = "publish_shop_lon";
	public static final String PUBLISH_COLLECT_ID = "publish_collect_id";
	public static final String PUBLISH_COLLECT_NAME = "publish_collect_name";

	/**
	 * 上一次拉取技师数据的时间
	 */
	public static final String KEY_REQUEST_MANICURIST_TIME = "request_manicurist_time";
	/**
	 * 上次请求用户的结算信息的时间
	 */
	public static final String KEY_REQUEST_SETTLEMENT_TIME = "request_settlement_time";
	/**
	 * 上一次请求用户的充值记录时间
	 */
	public static final String KEY_REQUEST_RECHARGE_TIME = "request_recharge_time";
	
	/**
	 * 上次请求用户的申请退款的时间
	 */
	public static final String KEY_REQUEST_REFUND_TIME = "request_refund_time";

	/**
	 * 上一次请求用户优惠券拉取时间
	 */
	public static final String KEY_REQUEST_COUPONS_TIME = "request_coupons_time";

	/**
	 * 上一次请求用户的预约订单的时间
	 */
	public static final String KEY_REQUEST_SUBSCRIBE_TIME = "request_subscribe_time";
	
	/**
	 * 上一次请求 post 的时间
	 */
	public static final String KEY_REQUEST_POST_TIME = "request_post_time";
}
