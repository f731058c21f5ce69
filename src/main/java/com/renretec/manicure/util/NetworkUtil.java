/*
 * Answers connectivity questions using the ConnectivityManager, TelephonyManager and WifiManager
 * services and the Java network interface list. Each method looks its service up afresh on every
 * call. getNetworkType builds on isWifi and consults the telephony network type only when the
 * active connection is not connected Wi-Fi.
 */
package com.renretec.manicure.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class NetworkUtil {

	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_2G = 2;
	public static final int TYPE_3G = 3;

	public static int networkType = TYPE_UNKNOWN;

	public static final String TAG = "NetworkUtil";

	/**
	 * Checks if a network is currently available.
	 * 
	 * @return true if data connection is available, false otherwise
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Only this method accepts a null context. The other methods call getSystemService on it
		// directly.
		if (context == null) {
			return false;
		} else {
			ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
			if (cm != null) {
				if (cm.getActiveNetworkInfo() != null) {
					// This uses isAvailable, while isWifi requires isConnected, so this method can
					// return true for a network that is possible but not yet connected.
					return cm.getActiveNetworkInfo().isAvailable();
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if the active mobile network is roaming.
	 */
	public static boolean isRoaming(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			Logger.info(TAG, "couldn't get connectivity manager");
			return false;
		}

		NetworkInfo active_info = mgr.getActiveNetworkInfo();
		if (active_info == null) {
			return false;
		}

		// Roaming counts only on a mobile data connection. On Wi-Fi this returns false even if the
		// phone's radio is roaming.
		if (ConnectivityManager.TYPE_MOBILE != active_info.getType()) {
			return false;
		}

		TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tmgr != null && tmgr.isNetworkRoaming()) {
			Logger.info(TAG, "network is roaming");
			return true;
		}

		return false;
	}

	/**
	 * Returns true if the active data connection is connected WIFI.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null) {
			Logger.info(TAG, "couldn't get connectivity manager");
			return false;
		}

		NetworkInfo active_info = mgr.getActiveNetworkInfo();
		// A Wi-Fi network that is not connected counts as not Wi-Fi.
		if ((active_info != null) && (active_info.isConnected())) {
			return ConnectivityManager.TYPE_WIFI == active_info.getType();
		}
		return false;
	}

	/**
	 * Returns the current network type, as defined in this class.
	 */
	public static int getNetworkType(Context context) {
		if ((isWifi(context))) {
			return TYPE_WIFI;
		} else {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// When not on Wi-Fi, the result comes from the telephony network type: GPRS gives
				// TYPE_2G, HSPA gives TYPE_3G, and any type not listed, such as LTE, gives
				// TYPE_UNKNOWN. The type is read even when mobile data is not the active
				// connection.
				switch (tm.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return TYPE_2G;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return TYPE_3G;
				default:
					return TYPE_UNKNOWN;
				}
			}
		}
		return TYPE_UNKNOWN;
	}

    /**
     * Returns the first non-loopback address found while walking every interface in enumeration
     * order. It may be an IPv6 address, since no address family is filtered. Returns null when no
     * such address exists or when listing the interfaces throws SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }

                }
            }
        } catch (SocketException ex) {
            Log.e("NetworkStatus", ex.toString());
        }
        return null;
    }
    
    /**
     * Returns whatever WifiInfo reports as the MAC address for the current Wi-Fi connection.
     */
    public static String getMacAddress2(Context context){
        WifiManager wifiMngr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMngr.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }
}
