/*
 * Holds the fixed endpoint and page addresses the app calls, grouped by feature, and builds
 * request addresses from them. buildUrl appends a parameter map after a slash as sorted key=value
 * pairs joined by "&". tagUrl and tagImageUrl put TAGS_URL in front of a tag name. The class keeps
 * no state: every member is a constant or a static function of its arguments.
 */
package com.renretec.manicure.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ApiUrls {

	/**
	 * a to f share one main host. b and c hold the same root value, and the others name a version
	 * JSON file, a recommended-apps JSON file, an agreement page and an APK download.
	 */
	public static final String a = "http://www.nailapp.example/appstack/android/version-shop.json";
	public static final String b = "http://www.nailapp.example/";
	public static final String c = "http://www.nailapp.example/";
	public static final String d = "http://www.nailapp.example/appstack/exchange/app_recommended.json";
	public static final String e = "http://www.nailapp.example/agreement.html";
	public static final String f = "http://www.nailapp.example/appstack/android/nailappforseller.apk";

	/**
	 * g is the root of the host that most mapi and sapi constants below share. h is the
	 * image-fetch prefix that aR extends with an image/qrcode/ segment.
	 */
	public static final String g = "http://mapp.nailapp.example/";
	public static final String h = "http://img.nailapp.example/image/getimage/";

	/**
	 * Prefix used by tagImageUrl and tagUrl; it ends in a slash, so the tag name is appended
	 * straight after it.
	 */
	public static final String TAGS_URL = "http://st.nailapp.example/mashow/tags/";
	/**
	 * j is the https root of the host that r, Y and the finance constants af to ai also use.
	 */
	public static final String j = "https://secure.nailapp.example/";
	/**
	 * k, m, n and o end in "id=", so callers append the id directly. n is m's page with an extra
	 * fromid=seller parameter ahead of the id.
	 */
	public static final String k = "http://m.nailapp.example/detail.html?from_share=1&id=";
	/**
	 * l is the root of the host that the /api/ constants below use.
	 */
	public static final String l = "http://store.nailapp.example/";
	public static final String m = "http://m.nailapp.example/style/styledetail.html?id=";
	public static final String n = "http://m.nailapp.example/style/styledetail.html?fromid=seller&id=";
	public static final String o = "http://m.nailapp.example/GroupPurchase/groupdetails.html?id=";
	public static final String p = "http://m.nailapp.example/store/openstore_new.html";
	public static final String q = "http://mapp.nailapp.example/mapi/create_order_qrcode";
	public static final String r = "https://secure.nailapp.example/api/consume_secret_instance";
	
	/**
	 * The account calls from s to w use https, as do the password, registration and token calls
	 * further down, while most other mapi calls use plain http.
	 */
	public static final String s = "https://mapp.nailapp.example/mapi/send_reg_code";

	public static final String t = "https://mapp.nailapp.example/mapi/login";
	public static final String u = "https://mapp.nailapp.example/mapi/logout";
	public static final String v = "https://mapp.nailapp.example/mapi/third_user_login";
	public static final String w = "https://mapp.nailapp.example/mapi/check_third_user_is_exist";
	
	/**
	 * Notification endpoints are split across two hosts: counts, the user list and a single item
	 * sit under l's host /api/ path, while read, latest and list sit under g's host
	 * sapi/notification path.
	 */
	public static final String NOTICE_NUM_URL = "http://store.nailapp.example/api/get_all_notice_num_for_seller";
	public static final String UNREAD_NOTIFICATION_COUNT_URL = "http://store.nailapp.example/api/get_unreaded_notification_count";
	public static final String z = "http://store.nailapp.example/api/get_user_notifications";
	public static final String A = "http://mapp.nailapp.example/sapi/notification/read";
	public static final String B = "http://store.nailapp.example/api/get_one_user_notification";
	public static final String C = "http://mapp.nailapp.example/sapi/notification/latest";
	public static final String D = "http://mapp.nailapp.example/sapi/notification/list";
	
	/**
	 * E to J cover the red packet actions: list, pause, resume, get, create and delete. K and L
	 * are separate lookups for a sign and the business area list.
	 */
	public static final String E = "http://mapp.nailapp.example/mapi/get_red_root_list";
	public static final String F = "http://mapp.nailapp.example/mapi/pause_one_red_packet";
	public static final String G = "http://mapp.nailapp.example/mapi/resume_one_red_packet";
	public static final String H = "http://mapp.nailapp.example/mapi/get_one_red_packet";
	public static final String I = "http://mapp.nailapp.example/mapi/create_one_red_packet";
	public static final String J = "http://mapp.nailapp.example/mapi/delete_one_red_packet";
	public static final String K = "http://mapp.nailapp.example/mapi/get_sign";
	public static final String L = "http://mapp.nailapp.example/mapi/get_business_area_list";
	
	/**
	 * M to P manage store goods and their categories. T below holds exactly the same address as M.
	 */
	public static final String M = "http://store.nailapp.example/api/get_store_goods";
	public static final String N = "http://store.nailapp.example/api/add_store_goods";
	public static final String O = "http://store.nailapp.example/api/set_store_goods";
	public static final String P = "http://store.nailapp.example/api/get_goods_categories";

	/**
	 * Q to S read, add and update store templates under g's host.
	 */
	public static final String Q = "http://mapp.nailapp.example/mapi/get_store_template";
	public static final String R = "http://mapp.nailapp.example/mapi/add_one_template";
	public static final String S = "http://mapp.nailapp.example/mapi/set_one_template";
	
	public static final String T = "http://store.nailapp.example/api/get_store_goods";
	/**
	 * U to X list, read, confirm and refuse subscription instances for a store.
	 */
	public static final String U = "http://mapp.nailapp.example/mapi/get_subscribe_list_for_store";
	public static final String V = "http://mapp.nailapp.example/mapi/get_subscribe_info";
	public static final String W = "http://mapp.nailapp.example/mapi/confirm_subscribe_instance";
	public static final String X = "http://mapp.nailapp.example/mapi/refuse_subscribe_instance";
	
	public static final String Y = "https://secure.nailapp.example/api/refund_for_store";
	
	/**
	 * Day view of the time plan. aU and aV lock and unlock slots under the same timeplan path.
	 */
	public static final String Z = "http://mapp.nailapp.example/mapi/timeplan/day";

	public static final String aa = "http://mapp.nailapp.example/mapi/set_manicurist";
	public static final String ab = "http://mapp.nailapp.example/mapi/set_subscribe_time";
	
	/**
	 * ac lists settlements under l's host, while ad and ae read settlement records and details
	 * under g's host sapi path.
	 */
	public static final String ac = "http://store.nailapp.example/api/get_settlement_list_by_filter";
	public static final String ad = "http://mapp.nailapp.example/sapi/get_store_settlement_records";
	public static final String ae = "http://mapp.nailapp.example/sapi/get_store_settlement_details";
	
	/**
	 * af to ai list finance outputs, request one, read the merchant bank and read one merchant's
	 * finance, all over https on j's host.
	 */
	public static final String af = "https://secure.nailapp.example/api/finance/finance_output_list";
	public static final String ag = "https://secure.nailapp.example/api/finance/request_finance_output";
	public static final String ah = "https://secure.nailapp.example/api/finance/get_merchant_bank";
	public static final String ai = "https://secure.nailapp.example/api/finance/get_one_merchant_finance";
	public static final String aj = "https://mapp.nailapp.example/mapi/postimage";
	public static final String ak = "http://mapp.nailapp.example/mapi/new_post";
	public static final String al = "http://mapp.nailapp.example/mapi/apply_store";
	public static final String am = "http://mapp.nailapp.example/mapi/update_store";
	public static final String an = "https://mapp.nailapp.example/mapi/register";
	
	public static final String ao = "http://mapp.nailapp.example/mapi/home";
	public static final String ap = "http://mapp.nailapp.example/mapi/get_store_manicurists";
	public static final String aq = "http://store.nailapp.example/api/get_manicurist_audit_list";
	public static final String ar = "http://store.nailapp.example/api/audit_one_manicurist";
	public static final String as = "http://store.nailapp.example/api/unbind_one_manicurist";
	public static final String at = "http://mapp.nailapp.example/mapi/search";
	public static final String au = "http://mapp.nailapp.example/mapi/create_comment";
	public static final String av = "http://mapp.nailapp.example/mapi/get_post_info";
	public static final String aw = "http://mapp.nailapp.example/mapi/get_banners";
	public static final String ax = "http://mapp.nailapp.example/mapi/like_action";
	public static final String ay = "http://mapp.nailapp.example/mapi/common_like";
	public static final String az = "http://mapp.nailapp.example/mapi/unlike_action";
	public static final String aA = "http://mapp.nailapp.example/mapi/get_comments";
	public static final String aB = "http://mapp.nailapp.example/mapi/follow";
	public static final String aC = "https://mapp.nailapp.example/mapi/send_reset_vcode";
	public static final String aD = "https://mapp.nailapp.example/mapi/reset_password_by_vcode";
	public static final String aE = "https://mapp.nailapp.example/mapi/update_user_info";
	public static final String aF = "http://mapp.nailapp.example/mapi/get_evaluations_of_a_store";
	public static final String aG = "http://mapp.nailapp.example/mapi/get_one_store";
	public static final String aH = "http://mapp.nailapp.example/mapi/get_evaluation_info_of_a_store";
	public static final String aI = "http://mapp.nailapp.example/mapi/check_account_info";
	public static final String aJ = "http://mapp.nailapp.example/mapi/update_user_name";
	public static final String aK = "https://mapp.nailapp.example/mapi/change_password";
	public static final String aL = "http://mapp.nailapp.example/mapi/push_binding";
	public static final String aM = "http://mapp.nailapp.example/mapi/generate_chat_signature";
	public static final String aN = "https://mapp.nailapp.example/mapi/get_user_token";
	public static final String aO = "http://mapp.nailapp.example/mapi/check_tag_update";
	
	/**
	 * Coupon list and red-packet coupon validation sit under l's host. aR builds on h's image
	 * prefix.
	 */
	public static final String aP = "http://store.nailapp.example/api/get_coupons_list";
	public static final String aQ = "http://store.nailapp.example/api/valid_coupons_support_red";
	public static final String aR = "http://img.nailapp.example/image/getimage/image/qrcode/";
	
	public static final String aS = "http://mapp.nailapp.example/mapi/get_store_subscribe_info"; // 获取可约时间接口
	public static final String aT = "http://mapp.nailapp.example/mapi/set_store_subscribe_info"; // 设置可约时间接口
	public static final String aU = "http://mapp.nailapp.example/mapi/timeplan/lock"; // 锁定时间段
	public static final String aV = "http://mapp.nailapp.example/mapi/timeplan/unlock"; // 解锁时间段
	public static final String aW = "https://mapp.nailapp.example/mapi/send_act_code"; // 提交申请激活码
	public static final String aX = "https://mapp.nailapp.example/mapi/active_by_vcode"; // 通过验证码激活
	
	public static final String aY = "http://mapp.nailapp.example/mapi/search_store";
	
	public static final String aZ = "http://mapp.nailapp.example/mapi/audit_manicurist"; // 美甲师提交审核
	
	/**
	 * Returns url untouched when params is null or empty. Otherwise it adds a slash if one is
	 * missing and sorts the keys with StringUtils2.stringComparator(), so iteration order of the
	 * map does not affect the result. It then appends key=value& for each key. Values are appended
	 * as given with no encoding, and a null value becomes the text "null".
	 */
	public static String buildUrl(String url, Map<String, String> params) {
		if (params == null || params.size() == 0) {
			return url;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		// Parameters follow a slash, not a question mark. For example, base "x/api" with {a=1}
		// becomes "x/api/a=1".
		if (!url.endsWith("/")) {
			sb.append("/");
		}
		// The keys are copied into a list because a keySet cannot be sorted in place.
		List<String> list = new ArrayList<String>();
		for (String key : params.keySet()) {
			list.add(key);
		}
		Collections.sort(list, StringUtils2.stringComparator());
		for (String key : list) {
			sb.append(key).append("=").append(params.get(key)).append("&");
		}
		// params has at least one entry here, so the last character is always the trailing "&"
		// from the loop. For example, with a comparator that puts a first, {b=2, a=1} builds
		// "base/a=1&b=2&", which becomes "base/a=1&b=2".
		sb.deleteCharAt(sb.toString().length() - 1);
		return sb.toString();
	}
	
	/**
	 * The argument is a tag name, not a full address: "abc" becomes TAGS_URL followed by
	 * "abc.png".
	 */
	public static String tagImageUrl(String url) {
		return TAGS_URL + url + ".png";
	}
	
	/**
	 * Same as tagImageUrl but without the ".png" suffix.
	 */
	public static String tagUrl(String url) {
		return TAGS_URL + url;
	}
}
