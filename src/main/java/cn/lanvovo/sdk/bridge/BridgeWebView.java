/*
 * Carries JSON messages both ways between the loaded page and native handlers. Page calls arrive
 * in BridgeInterface.postMessage and move to the main thread. handleMessageFromPage then routes
 * each one either to a pending native callback (by responseId) or to a handler (by name), and
 * wraps the handler's reply as a response message. Native sends store their callback under a fresh
 * callbackId, and dispatchToPage evaluates the message in the page on the main thread.
 */
package cn.lanvovo.sdk.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import cn.lanvovo.sdk.log.Logger;
import cn.lanvovo.sdk.log.ResponseCallback;

/**
 * WebView with a message bridge between the page and native handlers. Messages are BridgeMessage
 * JSON objects (handlerName, callbackId, responseId, responseData, data).
 * <ul>
 * <li>Page to native: {@code window.LanvovoBridge.postMessage(JSON.stringify(message))}. A message
 * with a handlerName goes to the handler registered under that name, one without goes to the
 * default handler (DefaultBridgeHandler). If it carries a callbackId, the handler's answer comes
 * back as a message whose responseId is that id.</li>
 * <li>Native to page: {@code WebViewJavascriptBridge._handleMessageFromNative(message)}, called with
 * the message as a JavaScript object. Messages sent with a callback carry a callbackId; the page
 * answers with a message whose responseId is that id.</li>
 * </ul>
 */
public class BridgeWebView extends WebView implements JsBridge {

	private static final String TAG = "BridgeWebView";

	/** Name of the native object in the page's window. */
	public static final String BRIDGE_NAME = "LanvovoBridge";

	/**
	 * Maps each handler name to its handler. registerHandler fills it, and every page message that
	 * names a handler reads it.
	 */
	private final Map<String, HandlerCallback> handlers = new HashMap<String, HandlerCallback>();
	/**
	 * Pending native callbacks keyed by callbackId. An entry is removed when the page answers with
	 * that id, and stays if the page never answers.
	 */
	private final Map<String, ResponseCallback> responseCallbacks = new HashMap<String, ResponseCallback>();
	private final HandlerCallback defaultHandler = new DefaultBridgeHandler();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Counter for callback ids. It is bumped before use, so the first id contains 1.
	 */
	private long uniqueId = 0;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	private void init() {
		// JavaScript must be enabled and the interface added before the page can reach
		// window.LanvovoBridge.
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
	}

	/**
	 * Registers the handler the page reaches under handlerName; a later registration under the same
	 * name replaces the earlier one.
	 */
	public void registerHandler(String handlerName, HandlerCallback handler) {
		if (handler != null) {
			handlers.put(handlerName, handler);
		}
	}

	@Override
	public void send(String data) {
		sendWithCallback(data, null);
	}

	@Override
	public void sendWithCallback(String data, ResponseCallback responseCallback) {
		BridgeMessage message = new BridgeMessage();
		message.setData(data);
		if (responseCallback != null) {
			// For example, the first call at time 1000 gives native_cb_1_1000. The counter keeps
			// ids distinct within the same millisecond.
			String callbackId = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
			responseCallbacks.put(callbackId, responseCallback);
			message.setCallbackId(callbackId);
		}
		dispatchToPage(message);
	}

	/**
	 * Runs on the main thread, since the page's bridge calls arrive on a background thread.
	 */
	private void dispatchToPage(final BridgeMessage message) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				// The toJson text is placed as a JavaScript expression, so the page receives an
				// object rather than a string.
				loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + message.toJson() + ");");
			}
		});
	}

	final void handleMessageFromPage(String json) {
		BridgeMessage message = BridgeMessage.fromJson(json);
		// An answer to a message this side sent.
		if (!TextUtils.isEmpty(message.getResponseId())) {
			ResponseCallback callback = responseCallbacks.remove(message.getResponseId());
			if (callback != null) {
				callback.onResult(message.getResponseData());
			}
			return;
		}
		// Stays null when the page sent no callbackId. The handler then gets a null reply, and no
		// answer goes back to the page.
		ResponseCallback reply = null;
		final String callbackId = message.getCallbackId();
		if (!TextUtils.isEmpty(callbackId)) {
			reply = new ResponseCallback() {

				@Override
				public void onResult(String responseData) {
					BridgeMessage response = new BridgeMessage();
					response.setResponseId(callbackId);
					response.setResponseData(responseData);
					dispatchToPage(response);
				}
			};
		}
		// A message without a name goes to the default handler. A name with no registration only
		// logs a warning.
		HandlerCallback handler = TextUtils.isEmpty(message.getHandlerName()) ? defaultHandler
				: handlers.get(message.getHandlerName());
		if (handler != null) {
			handler.handle(message.getData(), reply);
		} else {
			Logger.warn(TAG, "没有注册的处理器：" + message.getHandlerName());
		}
	}

	/**
	 * The object the page sees as window.LanvovoBridge.
	 */
	public class BridgeInterface {

		@JavascriptInterface
		public void postMessage(final String json) {
			// JavaScript interface calls arrive on a background thread. Posting them means page
			// messages and their handlers are processed on the main thread.
			mainHandler.post(new Runnable() {

				@Override
				public void run() {
					handleMessageFromPage(json);
				}
			});
		}
	}
}
