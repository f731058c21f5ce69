/*
 * Lazily created singleton that wraps one AndroidHttpClient shared by every caller. performRequest
 * issues a GET with the caller's headers and returns the raw response, leaving its entity for the
 * caller to read; the client is not closed here.
 */
package com.renretec.manicure.net;

import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientStack {

	private HttpClient mClient;
	
	private static HttpClientStack instance;
	
	private static Object obj = new Object();
	
	private HttpClientStack() {
		mClient = AndroidHttpClient.newInstance("ShowNail");
	}
	
	public static HttpClientStack getInstance() {
		if (instance == null) {
			synchronized (obj) {
				if (instance == null) {
					instance = new HttpClientStack();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Timeouts go on the request's own params, 5 s to connect and 20 s between reads, so they
	 * apply to this call and take precedence over the client's defaults.
	 */
	public HttpResponse performRequest(String url, Map<String, String> additionalHeaders) throws ClientProtocolException, IOException {
		HttpUriRequest request = new HttpGet(url);
		addHeaders(request, additionalHeaders);
		HttpParams httpParams = request.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5*1000);
		HttpConnectionParams.setSoTimeout(httpParams, 20*1000);
		HttpResponse httpResponse = mClient.execute(request);
		return httpResponse;
	}
	
	/**
	 * setHeader replaces any existing header with the same name; a null map would throw, so pass
	 * an empty one when there are no extra headers.
	 */
	private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
		for (String key:headers.keySet()) {
			httpRequest.setHeader(key, headers.get(key));
		}
	}
	
}
