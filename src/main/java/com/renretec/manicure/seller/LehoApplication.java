/*
 * Holds process-wide access points for the app. The constructor records the instance, the main
 * thread id and a main-looper Handler, and attachBaseContext fills the two package-name fields.
 * onCreate then starts chat, push, API-version and city loading in a fixed order. Static getters
 * expose the instance and thread id to code that has no Context.
 */
package com.renretec.manicure.seller;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.renretec.manicure.account.RongYunManager;
import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.util.CityRepository;
import com.renretec.manicure.util.PushManager;
import com.renretec.manicure.util.UserManager;

/**
 * 应用入口：保存运行中的实例、主线程 Handler 和主线程 id、包名
 */
public class LehoApplication extends Application {

	private static LehoApplication instance;
	private static int mainThreadId;

	/** 包名（同一个值的两个名字） */
	public static String PkgName;
	public static String packageName;

	private Handler mainHandler;

	public LehoApplication() {
		// 系统在主线程创建 Application，此时即可记录实例和主线程
		instance = this;
		mainThreadId = Process.myTid();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// attachBaseContext runs before onCreate, so both names are already set when the startup
		// steps run.
		PkgName = packageName = base.getPackageName();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 启动时的准备：聊天、推送、接口版本、城市数据
		RongYunManager.getInstance().init(this);
		if (AccountPreferences.getInstance(this).isLoggedIn()) {
			// The token request comes after init and runs only when a login is stored.
			RongYunManager.getInstance().requestUserToken(this);
		}
		PushManager.getInstance(this).initPush();
		UserManager.getInstance().loadApiVersions();
		CityRepository.getInstance().loadCities(this);
	}

	public static LehoApplication getInstance() {
		return instance;
	}

	/**
	 * Returns the same instance as getInstance.
	 */
	public static LehoApplication getApplication() {
		return instance;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	/**
	 * 版本名 "x.y.z"，读不到时为 "1.0"（调用方按 "." 拆分后逐段比较数字）
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A null versionName or a missing package both give 1.0, which still splits into two
		// numeric parts.
		return versionName == null ? "1.0" : versionName;
	}
}
