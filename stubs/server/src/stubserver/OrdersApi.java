// Backend stand-in (stubs/server): orders (subscribe orders) of a store, refunds, the consume-code check
// and the store's booking schedule, with real behaviour on the kept data (data.json keys
// "subscribe_orders", "coupon_codes", "store_timeplans"; the store's hours and manicurists are StoreApi's).
package stubserver;

import static stubserver.Server.ROUTES;
import static stubserver.Server.data;
import static stubserver.Server.fail;
import static stubserver.Server.ok;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Order states: unpaid, unconfirmed (the store must accept or refuse before confirm_deadline; when
 * it passes, last_confirm_type is applied), confirmed, finished (consumed), refused (by the store),
 * refund (the buyer asks for a refund), refunded, refund_refused. Times are kept in UTC
 * ("yyyy-MM-dd HH:mm:ss"); the schedule and the hours of the store are in the store's time (+0800).
 * Errors: 1002 not logged in, 1008 bad parameter or a state that does not allow the action.
 */
final class OrdersApi {
	private static final TimeZone STORE_ZONE = TimeZone.getTimeZone("GMT+08:00");

	static void register() {
		// seed deadlines and appointment days are kept relative to the start of the stand-in
		long now = System.currentTimeMillis() / 1000;
		for (Map<String, Object> o : data.list("subscribe_orders")) {
			Object within = o.remove("confirm_within");
			if (within != null) o.put("confirm_deadline", now + ((Number) within).longValue());
			Object days = o.remove("subscribe_in_days");
			if (days != null) {
				java.util.Calendar c = java.util.Calendar.getInstance(STORE_ZONE);
				c.add(java.util.Calendar.DATE, ((Number) days).intValue());
				c.set(java.util.Calendar.HOUR_OF_DAY, ((Number) o.remove("subscribe_hour")).intValue());
				c.set(java.util.Calendar.MINUTE, 0);
				c.set(java.util.Calendar.SECOND, 0);
				o.put("subscribe_time", format(c.getTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
			}
		}
		ROUTES.put("mapi/get_subscribe_list_for_store", OrdersApi::list);
		ROUTES.put("mapi/get_subscribe_info", OrdersApi::info);
		ROUTES.put("mapi/confirm_subscribe_instance", OrdersApi::confirm);
		ROUTES.put("mapi/refuse_subscribe_instance", OrdersApi::refuse);
		ROUTES.put("api/refund_for_store", OrdersApi::refund);
		ROUTES.put("mapi/set_manicurist", OrdersApi::setManicurist);
		ROUTES.put("mapi/set_subscribe_time", OrdersApi::setSubscribeTime);
		ROUTES.put("api/consume_secret_instance", OrdersApi::consume);
		ROUTES.put("mapi/timeplan/day", OrdersApi::timeplanDay);
		ROUTES.put("mapi/timeplan/lock", r -> timeplanChange(r, true));
		ROUTES.put("mapi/timeplan/unlock", r -> timeplanChange(r, false));
		ROUTES.put("mapi/get_subscribe_order_for_store", OrdersApi::appointments);
		ROUTES.put("mapi/set_subscribe_order_by_orderid", OrdersApi::setAppointment);
		ROUTES.put("api/add_to_order", OrdersApi::addToOrder);
	}

	// ---- orders ----

	/** One page of the store's orders of a tab (filter_type), newest appointment first. */
	static Object list(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String filter = r.p("filter_type");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : data.list("subscribe_orders")) {
			expire(o);
			if (!String.valueOf(o.get("store_id")).equals(r.p("store_id"))) continue;
			if (!r.p("manicurist_id").isEmpty() && !String.valueOf(o.get("manicurist_id")).equals(r.p("manicurist_id"))) continue;
			if (tab(String.valueOf(o.get("status"))).equals(filter)) rows.add(o);
		}
		rows.sort((a, b) -> String.valueOf(b.get("subscribe_time")).compareTo(String.valueOf(a.get("subscribe_time"))));
		int size = intOr(r.p("page_size"), 10), from = intOr(r.p("page_index"), 0) * size;
		List<Object> page = new ArrayList<>();
		for (int i = from; i < rows.size() && i < from + size; i++) page.add(row(rows.get(i)));
		Map<String, Object> m = ok(page);
		m.put("total", rows.size());
		return m;
	}

	/** The tab an order shows under. */
	private static String tab(String status) {
		switch (status) {
			case "refunded":
			case "refund_refused":
				return "refund";
			case "refused":
				return "";
			default:
				return status;
		}
	}

	private static Map<String, Object> row(Map<String, Object> o) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", o.get("subscribe_id"));
		for (String k : new String[] {"order_id", "goods_image", "goods_price", "goods_title", "last_confirm_type", "mode",
				"subscribe_address", "subscribe_time"}) {
			m.put(k, o.get(k));
		}
		m.put("last_confirm_time", remaining(o));
		m.put("button_list", buttons(o));
		return m;
	}

	/** What the store may do with the order now. */
	private static List<Object> buttons(Map<String, Object> o) {
		List<Object> b = new ArrayList<>();
		switch (String.valueOf(o.get("status"))) {
			case "unconfirmed":
				b.add("confirm_subscribe");
				b.add("refuse_subscribe");
				break;
			case "confirmed":
				b.add("set_manicurist");
				b.add("set_subscribe_time");
				break;
			case "refund":
				b.add("agree_refund");
				b.add("apply_arbitration");
				break;
			default:
				break;
		}
		return b;
	}

	/** Seconds left to accept or refuse an unconfirmed order. */
	private static long remaining(Map<String, Object> o) {
		Object d = o.get("confirm_deadline");
		if (!"unconfirmed".equals(o.get("status")) || d == null) return 0;
		return Math.max(0, ((Number) d).longValue() - System.currentTimeMillis() / 1000);
	}

	/** An unconfirmed order whose deadline has passed gets what last_confirm_type says. */
	static void expire(Map<String, Object> o) {
		if ("unconfirmed".equals(o.get("status")) && o.get("confirm_deadline") != null && remaining(o) == 0) {
			if ("refuse".equals(o.get("last_confirm_type"))) {
				o.put("status", "refused");
				o.put("refuse_reason", "超时未接单");
			} else {
				o.put("status", "confirmed");
			}
		}
	}

	/** The order of subscribe_id (or of order number order_id), if it is one of the caller's store. */
	private static Map<String, Object> order(Server.Request r) {
		Map<String, Object> o = !r.p("subscribe_id").isEmpty() ? data.find("subscribe_orders", "subscribe_id", r.p("subscribe_id"))
				: !r.p("order_id").isEmpty() ? data.find("subscribe_orders", "order_id", r.p("order_id")) : null;
		if (o == null || !String.valueOf(o.get("store_id")).equals(String.valueOf(r.user.get("user_store_id")))
				&& !String.valueOf(o.get("manicurist_id")).equals(String.valueOf(r.user.get("user_id")))) {
			return null;
		}
		expire(o);
		return o;
	}

	static Object info(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> o = order(r);
		if (o == null) return fail(1008, "订单不存在");
		Map<String, Object> m = new LinkedHashMap<>(o);
		m.remove("confirm_deadline");
		m.put("last_confirm_time", remaining(o));
		m.put("button_list", buttons(o));
		return ok(m);
	}

	static Object confirm(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> o = order(r);
		if (o == null) return fail(1008, "订单不存在");
		if (!"unconfirmed".equals(o.get("status"))) return fail(1008, "订单不是待接单状态");
		o.put("status", "confirmed");
		o.remove("confirm_deadline");
		return ok("");
	}

	static Object refuse(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> o = order(r);
		if (o == null) return fail(1008, "订单不存在");
		if (!"unconfirmed".equals(o.get("status"))) return fail(1008, "订单不是待接单状态");
		if (r.p("refuse_reason").trim().isEmpty()) return fail(1008, "请输入拒绝原因");
		o.put("status", "refused");
		o.put("refuse_reason", r.p("refuse_reason"));
		o.remove("confirm_deadline");
		return ok("");
	}

	/** op 1 agrees to the buyer's refund request, op 2 refuses it (with reason). */
	static Object refund(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> o = order(r);
		if (o == null) return fail(1008, "订单不存在");
		if (!"refund".equals(o.get("status"))) return fail(1008, "订单没有退款申请");
		if (r.p("op").equals("1")) {
			o.put("status", "refunded");
		} else if (r.p("op").equals("2")) {
			o.put("status", "refund_refused");
			o.put("refund_refuse_reason", r.p("reason"));
		} else {
			return fail(1008, "参数错误");
		}
		return ok("");
	}

	static Object setManicurist(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> o = order(r);
		if (o == null) return fail(1008, "订单不存在");
		if (!"confirmed".equals(o.get("status"))) return fail(1008, "订单不是已接单状态");
		Map<String, Object> m = null;
		for (Map<String, Object> sm : data.list("store_manicurists")) {
			if (String.valueOf(sm.get("store_id")).equals(String.valueOf(o.get("store_id"))) && String.valueOf(sm.get("user_id")).equals(r.p("manicurist_id"))
					&& "1".equals(String.valueOf(sm.get("audit_status")))) m = sm;
		}
		if (m == null) return fail(1008, "该美甲师不是本店的");
		o.put("manicurist_id", m.get("user_id"));
		o.put("manicurist_name", m.get("real_name"));
		return ok("");
	}

	/** subscribe_time comes as "yyyy-MM-dd HH:mm:ss+0800"; the new hour must be free on the schedule. */
	static Object setSubscribeTime(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> o = order(r);
		if (o == null) return fail(1008, "订单不存在");
		if (!"confirmed".equals(o.get("status"))) return fail(1008, "订单不是已接单状态");
		Date when;
		try {
			when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").parse(r.p("subscribe_time"));
		} catch (ParseException e) {
			return fail(1008, "时间格式错误");
		}
		if (when.before(new Date())) return fail(1008, "不能选择过去的时间");
		String day = format(when, "yyyy-MM-dd", STORE_ZONE);
		int half = halfHour(when);
		for (Object[] busy : busy(String.valueOf(o.get("store_id")), day)) {
			if ((Integer) busy[0] / 2 == half / 2 && !String.valueOf(busy[1]).equals(String.valueOf(o.get("subscribe_id")))) {
				return fail(1008, "该时间已被占用");
			}
		}
		o.put("subscribe_time", format(when, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
		return ok("");
	}

	// ---- consume code ----

	/**
	 * Checks a consume code for the store and, when it may be used, consumes it (the order is
	 * finished). check_code: 7201 no such code, 7202 invalid (not paid), 7203 used, 7204 expired,
	 * 7205 refunded, 7206 of another store, 7207 not yet valid, 700005 order not accepted yet.
	 * A code no order has may be a bought coupon's (consumeCoupon).
	 */
	static Object consume(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String code = r.p("consume_secret").trim();
		Map<String, Object> o = code.isEmpty() ? null : data.find("subscribe_orders", "consume_secret", code);
		Map<String, Object> bought = o != null || code.isEmpty() ? null : data.find("coupon_codes", "consume_secret", code);
		if (bought != null) return consumeCoupon(r, bought);
		int check = 0;
		if (o == null) check = 7201;
		else {
			expire(o);
			String status = String.valueOf(o.get("status"));
			String now = format(new Date(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
			if (!String.valueOf(o.get("store_id")).equals(r.p("store_id"))) check = 7206;
			else if (status.equals("finished")) check = 7203;
			else if (status.startsWith("refund")) check = 7205;
			else if (status.equals("unpaid") || status.equals("refused")) check = 7202;
			else if (status.equals("unconfirmed")) check = 700005;
			else if (!str(o.get("valid_period_end")).isEmpty() && now.compareTo(str(o.get("valid_period_end"))) > 0) check = 7204;
			else if (!str(o.get("valid_period_begin")).isEmpty() && now.compareTo(str(o.get("valid_period_begin"))) < 0) check = 7207;
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("verify_code", check == 0 ? 1 : 0);
		c.put("check_code", check);
		c.put("consume_type", 2);
		c.put("secret_type", "Y");
		if (o != null && check != 7206) {
			if (check == 0) {
				o.put("status", "finished");
				o.put("consume_time", format(new Date(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
			}
			Map<String, Object> res = new LinkedHashMap<>();
			res.put("id", o.get("subscribe_id"));
			res.put("order_id", o.get("order_id"));
			for (String k : new String[] {"subscribe_time", "payed_price", "save_pay", "consume_secret", "consume_time",
					"goods_title", "goods_description", "goods_image", "valid_period_begin", "valid_period_end"}) {
				res.put(k, o.get(k));
			}
			res.put("total_price", o.get("goods_price"));
			res.put("total_pay", o.get("payed_price"));
			res.put("order_status", check == 0 ? 5 : "unconfirmed".equals(o.get("status")) ? 2 : 3);
			c.put("check_result", res);
		}
		return ok(c);
	}

	/**
	 * A bought coupon's code (coupon_codes: consume_secret, coupons_id, status paid / used /
	 * refunded, consume_time), checked by the coupon's store and validity, then used. The check
	 * screen shows it as a coupon (consume_type other than 2).
	 */
	private static Object consumeCoupon(Server.Request r, Map<String, Object> k) {
		Map<String, Object> cp = data.find("coupons", "id", k.get("coupons_id"));
		String status = str(k.get("status"));
		String now = format(new Date(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
		int check = 0;
		if (!str(cp.get("store_id")).equals(r.p("store_id"))) check = 7206;
		else if (status.equals("used")) check = 7203;
		else if (status.equals("refunded")) check = 7205;
		else if (now.compareTo(str(cp.get("valid_period_end"))) > 0) check = 7204;
		else if (now.compareTo(str(cp.get("valid_period_begin"))) < 0) check = 7207;
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("verify_code", check == 0 ? 1 : 0);
		c.put("check_code", check);
		c.put("consume_type", 1);
		c.put("secret_type", "T");
		if (check != 7206) {
			if (check == 0) {
				k.put("status", "used");
				k.put("consume_time", now);
			}
			Map<?, ?> info = (Map<?, ?>) cp.get("extinfo");
			Map<String, Object> ext = new LinkedHashMap<>();
			ext.put("description", info.get("groupon_description"));
			ext.put("coupons_cover", info.get("coupons_cover"));
			ext.put("consume_secret", k.get("consume_secret"));
			Map<String, Object> res = new LinkedHashMap<>();
			res.put("id", cp.get("id"));
			for (String key : new String[] {"coupons_name", "real_price", "valid_period_begin", "valid_period_end"}) res.put(key, cp.get(key));
			res.put("consume_secret", k.get("consume_secret"));
			res.put("consume_time", k.get("consume_time"));
			res.put("order_status", check == 0 ? 5 : 2);
			res.put("extinfo", ext);
			c.put("check_result", res);
		}
		return ok(c);
	}

	// ---- booking schedule ----

	/** The store's hours ([begin, end] in half hours) and its busy half hours of the day: [half hour, subscribe id or "0" = locked]. */
	static Object timeplanDay(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		if (!r.p("store_id").equals(String.valueOf(r.user.get("user_store_id")))) return fail(1008, "店铺不存在");
		if (!r.p("service_day").matches("\\d{4}-\\d{2}-\\d{2}")) return fail(1008, "日期格式错误");
		Map<String, Object> c = new LinkedHashMap<>();
		Map<String, Object> s = data.find("stores", "store_id", r.p("store_id"));
		List<Object> hours = new ArrayList<>();
		hours.add(halfHourOf(s == null ? "" : str(s.get("subscribe_starttime")), 20));
		hours.add(halfHourOf(s == null ? "" : str(s.get("subscribe_endtime")), 42));
		c.put("service_time", hours);
		List<Object> plan = new ArrayList<>();
		for (Object[] b : busy(r.p("store_id"), r.p("service_day"))) {
			List<Object> e = new ArrayList<>();
			e.add(b[0]);
			e.add(b[1]);
			plan.add(e);
		}
		c.put("day_busy_plan", plan);
		return ok(c);
	}

	/** Locks (or unlocks) the hours service_start/2 .. service_stop/2 of the day, both included. */
	static Object timeplanChange(Server.Request r, boolean lock) {
		if (r.user == null) return fail(1002, "请先登录");
		if (!r.p("store_id").equals(String.valueOf(r.user.get("user_store_id")))) return fail(1008, "店铺不存在");
		int start = intOr(r.p("service_start"), -1), stop = intOr(r.p("service_stop"), -1);
		if (!r.p("service_day").matches("\\d{4}-\\d{2}-\\d{2}") || start < 0 || stop < start || stop > 47) return fail(1008, "参数错误");
		Map<String, Object> plan = null;
		for (Map<String, Object> p : data.list("store_timeplans")) {
			if (String.valueOf(p.get("store_id")).equals(r.p("store_id")) && r.p("service_day").equals(p.get("service_day"))) plan = p;
		}
		if (plan == null) {
			plan = new LinkedHashMap<>();
			plan.put("store_id", intOr(r.p("store_id"), 0));
			plan.put("service_day", r.p("service_day"));
			plan.put("locked", new ArrayList<>());
			data.list("store_timeplans").add(plan);
		}
		@SuppressWarnings("unchecked")
		List<Object> locked = (List<Object>) plan.get("locked");
		for (int h = start / 2; h <= stop / 2; h++) {
			Integer half = h * 2;
			if (lock) {
				for (Object[] b : busy(r.p("store_id"), r.p("service_day"))) {
					if ((Integer) b[0] / 2 == h && !"0".equals(b[1])) return fail(1008, "所选时间已有预约");
				}
				if (!locked.contains(half)) locked.add(half);
			} else {
				locked.remove(half);
			}
		}
		return ok("");
	}

	/** Busy half hours of a store's day: booked by its open orders (for their length), or locked. */
	private static List<Object[]> busy(String storeId, String day) {
		List<Object[]> out = new ArrayList<>();
		for (Map<String, Object> p : data.list("store_timeplans")) {
			if (String.valueOf(p.get("store_id")).equals(storeId) && day.equals(p.get("service_day"))) {
				for (Object h : (List<?>) p.get("locked")) out.add(new Object[] {((Number) h).intValue(), "0"});
			}
		}
		for (Map<String, Object> o : data.list("subscribe_orders")) {
			String status = String.valueOf(o.get("status"));
			if (!String.valueOf(o.get("store_id")).equals(storeId) || !(status.equals("unconfirmed") || status.equals("confirmed"))) continue;
			Date when = utc(str(o.get("subscribe_time")));
			if (when == null || !format(when, "yyyy-MM-dd", STORE_ZONE).equals(day)) continue;
			int half = halfHour(when);
			int halves = Math.max(1, (intOr(str(o.get("cost_time")), 60) + 29) / 30);
			for (int i = 0; i < halves && half + i < 48; i += 2) out.add(new Object[] {half + i, String.valueOf(o.get("subscribe_id"))});
		}
		return out;
	}

	// ---- the older appointment screens (same orders, older names) ----

	/**
	 * Old status of an order: 0 unconfirmed, 1 confirmed, 2 cancelled by the buyer, 3 cancelled by
	 * the store, 4 completed, 5 in service (confirmed and the manicurist has started); -1 unpaid.
	 */
	private static int oldStatus(Map<String, Object> o) {
		switch (String.valueOf(o.get("status"))) {
			case "unconfirmed":
				return 0;
			case "confirmed":
				return "1".equals(str(o.get("manicurist_status"))) ? 5 : 1;
			case "cancelled":
				return 2;
			case "refused":
				return 3;
			case "finished":
				return 4;
			case "refund":
			case "refunded":
			case "refund_refused":
				return 2;
			default:
				return -1;
		}
	}

	/** Old refund_status: "0" applied, "1" refunded, "2" refused; "" none. */
	private static String refundStatus(Map<String, Object> o) {
		switch (String.valueOf(o.get("status"))) {
			case "refund":
				return "0";
			case "refunded":
				return "1";
			case "refund_refused":
				return "2";
			default:
				return "";
		}
	}

	/** A page of the store's appointments by old status ("all" = every paid one) or by refund_status. */
	static Object appointments(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> o : data.list("subscribe_orders")) {
			expire(o);
			if (!String.valueOf(o.get("store_id")).equals(r.p("store_id"))) continue;
			if (!r.p("manicurist_id").isEmpty() && !String.valueOf(o.get("manicurist_id")).equals(r.p("manicurist_id"))) continue;
			int status = oldStatus(o);
			boolean in;
			if (!r.p("refund_status").isEmpty()) in = r.p("refund_status").equals(refundStatus(o));
			else if (r.p("status").equals("all")) in = status >= 0;
			else in = String.valueOf(status).equals(r.p("status")) && refundStatus(o).isEmpty();
			if (in) rows.add(o);
		}
		rows.sort((a, b) -> String.valueOf(b.get("subscribe_time")).compareTo(String.valueOf(a.get("subscribe_time"))));
		int size = intOr(r.p("page_size"), 10), from = intOr(r.p("page_index"), 0) * size;
		List<Object> page = new ArrayList<>();
		for (int i = from; i < rows.size() && i < from + size; i++) page.add(appointment(rows.get(i)));
		Map<String, Object> m = ok(page);
		m.put("total", rows.size());
		return m;
	}

	private static Map<String, Object> appointment(Map<String, Object> o) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("id", String.valueOf(o.get("subscribe_id")));
		a.put("order_id", o.get("order_id"));
		a.put("status", oldStatus(o));
		a.put("consume_status", str(o.get("consume_time")).isEmpty() ? 0 : 1);
		for (String k : new String[] {"subscribe_time", "user_id", "manicurist_id", "store_id", "goods_id", "mode", "goods_title",
				"goods_price", "consume_secret"}) {
			a.put(k, str(o.get(k)));
		}
		a.put("mode", o.get("mode"));
		int cost = intOr(str(o.get("cost_time")), 0);
		a.put("cost_time", String.valueOf(cost));
		a.put("cost_time_hour", String.valueOf(cost / 60));
		a.put("cost_time_minute", String.valueOf(cost % 60));
		a.put("refund_status", refundStatus(o));
		a.put("refund_price", refundStatus(o).isEmpty() ? "" : str(o.get("payed_price")));
		a.put("refund_reason", refundStatus(o).isEmpty() ? "" : str(o.get("refuse_reason")));
		Map<String, Object> ext = new LinkedHashMap<>();
		ext.put("username", o.get("username"));
		ext.put("mobile_phone", o.get("mobile_phone"));
		ext.put("subscribe_address", o.get("subscribe_address"));
		ext.put("user_description", o.get("user_description"));
		ext.put("store_description", str(o.get("store_description")));
		ext.put("subscribe_time", o.get("subscribe_time"));
		ext.put("manicurist_name", o.get("manicurist_name"));
		ext.put("manicurist_status", intOr(str(o.get("manicurist_status")), 0));
		a.put("extinfo", ext);
		Map<String, Object> goods = new LinkedHashMap<>();
		goods.put("description", o.get("goods_description"));
		goods.put("image_list", new ArrayList<>());
		a.put("goods_info", goods);
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("order_id", o.get("order_id"));
		info.put("payed_price", str(o.get("payed_price")));
		info.put("paying_price", "0");
		info.put("red_price", "0");
		info.put("total_price", str(o.get("goods_price")));
		info.put("total_pay", str(o.get("payed_price")));
		info.put("save_pay", str(o.get("save_pay")));
		info.put("order_status", "unpaid".equals(o.get("status")) ? "1" : "2");
		info.put("evalution", 0);
		a.put("order_info", info);
		return a;
	}

	/**
	 * Changes one appointment (order_id = its id): a store remark (description, type=store);
	 * status 1 confirm, 3 close, 4 complete; manicurist_status 1 service started; or an edit
	 * (username, mobile_phone, manicurist, subscribe_time "yyyy-MM-dd HH:mm:ss+0800").
	 */
	static Object setAppointment(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> o = data.find("subscribe_orders", "subscribe_id", r.p("order_id"));
		if (o == null || !String.valueOf(o.get("store_id")).equals(String.valueOf(r.user.get("user_store_id")))
				&& !String.valueOf(o.get("manicurist_id")).equals(String.valueOf(r.user.get("user_id")))) {
			return fail(1008, "订单不存在");
		}
		expire(o);
		int status = oldStatus(o);
		if (r.params.containsKey("description")) {
			o.put("store_description", r.p("description"));
		} else if (r.params.containsKey("status")) {
			switch (r.p("status")) {
				case "1":
					if (status != 0) return fail(1008, "订单不是待确认状态");
					o.put("status", "confirmed");
					o.remove("confirm_deadline");
					break;
				case "3":
					if (status != 0 && status != 1) return fail(1008, "订单不能关闭");
					o.put("status", "refused");
					o.remove("confirm_deadline");
					break;
				case "4":
					if (status != 1 && status != 5) return fail(1008, "订单不能完成");
					o.put("status", "finished");
					o.put("consume_time", format(new Date(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
					break;
				default:
					return fail(1008, "参数错误");
			}
		} else if (r.params.containsKey("manicurist_status")) {
			if (status != 1 || !r.p("manicurist_status").equals("1")) return fail(1008, "订单不是已确认状态");
			o.put("manicurist_status", 1);
		} else if (r.params.containsKey("subscribe_time")) {
			if (status != 0 && status != 1) return fail(1008, "订单不能修改");
			Date when;
			try {
				when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").parse(r.p("subscribe_time"));
			} catch (ParseException e) {
				return fail(1008, "时间格式错误");
			}
			if (r.p("username").trim().isEmpty()) return fail(1008, "请输入顾客姓名");
			o.put("subscribe_time", format(when, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
			o.put("username", r.p("username").trim());
			o.put("mobile_phone", r.p("mobile_phone").trim());
			if (!r.p("manicurist_id").isEmpty()) {
				o.put("manicurist_id", intOr(r.p("manicurist_id"), 0));
				o.put("manicurist_name", r.p("manicurist_name"));
			}
		} else {
			return fail(1008, "参数错误");
		}
		return ok("");
	}

	/**
	 * Asks the buyer of an appointment in service for an extra payment: a new unpaid add-item order
	 * (mode 3) of order_price, for the buyer to pay in their app.
	 */
	static Object addToOrder(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> parent = data.find("subscribe_orders", "order_id", r.p("parent_order_id"));
		if (parent == null || !String.valueOf(parent.get("store_id")).equals(String.valueOf(r.user.get("user_store_id")))) return fail(1008, "订单不存在");
		double price;
		try {
			price = Double.parseDouble(r.p("order_price"));
		} catch (NumberFormatException e) {
			return fail(1008, "请输入正确的金额");
		}
		if (price <= 0) return fail(1008, "请输入正确的金额");
		Map<String, Object> o = new LinkedHashMap<>(parent);
		int id = data.nextId("subscribe_orders", "subscribe_id");
		o.put("subscribe_id", id);
		o.put("order_id", format(new Date(), "yyyyMMdd", STORE_ZONE) + String.format("%05d", id));
		o.put("parent_order_id", parent.get("order_id"));
		o.put("status", "unpaid");
		o.put("mode", 3);
		o.put("goods_title", "加项");
		o.put("goods_price", price);
		o.put("payed_price", 0);
		o.put("save_pay", 0);
		o.put("consume_secret", "");
		o.put("consume_time", "");
		o.remove("manicurist_status");
		data.list("subscribe_orders").add(o);
		return ok("");
	}

	// ---- helpers ----

	private static int halfHour(Date d) {
		String hm = format(d, "HH:mm", STORE_ZONE);
		return Integer.parseInt(hm.substring(0, 2)) * 2 + (Integer.parseInt(hm.substring(3)) >= 30 ? 1 : 0);
	}

	/** "HH:mm:ss+0800" → half hours since midnight. */
	private static int halfHourOf(String time, int dflt) {
		if (!time.matches("\\d{2}:\\d{2}.*")) return dflt;
		return Integer.parseInt(time.substring(0, 2)) * 2 + (Integer.parseInt(time.substring(3, 5)) >= 30 ? 1 : 0);
	}

	private static Date utc(String s) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return f.parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date d, String pattern, TimeZone zone) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(zone);
		return f.format(d);
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static int intOr(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
