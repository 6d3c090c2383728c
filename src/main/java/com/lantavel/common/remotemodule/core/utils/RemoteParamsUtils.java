package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * device parameters sent with the remote requests.
 */
public class RemoteParamsUtils {
    // what WifiInfo.getMacAddress() answers to apps since Android 6
    private static final String HIDDEN_MAC_ADDRESS = "02:00:00:00:00:00";

    /**
     * the device id: the wifi MAC address, or the ANDROID_ID where the system keeps the MAC address from apps.
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            mac = info == null ? null : info.getMacAddress();
        } catch (Exception e) {
            mac = null;
        }
        if (TextUtils.isEmpty(mac) || HIDDEN_MAC_ADDRESS.equals(mac)) {
            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mac;
    }

    /**
     * country code of the mobile network, else of the SIM, else of the system locale.
     */
    public static String getCountry(Context context) {
        String country = null;
        TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tel != null) {
            country = tel.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tel.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toLowerCase(Locale.US);
    }

    /**
     * screen size in pixels, "<width>x<height>".
     */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
