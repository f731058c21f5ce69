// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Push agent stand-in. No push server is reached: enable() registers at once, handing the device
 * token (made once, then kept; see UmengRegistrar) to the given callback, and enable/disable keep
 * an on/off flag. Messages arrive only through send, which a run calls in place of the push
 * service; they go to the handlers set here.
 */
public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	// The handlers are the process's (the app sets them once, at its start), whichever agent object is asked.
	private static UmengMessageHandler messageHandler;
	static UmengNotificationClickHandler clickHandler;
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

	/**
	 * The push service's side, for a run to call: sends the message to a device token. When the
	 * token is the one this app registered and push is on, the message handler the app set (else the
	 * default one) gets it on the main thread.
	 */
	public static void send(String deviceToken, final UMessage message) {
		final PushAgent agent;
		synchronized (PushAgent.class) {
			agent = instance;
		}
		if (agent == null || !agent.isEnabled() || !UmengRegistrar.getRegistrationId(agent.context).equals(deviceToken)) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				(messageHandler != null ? messageHandler : new UmengMessageHandler()).handleMessage(agent.context, message);
			}
		});
	}

	public void setDebugMode(boolean debug) {
	}

	/**
	 * This does nothing here, while the real agent records the app launch for its push statistics.
	 */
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

	/**
	 * The class is only kept here, and send still hands messages to the handlers, while the real
	 * agent passes them to this service.
	 */
	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		this.pushIntentServiceClass = serviceClass;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}
}
