// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/**
 * Push agent stand-in. No push server is reached: enable() registers at once, handing the device
 * token (made once, then kept; see UmengRegistrar) to the given callback, and enable/disable keep
 * an on/off flag. No messages ever arrive, so the handlers set here are only kept.
 */
public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;
	private Class<? extends UmengBaseIntentService> pushIntentServiceClass;

	private PushAgent(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void onAppStart() {
	}

	public boolean isEnabled() {
		return UmengRegistrar.prefs(context).getBoolean(UmengRegistrar.KEY_ENABLED, false);
	}

	public boolean isRegistered() {
		return UmengRegistrar.isRegistered(context);
	}

	public void enable(IUmengRegisterCallback callback) {
		String token;
		synchronized (PushAgent.class) {
			token = UmengRegistrar.getRegistrationId(context);
			if (token.length() == 0) {
				token = UUID.randomUUID().toString();
			}
			UmengRegistrar.prefs(context).edit()
					.putString(UmengRegistrar.KEY_TOKEN, token)
					.putBoolean(UmengRegistrar.KEY_ENABLED, true)
					.commit();
		}
		if (callback != null) {
			callback.onRegistered(token);
		}
	}

	public void disable(IUmengUnregisterCallback callback) {
		UmengRegistrar.prefs(context).edit().putBoolean(UmengRegistrar.KEY_ENABLED, false).commit();
		if (callback != null) {
			callback.onUnregistered(UmengRegistrar.getRegistrationId(context));
		}
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		this.pushIntentServiceClass = serviceClass;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.clickHandler = handler;
	}
}
