/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent): no served version has the
 * online-config calls (getConfigParams, updateOnlineConfig) that the app makes. Events and sessions are
 * written to the log; online parameters are read from this stand-in's own SharedPreferences file
 * ("umeng_online_config") and are "" when unset. Nothing in the app writes that file.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    public static final String ONLINE_CONFIG_PREFS = "umeng_online_config";

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, "event " + eventId + " " + params);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "session resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session pause " + context.getClass().getName());
    }

    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "online config: " + context.getSharedPreferences(ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE).getAll().size() + " values");
    }

    public static String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
