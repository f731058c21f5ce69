/*
 * Wraps the push SDK's PushAgent in a process-wide singleton tied to the first Context given.
 * initPush turns on debug mode and installs NotificationHandler and NotificationClickHandler, each
 * given this manager. startPush reports app start and then enables push, and unregister disables
 * it only when push is enabled or registered. The device token is read from UmengRegistrar and
 * kept in default SharedPreferences under DEVICE_TOKEN_KEY, so getDeviceToken returns empty until
 * saveDeviceToken has stored one.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.renretec.manicure.ui.MainActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengRegistrar;

public class PushManager {
	public static final String DEVICE_TOKEN_KEY = "device_token";
	private static final String TAG = PushManager.class.getSimpleName();
	private static PushManager instance = null;
	private PushAgent pushAgent;
	Context context;

	private PushManager(Context context) {
		this.context = context;
		pushAgent = PushAgent.getInstance(context);
	}

	public static synchronized PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
		return instance;
	}

	public void initPush() {
		// Debug mode is switched on here unconditionally; a later setDebugMode(false) turns it
		// off.
		setDebugMode(true);
		setupMessageHandler();
		setupClickHandler();
	}

	public void setDebugMode(boolean isDebug) {
		pushAgent.setDebugMode(isDebug);
	}

	/**
	 * Logs extras only when the stored context is an Activity; values are read with getString, so
	 * non-string extras log as null.
	 */
	public void logIntentExtras() {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			Bundle extras = activity.getIntent().getExtras();
			if (extras != null) {
				for (String k : extras.keySet()) {
					String value = extras.getString(k);
					Logger.debug(TAG, k + ":" + value);
				}
			}
		}
	}

	public void logStatus() {
		String status = String.format("enabled:%s  isRegistered:%s",
				pushAgent.isEnabled(), pushAgent.isRegistered());
		Logger.debug(TAG, status);
	}

	public void register(IUmengRegisterCallback callback) {
		// The agent is fetched again if the field is null before push is enabled.
		if (null == pushAgent) {
			pushAgent = PushAgent.getInstance(context);
		}
		pushAgent.enable(callback);
	}

	public void unregister(IUmengUnregisterCallback callback) {
		if (null == pushAgent) {
			pushAgent = PushAgent.getInstance(context);
		}
		// When neither the agent reports enabled nor the registrar reports registered, disable is
		// skipped and the callback is not passed on.
		if (pushAgent.isEnabled() || UmengRegistrar.isRegistered(context)) {
			pushAgent.disable(callback);
		}
	}

	public void startPush(IUmengRegisterCallback callback) {
		if (null == pushAgent) {
			pushAgent = PushAgent.getInstance(context);
		}
		// Reports app start to the SDK before enabling push with the callback.
		pushAgent.onAppStart();
		pushAgent.enable(callback);
	}

	public void saveDeviceToken() {
		String deviceToken = UmengRegistrar.getRegistrationId(context);
		// An empty registration id is not stored; commit writes synchronously and replaces any
		// earlier token.
		if (!TextUtils.isEmpty(deviceToken)) {
			Logger.debug(TAG, "deviceToken : " + deviceToken);
			SharedPreferences perf = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = perf.edit();
			editor.putString(DEVICE_TOKEN_KEY, deviceToken);
			editor.commit();
		}
	}

	public String getDeviceToken() {
		SharedPreferences perf = PreferenceManager
				.getDefaultSharedPreferences(context);
		return perf.getString(DEVICE_TOKEN_KEY, "");
	}

	public void setPushService(
			Class<? extends UmengBaseIntentService> serviceClass) {
		pushAgent.setPushIntentServiceClass(serviceClass);
	}

	public void setupMessageHandler() {
		NotificationHandler handler = new NotificationHandler(this);
		pushAgent.setMessageHandler(handler);
	}

	public void setupClickHandler() {
		NotificationClickHandler clickHandler = new NotificationClickHandler(
				this);
		pushAgent.setNotificationClickHandler(clickHandler);
	}

	void startMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
