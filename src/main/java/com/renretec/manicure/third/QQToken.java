/*
 * Handles QQ login and sharing through the Tencent SDK objects held by QQAuthManager, and keeps
 * the resulting credentials in the inherited token fields. login2 checks that the QQ app is
 * installed, starts the SDK login, and passes the JSON result to onLoginResult. onLoginResult
 * stores and saves the token, then requests the profile and reports to ThirdAuthEnvent. The share
 * methods build the SDK's parameter bundles and show toasts on the UI thread from the SDK
 * callbacks.
 */
package com.renretec.manicure.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQToken extends BaseToken {

	public interface IQQTokenListener {
		public void onResult(BaseToken token);
	}

	public static final String REDIRECT_URI = "http://sns-auth.example//auth.qq.com";
	public static final String ALT_REDIRECT_URI = "http://sns-auth.example://auth.qq.com";
	public static final String USER_INFO_URL = "https://graph.qq.com/user/get_user_info";
	public static QQToken instance;
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	public static final String PLATFORM_NAME = "tencent";
	public static final String AUTH_HOST = "auth.qq.com";
	private boolean connected = false;
	private String shareTitle;

	public QQToken(Context context) {
		super(context);
		tokenKey = "QQ_TOKEN";
		tokenSecretKey = "QQ_TOKEN_SECRET";
		userIdKey = "QQ_USER_ID";
		expireTimeKey = "QQ_EXPTIME";
		modifyTimeKey = "QQ_MODIFY_TIME";
		syncKeyKey = "QQ_SYNC_KEY";
		// Creates the QQAuthManager singleton so the SDK objects exist before any login or share
		// uses them.
		QQAuthManager.getInstance(context);
	}

	public static synchronized QQToken getInstance(Context context) {
		if (instance == null) {
			instance = new QQToken(context);
		}
		// load runs on every call, not only after creation, so each caller gets the instance
		// reloaded with its own context.
		instance.load(context);
		return instance;
	}

	/**
	 * When QQ is missing, checkQQInstalled shows the download prompt and nothing starts or is
	 * notified. Error and cancel both notify a cancel; success hands the response's string form to
	 * onLoginResult.
	 */
	public void login2(final Activity activity, final boolean withUserInfo) {
		if (checkQQInstalled(activity)) {
			QQAuth qqAuth = QQAuthManager.getInstance(activity).getQQAuth();
			qqAuth.login(activity, "all", new IUiListener() {

				@Override
				public void onError(UiError uiError) {
					ThirdAuthEnvent.getInstance().notifyCancel();
				}

				@Override
				public void onComplete(Object response) {
					onLoginResult(activity, response.toString(), withUserInfo);
				}

				@Override
				public void onCancel() {
					ThirdAuthEnvent.getInstance().notifyCancel();
				}
			});
		}

	}

	@Override
	public boolean isLoginAvailable(Context context) {
		return super.isLoginAvailable(context) && isQQInstalled(context);
	}

	/**
	 * Judged from the SDK session, which must be valid and carry an open id, not from the loggedIn
	 * field.
	 */
	public boolean isLoggedIn(Context context) {
		return QQAuthManager.getInstance(context).getQQAuth() != null && QQAuthManager.getInstance(context).getQQAuth().isSessionValid()
				&& QQAuthManager.getInstance(context).getQQAuth().getQQToken().getOpenId() != null;
	}

	public void logout2(Context context) {
		QQAuthManager.getInstance(context).getQQAuth().logout(context);
	}

	final void onLoginResult(final Activity activity, String json, final boolean fetchUser) {

		String qqExpireTime;
		String qqOpenId;
		String qqAccessToken;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optString returns a default instead of throwing for a missing key, so only malformed
			// JSON reaches the outer catch.
			qqOpenId = jsonObject.optString("openid");
			qqAccessToken = jsonObject.optString("access_token");
			qqExpireTime = jsonObject.optString("expires_in");

			accessToken = qqAccessToken;
			tokenSecret = "";
			userId = qqOpenId;
			modifyTime = System.currentTimeMillis() / 1000;
			try {
				// Stores the expires_in number as given, a lifetime rather than an absolute time;
				// if it is not a number, the earlier expireTime is kept.
				expireTime = Long.parseLong(qqExpireTime);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			refreshToken = null;
			extraInfo = "";
			site = SupportSite.QQ;

			unionId = null;
			loggedIn = true;
			// Saved before the profile request, so the nickname and gender set by the callback
			// below are not saved by this method.
			save(activity);

			QQAuthManager.getInstance(activity).getUserInfo().getUserInfo(new IUiListener() {

				@Override
				public void onError(UiError uiError) {
					// On error gender falls back to 0 and listeners are still told; fetchUser
					// chooses between delivering this token and a status of 0.
					gender = 0;
					if (fetchUser) {
						ThirdAuthEnvent.getInstance().notifyToken(QQToken.this);
					} else {
						ThirdAuthEnvent.getInstance().notifyStatus(0);
					}
				}

				@Override
				public void onComplete(Object response) {
					try {
						JSONObject jsonObject = new JSONObject(response.toString());
						nickName = jsonObject.optString("nickname");
						String sex = jsonObject.optString("gender");
						// gender becomes 1 only for the exact value "男"; any other value gives 0.
						if (TextUtils.equals(sex, "男")) {
							gender = 1;
						} else {
							gender = 0;
						}
						if (fetchUser) {
							ThirdAuthEnvent.getInstance().notifyToken(QQToken.this);
						} else {
							ThirdAuthEnvent.getInstance().notifyStatus(0);
						}
					} catch (JSONException e) {
						// A malformed profile response notifies nobody, as does onCancel below.
						e.printStackTrace();
					}

				}

				@Override
				public void onCancel() {

				}
			});
		} catch (JSONException e) {
			// Unparseable login JSON leaves the fields unchanged and sends no notification.
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the QQ package; when it is absent, shows a dialog offering to download it and
	 * returns false. The dialog is built on context, so the context must be able to host a dialog,
	 * such as an Activity.
	 */
	public boolean checkQQInstalled(final Context context) {
		boolean isInstalled = true;
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			isInstalled = false;
			new AlertDialog.Builder(context).setMessage(R.string.download_qq_tip).setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://down.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk"));
					context.startActivity(intent);
					dialog.dismiss();
					if (context instanceof Activity) {
					}
				}
			}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
		return isInstalled;
	}

	/**
	 * Same package lookup as checkQQInstalled, without the dialog.
	 */
	public boolean isQQInstalled(Context context) {
		boolean isInstalled = true;
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			isInstalled = false;
		}
		return isInstalled;
	}

	/**
	 * The title travels through the shareTitle field, so it must be set before shareToQQ reads it;
	 * nothing is shared when QQ is missing.
	 */
	public void share(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
		if (checkQQInstalled(activity)) {
			this.shareTitle = title;
			shareToQQ(activity, summary, targetUrl, imageUrl);
		}
	}

	public void shareToQQ(final Activity activity, String summary, String targetUrl, String imageUrl) {
		final Bundle bundle = new Bundle();
		bundle.putString("title", shareTitle);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("summary", summary);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("appName", activity.getString(R.string.app_name));
		bundle.putInt("req_type", 1);

		// The SDK call runs on a new background thread; its callbacks switch to the activity's UI
		// thread before showing toasts.
		new Thread(new Runnable() {

			@Override
			public void run() {
				QQAuthManager.getInstance(activity).getTencent().shareToQQ(activity, bundle, new IUiListener() {

					@Override
					public void onError(UiError uiError) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ActivityLauncher.showToast(activity, R.string.fail_to_share);
							}
						});
					}

					@Override
					public void onComplete(Object response) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ActivityLauncher.showToast(activity, R.string.success_to_share);
								// A successful share closes the calling activity, while a cancel
								// does nothing.
								activity.finish();
							}
						});
					}

					@Override
					public void onCancel() {

					}
				});

			}
		}).start();
	}

	public void shareToQzone2(final Activity activity, String summary, String targetUrl, String imageUrl) {
		final Bundle params = new Bundle();
		String userName = AccountPreferences.getInstance(activity).getUserName();
		// The title is the stored user name plus a fixed suffix, or the default share title when
		// no name is stored.
		String defaultTitle = TextUtils.isEmpty(userName) ? activity.getString(R.string.sns_share_title) : userName + "的分享";
		String title = defaultTitle;

		params.putInt("req_type", 1);
		params.putString("title", title);// 标题
		params.putString("summary", summary);// 摘要
		params.putString("targetUrl", targetUrl);// 内容地址
		ArrayList<String> imageUrlList = new ArrayList<String>();
		imageUrlList.add(imageUrl);
		// Here imageUrl is sent as a one-element string list, unlike the plain string in
		// shareToQQ.
		params.putStringArrayList("imageUrl", imageUrlList);
		// Called on the caller's thread, unlike shareToQQ; results are still posted to the UI
		// thread.
		QQAuthManager.getInstance(activity).getTencent().shareToQzone(activity, params, new IUiListener() {

			@Override
			public void onError(UiError uiError) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ActivityLauncher.showToast(activity, R.string.fail_to_share);
					}
				});
			}

			@Override
			public void onComplete(Object response) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ActivityLauncher.showToast(activity, R.string.success_to_share);
						activity.finish();
					}
				});
			}

			@Override
			public void onCancel() {

			}
		});
	}

	/**
	 * Walks every interface and returns the first non-loopback address found, which may be IPv4 or
	 * IPv6. It returns null when none exists or enumeration fails.
	 */
	public String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String localIp = inetAddress.getHostAddress().toString();
						return localIp;
					}
				}
			}
		} catch (SocketException e) {
			Logger.error("", e.toString());
		}
		return null;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}
}
