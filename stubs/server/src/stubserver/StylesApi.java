// Backend stand-in (stubs/server): a store's styles (goods), their categories, the store's description
// templates and the ad-hoc charges of the quick-charge screen, with real behaviour on the kept data
// (data.json keys "store_goods", "goods_categories", "style_templates", "item_charges").
package stubserver;

import static stubserver.Server.ROUTES;
import static stubserver.Server.data;
import static stubserver.Server.fail;
import static stubserver.Server.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A style is kept the way StyleGoodsEntity reads it: id, store_id, title, category, original_price,
 * discount_price, cost_time (minutes), keep_time (days), create_time, status (1 on sale, 0 in the
 * store's stock), sales_num, goods_red_status and goods_info {description, image_list (image ids),
 * sort_list (tags), cost_min, keep_day, goods_red_status}. A template: template_id, store_id,
 * user_id, content, status (1 in use, 0 deleted), create_time, update_time.
 * Errors: 1002 not logged in, 1008 bad parameter or not the user's store or style.
 */
final class StylesApi {

	static void register() {
		ROUTES.put("api/get_store_goods", StylesApi::goods);
		ROUTES.put("api/add_store_goods", StylesApi::addGoods);
		ROUTES.put("api/set_store_goods", StylesApi::setGoods);
		ROUTES.put("api/get_goods_categories", StylesApi::categories);
		ROUTES.put("mapi/get_store_template", StylesApi::templates);
		ROUTES.put("mapi/add_one_template", StylesApi::addTemplate);
		ROUTES.put("mapi/set_one_template", StylesApi::setTemplate);
		ROUTES.put("mapi/create_order_qrcode", StylesApi::chargeCode);
	}

	// ---- styles ----

	/** One page of the store's styles of a sale status, newest first; goods_title (part of the title) and category (0 = all) narrow it. */
	static Object goods(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		int index = parseInt(r.p("page_index"), 0), size = parseInt(r.p("page_size"), 10);
		String category = r.p("category");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> g : data.list("store_goods")) {
			if (!same(g.get("store_id"), r.p("store_id"))) continue;
			if (!r.p("status").isEmpty() && !same(g.get("status"), r.p("status"))) continue;
			if (!r.p("goods_title").isEmpty() && !String.valueOf(g.get("title")).contains(r.p("goods_title"))) continue;
			if (!category.isEmpty() && !category.equals("0") && !same(g.get("category"), category)) continue;
			found.add(g);
		}
		found.sort((a, b) -> Integer.compare(parseInt(String.valueOf(b.get("id")), 0), parseInt(String.valueOf(a.get("id")), 0)));
		int from = Math.min(index * size, found.size()), to = Math.min(from + size, found.size());
		return ok(new ArrayList<>(found.subList(from, to)));
	}

	/** A new style of the user's store from goods_fields; it starts with no sales. */
	static Object addGoods(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> f = fields(r);
		if (f == null || !ownStore(r)) return fail(1008, "参数错误");
		if (String.valueOf(f.getOrDefault("title", "")).trim().isEmpty()) return fail(1008, "款式名称不能为空");
		Map<String, Object> g = new LinkedHashMap<>();
		g.put("id", data.nextId("store_goods", "id"));
		g.put("store_id", r.p("store_id"));
		g.put("create_time", now());
		g.put("sales_num", 0);
		g.put("is_subscribe", 0);
		g.put("goods_info", new LinkedHashMap<String, Object>());
		apply(g, f);
		data.list("store_goods").add(g);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("goods_id", g.get("id"));
		return ok(c);
	}

	/** Changes the style goods_fields.goods_id of the user's store: the fields given, sale status included. */
	static Object setGoods(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> f = fields(r);
		if (f == null || !ownStore(r)) return fail(1008, "参数错误");
		Map<String, Object> g = data.find("store_goods", "id", f.get("goods_id"));
		if (g == null || !same(g.get("store_id"), r.p("store_id"))) return fail(1008, "款式不存在");
		apply(g, f);
		return ok("");
	}

	/** The categories as the app reads them: content is a JSON text of {category_id: name}. */
	static Object categories(Server.Request r) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map<String, Object> c : data.list("goods_categories")) m.put(String.valueOf(c.get("category_id")), c.get("name"));
		return ok(Json.write(m));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> fields(Server.Request r) {
		try {
			Object f = Json.parse(r.p("goods_fields"));
			return f instanceof Map ? (Map<String, Object>) f : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Copies what goods_fields holds into the kept style (times and red-packet flag into goods_info too). */
	@SuppressWarnings("unchecked")
	private static void apply(Map<String, Object> g, Map<String, Object> f) {
		Map<String, Object> info = (Map<String, Object>) g.get("goods_info");
		for (String k : new String[] {"title", "original_price", "discount_price", "category"}) {
			if (f.containsKey(k)) g.put(k, String.valueOf(f.get(k)));
		}
		if (f.containsKey("cost_time")) g.put("cost_time", String.valueOf(f.get("cost_time")));
		if (f.containsKey("keep_time")) g.put("keep_time", String.valueOf(f.get("keep_time")));
		if (f.containsKey("status")) g.put("status", parseInt(String.valueOf(f.get("status")), 0));
		if (f.containsKey("goods_red_status")) {
			g.put("goods_red_status", parseInt(String.valueOf(f.get("goods_red_status")), 0));
			info.put("goods_red_status", g.get("goods_red_status"));
		}
		if (f.containsKey("description")) info.put("description", String.valueOf(f.get("description")));
		if (f.containsKey("image_list")) info.put("image_list", f.get("image_list"));
		if (f.containsKey("sort_list")) info.put("sort_list", f.get("sort_list"));
		Object min = f.containsKey("cost_min") ? f.get("cost_min") : f.get("cost_time");
		if (min != null) info.put("cost_min", parseInt(String.valueOf(min), 0));
		Object days = f.containsKey("keep_day") ? f.get("keep_day") : f.get("keep_time");
		if (days != null) info.put("keep_day", parseInt(String.valueOf(days), 0));
	}

	private static boolean ownStore(Server.Request r) {
		return !r.p("store_id").isEmpty() && same(r.user.get("user_store_id"), r.p("store_id"));
	}

	// ---- description templates ----

	/** One page of the store's templates in use, oldest first. */
	static Object templates(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		int index = parseInt(r.p("page_index"), 0), size = parseInt(r.p("page_size"), 10);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> t : data.list("style_templates")) {
			if (same(t.get("store_id"), r.p("store_id")) && same(t.get("status"), 1)) found.add(t);
		}
		int from = Math.min(index * size, found.size()), to = Math.min(from + size, found.size());
		return ok(new ArrayList<>(found.subList(from, to)));
	}

	static Object addTemplate(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		if (!ownStore(r)) return fail(1008, "参数错误");
		if (r.p("content").trim().isEmpty()) return fail(1008, "模板内容不能为空");
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("template_id", data.nextId("style_templates", "template_id"));
		t.put("store_id", r.p("store_id"));
		t.put("user_id", r.user.get("user_id"));
		t.put("content", r.p("content"));
		t.put("status", 1);
		t.put("create_time", now());
		t.put("update_time", now());
		data.list("style_templates").add(t);
		return ok("");
	}

	/** Changes a template of the user's store: its content (when given) and status (0 deletes it). */
	static Object setTemplate(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> t = data.find("style_templates", "template_id", r.p("template_id"));
		if (t == null || !same(t.get("store_id"), r.user.get("user_store_id"))) return fail(1008, "模板不存在");
		if (r.params.containsKey("content")) {
			if (r.p("content").trim().isEmpty()) return fail(1008, "模板内容不能为空");
			t.put("content", r.p("content"));
		}
		if (!r.p("status").isEmpty()) t.put("status", parseInt(r.p("status"), 1));
		t.put("update_time", now());
		return ok("");
	}

	// ---- quick charge ----

	/**
	 * Keeps an unpaid ad-hoc charge (title, price) of the store and answers its payment code, a QR
	 * code (PNG) of the charge's pay link. The app fetches it as an image, without its session, so
	 * the store is named by store_id.
	 */
	static Object chargeCode(Server.Request r) throws Exception {
		double price;
		try {
			price = Double.parseDouble(r.p("price"));
		} catch (NumberFormatException e) {
			return fail(1008, "金额错误");
		}
		if (price <= 0 || r.p("title").trim().isEmpty() || data.find("stores", "store_id", r.p("store_id")) == null) return fail(1008, "参数错误");
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("charge_id", data.nextId("item_charges", "charge_id"));
		c.put("store_id", r.p("store_id"));
		c.put("title", r.p("title"));
		c.put("price", r.p("price"));
		c.put("state", "unpaid");
		c.put("create_time", now());
		data.list("item_charges").add(c);
		return new Server.Raw("image/png", QrCode.png("http://m.nailshop.example/pay/charge.html?id=" + c.get("charge_id")));
	}

	// ---- helpers ----

	private static boolean same(Object a, Object b) {
		return String.valueOf(a).equals(String.valueOf(b));
	}

	private static int parseInt(String s, int dflt) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date());
	}
}
