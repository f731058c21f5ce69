// Backend stand-in (stubs/server): store endpoints (store info, opening a store, appointment settings,
// store search, manicurists joining a store, business circles), with real behaviour on the kept data
// ("stores", "store_manicurists", "business_areas").
package stubserver;

import static stubserver.Server.ROUTES;
import static stubserver.Server.data;
import static stubserver.Server.fail;
import static stubserver.Server.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A store row keeps: store_id, store_name, store_type (0 shop, 1 home service), verify (1 verified),
 * owner_id, address, logo, latitude, longitude (degrees), area ("province-city-district"), geo_id,
 * phone_first (telephone), phone_second (mobile), licence, owner_realname, is_subscribe (0 none,
 * 1 in store, 2 at home, 3 both), subscribe_* times, service_radius ("0" = whole city),
 * business_district (list). A store_manicurists row: id, store_id, user_id, real_name, mobilephone,
 * id_card, id_image, audit_status (0 waiting, 1 accepted, 2 refused), verify_status.
 */
final class StoreApi {
	private StoreApi() {
	}

	static void register() {
		ROUTES.put("mapi/get_one_store", StoreApi::getOneStore);
		ROUTES.put("mapi/update_store", StoreApi::updateStore);
		ROUTES.put("mapi/apply_store", StoreApi::applyStore);
		ROUTES.put("mapi/get_store_subscribe_info", StoreApi::getSubscribeInfo);
		ROUTES.put("mapi/set_store_subscribe_info", StoreApi::setSubscribeInfo);
		ROUTES.put("mapi/search_store", StoreApi::searchStore);
		ROUTES.put("mapi/audit_manicurist", StoreApi::applyToJoin);
		ROUTES.put("api/get_manicurist_audit_list", StoreApi::auditList);
		ROUTES.put("api/audit_one_manicurist", StoreApi::auditOne);
		ROUTES.put("api/unbind_one_manicurist", StoreApi::unbindOne);
		ROUTES.put("mapi/get_store_manicurists", StoreApi::storeManicurists);
		ROUTES.put("mapi/get_business_area_list", StoreApi::businessAreas);
		ROUTES.put("api/get_all_notice_num_for_seller", StoreApi::noticeNum);
	}

	// ---- store info ----

	static Object getOneStore(Server.Request r) {
		Map<String, Object> s = data.find("stores", "store_id", r.p("store_id"));
		if (s == null) return fail(1008, "店铺不存在");
		return ok(storeJson(s));
	}

	/** The owner saves the store's name, address, place, phones and logo. */
	static Object updateStore(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> s = data.find("stores", "store_id", r.p("store_id"));
		if (s == null) return fail(1008, "店铺不存在");
		if (!String.valueOf(s.get("owner_id")).equals(String.valueOf(r.user.get("user_id")))) return fail(1008, "不是您的店铺");
		if (r.p("store_name").trim().isEmpty()) return fail(1008, "店铺名称不能为空");
		s.put("store_name", r.p("store_name").trim());
		s.put("address", r.p("store_address"));
		s.put("latitude", r.p("store_latitude"));
		s.put("longitude", r.p("store_longitude"));
		s.put("logo", r.p("store_logo"));
		s.put("phone_second", r.p("store_mobile_phone"));
		s.put("phone_first", r.p("store_telephone"));
		if (r.p("area").split("-").length == 3) s.put("area", r.p("area"));
		if (!r.p("geoID").isEmpty()) s.put("geo_id", r.p("geoID"));
		return ok("");
	}

	/** Opens a store for the logged-in user (one store a user); it waits for the platform's audit (verify 0). */
	static Object applyStore(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		if (data.find("stores", "owner_id", r.user.get("user_id")) != null) return fail(1007, "您已经开过店铺了");
		if (r.p("name").trim().isEmpty() || r.p("address").trim().isEmpty() || r.p("latitude").isEmpty()
				|| r.p("longitude").isEmpty() || r.p("licence").isEmpty() || r.p("owner_realname").trim().isEmpty()) {
			return fail(1008, "店铺信息不完整");
		}
		if (data.find("images", "id", r.p("licence")) == null) return fail(1008, "营业执照未上传");
		Map<String, Object> s = new LinkedHashMap<>();
		s.put("store_id", data.nextId("stores", "store_id"));
		s.put("store_name", r.p("name").trim());
		s.put("store_type", 0);
		s.put("verify", 0);
		s.put("owner_id", r.user.get("user_id"));
		s.put("address", r.p("address").trim());
		s.put("logo", "");
		s.put("latitude", r.p("latitude"));
		s.put("longitude", r.p("longitude"));
		s.put("area", r.p("area"));
		s.put("geo_id", r.p("geoID"));
		s.put("phone_first", r.p("phone_first"));
		s.put("phone_second", r.p("phone_second"));
		s.put("licence", r.p("licence"));
		s.put("owner_realname", r.p("owner_realname").trim());
		s.put("is_subscribe", 0);
		s.put("service_radius", "0");
		s.put("business_district", new ArrayList<Object>());
		data.list("stores").add(s);
		r.user.put("user_store_id", String.valueOf(s.get("store_id")));
		r.user.put("user_type", 2);
		r.user.put("realname", s.get("owner_realname"));
		return ok(storeJson(s));
	}

	/** A store as StoreInfo reads it. */
	private static Map<String, Object> storeJson(Map<String, Object> s) {
		Map<String, Object> j = new LinkedHashMap<>();
		j.put("id", s.get("store_id"));
		j.put("store_id", s.get("store_id"));
		j.put("store_name", s.get("store_name"));
		j.put("store_type", s.get("store_type"));
		j.put("store_verify", s.get("verify"));
		j.put("store_owner_id", String.valueOf(s.get("owner_id")));
		j.put("store_address", s.get("address"));
		j.put("store_logo", s.get("logo"));
		j.put("store_latitude", String.valueOf(s.get("latitude")));
		j.put("store_longitude", String.valueOf(s.get("longitude")));
		j.put("store_area", str(s, "area"));
		String[] area = str(s, "area").split("-");
		if (area.length > 1) j.put("store_city", area[1]);
		j.put("store_geoID", str(s, "geo_id"));
		j.put("store_phone_first", str(s, "phone_first"));
		j.put("store_phone_second", str(s, "phone_second"));
		j.put("is_subscribe", s.getOrDefault("is_subscribe", 0));
		Map<String, Object> ext = new LinkedHashMap<>();
		ext.put("logo", s.get("logo"));
		ext.put("store_business_district", s.getOrDefault("business_district", new ArrayList<Object>()));
		ext.put("subscribe_starttime", str(s, "subscribe_starttime"));
		ext.put("subscribe_endtime", str(s, "subscribe_endtime"));
		j.put("extinfo", ext);
		return j;
	}

	// ---- appointment settings ----

	static Object getSubscribeInfo(Server.Request r) {
		Map<String, Object> s = data.find("stores", "store_id", r.p("store_id"));
		if (s == null) return fail(1008, "店铺不存在");
		Map<String, Object> j = new LinkedHashMap<>();
		j.put("is_subscribe", s.getOrDefault("is_subscribe", 0));
		for (String k : new String[] {"subscribe_starttime", "subscribe_endtime", "subscribe_starttime_home", "subscribe_endtime_home"}) {
			j.put(k, str(s, k));
		}
		j.put("owner_service_radius", str(s, "service_radius"));
		j.put("store_address", s.get("address"));
		j.put("store_area", str(s, "area"));
		j.put("store_geoID", str(s, "geo_id"));
		j.put("store_latitude", s.get("latitude"));
		j.put("store_longitude", s.get("longitude"));
		return ok(j);
	}

	/** The owner saves how the store takes appointments; only the fields sent change. */
	static Object setSubscribeInfo(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> s = data.find("stores", "store_id", r.p("store_id"));
		if (s == null) return fail(1008, "店铺不存在");
		if (!String.valueOf(s.get("owner_id")).equals(String.valueOf(r.user.get("user_id")))) return fail(1008, "不是您的店铺");
		int sub;
		try {
			sub = Integer.parseInt(r.p("is_subscribe").trim());
		} catch (NumberFormatException e) {
			return fail(1008, "预约方式不正确");
		}
		if (sub < 0 || sub > 3) return fail(1008, "预约方式不正确");
		s.put("is_subscribe", sub);
		for (String k : new String[] {"subscribe_starttime", "subscribe_endtime", "subscribe_starttime_home", "subscribe_endtime_home"}) {
			if (r.params.containsKey(k)) s.put(k, r.p(k));
		}
		if (r.params.containsKey("owner_service_radius")) s.put("service_radius", r.p("owner_service_radius"));
		if (!r.p("store_address").isEmpty()) s.put("address", r.p("store_address"));
		if (!r.p("store_latitude").isEmpty()) s.put("latitude", r.p("store_latitude"));
		if (!r.p("store_longitude").isEmpty()) s.put("longitude", r.p("store_longitude"));
		if (r.p("store_area").split("-").length == 3) s.put("area", r.p("store_area"));
		if (!r.p("store_geoID").isEmpty() && !"null".equals(r.p("store_geoID"))) s.put("geo_id", r.p("store_geoID"));
		if (!r.p("store_business_district").isEmpty()) {
			Object circles;
			try {
				circles = Json.parse(r.p("store_business_district"));
			} catch (RuntimeException e) {
				return fail(1008, "商圈格式不正确");
			}
			if (!(circles instanceof List)) return fail(1008, "商圈格式不正确");
			s.put("business_district", circles);
		}
		return ok("");
	}

	/** The business circles of a city, per district: [{district: [circles]}]. */
	static Object businessAreas(Server.Request r) {
		@SuppressWarnings("unchecked")
		Map<String, Object> all = (Map<String, Object>) data.root.get("business_areas");
		Object city = all == null ? null : all.get(r.p("city").trim());
		if (city == null) return fail(1008, "该城市暂无商圈");
		return ok(city);
	}

	// ---- manicurists and stores ----

	/** Verified stores whose name contains store_name (all when none), newest first, a page at a time. */
	static Object searchStore(Server.Request r) {
		String name = r.p("store_name").trim();
		List<Object> hits = new ArrayList<>();
		List<Map<String, Object>> stores = data.list("stores");
		for (int i = stores.size() - 1; i >= 0; i--) {
			Map<String, Object> s = stores.get(i);
			if (!"1".equals(String.valueOf(s.get("verify")))) continue;
			if (!name.isEmpty() && !String.valueOf(s.get("store_name")).contains(name)) continue;
			if (!"全国".equals(r.p("city")) && !r.p("city").isEmpty() && !str(s, "area").contains(r.p("city"))) continue;
			hits.add(storeJson(s));
		}
		return page(r, hits);
	}

	/** A manicurist asks to join a store; the owner then accepts or refuses it. */
	static Object applyToJoin(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> s = data.find("stores", "store_id", r.p("store_id"));
		if (s == null) return fail(1008, "店铺不存在");
		if (r.p("real_name").trim().isEmpty() || r.p("id_card").trim().isEmpty() || r.p("mobilephone").trim().isEmpty()) {
			return fail(1008, "申请信息不完整");
		}
		if (data.find("images", "id", r.p("id_image")) == null) return fail(1008, "请上传身份证照片");
		for (Map<String, Object> m : data.list("store_manicurists")) {
			if (String.valueOf(m.get("user_id")).equals(String.valueOf(r.user.get("user_id")))
					&& !"2".equals(String.valueOf(m.get("audit_status")))) {
				return fail(1007, String.valueOf(m.get("store_id")).equals(r.p("store_id")) ? "您已申请过该店铺" : "您已加入其他店铺");
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", data.nextId("store_manicurists", "id"));
		m.put("store_id", s.get("store_id"));
		m.put("user_id", r.user.get("user_id"));
		m.put("real_name", r.p("real_name").trim());
		m.put("mobilephone", r.p("mobilephone").trim());
		m.put("id_card", r.p("id_card").trim());
		m.put("id_image", r.p("id_image"));
		m.put("audit_status", 0);
		m.put("verify_status", 0);
		data.list("store_manicurists").add(m);
		return ok("");
	}

	/** The owner's list of manicurists of the store: waiting, accepted and refused requests. */
	static Object auditList(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> s = ownStore(r);
		if (s == null) return fail(1008, "不是您的店铺");
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> m : data.list("store_manicurists")) {
			if (!String.valueOf(m.get("store_id")).equals(String.valueOf(s.get("store_id")))) continue;
			Map<String, Object> u = data.find("users", "user_id", m.get("user_id"));
			Map<String, Object> j = new LinkedHashMap<>();
			j.put("id", String.valueOf(m.get("id")));
			j.put("verify_status", m.get("verify_status"));
			j.put("audit_status", m.get("audit_status"));
			j.put("manicurist_mobilephone", m.get("mobilephone"));
			j.put("manicurist_real_name", m.get("real_name"));
			j.put("user_info", userJson(u));
			Map<String, Object> img = new LinkedHashMap<>();
			img.put("imageid", m.get("id_image"));
			j.put("license_img", img);
			rows.add(j);
		}
		return page(r, rows);
	}

	/** action "0" accepts the request (the manicurist joins the store), "1" refuses it. */
	static Object auditOne(Server.Request r) {
		if (r.user == null) return failMsg(1002, "请先登录");
		Map<String, Object> m = ownRequest(r);
		if (m == null) return failMsg(1008, "申请不存在");
		if (!"0".equals(String.valueOf(m.get("audit_status")))) return failMsg(1008, "该申请已处理");
		if ("0".equals(r.p("action"))) {
			m.put("audit_status", 1);
			Map<String, Object> u = data.find("users", "user_id", m.get("user_id"));
			if (u != null) u.put("user_store_id", String.valueOf(m.get("store_id")));
		} else if ("1".equals(r.p("action"))) {
			m.put("audit_status", 2);
		} else {
			return failMsg(1008, "操作不正确");
		}
		return ok("");
	}

	/** Removes a manicurist (or a request) from the store. */
	static Object unbindOne(Server.Request r) {
		if (r.user == null) return failMsg(1002, "请先登录");
		Map<String, Object> m = ownRequest(r);
		if (m == null) return failMsg(1008, "申请不存在");
		data.list("store_manicurists").remove(m);
		Map<String, Object> u = data.find("users", "user_id", m.get("user_id"));
		if (u != null && String.valueOf(m.get("store_id")).equals(String.valueOf(u.get("user_store_id")))) u.put("user_store_id", "");
		return ok("");
	}

	/** The store's accepted manicurists, as ManicurEntity reads them. */
	static Object storeManicurists(Server.Request r) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> m : data.list("store_manicurists")) {
			if (!String.valueOf(m.get("store_id")).equals(r.p("store_id")) || !"1".equals(String.valueOf(m.get("audit_status")))) continue;
			Map<String, Object> u = data.find("users", "user_id", m.get("user_id"));
			Map<String, Object> j = userJson(u);
			j.put("id", String.valueOf(m.get("id")));
			j.put("verify_status", m.get("verify_status"));
			j.put("audit_status", m.get("audit_status"));
			j.put("realname", m.get("real_name"));
			j.put("manicurist_mobilephone", m.get("mobilephone"));
			j.put("post_num", 0);
			j.put("fans_num", 0);
			j.put("signature", u == null ? "" : u.get("signature"));
			Map<String, Object> ext = new LinkedHashMap<>();
			ext.put("manicurist_verify", m.get("verify_status"));
			j.put("extinfo", ext);
			rows.add(j);
		}
		return page(r, rows);
	}

	// ---- what waits for the store ----

	/**
	 * The counts the work tiles show for the caller's store (store_id): orders to accept (subscribe),
	 * refund requests (refund), manicurists to audit (manicurist), coupons the platform refused
	 * (coupons), settlements not yet settled (settle); no data is kept for recharge and post.
	 */
	static Object noticeNum(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String store = r.p("store_id");
		if (!store.equals(String.valueOf(r.user.get("user_store_id")))) return fail(1008, "不是您的店铺");
		for (Map<String, Object> o : data.list("subscribe_orders")) OrdersApi.expire(o);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("subscribe", count("subscribe_orders", store, "status", "unconfirmed"));
		m.put("refund", count("subscribe_orders", store, "status", "refund"));
		m.put("manicurist", count("store_manicurists", store, "audit_status", 0));
		m.put("coupons", count("coupons", store, "coupons_status", 1));
		m.put("settle", count("settlements", store, "settle_status", 1));
		m.put("recharge", 0);
		m.put("post", 0);
		return ok(m);
	}

	/** How many rows of the list belong to the store and have the value in the field. */
	private static int count(String list, String store, String field, Object value) {
		int n = 0;
		for (Map<String, Object> row : data.list(list)) {
			if (String.valueOf(row.get("store_id")).equals(store) && String.valueOf(row.get(field)).equals(String.valueOf(value))) n++;
		}
		return n;
	}

	// ---- helpers ----

	private static Map<String, Object> ownStore(Server.Request r) {
		Map<String, Object> s = data.find("stores", "store_id", r.p("store_id"));
		if (s == null || !String.valueOf(s.get("owner_id")).equals(String.valueOf(r.user.get("user_id")))) return null;
		return s;
	}

	/** The request audit_id when it belongs to a store of the logged-in owner. */
	private static Map<String, Object> ownRequest(Server.Request r) {
		Map<String, Object> m = data.find("store_manicurists", "id", r.p("audit_id"));
		if (m == null) return null;
		Map<String, Object> s = data.find("stores", "store_id", m.get("store_id"));
		if (s == null || !String.valueOf(s.get("owner_id")).equals(String.valueOf(r.user.get("user_id")))) return null;
		return m;
	}

	private static Map<String, Object> userJson(Map<String, Object> u) {
		Map<String, Object> j = new LinkedHashMap<>();
		if (u == null) return j;
		for (String k : new String[] {"user_id", "user_name", "user_nick", "user_type", "user_image"}) j.put(k, u.get(k));
		return j;
	}

	/** One page (page_index from 0, page_size) of the rows, with the whole count in total. */
	private static Map<String, Object> page(Server.Request r, List<Object> rows) {
		int index = Math.max(0, parse(r.p("page_index"), 0));
		int size = Math.max(1, parse(r.p("page_size"), 10));
		int from = Math.min(rows.size(), index * size);
		Map<String, Object> m = ok(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
		m.put("total", rows.size());
		return m;
	}

	/** ManicuristManagerAdapter shows a failure's "msg". */
	private static Map<String, Object> failMsg(int code, String message) {
		Map<String, Object> m = fail(code, message);
		m.put("msg", message);
		return m;
	}

	private static String str(Map<String, Object> s, String k) {
		Object v = s.get(k);
		return v == null ? "" : String.valueOf(v);
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
