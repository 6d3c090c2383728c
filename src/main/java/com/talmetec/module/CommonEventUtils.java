/*
 * Static helpers that turn app actions into analytics events: each builds a HashMap of string
 * parameters and hands it, with an event name, to AnalyticWrapper.event. Theme list and poster
 * clicks add optional package keys only when they are non-empty. Fetch results can be reduced to a
 * success or failure code using the current network state. convertFetchStatsTime buckets durations
 * into whole seconds. The methods hold no state between calls.
 */
package com.talmetec.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;

public class CommonEventUtils {

    public static final String SOURCE_ID_THEME_LIST = "themelist";
    public static final String SOURCE_ID_POPUP_WINDOW = "popupwindow";
    public static final String SOURCE_ID_SUGGEST_POSTER = "suggestposter";
    public static final String SOURCE_ID_GIFT = "gift";

    private static final String EVENT_THEME_LIST_CLICK = "theme_list_click";
    private static final String KEY_THEME_LIST_PKG = "pkg";
    private static final String KEY_THEME_LIST_NAME = "name";
    private static final String KEY_THEME_LIST_TYPE = "type";
    private static final String KEY_THEME_LIST_DST_PKG = "dst_pkg";
    private static final String KEY_THEME_LIST_LAUNCH_PKG = "launch_pkg";
    private static final String KEY_THEME_LIST_PREVIEW_PKG = "preview_pkg";
    private static final String THEME_TYPE_INTERNAL = "internal";
    private static final String THEME_TYPE_EXTERNAL = "external";

    private static final String EVENT_THEME_POSTER_CLICK = "theme_poster_click";
    private static final String KEY_THEME_POSTER_PKG = "pkg";
    private static final String KEY_THEME_POSTER_DST_PKG = "dst_pkg";
    private static final String KEY_THEME_POSTER_LAUNCH_PKG = "launch_pkg";
    private static final String KEY_THEME_POSTER_PREVIEW_PKG = "preview_pkg";
    
    public static final String KEY_FETCH_SUCCESS_PERCENT = "fetch_success_percent";
    public static final String KEY_FETCH_TIME = "fetch_time";
    public static final String KEY_FETCH_STATUS = "fetch_status";

    public static final String KEY_LABEL = "label";
    public static final String LABEL_APPLY = "apply";
    public static final String LABEL_GIFT = "gift";
    public static final String LABEL_LIKE = "like";
    public static final String LABEL_COMMENT = "comment";
    public static final String LABEL_RATE = "rate";
    public static final String LABEL_RATE_YES = "rate_yes";
    public static final String LABEL_INSTALL_YES = "yes";
    public static final String LABEL_INSTALL_NO = "no";
    public static final String LABEL_REFRESH = "refresh";
    public static final String EVENT_POPUP_INSTALL_KEYBOARD = "popup_install_keyboard";
    public static final String EVENT_CLICK_INSTALL_KEYBOARD = "click_popup_install_keyboard";
    public static final String KEY_PKG = "pkg";
    public static final String KEY_DST_PKG = "dst_pkg";
    public static final String KEY_BTN_LABEL = "label";
    public static final String EVENT_FETCH_THEME_LIST = "fetch_theme_list";
    public static final String EVENT_FETCH_THEME_IMG_STATUS = "fetch_theme_img_status";
    public static final String EVENT_FETCH_THEME_IMG_TIME = "fetch_theme_img_time";
    public static final String KEY_DATA_STATUS = "data_status";
    public static final String VALUE_DATA_UPDATE_S = "update_s";
    public static final String VALUE_DATA_UPDATE_F = "update_f";
    public static final String VALUE_DATA_NONE = "none";
    /**
     * Same text as EVENT_FETCH_THEME_LIST, but used as a parameter key inside the fetch_stats
     * event.
     */
    private static final String KEY_FETCH_THEME_LIST = "fetch_theme_list";
    /**
     * Values sent by the boolean postFetchStatsEvent: success, failure while some network is
     * connected, and failure with none.
     */
    private static final String FETCH_SUCCESS = "S";
    private static final String FETCH_FAILED_IN_NETWORK = "F_in_net";
    private static final String FETCH_FAILED_NO_NETWORK = "F_no_net";
    private static final String EVENT_FETCH_STATS = "fetch_stats";
    private static final String EVENT_THEME_BTN_CLICK = "theme_btn_click";
    private static final long ONE_DAY_MS = 86400000l;
    private static final String EVENT_IMAGE_FETCH_STATS = "image_fetch_stats";
    private static final String KEY_IMAGE_FETCH_SUCCESS_PERCENT = "success_percent";
    private static final String KEY_IMAGE_FETCH_TIME = "fetch_time";
    public static final String DEFAULT_COUNTRY = "unknown";
    private static final String EVENT_GIF_CLICK = "event_gif_click";
    
    
    public static void postThemeListClickEvent(Context context, String pkg, String name,
            boolean isInternal, String dstPkg, String launchPkg, String previewPkg) {
        HashMap<String, String> map = new HashMap<String, String>();
        // pkg and name are always put, even when null or empty, while the three optional package
        // keys below are added only when they hold text.
        map.put(KEY_THEME_LIST_PKG, pkg);
        map.put(KEY_THEME_LIST_NAME, name);
        if (isInternal) {
            map.put(KEY_THEME_LIST_TYPE, THEME_TYPE_INTERNAL);
        } else {
            map.put(KEY_THEME_LIST_TYPE, THEME_TYPE_EXTERNAL);
        }
        if (dstPkg != null && !TextUtils.isEmpty(dstPkg)) {
            map.put(KEY_THEME_LIST_DST_PKG, dstPkg);
        }
        if (launchPkg != null && !TextUtils.isEmpty(launchPkg)) {
            map.put(KEY_THEME_LIST_LAUNCH_PKG, launchPkg);
        }
        if (previewPkg != null && !TextUtils.isEmpty(previewPkg)) {
            map.put(KEY_THEME_LIST_PREVIEW_PKG, previewPkg);
        }
        AnalyticWrapper.event(context, EVENT_THEME_LIST_CLICK, map);
    }
    
    public static void postThemePosterClickEvent(Context context, String pkg, String dstPkg,
            String launchPkg, String previewPkg) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_THEME_POSTER_PKG, pkg);
        if (dstPkg != null && !TextUtils.isEmpty(dstPkg)) {
            map.put(KEY_THEME_POSTER_DST_PKG, dstPkg);
        }
        if (launchPkg != null && !TextUtils.isEmpty(launchPkg)) {
            map.put(KEY_THEME_POSTER_LAUNCH_PKG, launchPkg);
        }
        if (previewPkg != null && !TextUtils.isEmpty(previewPkg)) {
            map.put(KEY_THEME_POSTER_PREVIEW_PKG, previewPkg);
        }
        AnalyticWrapper.event(context, EVENT_THEME_POSTER_CLICK, map);
    }
    
    public static void postFetchStatsEvent(Context context, String event, 
            String key, boolean success) {
        String flag;
        // A failure is split by network state at the moment of reporting, not at the moment of the
        // fetch; a null Context counts as no network.
        if (success) {
            flag = FETCH_SUCCESS;
        } else {
            if (isNetworkAvailable(context)) {
                flag = FETCH_FAILED_IN_NETWORK;
            } else {
                flag = FETCH_FAILED_NO_NETWORK;
            }
        }
        postFetchStatsEvent(context, event, key, flag);
    }
    
    /**
     * Sends a one-entry map with the event name and key from the caller, for example
     * EVENT_FETCH_THEME_LIST with KEY_FETCH_STATUS.
     */
    public static void postFetchStatsEvent(Context context, String event, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        AnalyticWrapper.event(context, event, map);
    }
    
    public static void postBtnClickEvent(Context context, String label) {
        // Logged as theme_btn_click with the label under the key "label", for example LABEL_APPLY.
        CommonEventUtils.postStatsEvent(context, EVENT_THEME_BTN_CLICK, KEY_LABEL, label);
    }
    
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr != null) {
                // Checks each network the manager reports and returns true on the first CONNECTED
                // one; a null manager, null array or empty array gives false.
                NetworkInfo[] info = mgr.getAllNetworkInfo();
                if (info != null && info.length > 0) {
                    for (int index = 0; index < info.length; index++) {
                        if (NetworkInfo.State.CONNECTED == info[index].getState()) {
                            isAvailable = true;
                            break;
                        }
                    }
                }
            }
        }
        return isAvailable;
    }
    
    public static String convertFetchStatsTime(long time) {
        // Negative times map to "-1"; other times become whole seconds capped at 10, so 3,500 ms
        // gives "3", 999 ms gives "0" and 25,000 ms gives "10".
        String result = "-1";
        if (time >= 0) {
            int avaiableTime = (int) (time / 1000);
            if (avaiableTime >= 10) {
                avaiableTime = 10;
            }
            result = "" + avaiableTime;
        }
        return result;
    }
    
    public static void onEventGifCategoryClick(Context context, String info){
        HashMap<String, String> map = new HashMap<String, String>();
        // The category text is passed as given, without an empty check.
        map.put("category", info);
        AnalyticWrapper.event(context, EVENT_GIF_CLICK, map);
    }
    
    public static void postStatsEvent(Context context, String event, String key, String value) {
        postStatsEvent(context, event, key, value, true);
    }

    public static void postStatsEvent(Context context, String event, String key, String value, boolean addCommon) {
        // The event carries exactly one parameter, the given key and value.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        AnalyticWrapper.event(context, event, map);
    }
    
    //fetch_stats
    public static void postFetchListStatsEvent(Context ctx, String status) {
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty status still sends fetch_stats, just with no parameters.
        if (!TextUtils.isEmpty(status)){
           map.put(KEY_FETCH_THEME_LIST, status);
        }
        AnalyticWrapper.event(ctx, EVENT_FETCH_STATS, map);
    }
    
   //image_fetch_stats
    public static void postFetchImageStatsEvent(Context ctx, int costTime, int successPercent) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Numbers are sent as decimal strings; the caller supplies the time and percentage already
        // computed.
        map.put(KEY_IMAGE_FETCH_TIME, "" + costTime);
        map.put(KEY_IMAGE_FETCH_SUCCESS_PERCENT, "" + successPercent);
        AnalyticWrapper.event(ctx, EVENT_IMAGE_FETCH_STATS, map);
    }
    
    public static void postPopupInstallEvent(Context ctx, String pkg, String dstPkg) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Both packages are put unchecked, unlike in the theme click helpers.
        map.put(KEY_PKG, pkg);
        map.put(KEY_DST_PKG, dstPkg);
        AnalyticWrapper.event(ctx, EVENT_POPUP_INSTALL_KEYBOARD, map);
    }

    public static void postClickPopupInstallEvent(Context ctx, String pkg, String dstPkg,
            String clickLabel) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(KEY_PKG, pkg);
        map.put(KEY_DST_PKG, dstPkg);
        // Adds the clicked button label, for example LABEL_INSTALL_YES or LABEL_INSTALL_NO, next
        // to the same two package keys.
        map.put(KEY_BTN_LABEL, clickLabel);
        AnalyticWrapper.event(ctx, EVENT_CLICK_INSTALL_KEYBOARD, map);
    }
}
