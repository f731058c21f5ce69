/*
 * Central table of server endpoint strings, plus helpers that build strings from them. Account,
 * post and social endpoints hang off BASE_URL, and store-management ones off BASE_URL_NEW or
 * BASE_STORE_URL. Payment and consumption ones use the secure host, while images, share pages and
 * web pages have their own hosts. Entries ending in an id= query are prefixes that the caller
 * completes with an id. getCacheUrl folds an endpoint and its parameters into one string with the
 * parameters in a fixed order, for use as a cache key, and the tag helpers build tag icon
 * addresses.
 */
package com.renretec.manicure.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ApiUtils {

    /**
     * Ends with a slash, so each derived mapi constant appends a path with no leading slash. These
     * are compile-time constants that get inlined into the classes using them, so changing a value
     * means recompiling those callers too.
     */
    public static final String BASE_URL             = "https://mapp.nailstudio.example/";
    /** 通过验证码激活用户 */
    public static final String ACTIVE_BY_CODE_URL   = BASE_URL + "mapi/active_by_vcode";
    /** 用户登录 */
    public static final String LOGIN_URL               = BASE_URL + "mapi/login";
    /** 第三方登录 */
    public static final String THIRD_USER_LOGIN_URL    = BASE_URL + "mapi/third_user_login";
    /** 发送验证码 */
    public static final String GET_ACTIVE_CODE_URL     = BASE_URL + "mapi/send_act_code";
    /** 获取重置密码的验证码 */
    public static final String GET_RESET_CODE_URL      = BASE_URL + "mapi/send_reset_vcode";
    /** 重置密码 */
    public static final String RESET_PASSWORD_BY_CODE_URL = BASE_URL + "mapi/reset_password_by_vcode";

    /**
     * 用户登出
     */
    public static final String LOGOUT_URL              = BASE_URL + "mapi/logout";
    /**
     * 更改口令
     */
    public static final String CHANGE_PASSWORD_URL     = BASE_URL + "mapi/change_password";
    public static final String CHECK_THIRD_USER_IS_EXIST_URL = BASE_URL
                                                               + "mapi/check_third_user_is_exist";
    /**
     * 用户注册
     */
    public static final String REGISTER_NEW_URL        = BASE_URL + "mapi/register";
    public static final String UPDATE_USER_INFO_URL    = BASE_URL + "mapi/update_user_info";
    /**
     * 获取个人页面信息
     */
    public static final String GET_PERSONAL_URL        = BASE_URL + "mapi/home";
    /**
     * 发表评论用户
     */
    public static final String USER_SEND_COMMENT_URL = BASE_URL + "mapi/create_comment";
    /**
     * 搜索
     */
    public static final String SEARCH_URL       = BASE_URL + "mapi/search";
    /** 搜索页获取Banners */
    public static final String GET_BANNER = BASE_URL + "mapi/get_banners";
    /**
     * Separate image host, not derived from BASE_URL. BASE_SHOP_MAIN_QR_CODE_URL repeats this
     * prefix as its own literal, so moving the image host means editing both.
     */
    public static final String BASE_IMAGE_URL            = "http://img.nailstudio.example/image/getimage/";
    /** 获取帖子信息 */
    public static final String GET_POST_INFO_URL         = BASE_URL + "mapi/get_post_info";
    /** 获取帖子的评论列表 */
    public static final String GET_COMMENTS_URL          = BASE_URL + "mapi/get_comments";
    /** 获取商家信息 */
    public static final String GET_ONE_SOTRE_URL         = BASE_URL + "mapi/get_one_store";
    /** 添加到喜欢 */
    public static final String ADD_USER_LIKE_URL         = BASE_URL + "mapi/like_action";
    /** 查询用户与物品之间的喜欢关系 */
    public static final String GET_COMMON_LIKE_URL       = BASE_URL + "mapi/common_like";
    /** 取消喜欢 */
    public static final String DELETE_USER_LIKE_URL      = BASE_URL + "mapi/unlike_action";
    /** 创建日志 */
    public static final String CREATE_POST_NEW_URL       = BASE_URL + "mapi/new_post";
    /** 保存图片到自己的空间 */
    public static final String UPDATE_IMAGE_URL        = BASE_URL + "mapi/postimage";
    /** 取店申请 */
    public static final String SHOP_GET_BACK_URL                  = BASE_URL + "mapi/create_store_audit";
    /** 技师申请 */
    public static final String SHOP_MANICURIEST_GET_BACK_URL      = BASE_URL + "mapi/audit_manicurist";
    /** 分享API */
    public static final String SHARE_URL                        = "http://m.nailstudio.example/detail.html?from_share=1&id=";
    /** 官网 */
    public static final String SHARE_COMPANY_URL                = "http://www.nailstudio.example/";
    /** M站礼券页面 */
    public static final String SHARE_RED_PACKET_URL             = "http://m.nailstudio.example/red/getred.html";
    public static final String UPDATE_USER_NAME_URL = BASE_URL + "mapi/update_user_name";
    /** app更新地址 */
    public static final String UPDATE_VERSION_URL               = "http://www.nailstudio.example/appstack/android/version-shop.json";
    /** 广告app */
    public static final String APP_RECOMMED_URL                 = "http://www.nailstudio.example/appstack/exchange/app_recommended.json";

    public static final String FOLLOW_OBJECT_URL = BASE_URL + "mapi/follow";
    /**
     * 检测标签数据是否有更新
     */
    public static final String CHECK_TAG_UPDATE_URL = BASE_URL + "mapi/check_tag_update";

    public static final String APPLY_STORE_URL = BASE_URL + "mapi/apply_store";

    public static final String UPDATE_STORE_URL = BASE_URL + "mapi/update_store";

    public static final String GET_EVALUATION_INFO_OF_A_STORE = BASE_URL
                                                                       + "mapi/get_evaluation_info_of_a_store";
    public static final String GET_EVALUATIONS_OF_A_STORE     = BASE_URL
                                                                       + "mapi/get_evaluations_of_a_store";
    /**
     * 店内技师列表
     */
    public static final String GET_STORE_MANICURISTS   = BASE_URL + "mapi/get_store_manicurists";
    public static final String GET_ORDER_FOR_STORE_URL = BASE_URL
                                                               + "mapi/get_subscribe_order_for_store";
    public static final String SET_SUBSCRIBE_ORDER = BASE_URL
                                                             + "mapi/set_subscribe_order_by_orderid";
    public static final String CHECK_ACCOUNT_INFO_URL = BASE_URL
                                                              + "mapi/check_account_info";
    /**
     * 发送和接收消息的签名
     */
    public static final String GENERATE_CHAT_SIGNATURE = BASE_URL
                                                               + "mapi/generate_chat_signature";

    /**
     * Same text as SHARE_COMPANY_URL, but kept as an independent literal.
     */
    public static final String DOWNLOAD_TO_WEB_URL = "http://www.nailstudio.example/";
    /**
     * 注册push信息到服务器
     */
    public static final String PUSH_BINDING            = BASE_URL + "mapi/push_binding";
    /**
     * Prefix used by getTagImageUrl and getSearchTagImageUrl; its trailing slash lets the tag id
     * or icon name be appended directly.
     */
    public static final String BASE_TAG_IMAGE_URL           = "http://st.nailstudio.example/mashow/tags/";
    public static final String QUXIU8_AGREE_URL = "http://www.nailstudio.example/agreement.html";
    /**
     * Same text as BASE_STORE_URL below. Style, coupon, manicurist and seller-notice endpoints
     * build on this one, while the discount toggles build on BASE_STORE_URL, so changing the store
     * host requires editing both.
     */
    public static final String BASE_URL_NEW             = "http://store.nailstudio.example/";
    // 发布款式API　
    public static final String SET_STYLE_GOODS          = BASE_URL_NEW + "api/set_store_goods";
    // 添加款式
    public static final String ADD_STYLE_GOODS          = BASE_URL_NEW + "api/add_store_goods";
    // 获取商家款式列表
    public static final String GET_STYLE_LIST           = BASE_URL_NEW + "api/get_store_goods";
    // 获取设置预约信息
    public static final String SET_STORE_SUBSCRIBE_INFO = BASE_URL_NEW
                                                                + "api/set_store_subscribe_info";
    public static final String GET_STORE_SUBSCRIBE_INFO = BASE_URL_NEW
                                                                + "api/get_store_subscribe_info";
    // 支付的服务入口
    public static final String BASE_PAY_URL             = "https://secure.nailstudio.example/";
    /**
     * Only this endpoint is built from BASE_PAY_URL. The consumption, coupon and refund endpoints
     * further down spell the same host out in full, so they do not follow a change to
     * BASE_PAY_URL.
     */
    public static final String ADD_TO_ORDER             = BASE_PAY_URL + "api/add_to_order";
    // 获取商品分类
    public static final String GET_GOODS_CATEGORIES     = BASE_URL_NEW
                                                                + "api/get_goods_categories";
    // 商品详情
    public static final String STYLE_GOODS_URL          = "http://m.nailstudio.example/style/styledetail.html?id=";

    public static final String GET_COUPONS_LIST         = BASE_URL_NEW
                                                                + "api/get_coupons_list";

    public static final String GET_AUDIT_MANICURISTS    = BASE_URL_NEW
                                                                + "api/get_manicurist_audit_list";
    public static final String AUDIT_STORE_MANICURISTS  = BASE_URL_NEW
                                                                + "api/audit_one_manicurist";
    public static final String UNBIND_STORE_MANICURISTS = BASE_URL_NEW
                                                                + "api/unbind_one_manicurist";
    // 预约消费验证
    public static final String CONSUME_CHECK = "https://secure.nailstudio.example/api/check_subscribe_consume_secret";
    // 获取订单详情
    public static final String CUNSUME_SUBCRIBE_INFO = "https://secure.nailstudio.example/api/consume_subscribe_instance";
    // 店家获取所有未处理消息数量
    public static final String GET_ALL_NOTICE_NUM_FOR_SELLER = BASE_URL_NEW
                                                                     + "api/get_all_notice_num_for_seller";

    public static final String GET_REG_CODE_URL = BASE_URL + "mapi/send_reg_code";

    public static final String GET_USER_TOKEN = BASE_URL + "mapi/get_user_token";

    /**
     * Ends in id=, so the caller appends the coupon id, as with SHARE_URL and STYLE_GOODS_URL.
     */
    public static final String COUPONS_DETAIL_URL = "http://m.nailstudio.example/GroupPurchase/groupdetails.html?id=";

    /**
     * Holds the same address as CONSUME_CHECK; the two are independent literals and must be edited
     * together.
     */
    public static final String CONSUME_CHECK_SUBSCRIBE = "https://secure.nailstudio.example/api/check_subscribe_consume_secret";

    public static final String CONSUME_CHECK_COUNPON   = "https://secure.nailstudio.example/api/check_coupons_consume_secret_for_sell";

    public static final String CONSUME_COUPONS_INFO             = "https://secure.nailstudio.example/api/consume_coupons_instance";

    public static final String BASE_SHARE_DETAIL_PAGE_URL = "http://m.nailstudio.example/";

    public static final String BASE_STORE_URL = "http://store.nailstudio.example/";
	//开启/关闭款式的优惠
    public static final String VALID_STYLE_SUPPORT_RED                  = BASE_STORE_URL
                                                                                + "api/update_goods_red_status_for_store";
    // 开启/关闭优惠券的优惠
    public static final String VALID_COUPONS_SUPPORT_RED                  = BASE_STORE_URL
                                                                                + "api/valid_coupons_support_red";
    /**
     * Ends with a slash so the caller appends the rest of the image path.
     */
    public static final String BASE_SHOP_MAIN_QR_CODE_URL = "http://img.nailstudio.example/image/getimage/image/qrcode/";


    //退款接口
    public static final String REFUND_FOR_STORE = "https://secure.nailstudio.example/api/refund_for_store";
    /**
     * Same address as CUNSUME_SUBCRIBE_INFO, kept as a separate literal.
     */
    public static final String CUNSUME_INFO = "https://secure.nailstudio.example/api/consume_subscribe_instance";


	/**
	 * 获取缓存用的URL
	 */
	public static String getCacheUrl(String url, Map<String, String> params) {
		// Null or empty params return url untouched, with no slash added, so a request without
		// parameters keys on the bare endpoint. A null url also passes straight through here.
		if (params == null || params.size() == 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		// The separator slash is added only when url lacks one, so mapi endpoints, which have no
		// trailing slash, gain one.
		if (!url.endsWith("/")) {
			sb.append("/");
		}
		// Keys are copied out and sorted with SortUtils.getStrComparator(), so the result does not
		// depend on the map's iteration order, and two maps with equal entries give the same
		// string.
		List<String> keyList = new ArrayList<String>();
		for (String key : params.keySet()) {
			keyList.add(key);
		}
		Collections.sort(keyList, SortUtils.getStrComparator());
		// Values are appended raw, with no URL encoding, and a null value appends the text null.
		// Example: a mapi/search endpoint with {q=nail, page=2}, if the comparator puts page
		// first, gives mapi/search/page=2&q=nail& before the trim below.
		for (String key : keyList) {
			sb.append(key);
			sb.append("=");
			sb.append(params.get(key));
			sb.append("&");
		}
		// Drops the final ampersand; params is non-empty here, so at least one was appended.
		sb.deleteCharAt(sb.toString().length() - 1);
		url = sb.toString();
		return url;
	}

    /**
     * 获取标签图片URL
     */
    public static String getTagImageUrl(String tagId) {
        // The id gets a .png suffix, whereas getSearchTagImageUrl appends tagIcon as given, so
        // that value must already carry its file name and extension.
        return BASE_TAG_IMAGE_URL + tagId + ".png";
    }
    public static String getSearchTagImageUrl(String tagIcon){
        return BASE_TAG_IMAGE_URL + tagIcon;
    }
}
