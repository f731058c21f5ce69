// Backend stand-in (stubs/server): the content endpoints (notifications, nail tutorials, posts) and the
// H5 pages the app's web views load, with real behaviour on the kept data.
package stubserver;

import static stubserver.Server.ROUTES;
import static stubserver.Server.data;
import static stubserver.Server.fail;
import static stubserver.Server.ok;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Kept data: notifications (user_id, noti_id, noti_type 0 system / 1 appointment / 2 order, noti_title,
 * noti_content, has_readed, create_time in UTC, noti_payload.subscribe_id for orders); courses (the
 * nail tutorials: post_id, title, create_time, author, slides, likes = user ids); course_comments;
 * follows (user_id follows target "user_&lt;id&gt;"); posts (what PublishActivity sends).
 */
final class ContentApi {

	static void register() {
		ROUTES.put("sapi/notification/list", ContentApi::notificationList);
		ROUTES.put("sapi/notification/read", ContentApi::notificationRead);
		ROUTES.put("api/get_user_notifications", ContentApi::userNotifications);
		ROUTES.put("api/read_one_user_notification", ContentApi::readOneNotification);
		ROUTES.put("api/get_one_user_notification", ContentApi::oneNotification);
		ROUTES.put("api/get_unreaded_notification_count", ContentApi::unreadCount);
		ROUTES.put("mapi/get_banners", ContentApi::banners);
		ROUTES.put("mapi/get_post_info", ContentApi::postInfo);
		ROUTES.put("mapi/get_comments", ContentApi::comments);
		ROUTES.put("mapi/common_like", ContentApi::likes);
		ROUTES.put("mapi/create_comment", ContentApi::createComment);
		ROUTES.put("mapi/like_action", r -> like(r, true));
		ROUTES.put("mapi/unlike_action", r -> like(r, false));
		ROUTES.put("mapi/follow", ContentApi::follow);
		ROUTES.put("mapi/new_post", ContentApi::newPost);
		ROUTES.put("agreement.html", r -> page("用户协议", "<h1>用户协议</h1><p>欢迎使用美甲商家版。使用本服务即表示您同意本协议的全部条款。</p>"));
		ROUTES.put("store/openstore_new.html", r -> page("我要开店",
				"<h1>我要开店</h1><form><input name=\"store_name\" placeholder=\"店铺名称\"/>"
						+ "<button type=\"button\" onclick=\"JSWebView.openAmMapActivity('{&quot;callback&quot;:&quot;onAddress&quot;}')\">选择地址</button>"
						+ "<button type=\"button\" onclick=\"JSWebView.openFileChooser('{&quot;callback&quot;:&quot;onImage&quot;}')\">上传门店照片</button>"
						+ "</form>"));
		ROUTES.put("wecat/index.html", r -> page("微猫商城", "<h1>微猫商城</h1><p>美甲工具与耗材，下单后在线支付。</p>"));
		ROUTES.put("detail.html", ContentApi::postPage);
	}

	// ---- notifications ----

	/** The logged-in user's notifications of one type, newest first, one page of page_size from page_index. */
	static Object notificationList(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		return ok(page(notifications(r, parseInt(r.p("noti_type"), 0)), r));
	}

	/** Marks the logged-in user's notifications named in noti_id_list (a JSON array) read. */
	static Object notificationRead(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Object ids;
		try {
			ids = Json.parse(r.p("noti_id_list"));
		} catch (RuntimeException e) {
			ids = null;
		}
		if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) return fail(1008, "缺少通知编号");
		for (Object id : (List<?>) ids) {
			Map<String, Object> n = own(r, String.valueOf(id));
			if (n != null) n.put("has_readed", true);
		}
		return ok("");
	}

	/** The older system-notification list: same rows, no payload. */
	static Object userNotifications(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		List<Object> out = new ArrayList<>();
		for (Object o : page(notifications(r, parseInt(r.p("noti_type"), 0)), r)) {
			Map<String, Object> n = new LinkedHashMap<>(cast(o));
			n.remove("noti_payload");
			n.put("user_id", r.user.get("user_id"));
			out.add(n);
		}
		return ok(out);
	}

	static Object readOneNotification(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> n = own(r, r.p("noti_id"));
		if (n == null) return fail(1008, "通知不存在");
		n.put("has_readed", true);
		return ok("");
	}

	static Object oneNotification(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> n = own(r, r.p("noti_id"));
		if (n == null) return fail(1008, "通知不存在");
		Map<String, Object> c = new LinkedHashMap<>(n);
		c.remove("noti_payload");
		return ok(c);
	}

	/** How many of the logged-in user's notifications are unread, in total. */
	static Object unreadCount(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		int unread = 0;
		for (Map<String, Object> n : data.list("notifications")) {
			if (String.valueOf(n.get("user_id")).equals(String.valueOf(r.user.get("user_id"))) && !Boolean.TRUE.equals(n.get("has_readed"))) unread++;
		}
		Map<String, Object> m = ok("");
		m.put("total", unread);
		return m;
	}

	private static List<Object> notifications(Server.Request r, int type) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> n : data.list("notifications")) {
			if (String.valueOf(n.get("user_id")).equals(String.valueOf(r.user.get("user_id")))
					&& ((Number) n.get("noti_type")).intValue() == type) {
				Map<String, Object> e = new LinkedHashMap<>(n);
				e.remove("user_id");
				rows.add(e);
			}
		}
		rows.sort((a, b) -> String.valueOf(cast(b).get("create_time")).compareTo(String.valueOf(cast(a).get("create_time"))));
		return rows;
	}

	private static Map<String, Object> own(Server.Request r, String id) {
		Map<String, Object> n = data.find("notifications", "noti_id", id);
		if (n == null || !String.valueOf(n.get("user_id")).equals(String.valueOf(r.user.get("user_id")))) return null;
		return n;
	}

	// ---- nail tutorials ----

	/** The tutorials as "slide" banners, newest first (slide_4 when one has a video). */
	static Object banners(Server.Request r) {
		if (!"slide".equals(r.p("banner_type"))) return ok(new ArrayList<>());
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> c : data.list("courses")) {
			Map<String, Object> b = new LinkedHashMap<>();
			boolean video = false;
			String cover = "";
			for (Object s : (List<?>) c.get("slides")) {
				if ("video".equals(cast(s).get("type"))) video = true;
				if ("image".equals(cast(s).get("type")) && cover.isEmpty()) cover = String.valueOf(cast(s).get("file_id"));
			}
			b.put("banner_type", video ? "slide_4" : "slide");
			b.put("jump_id", c.get("post_id"));
			b.put("title", c.get("title"));
			b.put("create_time", c.get("create_time"));
			b.put("source_user_id", cast(c.get("author")).get("user_id"));
			b.put("source_user_info", c.get("author"));
			List<Object> images = new ArrayList<>();
			if (!cover.isEmpty()) {
				Map<String, Object> img = new LinkedHashMap<>();
				img.put("imageid", cover);
				images.add(img);
			}
			b.put("image_list", images);
			Map<String, Object> ext = new LinkedHashMap<>();
			ext.put("fans_num", fans(cast(c.get("author"))));
			ext.put("belike_num", likes(c).size());
			ext.put("comment_num", commentsOf(String.valueOf(c.get("post_id"))).size());
			b.put("ext_info", ext);
			rows.add(b);
		}
		rows.sort((a, b) -> String.valueOf(cast(b).get("create_time")).compareTo(String.valueOf(cast(a).get("create_time"))));
		return ok(page(rows, r));
	}

	/** One tutorial as SlideDetailEntity reads it; isLiked and follow_type about user_id (or the session's user). */
	static Object postInfo(Server.Request r) {
		Map<String, Object> c = data.find("courses", "post_id", r.p("post_id"));
		if (c == null) return fail(1008, "教程不存在");
		String viewer = r.user != null ? String.valueOf(r.user.get("user_id")) : r.p("user_id");
		Map<String, Object> author = new LinkedHashMap<>(cast(c.get("author")));
		author.put("fans_num", fans(author));
		author.put("follow_type", follows(viewer, String.valueOf(author.get("user_id"))) ? 2 : 0);
		Map<String, Object> content = new LinkedHashMap<>();
		content.put("title", c.get("title"));
		content.put("abstract", "");
		content.put("slide", c.get("slides"));
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("post_id", c.get("post_id"));
		m.put("id", c.get("post_id"));
		m.put("user_id", author.get("user_id"));
		m.put("user_info", author);
		m.put("like_num", likes(c).size());
		m.put("isLiked", likes(c).contains(viewer));
		m.put("comment_num", commentsOf(String.valueOf(c.get("post_id"))).size());
		m.put("create_time", c.get("create_time"));
		m.put("post_content", content);
		return ok(m);
	}

	/** A tutorial's comments, newest first, each with its writer as "user". */
	static Object comments(Server.Request r) {
		if (data.find("courses", "post_id", r.p("post_id")) == null) return fail(1008, "教程不存在");
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> cm : commentsOf(r.p("post_id"))) rows.add(commentView(cm));
		rows.sort((a, b) -> Integer.compare(parseInt(String.valueOf(cast(b).get("id")), 0), parseInt(String.valueOf(cast(a).get("id")), 0)));
		return ok(page(rows, r));
	}

	/** The users who like a tutorial, latest like first. */
	static Object likes(Server.Request r) {
		Map<String, Object> c = data.find("courses", "post_id", r.p("post_id"));
		if (c == null) return fail(1008, "教程不存在");
		List<Object> rows = new ArrayList<>();
		List<String> ids = likes(c);
		for (int i = ids.size() - 1; i >= 0; i--) {
			Map<String, Object> u = data.find("users", "user_id", ids.get(i));
			if (u == null) continue;
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("user_id", String.valueOf(u.get("user_id")));
			v.put("user_nick", u.get("user_nick"));
			v.put("user_image", u.get("user_image"));
			rows.add(v);
		}
		return ok(page(rows, r));
	}

	static Object createComment(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		if (data.find("courses", "post_id", r.p("post_id")) == null) return fail(1008, "教程不存在");
		String text = r.p("comment_content").trim();
		if (text.isEmpty()) return fail(1008, "评论内容不能为空");
		Map<String, Object> cm = new LinkedHashMap<>();
		cm.put("id", data.nextId("course_comments", "id"));
		cm.put("post_id", r.p("post_id"));
		cm.put("user_id", r.user.get("user_id"));
		cm.put("comment_content", text);
		cm.put("discuss_comment_id", parseInt(r.p("discuss_comment_id"), 0));
		cm.put("comment_type", parseInt(r.p("comment_type"), 1));
		cm.put("update_time", now());
		data.list("course_comments").add(cm);
		return ok(commentView(cm));
	}

	/** Adds or removes the logged-in user's like of a tutorial. */
	static Object like(Server.Request r, boolean on) {
		if (r.user == null) return fail(1002, "请先登录");
		Map<String, Object> c = data.find("courses", "post_id", r.p("post_id"));
		if (c == null) return fail(1008, "教程不存在");
		String me = String.valueOf(r.user.get("user_id"));
		List<String> ids = likes(c);
		ids.remove(me);
		if (on) ids.add(me);
		c.put("likes", new ArrayList<Object>(ids));
		return ok("");
	}

	/** method follow / unfollow of target "user_&lt;id&gt;" by the logged-in user. */
	static Object follow(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String method = r.p("method");
		if (!r.p("target").startsWith("user_") || !(method.equals("follow") || method.equals("unfollow"))) return fail(1008, "参数错误");
		String me = String.valueOf(r.user.get("user_id"));
		String target = r.p("target").substring(5);
		if (target.equals(me)) return fail(1008, "不能关注自己");
		data.list("follows").removeIf(f -> me.equals(String.valueOf(f.get("user_id"))) && target.equals(String.valueOf(f.get("target"))));
		if (method.equals("follow")) {
			Map<String, Object> f = new LinkedHashMap<>();
			f.put("user_id", me);
			f.put("target", target);
			data.list("follows").add(f);
		}
		return ok("");
	}

	private static boolean follows(String user, String target) {
		for (Map<String, Object> f : data.list("follows")) {
			if (user.equals(String.valueOf(f.get("user_id"))) && target.equals(String.valueOf(f.get("target")))) return true;
		}
		return false;
	}

	/** The author's kept fans count plus the app users who follow the author. */
	private static long fans(Map<String, Object> author) {
		long n = author.get("base_fans") instanceof Number ? ((Number) author.get("base_fans")).longValue() : 0;
		for (Map<String, Object> f : data.list("follows")) {
			if (String.valueOf(author.get("user_id")).equals(String.valueOf(f.get("target")))) n++;
		}
		return n;
	}

	private static List<String> likes(Map<String, Object> course) {
		List<String> ids = new ArrayList<>();
		if (course.get("likes") instanceof List) for (Object o : (List<?>) course.get("likes")) ids.add(String.valueOf(o));
		return ids;
	}

	private static List<Map<String, Object>> commentsOf(String postId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> cm : data.list("course_comments")) if (postId.equals(String.valueOf(cm.get("post_id")))) out.add(cm);
		return out;
	}

	private static Map<String, Object> commentView(Map<String, Object> cm) {
		Map<String, Object> v = new LinkedHashMap<>(cm);
		Map<String, Object> u = data.find("users", "user_id", cm.get("user_id"));
		Map<String, Object> user = new LinkedHashMap<>();
		user.put("user_id", String.valueOf(cm.get("user_id")));
		user.put("user_nick", u == null ? "" : u.get("user_nick"));
		user.put("user_image", u == null ? "" : u.get("user_image"));
		v.put("user", user);
		return v;
	}

	// ---- posts ----

	/** Keeps a post: post_content must be JSON with a title and at least one uploaded image. */
	static Object newPost(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		Object content;
		try {
			content = Json.parse(r.p("post_content"));
		} catch (RuntimeException e) {
			content = null;
		}
		if (!(content instanceof Map) || !(cast(content).get("slide") instanceof List) || ((List<?>) cast(content).get("slide")).isEmpty()) {
			return fail(1008, "请添加图片");
		}
		for (Object s : (List<?>) cast(content).get("slide")) {
			if (data.find("images", "id", cast(s).get("file_id")) == null) return fail(1008, "图片不存在");
		}
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("post_id", String.valueOf(data.nextId("posts", "post_id")));
		p.put("user_id", r.user.get("user_id"));
		p.put("post_content", content);
		p.put("tags", r.p("tags"));
		p.put("store_id", r.p("store_id"));
		p.put("collect_id", r.p("collect_id"));
		p.put("price", r.p("price"));
		p.put("create_time", now());
		data.list("posts").add(p);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("post_id", p.get("post_id"));
		return ok(c);
	}

	/** The shared post's page (detail.html?id=). */
	static Object postPage(Server.Request r) {
		Map<String, Object> p = data.find("posts", "post_id", r.p("id"));
		if (p == null) return page("帖子", "<p>帖子不存在</p>");
		return page("帖子", "<p>" + escape(String.valueOf(cast(p.get("post_content")).get("title"))) + "</p>");
	}

	// ---- helpers ----

	private static Server.Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name=\"viewport\" content=\"width=device-width\"/><title>"
				+ title + "</title></head><body>" + body + "</body></html>";
		return new Server.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** One page of rows: page_index (from 0) of page_size (10 when not given). */
	private static List<Object> page(List<Object> rows, Server.Request r) {
		int size = Math.max(1, parseInt(r.p("page_size"), 10));
		int from = Math.max(0, parseInt(r.p("page_index"), 0)) * size;
		return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object o) {
		return (Map<String, Object>) o;
	}

	private static int parseInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}
}
