/*
 * Answers connectivity questions through the system ConnectivityManager, TelephonyManager and
 * WifiManager services, and also looks up the addresses of local network interfaces.
 * getNetworkType builds on isWifiNetworkAvailable: it checks Wi-Fi first and only then sorts the
 * cellular radio type into the NETWORK_ constants. Every method is static and keeps no state
 * between calls.
 */
package com.renretec.manicure.utils;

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

/**
 * 网络工具类
 *
 */
public final class NetworkUtil {


    public static final int NETWORK_UNKNOW = 0;

    public static final int NETWORK_WIFI = 1;

    public static final int NETWORK_2G = 2;

    public static final int NETWORK_3G = 3;

    /**
     * Starts as NETWORK_UNKNOW (0); no method in this class reads or updates it.
     */
    public static int NETWORK_STATUS = NetworkUtil.NETWORK_UNKNOW;

    public static final String TAG = "NetworkUtil";

    /**
     * 判断是否联网
     */
    public static boolean isNetworkAvailable(final Context context) {
        // Returns false for a null context, a missing service or no active network. Otherwise it
        // returns the active network's isAvailable flag; note that the network info is fetched
        // twice.
        boolean isNetworkAvailable = false;
        if (context != null) {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cManager != null && cManager.getActiveNetworkInfo() != null) {
                isNetworkAvailable = cManager.getActiveNetworkInfo().isAvailable();
            }
        }
        return isNetworkAvailable;
    }

    /**
     * 判断手机是否在漫游状态
     */
    public static boolean isNetworkRoaming(Context context) {
        // Returns true only when the active network is mobile data and the telephony service
        // reports roaming, so an active Wi-Fi network always gives false. Unlike
        // isNetworkAvailable, this method does not check for a null context, so a null context
        // throws.
        boolean isRoaming = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            LogUtils.info(TAG, "couldn't get connectivity manager");
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null && telephonyManager.isNetworkRoaming()) {
                    isRoaming = true;
                    LogUtils.info(TAG, "network is roaming");
                }
            }
        }
        return isRoaming;
    }

    /**
     * 返回当前手机是否有 wifi 网络连接
     *
     * @param context 上下文
     */
    public static boolean isWifiNetworkAvailable(Context context) {
        // The active network must be both connected and of Wi-Fi type. A Wi-Fi network that is
        // present but not connected counts as false.
        boolean isWifi = false;
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity == null) {
            LogUtils.info(TAG, "couldn't get connectivity manager");
        } else {
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            }
        }
        return isWifi;
    }

    /**
     * 返回当前使用的网络类型
     */
    public static int getNetworkType(Context context) {
        // Wi-Fi takes priority. Otherwise the radio type is classified even when mobile data is
        // not the active connection. Any type not listed below, such as LTE, stays NETWORK_UNKNOW
        // (0), and so does the result when the telephony service is missing.
        int netType = NETWORK_UNKNOW;
        if (isWifiNetworkAvailable(context)) {
            netType = NETWORK_WIFI;
        } else {
            TelephonyManager jp = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (jp != null) {
                switch (jp.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:/* GPRS */
                    case TelephonyManager.NETWORK_TYPE_EDGE:/* EDGE */
                    case TelephonyManager.NETWORK_TYPE_CDMA:/* CDMA */
                    case TelephonyManager.NETWORK_TYPE_1xRTT:/* 1xRTT */
                    case TelephonyManager.NETWORK_TYPE_IDEN:/* IDEN */
                        netType = NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:/* UMTS */
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:/* EVDO_0 */
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:/* EVDO_A */
                    case TelephonyManager.NETWORK_TYPE_HSDPA:/* HSDPA */
                    case TelephonyManager.NETWORK_TYPE_HSUPA:/* HSUPA */
                    case TelephonyManager.NETWORK_TYPE_HSPA:/* HSPA */
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:/* EVDO_B */
                        netType = NETWORK_3G;
                        break;
                }
            }
        }
        return netType;
    }

    /**
     * 返回本地ip地址
     */
    public static String getLocalIpAddress() {
        // Walks every interface in the order the system returns them and gives back the first
        // address that is not loopback, which may be an IPv6 address. Returns null if there is no
        // such address or if the scan throws SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("NetworkStatus", ex.toString());
        }
        return null;
    }

    /**
     * 返回本地mac地址
     */
    public static String getLocalMacAddress(Context mContext) {
        // Nothing here is checked for null, so a missing Wi-Fi service makes this method throw.
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
}
