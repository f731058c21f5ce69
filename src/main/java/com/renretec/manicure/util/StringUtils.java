/*
 * Holds two static login-screen flags shared by every caller, and maps third-party platform names
 * to the server's type codes; normalize only calls getThirdType.
 */
package com.renretec.manicure.util;

/**
 * 登录页共用的状态和第三方平台类型转换
 */
public class StringUtils {

	/** 登录页点击时重置 */
	public static boolean loginFlag;
	/** 点击是否已处理，每次点击前重置 */
	public static boolean clickHandled;

	private StringUtils() {
	}

	/**
	 * 第三方平台名(小写，如 "qq")转为服务器的 third_type，同 AccountPreferences 的第三方登录类型：
	 * 新浪 2，QQ 8，微信 64，Facebook 128；未知平台为 "0"(非第三方)。
	 */
	public static String getThirdType(String site) {
		// Matching is exact and case-sensitive: null, an empty string or "QQ" all fall through to
		// "0".
		if ("sina".equals(site)) {
			return "2";
		} else if ("qq".equals(site)) {
			return "8";
		} else if ("weixin".equals(site)) {
			return "64";
		} else if ("facebook".equals(site)) {
			return "128";
		}
		return "0";
	}

	/**
	 * 同 getThirdType
	 */
	public static String normalize(String site) {
		return getThirdType(site);
	}
}
