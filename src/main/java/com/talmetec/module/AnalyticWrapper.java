package com.talmetec.module;

import android.content.Context;

import com.lantavel.common.utilsmodule.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * One place for the Umeng MobclickAgent calls and for the server base urls read from the manifest
 * meta-data.
 */
public class AnalyticWrapper {
    private static final String KEY_API_SERVER = "API_SERVER";
    private static final String DEFAULT_API_SERVER = "https://apis.sample-host.example";
    private static final String KEY_ZERO_SERVER = "ZERO_SERVER";
    private static final String DEFAULT_ZERO_SERVER = "https://api.zero-server.example";
    private static final String KEY_ONE_SERVER = "ONE_SERVER";
    private static final String DEFAULT_ONE_SERVER = "https://stats.example";

    public static void event(Context context, String eventId, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    /**
     * online config value of key, "" when it has none.
     */
    public static String getOnlineKeyValue(Context context, String key) {
        String value = MobclickAgent.getConfigParams(context, key);
        return value == null ? "" : value;
    }

    public static void updateOnlineConfig(Context context) {
        // Refreshes the online values that getOnlineKeyValue reads.
        MobclickAgent.updateOnlineConfig(context);
    }

    /**
     * Pair with pause: Umeng times each activity from onResume to onPause.
     */
    public static void resume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * base url of the theme API server, from the manifest setting API_SERVER.
     */
    public static String getApiServer(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_API_SERVER, DEFAULT_API_SERVER);
    }

    /**
     * base url of the zero ads server, from the manifest setting ZERO_SERVER.
     */
    public static String getZeroServer(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_ZERO_SERVER, DEFAULT_ZERO_SERVER);
    }

    /**
     * base url of the one statistics server, from the manifest setting ONE_SERVER.
     */
    public static String getOneServer(Context context) {
        return AppUtils.getValueFromMetaData(context, KEY_ONE_SERVER, DEFAULT_ONE_SERVER);
    }
}
