/*
 * Holds analytics event names and one static helper that logs an activity being opened, with its
 * activity and action strings, through AnalyticWrapper.
 */
package com.lantavel.barley.common;

import android.content.Context;

import com.talmetec.module.AnalyticWrapper;

import java.util.HashMap;

public class UmengEvent {

    public static final String DEFAULT_COUNTRY = "unknown";

    private static final String THEME_NUM = "onlinetheme_num";

    private static final String CLICK_QUICKENTRY = "click_quickentry";

    private static final String OPEN_ACTIVITY = "open_activity";
    private static final String CLICK_QUICK_MENU = "click_quick_menu";
    private static final String POPUP_KEYBOARD = "popup_keyboard";
    
    /**
     * Puts both strings into a fresh two-entry map and sends it under the open_activity event
     * name.
     */
    public static void onEventOpenActivity(Context context, String activity, String action) {
        HashMap<String, String> openActivity= new HashMap<String, String>();
        openActivity.put("activity", activity);
        openActivity.put("action", action);
        AnalyticWrapper.event(context, OPEN_ACTIVITY, openActivity);
    }


}
