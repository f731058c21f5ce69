/*
 * String keys for Intent and Bundle extras, so that sender and receiver name a value by the same
 * constant instead of a repeated literal. Each value is the constant's name in lower case, which
 * keeps every key distinct. A new key should follow that pattern, since two constants sharing a
 * value would overwrite each other's extras in one Intent.
 */
package com.renretec.manicure.util;

public class IntentKeys {
	/**
	 * CONTENT and CONTENT_SINGLE are separate keys; an extra stored under one is not found under
	 * the other, because lookup matches the exact string.
	 */
	public static final String CONTENT = "content";
	public static final String CONTENT_SINGLE = "content_single";
	public static final String STORE_INFO = "store_info";
	public static final String BUNDLE_CONSUME_ENTITY_OBJ = "bundle_consume_entity_obj";
	public static final String SEND_POST = "send_post";
	public static final String CROP_HEAD = "crop_head";
	public static final String CROP_COVER = "crop_cover";
	public static final String TAKE_PIC_BOTTOM = "take_pic_bottom";
	/**
	 * Generic keys such as POSITION, LIST and TITLE may be used by many screens; putting two
	 * values under one of them in the same Intent keeps only the last.
	 */
	public static final String POSITION = "position";
	public static final String CROP_SHOP_GETBACK = "crop_shop_getback";
	public static final String STORE_UPLOAD_IMAGE = "store_upload_image";
	public static final String FROM_MAIN = "from_main";
	public static final String BUNDLE_CAMERA = "bundle_camera";
	public static final String LIST = "list";
	public static final String FILTER_FILE = "filter_file";
	public static final String CUR_PATH = "cur_path";
	public static final String NEW_INTENT = "new_intent";
	public static final String INPUT_TAGS = "input_tags";
	public static final String ALBUM = "album";
	public static final String POST_INFO = "post_info";
	public static final String CURRENT_TAG_NUM = "current_tag_num";
	public static final String SEARCH_TAGS = "search_tags";
	public static final String SEARCH_TAG_POSITION = "search_tag_position";
	public static final String SEARCH_FILTER_TAG = "search_filter_tag";
	public static final String FROM_PUBLISH = "from_publish";
	public static final String SEND_STYLE = "send_style";
	public static final String FACEBOOK_SYN = "facebook_syn";
	public static final String RED_PACKET_STATUS = "red_packet_status";
	public static final String SETTLEMENT_ALREADY = "settlement_already";
	public static final String NOTIFICATION_TYPE = "notification_type";
	public static final String NOTIFICATION = "notification";
	public static final String CONSUME_ENTITY = "consume_entity";
	public static final String ADD_ITEM_PRICE = "add_item_price";
	public static final String ADD_ITEM_DES = "add_item_des";
	public static final String EDIT_IMAGE = "edit_image";
	public static final String STYLE_IMAGES_QUANTITY = "style_images_quantity";
	public static final String STYLE_CREATE_NEW_PICTURE = "style_create_new_picture";
	public static final String STYLE_CREATE_NEW_PICTURE_CROP = "style_create_new_picture_crop";
	public static final String PERSON_CODE = "person_code";
	public static final String SHOP_CODE = "shop_code";
	/**
	 * Start and end times are separate keys, so a receiver must read both to get the full range.
	 */
	public static final String SUBSCRIBE_STARTTIME_HOME = "subscribe_starttime_home";
	public static final String SUBSCRIBE_ENDTIME_HOME = "subscribe_endtime_home";
	public static final String SUBSCRIBE_SERVICE_RADIUS = "subscribe_service_radius";
	public static final String SYSTEM_NOTIFICATION = "system_notification";
	public static final String SYSTEM_NOTIFICATION_ID = "system_notification_id";
	public static final String SETTLEMENT_SELECTED_DATE = "settlement_selected_date";
	public static final String BUNDLE_BUSINESS_CIRCLE = "bundle_business_circle";
	public static final String BUNDLE_STORE_NAME = "bundle_store_name";
	public static final String CREATE_STORE = "create_store";
	public static final String USER_STORE_TYPE = "user_store_type";
	public static final String ORDER_ENTITY = "order_entity";
	public static final String ORDER_SUBSCRIBE_ID = "order_subscribe_id";
	public static final String ORDER_ID = "order_id";
	public static final String EDIT_SERVICE_TIME = "edit_service_time";
	public static final String DAY_INDEX = "day_index";
	/**
	 * The spelling inside these values is part of the key, so changing the string breaks any
	 * sender or reader still using the old one.
	 */
	public static final String LOCKING_APPOINTMENT_SCHEDUAL = "locking_appointment_schedual";
	public static final String UNLOCK_APPOINTMENT_SCHEDUAL = "unlock_appointment_schedual";
	public static final String TEMPLATE_ENTITY = "template_entity";
	public static final String TEMPLATE_USE = "template_use";
	public static final String RED_PACKET = "red_packet";
	/**
	 * The value equals the user_id form field written by ImageUploadTask2, but the two are
	 * separate literals; editing one does not change the other.
	 */
	public static final String USER_ID = "user_id";
	public static final String USER_NICK = "user_nick";
	public static final String USER_ENTITY = "user_entity";
	public static final String TOKEN_SITE = "token_site";
	public static final String UPDATE_USER_TYPE = "update_user_type";
	public static final String GEO_ID = "geo_id";
	public static final String PROVINCE = "province";
	public static final String DISTRICT = "district";
	public static final String CITY_NAME = "city_name";
	public static final String SPECIAL_CITY = "special_city";
	/**
	 * Latitude and longitude travel as two separate extras, so a reader must fetch both keys to
	 * rebuild a position.
	 */
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String DETAIL_ADDRESS = "detail_address";
	public static final String IMAGE_PATH = "image_path";
	public static final String PHOTO_ALBUM = "photo_album";
	public static final String WEB_TYPE = "web_type";
	public static final String WEB_URL = "web_url";
	public static final String WEB_TITLE = "web_title";
	/**
	 * As with the other keys, renaming the constant is harmless but changing its string value is
	 * not, unless every reader and writer uses the constant.
	 */
	public static final String OR_CODE = "or_code";
	public static final String BANNER_ENTITY = "banner_entity";
	public static final String POST = "post";
	public static final String STORE_ID = "store_id";
	public static final String USER_INFO = "user_info";
	public static final String USER_TYPE = "user_type";
	public static final String TITLE = "title";
}
