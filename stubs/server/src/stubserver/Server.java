// Backend stand-in (stubs/server): a small working replacement for the platform's backend, which cannot
// be had. Listens on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS, key from the keystore that
// with-server.sh makes); every host name the app uses points here through stubs/hosts. Answers each
// endpoint a job calls (Api.java) in the app's reply envelope, on the data of stubs/server/data.json.
// GET /__stub/data shows the data as it is now; SMS codes and requests go to the log file.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
	interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** One request: its path, parameters (query, form or multipart fields), uploaded files and session. */
	static final class Request {
		String method, path;
		final Map<String, String> params = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		String sessionId;
		Map<String, Object> user;
		String setCookie;

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** A reply already in its final form (not wrapped in the envelope). */
	static final class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	static final Map<String, Handler> ROUTES = new HashMap<>();
	static final Map<String, Map<String, Object>> SESSIONS = new HashMap<>();
	static Data data;
	private static PrintWriter log;

	public static void main(String[] args) throws Exception {
		String dir = System.getProperty("stub.dir", "stubs/server");
		data = new Data(new String(Files.readAllBytes(Paths.get(dir, "data.json")), StandardCharsets.UTF_8));
		log = new PrintWriter(new FileWriter(System.getProperty("stub.log", "target/server.log"), true), true);
		Api.register();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.http", 80)), 50);
		http.createContext("/", Server::serve);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
		String ks = System.getProperty("stub.keystore");
		if (ks != null) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			char[] pw = "changeit".toCharArray();
			try (InputStream in = new FileInputStream(ks)) {
				store.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.https", 443)), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", Server::serve);
			https.setExecutor(Executors.newFixedThreadPool(8));
			https.start();
		}
		log("started");
	}

	static synchronized void log(String line) {
		log.println(line);
	}

	private static void serve(HttpExchange ex) throws IOException {
		Request r = new Request();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
		byte[] body = readAll(ex.getRequestBody());
		try {
			parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
			}
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			if (cookies != null) {
				for (String c : cookies.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("sessionid") && SESSIONS.containsKey(kv[1])) r.sessionId = kv[1];
				}
			}
			synchronized (Server.class) {
				if (r.sessionId != null) r.user = SESSIONS.get(r.sessionId);
				log(r.method + " " + ex.getRequestHeaders().getFirst("Host") + "/" + r.path + " " + r.params.keySet()
						+ (r.user != null ? " user=" + r.user.get("user_id") : ""));
				Handler h = ROUTES.get(r.path);
				// A route ending in "/" answers every path under it (image/getimage/<id>, mashow/tags/<name>).
				if (h == null) for (String k : ROUTES.keySet()) if (k.endsWith("/") && r.path.startsWith(k)) h = ROUTES.get(k);
				if (h == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
					return;
				}
				Object out = h.handle(r);
				if (out instanceof Raw) {
					send(ex, 200, ((Raw) out).type, ((Raw) out).body, r.setCookie);
				} else {
					send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes(StandardCharsets.UTF_8), r.setCookie);
				}
			}
		} catch (Exception e) {
			log("error " + r.path + ": " + e);
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	/** The session cookie is set for the parent domain of every host (all end in .example), as the platform did for its own. */
	private static void send(HttpExchange ex, int status, String type, byte[] body, String cookie) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + cookie + "; Domain=.example; Path=/");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	private static void parseQuery(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) return;
		for (String pair : q.split("&")) {
			String[] kv = pair.split("=", 2);
			into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) r.files.put(name.group(1), bytes);
			else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
		}
	}

	/** Starts a session for the user and has the reply set its cookie. */
	static String login(Request r, Map<String, Object> user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(id, user);
		r.sessionId = id;
		r.user = user;
		r.setCookie = id;
		return id;
	}

	static Map<String, Object> ok(Object content) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", 1);
		m.put("content", content);
		return m;
	}

	static Map<String, Object> fail(int code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		return m;
	}
}
