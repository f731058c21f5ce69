/*
 * Keeps one IWXAPI for the whole process and uses it to share web pages. registerWithToast creates
 * the API on first use and registers the app on every call. shareWebpageWithTitle calls it before
 * building anything, so a share is never sent unregistered. getApi hands the same instance to
 * other code, but it returns null until registerWithToast has run once. Every access to the field
 * goes through synchronized static methods, except the final sendReq.
 */
package com.renretec.manicure.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's WeChat API: registers the app with WeChat (needed before sign-in or sharing) and
 * shares web pages to a chat or to Moments ("pengyouquan").
 */
public final class Weixin {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	/** Largest width and height of the shared thumbnail; WeChat refuses big thumbnails. */
	private static final int THUMB_SIZE = 120;

	/**
	 * Created lazily with the application context, so it never keeps a reference to the activity
	 * that first triggered registration.
	 */
	private static IWXAPI api;

	private Weixin() {
	}

	public static synchronized IWXAPI getApi() {
		return api;
	}

	/**
	 * Registers the app with WeChat. When WeChat cannot take the registration (not installed), a
	 * toast says so and false is returned.
	 */
	public static synchronized boolean registerWithToast(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
		}
		// registerApp runs on every call, even when the API already exists, so the check is
		// repeated each time.
		if (!api.registerApp(APP_ID)) {
			ActivityLauncher.showToast(context, "请先安装微信");
			return false;
		}
		return true;
	}

	/**
	 * Shares a web page with title, description and a thumbnail made from the local image.
	 * target "pengyouquan" posts to Moments, anything else to a chat.
	 */
	public static void shareWebpageWithTitle(Activity activity, String title, String description, String url,
			String imagePath, String target) {
		if (!registerWithToast(activity)) {
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = description;
		if (!TextUtils.isEmpty(imagePath)) {
			// When decoding gives null, the message is sent without a thumbnail and the share
			// still goes out.
			Bitmap thumb = ImageUtil.decodeFileScaled(imagePath, THUMB_SIZE, THUMB_SIZE);
			if (thumb != null) {
				message.setThumbImage(thumb);
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds makes the transaction tag different for each share.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		// Only the exact string "pengyouquan" selects Moments; null or any other value goes to a
		// chat.
		req.scene = "pengyouquan".equals(target) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
