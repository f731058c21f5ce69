// Backend stand-in (stubs/server): finance (balance, bank account, withdrawals, settlements), coupons,
// red packets and evaluations, with real behaviour on the kept data. (The "must-know" articles,
// mapi/get_banners, are the tutorials ContentApi serves.)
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
import java.util.function.Predicate;

/**
 * Kept data (top-level keys of data.json): finance (one account a store: balance and income in fen),
 * bank_accounts (the card a store withdraws to), withdrawals, settlements and settlement_orders
 * (orders of a batch, by serial_number), coupons, red_packets, evaluations.
 * Times are kept as UTC "yyyy-MM-dd HH:mm:ss", the form the app parses. Error codes as in Api.
 */
final class FinanceApi {
	/** Withdrawals are accepted from 100 yuan up (in fen), the app's own minimum. */
	static final long MIN_WITHDRAWAL = 10000;

	static void register() {
		ROUTES.put("api/finance/get_one_merchant_finance", FinanceApi::balance);
		ROUTES.put("api/finance/get_merchant_bank", FinanceApi::bank);
		ROUTES.put("api/finance/request_finance_output", FinanceApi::requestWithdrawal);
		ROUTES.put("api/finance/finance_output_list", FinanceApi::withdrawals);
		ROUTES.put("sapi/get_store_settlement_records", FinanceApi::settlements);
		ROUTES.put("sapi/get_store_settlement_details", FinanceApi::settlementDetails);
		ROUTES.put("api/get_coupons_list", FinanceApi::coupons);
		ROUTES.put("api/valid_coupons_support_red", FinanceApi::couponSupportRed);
		ROUTES.put("mapi/get_red_root_list", FinanceApi::redPackets);
		ROUTES.put("mapi/get_one_red_packet", FinanceApi::redPacket);
		ROUTES.put("mapi/create_one_red_packet", FinanceApi::saveRedPacket);
		ROUTES.put("mapi/pause_one_red_packet", r -> setRedStatus(r, 0, 2, "只有进行中的红包可以暂停"));
		ROUTES.put("mapi/resume_one_red_packet", r -> setRedStatus(r, 2, 0, "只有已暂停的红包可以继续"));
		ROUTES.put("mapi/delete_one_red_packet", FinanceApi::deleteRedPacket);
		ROUTES.put("mapi/get_evaluation_info_of_a_store", FinanceApi::evaluationInfo);
		ROUTES.put("mapi/get_evaluations_of_a_store", FinanceApi::evaluations);
	}

	// ---- finance ----

	/** The logged-in owner's store account: balance (fen, what can be withdrawn) and income. */
	static Object balance(Server.Request r) {
		Object store = ownStore(r);
		if (store == null) return noStore(r);
		Map<String, Object> f = data.find("finance", "store_id", store);
		if (f == null) return fail(1008, "店铺没有账户");
		Map<String, Object> c = new LinkedHashMap<>(f);
		c.put("real_name", r.user.get("realname"));
		c.put("user_name", r.user.get("user_name"));
		c.put("user_nick", r.user.get("user_nick"));
		return ok(c);
	}

	static Object bank(Server.Request r) {
		Object store = ownStore(r);
		if (store == null) return noStore(r);
		Map<String, Object> b = data.find("bank_accounts", "store_id", store);
		if (b == null) return fail(1008, "店铺还没有绑定银行卡");
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("bank_name", b.get("bank_name"));
		c.put("bank_card", b.get("bank_card"));
		c.put("bank_account_name", b.get("bank_account_name"));
		return ok(c);
	}

	/** A withdrawal request (amount in fen) to the bound card: the amount leaves the balance and waits for review. */
	static Object requestWithdrawal(Server.Request r) {
		Object store = ownStore(r);
		if (store == null) return noStore(r);
		long amount;
		try {
			amount = Long.parseLong(r.p("amount").trim());
		} catch (NumberFormatException e) {
			return fail(1008, "提现金额不正确");
		}
		Map<String, Object> f = data.find("finance", "store_id", store);
		Map<String, Object> bank = data.find("bank_accounts", "store_id", store);
		if (f == null) return fail(1008, "店铺没有账户");
		if (bank == null) return fail(1008, "店铺还没有绑定银行卡");
		if (amount < MIN_WITHDRAWAL) return fail(1008, "提现金额不能少于100元");
		long balance = ((Number) f.get("balance")).longValue();
		if (amount > balance) return fail(1008, "可提现金额不足");
		f.put("balance", balance - amount);
		f.put("modified", now());
		Map<String, Object> w = new LinkedHashMap<>();
		w.put("id", data.nextId("withdrawals", "id"));
		w.put("store_id", f.get("store_id"));
		w.put("user_id", r.user.get("user_id"));
		w.put("amount", amount);
		w.put("bank_number", "TX" + now().replaceAll("[^0-9]", "") + w.get("id"));
		w.put("operator", 0);
		w.put("status", "request");
		w.put("created", now());
		w.put("modified", now());
		Map<String, Object> info = new LinkedHashMap<>();
		Map<String, Object> s = data.find("stores", "store_id", store);
		info.put("store_name", s == null ? "" : s.get("store_name"));
		info.put("owner_name", r.user.get("realname"));
		info.put("bank_card", bank.get("bank_card"));
		info.put("bank_name", bank.get("bank_name"));
		info.put("bank_account_name", bank.get("bank_account_name"));
		Map<String, Object> extra = new LinkedHashMap<>();
		extra.put("store_info", info);
		w.put("extra", extra);
		data.list("withdrawals").add(w);
		return ok("");
	}

	/** The store's withdrawal requests, newest first, a page at a time. */
	static Object withdrawals(Server.Request r) {
		Object store = ownStore(r);
		if (store == null) return noStore(r);
		List<Map<String, Object>> rows = select("withdrawals", w -> same(w.get("store_id"), store), "created");
		return ok(page(rows, r));
	}

	/** Settlement batches of the store with the asked settle_status, newest first; amount and count come from their orders. */
	static Object settlements(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String store = r.p("store_id");
		List<Map<String, Object>> rows = select("settlements", s -> same(s.get("store_id"), store)
				&& (r.p("settle_status").isEmpty() || same(s.get("settle_status"), r.p("settle_status"))), "create_time");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> s : page(rows, r)) {
			Map<String, Object> e = new LinkedHashMap<>(s);
			List<Map<String, Object>> orders = batchOrders(s.get("serial_number"));
			e.put("order_count", orders.size());
			e.put("settlement_amount", yuan(orders));
			out.add(e);
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("record_list", out);
		return ok(c);
	}

	/** The orders of one settlement batch (of the logged-in owner's store). */
	static Object settlementDetails(Server.Request r) {
		Object store = ownStore(r);
		if (store == null) return noStore(r);
		Map<String, Object> s = data.find("settlements", "serial_number", r.p("serial_number"));
		if (s == null || !same(s.get("store_id"), store)) return fail(1008, "没有这个结算单");
		List<Map<String, Object>> orders = batchOrders(s.get("serial_number"));
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> o : page(orders, r)) {
			Map<String, Object> e = new LinkedHashMap<>(o);
			e.remove("serial_number");
			list.add(e);
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("order_count", orders.size());
		c.put("settlement_amount", yuan(orders));
		c.put("order_list", list);
		return ok(c);
	}

	private static List<Map<String, Object>> batchOrders(Object serial) {
		return select("settlement_orders", o -> same(o.get("serial_number"), serial), "consume_time");
	}

	private static String yuan(List<Map<String, Object>> orders) {
		double sum = 0;
		for (Map<String, Object> o : orders) sum += Double.parseDouble(String.valueOf(o.get("settle_amount")));
		return String.format("%.2f", sum);
	}

	// ---- coupons ----

	/** The store's coupons whose validity has not ended (list_type=unexpired) or has (expired), newest first. */
	static Object coupons(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String store = r.p("store_id");
		boolean expired = "expired".equals(r.p("list_type"));
		String now = now();
		List<Map<String, Object>> rows = select("coupons", c -> same(c.get("store_id"), store)
				&& (String.valueOf(c.get("valid_period_end")).compareTo(now) < 0) == expired, "create_time");
		return ok(page(rows, r));
	}

	/** Turns "pay with red packet" on (valid_option=1) or off (0) for one of the owner's coupons. */
	static Object couponSupportRed(Server.Request r) {
		Object store = ownStore(r);
		if (store == null) return noStore(r);
		Map<String, Object> c = data.find("coupons", "id", r.p("coupons_id"));
		if (c == null || !same(c.get("store_id"), store)) return fail(1008, "没有这个团购券");
		if (!r.p("valid_option").equals("0") && !r.p("valid_option").equals("1")) return fail(1008, "参数错误");
		c.put("support_red_packet", Integer.parseInt(r.p("valid_option")));
		return ok("");
	}

	// ---- red packets: red_status 4 not started, 0 running, 2 paused, 1 ended, 3 all handed out ----

	static Object redPackets(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String store = r.p("store_id");
		String status = r.p("red_status");
		List<Map<String, Object>> rows = select("red_packets", p -> same(p.get("red_store_id"), store)
				&& (status.isEmpty() || same(p.get("red_status"), status)), "create_time");
		return ok(page(rows, r));
	}

	static Object redPacket(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> p = data.find("red_packets", "red_id", r.p("red_id"));
		if (p == null) return fail(1008, "没有这个红包");
		Map<String, Object> c = new LinkedHashMap<>(p);
		@SuppressWarnings("unchecked")
		Map<String, Object> extra = (Map<String, Object>) p.get("extra");
		c.put("remain_download_num", extra.get("red_remain_num"));
		return ok(c);
	}

	/**
	 * Creates (action=0) a red packet for the owner's store, or edits (action=1, red_id) one that has
	 * not started. It starts as "not started" when its first day is still ahead, else running.
	 */
	static Object saveRedPacket(Server.Request r) {
		Object store = ownStore(r);
		if (store == null) return noStore(r);
		if (!same(store, r.p("store_id"))) return fail(1008, "不能给别的店铺发红包");
		String start, end;
		int total, maxGet;
		double value, minOrder;
		try {
			start = utc(r.p("time_start"));
			end = utc(r.p("time_end"));
			total = Integer.parseInt(r.p("total_num").trim());
			maxGet = Integer.parseInt(r.p("max_get_num").trim());
			value = Double.parseDouble(r.p("red_value").trim());
			minOrder = Double.parseDouble(r.p("min_order_val").trim());
		} catch (NumberFormatException | ParseException e) {
			return fail(1008, "红包信息不正确");
		}
		if (r.p("red_name").trim().isEmpty() || total <= 0 || maxGet <= 0 || value <= 0 || minOrder < 0)
			return fail(1008, "红包信息不完整");
		if (end.compareTo(start) < 0) return fail(1008, "结束时间不能早于开始时间");
		if (end.compareTo(now()) < 0) return fail(1008, "结束时间不能早于今天");
		Map<String, Object> p;
		if ("1".equals(r.p("action"))) {
			p = data.find("red_packets", "red_id", r.p("red_id"));
			if (p == null || !same(p.get("red_store_id"), store)) return fail(1008, "没有这个红包");
			if (!same(p.get("red_status"), 4)) return fail(1008, "已开始的红包不能编辑");
		} else {
			p = new LinkedHashMap<>();
			p.put("red_id", String.valueOf(data.nextId("red_packets", "red_id")));
			p.put("red_store_id", String.valueOf(store));
			p.put("red_scope_type", 1);
			p.put("red_value_type", 0);
			p.put("create_time", now());
			Map<String, Object> extra = new LinkedHashMap<>();
			extra.put("red_used_num", 0);
			extra.put("red_obtained_num", 0);
			extra.put("red_channel", 0);
			extra.put("red_duration", 0);
			extra.put("red_use_delay", 0);
			extra.put("operator_id", String.valueOf(r.user.get("user_id")));
			extra.put("red_statement", "");
			p.put("extra", extra);
			data.list("red_packets").add(p);
		}
		p.put("red_name", r.p("red_name").trim());
		p.put("red_value", r.p("red_value").trim());
		p.put("red_type", parseInt(r.p("red_type")));
		p.put("red_total_num", total);
		p.put("red_start_time", start);
		p.put("red_end_time", end);
		p.put("red_status", start.compareTo(now()) > 0 ? 4 : 0);
		@SuppressWarnings("unchecked")
		Map<String, Object> extra = (Map<String, Object>) p.get("extra");
		extra.put("red_remain_num", total - ((Number) extra.get("red_obtained_num")).intValue());
		extra.put("red_max_get_num", maxGet);
		extra.put("red_min_order_val", r.p("min_order_val").trim());
		extra.put("red_update_time", now());
		return ok("");
	}

	private static Object setRedStatus(Server.Request r, int from, int to, String refusal) {
		Map<String, Object> p = ownRedPacket(r);
		if (p == null) return r.user == null ? fail(1002, "请先登录") : fail(1008, "没有这个红包");
		if (!same(p.get("red_status"), from)) return fail(1008, refusal);
		p.put("red_status", to);
		return ok("");
	}

	/** Only a red packet that has not started may be deleted. */
	static Object deleteRedPacket(Server.Request r) {
		Map<String, Object> p = ownRedPacket(r);
		if (p == null) return r.user == null ? fail(1002, "请先登录") : fail(1008, "没有这个红包");
		if (!same(p.get("red_status"), 4)) return fail(1008, "只有未开始的红包可以删除");
		data.list("red_packets").remove(p);
		return ok("");
	}

	private static Map<String, Object> ownRedPacket(Server.Request r) {
		Object store = ownStore(r);
		Map<String, Object> p = data.find("red_packets", "red_id", r.p("red_id"));
		return store == null || p == null || !same(p.get("red_store_id"), store) ? null : p;
	}

	// ---- evaluations: average_grade below 3 is bad, 3 neutral, above 3 positive ----

	static Object evaluationInfo(Server.Request r) {
		List<Map<String, Object>> rows = select("evaluations", e -> same(e.get("store_id"), r.p("store_id")), "update_time");
		Map<String, Object> grade = new LinkedHashMap<>();
		String[][] keys = {{"average_grade", "average_grade"}, {"average_image_grade", "image_grade"},
				{"average_server_grade", "server_grade"}, {"average_effect_grade", "effect_grade"},
				{"average_punctual_grade", "punctual_grade"}};
		for (String[] k : keys) {
			double sum = 0;
			for (Map<String, Object> e : rows) sum += ((Number) e.get(k[1])).doubleValue();
			grade.put(k[0], String.format("%.1f", rows.isEmpty() ? 0 : sum / rows.size()));
		}
		int bad = 0, neutral = 0, positive = 0;
		for (Map<String, Object> e : rows) {
			double g = ((Number) e.get("average_grade")).doubleValue();
			if (g < 3) bad++;
			else if (g == 3) neutral++;
			else positive++;
		}
		Map<String, Object> count = new LinkedHashMap<>();
		count.put("all_count", rows.size());
		count.put("bad_count", bad);
		count.put("neutral_count", neutral);
		count.put("positive_count", positive);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("total_store_grade", grade);
		c.put("evaluation_count", count);
		return ok(c);
	}

	/** The store's evaluations, newest first: all (require_type=all) or by grade (require_type=grade, grade_type=bad). */
	static Object evaluations(Server.Request r) {
		boolean bad = "grade".equals(r.p("require_type")) && "bad".equals(r.p("grade_type"));
		List<Map<String, Object>> rows = select("evaluations", e -> same(e.get("store_id"), r.p("store_id"))
				&& (!bad || ((Number) e.get("average_grade")).doubleValue() < 3), "update_time");
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("list_data", page(rows, r));
		return ok(c);
	}

	// ---- helpers ----

	/** The store of the logged-in owner, or null. */
	private static Object ownStore(Server.Request r) {
		if (r.user == null) return null;
		Object s = r.user.get("user_store_id");
		return s == null || String.valueOf(s).isEmpty() ? null : s;
	}

	private static Object noStore(Server.Request r) {
		return r.user == null ? fail(1002, "请先登录") : fail(1008, "您还没有店铺");
	}

	private static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	/** The rows of a list that match, newest (by the time field) first. */
	private static List<Map<String, Object>> select(String list, Predicate<Map<String, Object>> keep, String timeField) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : data.list(list)) if (keep.test(row)) out.add(row);
		out.sort((a, b) -> String.valueOf(b.get(timeField)).compareTo(String.valueOf(a.get(timeField))));
		return out;
	}

	/** Page page_index (from 0) of page_size rows; all rows when no size is given. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Server.Request r) {
		int size = parseInt(r.p("page_size"));
		if (size <= 0) return rows;
		int from = Math.max(0, parseInt(r.p("page_index"))) * size;
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss+0800" (as the app sends times) to the kept UTC form. */
	private static String utc(String time) throws ParseException {
		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ").parse(time.trim());
		return format(d);
	}

	private static String now() {
		return format(new Date());
	}

	private static String format(Date d) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}
}
