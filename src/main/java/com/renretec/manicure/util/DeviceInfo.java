/*
 * Static helpers that read device, telephony, display, package and memory details, mostly straight
 * from platform services with no caching. The one piece of shared state is memoryLevel:
 * updateMemoryLevel sorts available memory into the LEVEL constants, and getMemoryLevel returns
 * the last result, which AppFileManager.decodeFile uses to pick a sample size. Before the first
 * update the level is 0, which matches none of the constants.
 */
package com.renretec.manicure.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;
import java.util.UUID;

public final class DeviceInfo {

	private DeviceInfo() {
	}

	public static String getReleaseVersion() {
		return StringUtils3.nullToEmpty(Build.VERSION.RELEASE);
	}

	public static String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getSubscriberId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/**
	 * 获取手机状态栏高度.
	 * <p>
	 * View.getWindowVisibleDisplayFrame(Rect)
	 * </p>
	 */
	public static int getStatusBarHeight(Activity act) {
		int statusBarHeight;
		Rect rect = new Rect();
		act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// A positive frame top is taken as the bar height; otherwise it is estimated from dpi: 160
		// gives 32, 120 gives 24, anything else 48, e.g. density 1.5 gives dpi 240 and so 48.
		if (rect.top > 0) {
			statusBarHeight = rect.top;
		} else {
			int dpi = getDpi(act);
			if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
				statusBarHeight = 32;
			} else if (dpi == DisplayMetrics.DENSITY_LOW) {
				statusBarHeight = 24;
			} else {
				statusBarHeight = 48;
			}
		}

		return statusBarHeight;
	}

	/**
	 * 获取屏幕尺寸.
	 * <p>
	 * Display.getWidth() </br>
	 * Display.getHeight()
	 * </p>
	 * 
	 * @return 屏幕矩形
	 */
	public static Rect getScreenRect(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		Rect rect = new Rect(0, 0, screenWidth, screenHeight);

		return rect;
	}

	/**
	 * 获取手机密度.
	 */
	public static float getDensity(Context context) {
		return context.getApplicationContext().getResources()
				.getDisplayMetrics().density;
	}

	public static int getDpi(Context context) {
		// Density times 160, truncated: density 2.0 gives 320, density 1.33 gives 212.
		return (int) (160 * getDensity(context));
	}

	public static int getSdkVersion() {
		int sysVer = 0;
		try {
			sysVer = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (Exception ex) {
		}
		return sysVer;
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = telephonyManager.getLine1Number();
		return StringUtils3.nullToEmpty(phoneNumber);
	}

	public static boolean isGpsEnabled(Context context) {

		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		if (manager == null) {
			return false;
		}

		List<String> gpsliststr = manager.getAllProviders();

		if (gpsliststr == null) {

			return false;
		}

		// Returns false when there is no location service, no provider list, no gps provider, or
		// isProviderEnabled throws.
		if (gpsliststr.contains("gps")) {
			try {
				return manager.isProviderEnabled("gps"); // 返回true就是开了gps
			} catch (Exception e) {
			}
		}

		return false;
	}

	public static String getCpuAbi() {

		String cpuAbi = "";

		try {

			cpuAbi = android.os.Build.CPU_ABI;

		} catch (Throwable e) {

		}

		return cpuAbi;
	}

	/**
	 * 获取手机机型.
	 */
	public static String getDeviceModel() {
		return StringUtils3.nullToEmpty(Build.MODEL);
	}

	/**
	 * 获取操作系统版本名称.
	 */
	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取App版本名称.
	 */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package becomes an unchecked exception, which also escapes both user-agent
			// builders.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取UserAgent.
	 */
	public static String getShopUserAgent(Context context) {
		// Produces "shownail <version>; Dalvik/1.6.0(<model> Android <release>)", e.g. "shownail
		// 2.1; Dalvik/1.6.0(X Android 4.4)"; the seller variant differs only in its leading word.
		return new StringBuffer().append("shownail ")
				.append(getAppVersionName(context)).append(";")
				.append(" Dalvik/1.6.0").append("(")
				.append(getDeviceModel()).append(" Android ")
				.append(getOsVersion()).append(")").toString();
	}
	
	/**
	 * 获取UserAgent.
	 */
	public static String getSellerUserAgent(Context context) {
		return new StringBuffer().append("showseller ")
				.append(getAppVersionName(context)).append(";")
				.append(" Dalvik/1.6.0").append("(")
				.append(getDeviceModel()).append(" Android ")
				.append(getOsVersion()).append(")").toString();
	}



	public static long updateMemoryLevel(Activity activity) {
		ActivityManager actManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		long totalMemory = 0;
		// Uses currently available memory, not total, in whole MiB: 500 and up is high, 100 to 499
		// medium, below 100 low; e.g. 314,572,800 bytes is 300 MiB, medium. The MiB figure is also
		// the return value.
		totalMemory = memInfo.availMem / 1024 / 1024;
		if (totalMemory >= 500) {
			memoryLevel = LEVEL_HIGH;
		} else {
			if (totalMemory < 500 && totalMemory >= 100) {
				memoryLevel = LEVEL_MEDIUM;
			} else {
				memoryLevel = LEVEL_LOW;
			}
		}
		return totalMemory;
	}

	public static int getMemoryLevel() {
		return memoryLevel;
	}

	public static final int LEVEL_HIGH = 1;
	public static final int LEVEL_MEDIUM = 2;
	public static final int LEVEL_LOW = 3;

	private static int memoryLevel;

	public static String getDeviceUuid(Context context) {

		final TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Concatenating with "" turns a null identifier into the text "null", so hashCode is never
		// called on null.
		String deviceId = "" + tm.getDeviceId();

		String simSerial = "" + tm.getSimSerialNumber();

		final String androidId = android.provider.Settings.Secure
				.getString(context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		String uniqueId = "" + androidId;

		// The sign-extended Android id hash fills the most significant half; the least significant
		// half ORs the device-id hash shifted into the upper 32 bits with the sign-extended
		// SIM-serial hash. The same three inputs always give the same UUID.
		long l1 = uniqueId.hashCode();

		long l2 = (long) deviceId.hashCode() << 32;

		long l3 = simSerial.hashCode() | l2;

		UUID deviceUuid = new UUID(l1, l3);

		return deviceUuid.toString();
	}
	
	public static String getChannelId(Context context) {
		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A failed package lookup returns null after printing the trace; otherwise the channel
		// meta-data string is returned, or null if that key is absent.
		if (appInfo != null) {
			String msg = appInfo.metaData.getString("UMENG_CHANNEL");
			return msg;
		}
		return null;
	}
}
