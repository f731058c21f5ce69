package com.renretec.manicure.update;

import android.content.Context;

import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.codec.Md5;

/**
 * 检测App版本是否需要更新,及更新信息等
 * 
 * @category 1.get request with signature validation
 *
 */
public class ApkUpdateUtil {
	private static final boolean DEBUG = true;
	private static final String TAG = "ApkUpdateUtil";
	public static final String UPDATE_URL = "https://www.updates.example/wireless/push/api/_getAppVersionInfo";
	/** 更新请求中的app_id参数名 */
	public static final String APP_ID_KEY = "app_ID";
	/** 更新请求中的sign_base参数名 */
	public static final String SIGN_BASE_KEY = "sign_base";
	/** 更新请求中的sign_code参数名 */
	public static final String SIGN_CODE_KEY = "sign_code";

	UpdateCallback callback;
	/** signature base: app_id + mac
	 *  */
	String signBase;// signBase = app_id + mac
	/** signature parameters base0 + key : sign_base  + secretKey */
	String signString;// signString = signBase + secretKey
	String appId;
	/** md5encrypt */
	String signCode;// signCode = md5Hex(signString)

	private Context context;
	private String secretKey;
	private static ApkUpdateUtil instance;

	private ApkUpdateUtil(Context context) {
		this.context = context;
		this.appId = "YOUR_APP_ID";
		this.secretKey = "YOUR_SIGN_SECRET";
		// The signature is built once, because the instance is a singleton; the MAC address and
		// secret are read on the first getInstance only.
		signBase = appId + NetworkUtil.getMacAddress2(this.context);
		signString = signBase + secretKey;
		signCode = Md5.md5Hex(signString);
	}

	/**
	 * The Context from the first call is kept for the process lifetime; Context arguments on later
	 * calls are ignored.
	 */
	public static ApkUpdateUtil getInstance(Context mContext) {
		synchronized (ApkUpdateUtil.class) {
			if (instance == null) {
				instance = new ApkUpdateUtil(mContext);
			}
			return instance;
		}
	}

	public void fetchVersionInfo() {
		// Each call starts a new thread, so the callback runs on that background thread, not on
		// the UI thread.
		new Thread(new VersionRequestTask(this)).start();
	}

	/**
	 * Check update using Runnable.
	 * Step 1: get the callback object
	 * Step 2: run callback
	 * */
	public void checkUpdate(UpdateCallback callback) {
		// The callback is stored before the request starts, so a request still running delivers
		// its result to the latest callback.
		this.callback = callback;
		fetchVersionInfo();
	}

	/**
	 * UpdateCallback
	 * @param rspCode
	 * @param rspResult
	 * */
	public interface UpdateCallback {
		public void onResult(int rspCode, String rspResult);// 将返回结果传至调用者
	}
}
