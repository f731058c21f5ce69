/*
 * Lazily creates one DefaultHttpClient backed by a ThreadSafeClientConnManager and uses it for GET
 * requests with caller-supplied headers and per-request timeouts. Callers reach it through
 * getInstance. The client is kept for the life of the process and nothing here closes it.
 */
package com.renretec.manicure.image;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Process-wide holder of one thread-safe HttpClient, shared by every image download.
 */
public class HttpRequester {

    /**
     * Set once under lock; the outer null check skips locking once it exists.
     */
    private static HttpRequester instance;

    private static Object lock = new Object();

    private HttpClient client;

    /**
     * The thread-safe connection manager lets several download threads use this client at once.
     * The default User-Agent is added only when a request has none, so a User-Agent header set by
     * the caller wins.
     */
    private HttpRequester() {
        DefaultHttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager());
        HttpProtocolParams.setUserAgent(httpClient.getParams(), "ShowNail");
        client = httpClient;
    }

    public static HttpRequester getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpRequester();
                }
            }
        }
        return instance;
    }

    /**
     * Connect timeout 5 s and read timeout 20 s are set on the request's own params, so they apply
     * to this request only. headers must not be null; an empty map adds nothing. Network failures
     * propagate as IOException.
     */
    public HttpResponse getWithHeaders(String url, Map<String, String> headers)
            throws ClientProtocolException, IOException {
        HttpUriRequest request = new HttpGet(url);
        applyHeaders(request, headers);

        HttpParams params = request.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 20000);

        return client.execute(request);
    }

    private static void applyHeaders(HttpUriRequest request, Map<String, String> headers) {
        // setHeader replaces an existing header of the same name, so each name ends with one
        // value.
        for (String name : headers.keySet()) {
            request.setHeader(name, headers.get(name));
        }
    }
}
