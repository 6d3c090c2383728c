package com.android.common.inbuymodule;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.common.fb.BannerBaseActivity;
import com.lantavel.common.remotemodule.core.zero.ZeroUtils;
import com.lantavel.common.utilsmodule.AppUtils;
import com.talmetec.module.AnalyticWrapper;

public class UpdateVersion {
    /**stored "paid" flag: nothing in the app sets it*/
    public static final String PREF_KEY_PAID = "pref_key_inbuy_paid";
    /**stored "no ads" flag: nothing in the app sets it*/
    public static final String PREF_KEY_NO_ADS = "pref_key_inbuy_no_ads";

    /**
     * online config value of key, "" when it has none.
     */
    public static String getOnlineKeyValue(Context context, String key) {
        return AnalyticWrapper.getOnlineKeyValue(context, key);
    }

    public static boolean getStatus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KEY_PAID, false);
    }

    public static boolean getStatusEx(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_KEY_NO_ADS, false);
    }

    public static String getCountry(Context context) {
        return BannerBaseActivity.getCountry(context);
    }

    public static int getUserDays(Context context) {
        return AppUtils.getUserDay(context, context.getPackageName());
    }

    public static void rateDirectBrowser(Context context, String url) {
        ZeroUtils.openWithBrowser(context, url);
    }
}
