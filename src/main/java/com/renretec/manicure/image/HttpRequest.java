/*
 * Sends form-encoded HTTP requests through a static Apache HttpClient and reports results to a
 * ResponseListener. A caller takes an instance from getInstance and sets url, method, params,
 * listener and responseClass through the chained setters. It then calls execute, which picks
 * executeGet or executePost; these queue tasks on a shared three-thread pool. handleResponse reads
 * the body, parseResponse turns it into a responseClass object, and notifyResult delivers the
 * outcome on the UI thread or through handler. signRequest prepares the POST headers and body.
 */
package com.renretec.manicure.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.CacheUtils;
import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.DeviceInfo;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.StringUtils2;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.codec.Md5;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class HttpRequest {

	private static final String TAG = "DataRequest";
	private static final String EMPTY_TEXT = "";
	private static final int THREAD_POOL_SIZE = 3;
	private static final int ONE = 1;

	private Context context;
	/**
	 * Holds the entries from every addParams call, and a repeated key keeps the last value;
	 * signRequest adds an API version entry before building the body.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	private Class<? extends Object> responseClass;
	private String method;
	String url;
	int mode;
	ResponseListener listener;
	/**
	 * Static and built by the first construction; if building throws, it stays null and the next
	 * construction retries.
	 */
	public static HttpClient httpClient;
	/**
	 * Shared pool; shutdown stops it for all instances, and the execute paths replace it when they
	 * find it shut down.
	 */
	public static ExecutorService executor;
	/**
	 * Read only when the client is built; both become 15000 ms if the device is not on Wi-Fi at
	 * that moment.
	 */
	private static int connectTimeout = 6000;
	private static int socketTimeout = 10000;
	private String responseBody = null;
	Handler handler = new ResponseHandler(this);

	/**
	 * Not used for the shared executor, which is created with the default factory.
	 */
	public ThreadFactory createThreadFactory(int threadPriority, String threadNameSuffix) {
		return new NamedThreadFactory(threadPriority, threadNameSuffix);
	}

	public interface ResponseListener {

		void onSuccess(int statusCode, int mode, String rawResponse, String url, Object vo);

		void onFailure(int statusCode, int mode, String rawResponse);
	}

	/**
	 * The discarded no-arg instance is created only so that its constructor initializes the shared
	 * client and executor.
	 */
	private HttpRequest(Context context) {
		this.context = context;
		new HttpRequest();
	}

	private HttpRequest() {

		if (httpClient == null) {
			if (!NetworkUtil.isWifi(LehoApplication.getInstance().getApplicationContext())) {
				connectTimeout = 15000;
				socketTimeout = 15000;
			}
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(null, null);

				SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);

				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
				HttpConnectionParams.setSoTimeout(params, socketTimeout);

				SchemeRegistry schemeRegistry = new SchemeRegistry();
				// The three pool threads share one client, which is why the connection manager is
				// the thread-safe one.
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", sf, 443));

				ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
				httpClient = new DefaultHttpClient(ccm, params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (executor == null) {
			executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		}
	}

	private static HttpRequest createDefault() {

		return new HttpRequest();
	}

	public static HttpRequest getInstance(Context context) {

		return new HttpRequest(context);
	}

	public HttpRequest setResponseClass(Class<? extends Object> responseClass) {

		this.responseClass = responseClass;
		return this;
	}

	public HttpRequest setListener(ResponseListener listener) {

		this.listener = listener;
		return this;
	}

	public HttpRequest setUrl(String url) {

		this.url = url;
		return this;
	}

	public HttpRequest setMode(int mode) {

		this.mode = mode;
		return this;
	}

	/**
	 * Entries are copied, so later changes to the caller's map have no effect; null or empty input
	 * changes nothing.
	 */
	public HttpRequest addParams(Map<String, String> params) {

		if (params != null && params.size() > 0) {
			for (String key : params.keySet()) {
				this.params.put(key, params.get(key));
			}
			return this;
		} else {
			return this;
		}
	}

	public HttpRequest setMethod(String method) {

		this.method = method;
		return this;
	}

	/**
	 * Method names are compared ignoring case; a null method or any queuing failure is swallowed,
	 * and other methods do nothing, with no listener call.
	 */
	public void execute() {

		try {
			if (method.equalsIgnoreCase("get")) {
				executeGet();
			} else if (method.equalsIgnoreCase("post")) {
				executePost();
			}
		} catch (Exception e) {
			return;
		}
	}

	public void executeGet() {
		if (listener != null) {
			if (executor.isShutdown()) {
				executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
			}
			executor.execute(new GetRequestTask(this));
		} else {
			if (executor.isShutdown()) {
				executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
			}
			executor.execute(new FireAndForgetGet(this));
		}
	}

	/**
	 * Only POSTs with a listener build the full URL and may be answered from cache;
	 * fire-and-forget POSTs always go to the pool.
	 */
	public void executePost() {
		if (listener != null) {
			String url = ApiUrls.buildUrl(this.url, params);
			// With a known context and no network, the cache entry for the built URL answers
			// instead: an empty entry reports status 0 as failure, otherwise status 200 is
			// reported with the parsed object.
			if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
				String rawResponse = CacheUtils.getCommonData(context, url);
				if (TextUtils.isEmpty(rawResponse)) {
					notifyResult(0, rawResponse, url, null, false);
				} else {
					notifyResult(HttpStatus.SC_OK, rawResponse, url, parseResponse(rawResponse), true);
				}
			} else {
				if (executor.isShutdown()) {
					executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
				}
				executor.execute(new PostTask(this, url));
			}
		} else {
			if (executor.isShutdown()) {
				executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
			}
			executor.execute(new FireAndForgetPost(this));
		}
	}

	/**
	 * For status 200 the body is read as UTF-8 and parsed into a success; if reading throws,
	 * responseBody stays null and failure is reported with status 200. Every other status reports
	 * failure with EMPTY_TEXT.
	 */
	final void handleResponse(HttpResponse response, Handler handler, String url) {
		int statusCode;
		HttpEntity entity = response.getEntity();
		statusCode = response.getStatusLine().getStatusCode();
		responseBody = null;
		if (statusCode == HttpStatus.SC_OK) {
			try {
				responseBody = EntityUtils.toString(entity, HTTP.UTF_8);
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
			responseBody = EMPTY_TEXT;
		} else if (statusCode == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
			responseBody = EMPTY_TEXT;
		} else {
			responseBody = EMPTY_TEXT;
		}
		// Consuming the entity lets the connection manager reuse the connection; on 200, toString
		// has already read it.
		if (statusCode != HttpStatus.SC_OK) {
			try {
				EntityUtils.consume(entity);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (statusCode == HttpStatus.SC_OK && responseBody != null) {
			notifyResult(statusCode, responseBody, url, parseResponse(responseBody), true);
		} else {
			notifyResult(statusCode, responseBody, url, null, false);
		}
	}

	/**
	 * A null class, no matching constructor or any reflection error gives null. Names with '$' are
	 * treated as inner classes: a.b.Vo$Item loads a.b.Vo and creates it with its no-arg
	 * constructor. That object is passed first to the first declared constructor whose signature
	 * mentions java.lang.String. Other classes need a public String constructor.
	 */
	public Object parseResponse(String responseBody) {
		if (responseClass == null) {
			return null;
		}

		try {
			if (responseClass.getName().contains("$")) {
				Constructor<?> contructors[] = responseClass.getDeclaredConstructors();
				for (Constructor<?> constructor : contructors) {
					if (constructor.toString().contains(String.class.getName())) {
						Class<?> clazz = Class.forName(responseClass.getName().split("\\$")[0]);
						return constructor.newInstance(clazz.newInstance(), responseBody);
					}
				}
			} else {
				Constructor<?> constructor = responseClass.getConstructor(String.class);
				return constructor.newInstance(responseBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Activity contexts receive the result through runOnUiThread; other or null contexts have it
	 * posted to handler.
	 */
	final void notifyResult(final int statusCode, final String responseBody, final String url, final Object vo, final boolean success) {

		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new ResultNotifier(this, success, statusCode, responseBody, url, vo));
		} else if (context instanceof FragmentActivity) {
			((FragmentActivity) context).runOnUiThread(new StatusNotifier(this, success, statusCode, responseBody, url, vo));
		} else {
			handler.post(new ErrorNotifier(this, success, statusCode, responseBody, url, vo));
		}
	}

	void signRequest(HttpPost httppost) throws UnsupportedEncodingException {

		if (params != null) {
			// The last two path segments key the version lookup, e.g. .../api/user/login gives
			// user/login, with 1.0 as the fallback; a url without '/' adds no version.
			String urlArray[] = url.split("/");
			if (urlArray != null && urlArray.length > 1) {
				StringBuilder urlKeyBuilder = new StringBuilder();
				urlKeyBuilder.append(urlArray[urlArray.length - 2]).append("/");
				urlKeyBuilder.append(urlArray[urlArray.length - 1]);
				String urlKey = urlKeyBuilder.toString();
				String version = (String) UserManager.getInstance().getApiVersions().get(urlKey);
				if (!TextUtils.isEmpty(version)) {
					params.put("", (String) UserManager.getInstance().getApiVersions().get(urlKey));
				} else {
					params.put("", "1.0");
				}
			}
			StringBuffer sb = new StringBuffer();
			sb.append("");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			List<String> list = new ArrayList<String>();
			for (String key : params.keySet()) {
				list.add(key);
				String value = params.get(key);
				nvps.add(new BasicNameValuePair(key, value));
			}
			Collections.sort(list, StringUtils2.stringComparator());
			for (String key : list) {
				sb.append(key);
			}
			sb.append("");
			// Only the keys, sorted with StringUtils2's comparator, go into the MD5 digest, so
			// neither the values nor the body order change the signature.
			String accessKey = Md5.md5Hex(sb.toString());
			httppost.addHeader("signature", accessKey);
			// The stored session id is sent as a Cookie header only if the cookie store lacks a
			// sessionid cookie with a value.
			String sessionId = AccountPreferences.getInstance(LehoApplication.getInstance()).getSessionId();
			List<Cookie> cookiesList = ((DefaultHttpClient) httpClient).getCookieStore().getCookies();
			if (cookiesList != null) {
				for (Cookie cookie : cookiesList) {
					if (!TextUtils.isEmpty(cookie.getName()) && cookie.getName().equals("sessionid") && !TextUtils.isEmpty(cookie.getValue())) {
						sessionId = null;
					}
				}
			}
			if (!TextUtils.isEmpty(sessionId)) {
				httppost.addHeader("Cookie", "sessionid=" + sessionId);
			}
			Logger.info(TAG, "access_key added");
			if (context != null) {
				String version = DeviceInfo.getSellerUserAgent(context);
				httppost.setHeader("User-Agent", version);
			}
			httppost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		}
	}

	/**
	 * Uses shutdownNow, which interrupts running tasks of every instance; the next executeGet or
	 * executePost makes a new pool.
	 */
	public void shutdown() {

		executor.shutdownNow();
	}

	/**
	 * SSL socket factory backed by a TLS context with the platform's default trust managers
	 */
	static class TrustAllSocketFactory extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
				UnrecoverableKeyException {
			super(truststore);
			// Null arguments select the default key managers and random source as well.
			sslContext.init(null, null, null);
		}

		/**
		 * After the connected socket is wrapped, the inherited hostname verifier checks host and
		 * throws on a mismatch.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
