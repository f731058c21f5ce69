// Backend stand-in (stubs/server): the endpoints the app's jobs call, with real behaviour on the kept data.
package stubserver;

import static stubserver.Server.ROUTES;
import static stubserver.Server.data;
import static stubserver.Server.fail;
import static stubserver.Server.ok;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Error codes (image/ErrorHandler shows the reply's message, else the app's res_code_&lt;n&gt; text):
 * 1002 not logged in (the app clears its login and opens LoginActivity), 1003 no such account,
 * 1005 wrong password, 1006 wrong verification code, 1007 account / name / phone already taken,
 * 1008 bad parameter, 9500 nothing to do (silent).
 */
final class Api {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register() {
		ROUTES.put("__stub/data", Api::stubData);
		ROUTES.put("appstack/android/version-shop.json", Api::version);
		for (Map<String, Object> v : data.list("versions")) ROUTES.put(URI.create(String.valueOf(v.get("download_url"))).getPath().substring(1), Api::apk);
		ROUTES.put("mapi/check_tag_update", Api::checkTagUpdate);
		ROUTES.put("mashow/tags/", Api::tagIcon);
		ROUTES.put("image/getimage/", Api::image);
		ROUTES.put("mapi/postimage", Api::postImage);
		ROUTES.put("mapi/login", Api::login);
		ROUTES.put("mapi/logout", Api::logout);
		ROUTES.put("mapi/home", Api::home);
		ROUTES.put("mapi/push_binding", Api::pushBinding);
		ROUTES.put("mapi/get_user_token", Api::userToken);
		ROUTES.put("mapi/check_third_user_is_exist", Api::checkThirdUser);
		ROUTES.put("mapi/third_user_login", Api::thirdLogin);
		ROUTES.put("mapi/send_reg_code", Api::sendRegCode);
		ROUTES.put("mapi/register", Api::register);
		ROUTES.put("mapi/send_reset_vcode", Api::sendResetCode);
		ROUTES.put("mapi/reset_password_by_vcode", Api::resetPassword);
		ROUTES.put("mapi/change_password", Api::changePassword);
		ROUTES.put("mapi/update_user_name", Api::updateUserName);
		ROUTES.put("mapi/update_user_info", Api::updateUserInfo);
		ROUTES.put("mapi/send_act_code", Api::sendActCode);
		ROUTES.put("mapi/active_by_vcode", Api::activeByCode);
		ROUTES.put("sapi/notification/latest", Api::latestNotifications);
		ROUTES.put("umeng/feedback", Api::feedback);
		StoreApi.register();
		OrdersApi.register();
		ContentApi.register();
		StylesApi.register();
		FinanceApi.register();
	}

	/** The kept data, with the open sessions (session_id, user_id) beside it. */
	static Object stubData(Server.Request r) {
		Map<String, Object> all = new LinkedHashMap<>(data.root);
		List<Object> sessions = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> e : Server.SESSIONS.entrySet()) {
			Map<String, Object> s = new LinkedHashMap<>();
			s.put("session_id", e.getKey());
			s.put("user_id", e.getValue().get("user_id"));
			sessions.add(s);
		}
		all.put("sessions", sessions);
		return new Server.Raw("application/json; charset=utf-8", Json.write(all).getBytes(StandardCharsets.UTF_8));
	}

	// ---- start of the app ----

	/** The release list, newest first: UpgradeManager reads err and data.ret[0]. */
	static Object version(Server.Request r) {
		List<Map<String, Object>> ret = new ArrayList<>(data.list("versions"));
		ret.sort((a, b) -> compareVersions(String.valueOf(b.get("version")), String.valueOf(a.get("version"))));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("ret", ret);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("err", "mcphp.ok");
		m.put("data", d);
		return m;
	}

	/** The package a release names: a small placeholder (a zip holding the release's version), as the download gets it. */
	static Object apk(Server.Request r) throws Exception {
		// The zip holds only version.txt and no manifest, so despite the package-archive content
		// type the download cannot be installed as an app.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(b)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			for (Map<String, Object> v : data.list("versions")) {
				if (String.valueOf(v.get("download_url")).endsWith("/" + r.path)) zip.write(String.valueOf(v.get("version")).getBytes(StandardCharsets.UTF_8));
			}
		}
		return new Server.Raw("application/vnd.android.package-archive", b.toByteArray());
	}

	/** The tag library when the app's copy (param version) is older than the kept one. */
	static Object checkTagUpdate(Server.Request r) {
		@SuppressWarnings("unchecked")
		Map<String, Object> tags = (Map<String, Object>) data.root.get("tag_library");
		int have;
		try {
			have = Integer.parseInt(r.p("version").trim());
		} catch (NumberFormatException e) {
			have = 0;
		}
		if (have >= ((Number) tags.get("version")).intValue()) return fail(9500, "标签已是最新");
		return ok(tags);
	}

	/** Tag icons (st host): a kept image of that name, else the placeholder. */
	static Object tagIcon(Server.Request r) throws Exception {
		return keptImage(r.path.substring("mashow/tags/".length()));
	}

	/** getimage/<id>[_<w>_<h>]: a kept image; image/qrcode/<store> is the QR code of the store's link. */
	static Object image(Server.Request r) throws Exception {
		String[] p = r.path.substring("image/getimage/".length()).split("_");
		if (p[0].startsWith("image/qrcode/") && data.find("stores", "store_id", p[0].substring(13)) != null) {
			return new Server.Raw("image/png", QrCode.png("http://m.nailshop.example/store/detail.html?id=" + p[0].substring(13)));
		}
		return p.length > 2 ? keptImage(p[0], parseInt(p[1], 0), parseInt(p[2], 0)) : keptImage(p[0]);
	}

	/** A kept image, else a placeholder of the size a tutorial slide gives for it (300x300 when none does). */
	private static Server.Raw keptImage(String id) throws Exception {
		for (Map<String, Object> c : data.list("courses")) {
			for (Object o : (List<?>) c.get("slides")) {
				Map<?, ?> s = (Map<?, ?>) o;
				if (id.equals(s.get("file_id"))) return keptImage(id, ((Number) s.get("width")).intValue(), ((Number) s.get("height")).intValue());
			}
		}
		return keptImage(id, 300, 300);
	}

	/** A kept image, else a plain light grey picture of the size asked. */
	private static Server.Raw keptImage(String id, int width, int height) throws Exception {
		Map<String, Object> img = data.find("images", "id", id);
		if (img != null) return new Server.Raw("image/png", Base64.getDecoder().decode((String) img.get("data")));
		BufferedImage pic = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = pic.createGraphics();
		g.setColor(new Color(0xE0E0E0));
		g.fillRect(0, 0, pic.getWidth(), pic.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(pic, "png", out);
		return new Server.Raw("image/png", out.toByteArray());
	}

	static Object postImage(Server.Request r) throws Exception {
		byte[] bytes = r.files.get("image");
		if (r.user == null) return fail(1002, "请先登录");
		if (bytes == null) return fail(1008, "没有图片");
		Map<String, Object> img = new LinkedHashMap<>();
		img.put("id", String.valueOf(data.nextId("images", "id")));
		img.put("user_id", r.user.get("user_id"));
		img.put("data", Base64.getEncoder().encodeToString(bytes));
		BufferedImage pic = ImageIO.read(new ByteArrayInputStream(bytes));
		data.list("images").add(img);
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("file_id", img.get("id"));
		c.put("meta_id", img.get("id"));
		c.put("width", pic == null ? 0 : pic.getWidth());
		c.put("height", pic == null ? 0 : pic.getHeight());
		return ok(c);
	}

	// ---- log in / out ----

	static Object login(Server.Request r) {
		Map<String, Object> u = user(r.p("username"));
		if (u == null) return fail(1003, "账号不存在");
		String pw = String.valueOf(u.get("password"));
		if (pw.isEmpty() || !pw.equals(r.p("password"))) return fail(1005, "密码错误");
		return ok(loginContent(r, u));
	}

	/** Ends the session and drops the push binding of the device that logs out. */
	static Object logout(Server.Request r) {
		if (r.sessionId != null) {
			Object id = r.user.get("user_id");
			Server.SESSIONS.remove(r.sessionId);
			data.list("push_bindings").removeIf(b -> String.valueOf(b.get("user_id")).equals(String.valueOf(id))
					&& String.valueOf(b.get("device_token")).equals(r.p("device_token")));
		}
		return ok("");
	}

	/**
	 * The profile of host_id (or of the logged-in user) with its store, as UserInfoEntity reads it:
	 * profile fields in content; is_login, mobile_phone, is_password, is_third beside it, about the
	 * one asking.
	 */
	static Object home(Server.Request r) {
		Map<String, Object> u = r.p("host_id").isEmpty() ? r.user : data.find("users", "user_id", r.p("host_id"));
		if (u == null) return r.p("host_id").isEmpty() ? fail(1002, "请先登录") : fail(1003, "账号不存在");
		Map<String, Object> h = new LinkedHashMap<>();
		for (String k : new String[] {"user_id", "user_name", "user_nick", "user_type", "sex", "user_image", "signature",
				"province", "city", "district", "realname"}) {
			h.put(k, u.get(k));
		}
		Map<String, Object> s = data.find("stores", "store_id", u.get("user_store_id"));
		if (s != null) {
			h.put("user_store_id", String.valueOf(s.get("store_id")));
			h.put("user_store_name", s.get("store_name"));
			h.put("user_store_type", s.get("store_type"));
			h.put("user_store_verify", s.get("verify"));
			h.put("user_store_address", s.get("address"));
			h.put("user_store_logo", s.get("logo"));
			h.put("user_store_latitude", s.get("latitude"));
			h.put("user_store_longitude", s.get("longitude"));
		}
		Map<String, Object> m = ok(h);
		m.put("is_login", r.user == null ? 0 : 1);
		if (r.user != null) {
			m.put("mobile_phone", r.user.get("mobile_phone"));
			m.put("is_password", String.valueOf(r.user.get("password")).isEmpty() ? 1 : 0);
			m.put("is_third", String.valueOf(r.user.get("third_key")).isEmpty() ? 0 : 1);
		}
		return m;
	}

	/** Keeps the push token of the logged-in user's device (one binding per device token). */
	static Object pushBinding(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		if (r.p("device_token").isEmpty()) return fail(1008, "缺少设备标识");
		Map<String, Object> b = new LinkedHashMap<>();
		b.put("user_id", r.user.get("user_id"));
		b.put("app_id", r.p("app_id"));
		b.put("device_token", r.p("device_token"));
		b.put("device_type", r.p("device_type"));
		data.list("push_bindings").removeIf(x -> String.valueOf(x.get("device_token")).equals(r.p("device_token")));
		data.list("push_bindings").add(b);
		return ok("");
	}

	/** The user's chat (RongCloud) token, "<user_id>:<secret>", made once per user. */
	static Object userToken(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		return ok(chatToken(r.user));
	}

	/** Says whether a third-party account is known; an unknown one is registered from the given nick and sex. */
	static Object checkThirdUser(Server.Request r) {
		if (r.p("third_key").isEmpty() || r.p("third_type").isEmpty()) return fail(1008, "第三方授权信息不完整");
		Map<String, Object> u = thirdUser(r.p("third_type"), r.p("third_key"));
		boolean existed = u != null;
		if (!existed) {
			u = newUser(r.p("user_nick"));
			u.put("user_nick", r.p("user_nick"));
			u.put("sex", parseInt(r.p("sex"), 0));
			u.put("third_type", r.p("third_type"));
			u.put("third_key", r.p("third_key"));
			u.put("device_token", r.p("device_token"));
			u.put("apk_source", r.p("apk_source"));
		}
		Map<String, Object> m = ok("");
		m.put("exist_code", existed ? 1 : 0);
		return m;
	}

	static Object thirdLogin(Server.Request r) {
		Map<String, Object> u = thirdUser(r.p("third_type"), r.p("third_key"));
		if (u == null || r.p("third_key").isEmpty()) return fail(1003, "账号不存在");
		return ok(loginContent(r, u));
	}

	// ---- register, reset, change ----

	/** Sends (writes to the log) a 6-digit registration code to a phone not yet registered. */
	static Object sendRegCode(Server.Request r) {
		String phone = r.p("mobilephone").trim();
		if (!isPhone(phone)) return fail(1008, "手机号格式不正确");
		if (user(phone) != null) return fail(1007, "该手机号已注册");
		String code = newCode("reg", phone);
		// The code is only written to the server log and no SMS goes out, so registering by phone
		// needs the code read from that log.
		Server.log("sms " + phone + " " + code);
		return ok("");
	}

	/** Registers a phone (checked against its SMS code) or an e-mail account. */
	static Object register(Server.Request r) {
		String name = r.p("username").trim();
		String pw = r.p("password1");
		boolean phone = isPhone(name);
		if (!phone && !isEmail(name)) return registerFail(1008, "请输入手机号或邮箱");
		if (pw.length() < 6 || pw.length() > 20) return registerFail(1008, "密码长度应为6-20位");
		if (user(name) != null) return registerFail(1007, phone ? "该手机号已注册" : "该邮箱已注册");
		if (phone && !useCode("reg", name, r.p("vcode"))) return registerFail(1006, "验证码错误");
		Map<String, Object> u = newUser(name);
		u.put("password", pw);
		u.put(phone ? "mobile_phone" : "email", name);
		u.put("device_token", r.p("device_token"));
		u.put("apk_source", r.p("apk_source"));
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("user_id", u.get("user_id"));
		c.put("user_name", u.get("user_name"));
		return ok(c);
	}

	/** RegisterByEmailActivity shows the failure's "msg"; the others read "message". */
	private static Map<String, Object> registerFail(int code, String message) {
		Map<String, Object> m = fail(code, message);
		m.put("msg", message);
		return m;
	}

	/** Sends a reset code for the account named by phone, e-mail or user name: by SMS, or by mail when named by e-mail. */
	static Object sendResetCode(Server.Request r) {
		Map<String, Object> u = user(r.p("user_name").trim());
		if (u == null) return fail(1003, "账号不存在");
		String code = newCode("reset", String.valueOf(u.get("user_id")));
		String phone = String.valueOf(u.get("mobile_phone"));
		// Either way the code is only written to the server log, and no SMS or mail goes out.
		if (!isEmail(r.p("user_name").trim()) && !phone.isEmpty()) Server.log("sms " + phone + " " + code);
		else Server.log("mail " + u.get("email") + " " + code);
		return ok("");
	}

	static Object resetPassword(Server.Request r) {
		Map<String, Object> u = user(r.p("user_name").trim());
		if (u == null) return fail(1003, "账号不存在");
		String pw = r.p("password");
		if (pw.length() < 6 || pw.length() > 20) return fail(1008, "密码长度应为6-20位");
		if (!useCode("reset", String.valueOf(u.get("user_id")), r.p("vcode"))) return fail(1006, "验证码错误");
		u.put("password", pw);
		return ok("");
	}

	static Object changePassword(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		if (!String.valueOf(r.user.get("password")).equals(r.p("old_password"))) return fail(1005, "原密码错误");
		String pw = r.p("new_password");
		if (pw.length() < 6 || pw.length() > 20) return fail(1008, "密码长度应为6-20位");
		r.user.put("password", pw);
		return ok("");
	}

	static Object updateUserName(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String name = r.p("user_name").trim();
		if (name.isEmpty()) return fail(1008, "用户名不能为空");
		Map<String, Object> other = user(name);
		if (other != null && other != r.user) return fail(1007, "该用户名已被使用");
		r.user.put("user_name", name);
		return ok("");
	}

	/** Saves the logged-in user's nick, place, signature, sex and (when given) head image id. */
	static Object updateUserInfo(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		r.user.put("user_nick", r.p("nick_name"));
		r.user.put("province", r.p("province"));
		r.user.put("city", r.p("city"));
		r.user.put("district", r.p("district"));
		r.user.put("signature", r.p("signature"));
		r.user.put("sex", parseInt(r.p("sex"), 0));
		if (!r.p("user_image").isEmpty()) r.user.put("user_image", r.p("user_image"));
		return ok("");
	}

	/** Sends a code to the phone the logged-in user binds (activates the account with). */
	static Object sendActCode(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String phone = r.p("mobilephone").trim();
		if (!isPhone(phone)) return fail(1008, "手机号格式不正确");
		Map<String, Object> other = user(phone);
		if (other != null && other != r.user) return fail(1007, "该手机号已被绑定");
		String code = newCode("act", phone);
		// Only logged, not texted: binding the phone needs the code taken from the server log.
		Server.log("sms " + phone + " " + code);
		return ok("");
	}

	/** Binds the phone to the logged-in user when the code sent to it matches. */
	static Object activeByCode(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		String phone = r.p("mobilephone").trim();
		Map<String, Object> other = user(phone);
		if (other != null && other != r.user) return fail(1007, "该手机号已被绑定");
		if (!useCode("act", phone, r.p("vcode"))) return fail(1006, "验证码错误");
		r.user.put("mobile_phone", phone);
		return ok("");
	}

	// ---- messages ----

	/** The newest notification of each type (0 system, 1 appointment, 2 order) of the logged-in user, with its type's unread count. */
	static Object latestNotifications(Server.Request r) {
		if (r.user == null) return fail(1002, "请先登录");
		List<Object> out = new ArrayList<>();
		for (int type = 0; type <= 2; type++) {
			Map<String, Object> latest = null;
			int unread = 0;
			for (Map<String, Object> n : data.list("notifications")) {
				if (!String.valueOf(n.get("user_id")).equals(String.valueOf(r.user.get("user_id")))
						|| ((Number) n.get("noti_type")).intValue() != type) continue;
				if (!Boolean.TRUE.equals(n.get("has_readed"))) unread++;
				if (latest == null || String.valueOf(n.get("create_time")).compareTo(String.valueOf(latest.get("create_time"))) > 0) latest = n;
			}
			if (latest == null) continue;
			Map<String, Object> e = new LinkedHashMap<>(latest);
			e.remove("user_id");
			e.put("unread", unread);
			out.add(e);
		}
		return ok(out);
	}

	// ---- feedback (the umeng feedback stand-in's screen sends here) ----

	/** Keeps a user's feedback text (with the sending app's package). */
	static Object feedback(Server.Request r) {
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("id", data.nextId("feedbacks", "id"));
		f.put("app", r.p("app"));
		f.put("content", r.p("content"));
		f.put("create_time", now());
		data.list("feedbacks").add(f);
		return ok("");
	}

	// ---- helpers ----

	/** The account whose user name, phone or e-mail is the given name. */
	static Map<String, Object> user(String name) {
		if (name.isEmpty()) return null;
		for (Map<String, Object> u : data.list("users")) {
			if (name.equals(u.get("user_name")) || name.equals(u.get("mobile_phone")) || name.equals(u.get("email"))) return u;
		}
		return null;
	}

	private static Map<String, Object> thirdUser(String type, String key) {
		for (Map<String, Object> u : data.list("users")) {
			if (!key.isEmpty() && key.equals(u.get("third_key")) && type.equals(String.valueOf(u.get("third_type")))) return u;
		}
		return null;
	}

	/** A new account (no store yet: user_type 0) added to the data; user_name is the given name, else made from the id. */
	private static Map<String, Object> newUser(String name) {
		int id = data.nextId("users", "user_id");
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("user_id", id);
		u.put("user_name", name.isEmpty() || user(name) != null ? "用户" + id : name);
		u.put("email", "");
		u.put("mobile_phone", "");
		u.put("password", "");
		u.put("user_nick", "");
		u.put("user_type", 0);
		u.put("sex", 0);
		u.put("user_image", "");
		u.put("signature", "");
		u.put("province", "");
		u.put("city", "");
		u.put("district", "");
		u.put("realname", "");
		u.put("user_store_id", "");
		u.put("third_type", "");
		u.put("third_key", "");
		u.put("last_login", "");
		data.list("users").add(u);
		return u;
	}

	/**
	 * Starts the session and gives what LoginEntity reads. The chat token is not part of it (token
	 * stays empty): the app then asks mapi/get_user_token for it.
	 */
	private static Map<String, Object> loginContent(Server.Request r, Map<String, Object> u) {
		u.put("last_login", now());
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("user_id", u.get("user_id"));
		c.put("user_name", u.get("user_name"));
		c.put("last_login", u.get("last_login"));
		c.put("session_id", Server.login(r, u));
		c.put("token", "");
		return c;
	}

	private static String chatToken(Map<String, Object> u) {
		Map<String, Object> t = data.find("chat_tokens", "user_id", u.get("user_id"));
		if (t == null) {
			t = new LinkedHashMap<>();
			t.put("user_id", u.get("user_id"));
			// Made here rather than issued by RongCloud, so the real RongCloud SDK would refuse it
			// on connect, and the stored value only has to stay the same per user.
			t.put("token", u.get("user_id") + ":" + UUID.randomUUID());
			data.list("chat_tokens").add(t);
		}
		return String.valueOf(t.get("token"));
	}

	/** A fresh 6-digit code for the purpose and target, replacing any earlier one. */
	private static String newCode(String purpose, String target) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		data.list("vcodes").removeIf(v -> purpose.equals(v.get("purpose")) && target.equals(v.get("target")));
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("purpose", purpose);
		v.put("target", target);
		v.put("code", code);
		data.list("vcodes").add(v);
		return code;
	}

	/** True (and the code is used up) when the code is the one last sent for the purpose and target. */
	private static boolean useCode(String purpose, String target, String code) {
		return !code.isEmpty() && data.list("vcodes").removeIf(v -> purpose.equals(v.get("purpose"))
				&& target.equals(v.get("target")) && code.trim().equals(v.get("code")));
	}

	private static boolean isPhone(String s) {
		return s.matches("\\+?[0-9-]{1,20}");
	}

	private static boolean isEmail(String s) {
		return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	private static int parseInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? parseInt(x[i], 0) : 0, i < y.length ? parseInt(y[i], 0) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date());
	}
}
