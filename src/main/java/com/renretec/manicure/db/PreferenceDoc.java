/*
 * Gathers SharedPreferences file names and the keys used inside those files, so that every reader
 * and writer refers to the same strings. The FILE_ constants name preference files, and the PREF_,
 * REQUEST_ and KEY_ constants are keys stored within them.
 */
package com.renretec.manicure.db;

/**
 * Holds only compile-time constants. Changing a value does not move old data, so anything saved
 * under the previous string can no longer be read until it is written again. PublishDao reads and
 * writes the FILE_PUBLISH file through the KEY_PUBLISH_ keys, and that file's name is set here.
 */
public final class PreferenceDoc {

	/** 账号信息的文件名 */
	public static final String FILE_PREFERENCE_ACCOUNT = "account";
	/** 登录成功之后，保存到本地的用户编号 */
	public static final String PREF_USER_ID = "user_id";
	/** 登录成功之后，保存到本地的用户名 */
	public static final String PREF_USER_NAME = "user_name";
	/** 登录成功之后，保存到本地的用户自拍图片编号 */
	public static final String PREF_USER_IMAGE = "user_image";
	/** 登录成功之后，保存到本地的用户签名 */
	public static final String PREF_USER_SIGNATURE = "user_signature";
	/** 登录成功之后，保存到本地的用户所在的门店名称 */
	public static final String PREF_USER_STORE_NAME = "user_store_name";
	/** 手机号码，对应account.xml */
	public static final String PREF_MOBILE_PHONE = "mobile_phone";
	/** 用于标记第三方登录的种类 */
	public static final String PREF_THIRD_LOGIN_TYPE = "third_login_type";
	/** 唯一的sessionId */
	public static final String PREF_YOUA_SESSION = "session_id";
	/** 请求post的时间 */
	public static final String REQUEST_POST_TIME = "request_post_time";
	/** 请求manicurist的时间 */
	public static final String REQUEST_MANICURIST_TIME = "request_manicurist_time";
	/** 请求coupons的时间 */
	public static final String REQUEST_COUPONS_TIME = "request_coupons_time";
	/** 请求subscribe的时间 */
	public static final String REQUEST_SUBSCRIBE_TIME = "request_subscribe_time";
	/** 请求refund的时间 */
	public static final String REQUEST_REFUND_TIME = "request_refund_time";

	/** 发表信息所对应的文件名 */
	public static final String FILE_PUBLISH = "publish";
	/** 用于存储门店编号和门店名称的key */
	public static final String KEY_STORE_ID_AND_NAME = "store_id_and_name";
	/** 发表时上一次保存的发表内容 */
	public static final String KEY_PUBLISH_CONTENT = "publish_content";
	/** 编辑时上次的价格 */
	public static final String KEY_PUBLISH_PRICE = "publish_price";
	/** 编辑时上一次的门店id */
	public static final String KEY_PUBLISH_SHOP_ID = "publish_shop_id";
	/** 编辑时上一次的门店名称 */
	public static final String KEY_PUBLISH_SHOP_NAME = "publish_shop_name";
	/** 编辑时上一次的分组id */
	public static final String KEY_PUBLISH_COLLECT_ID = "publish_collect_id";
	/** 编辑时上一次的分组名称 */
	public static final String KEY_PUBLISH_COLLECT_NAME = "publish_collect_name";
	/** 编辑时上一次的门店纬度 */
	public static final String KEY_PUBLISH_SHOP_LAT = "publish_shop_lat";
	/** 编辑时上一次的门店经度 */
	public static final String KEY_PUBLISH_SHOP_LON = "publish_shop_lon";
	
	
	//--------------------Message-------------------------------//
	/** 消息的文件名 */
	public static final String FILE_MESSAGE = "message";
	/** 消息通知开关 */
	public static final String KEY_MESSAGE_NOFICATION_TOGGLE = "message_nofication_toggle";
	
	//--------------------store info------------------------//
	/** 门店信息的文件名 */
	public static final String FILE_STORE_INFO = "store_info";
}
