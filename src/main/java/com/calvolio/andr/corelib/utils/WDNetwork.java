/*
 * Reports whether the device has a connected network, and classifies the active one as Wi-Fi, a
 * mobile generation or none, from ConnectivityManager's active NetworkInfo. Both public methods go
 * through getActiveNetworkInfo, which turns a null context or a missing service into null. Null
 * info, or info that is not connected, counts as no network.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class WDNetwork {

    public enum NetWorkType {
        None, Wifi, Mobile2G, Mobile3G, Mobile4G, Unknown
    }

    /**
     * 是否有可用网络
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络类型
     */
    public static NetWorkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting also counts as None.
        if (info == null || !info.isConnected()) {
            return NetWorkType.None;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetWorkType.Wifi;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The radio subtype decides the generation. GPRS, EDGE, CDMA, 1xRTT and iDEN map to
            // 2G; UMTS, the EVDO and HSPA variants and eHRPD map to 3G; LTE maps to 4G. Any other
            // subtype, including newer ones, maps to Unknown.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetWorkType.Mobile2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return NetWorkType.Mobile3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetWorkType.Mobile4G;
                default:
                    return NetWorkType.Unknown;
            }
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, end here as
        // Unknown.
        return NetWorkType.Unknown;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
