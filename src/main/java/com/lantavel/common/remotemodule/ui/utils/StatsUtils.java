/*
 * Holds the event names, parameter keys and value labels for statistics on theme clicks and on
 * image and list loading, plus two helpers. isNetworkAvailable checks for any connected network,
 * and convertFetchStatsTime turns a millisecond duration into a seconds string capped at 10.
 */
package com.lantavel.common.remotemodule.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 统计工具类.
 */
public class StatsUtils {
    /**
     * Source identifiers for where a theme was chosen: the poster or the theme list.
     */
    public static final String SOURCE_ID_SUGGEST_POSTER  = "suggestposter";
    public static final String SOURCE_ID_THEME_LIST      = "themelist";

    /**
     * 主题程序点击情况事件.
     */
    private static final String EVENT_THEME_POSTER_CLICK = "theme_poster_click";
    private static final String EVENT_THEME_LIST_CLICK   = "theme_list_click";
    private static final String EVENT_THEME_BTN_CLICK    = "theme_btn_click";

    /**
     * 卷轴的主题包名.
     */
    private static final String KEY_THEME_POSTER_PKG              = "pkg";
    /**
     * 目标主题包名.
     */
    private static final String KEY_THEME_POSTER_DST_PKG          = "dst_pkg";
    /**
     * 目标预览主题包名.
     */
    private static final String KEY_THEME_POSTER_PREVIEW_PKG      = "preview_pkg";
    /**
     * 目标启动包名.
     */
    private static final String KEY_THEME_POSTER_LAUNCH_PKG       = "launch_pkg";

    /**
     * 主题名称.
     */
    private static final String KEY_THEME_LIST_NAME                = "name";
    /**
     * 主题包名称.
     */
    private static final String KEY_THEME_LIST_PKG                 = "pkg";
    /**
     * 主题类型(internal, external).
     */
    private static final String KEY_THEME_LIST_TYPE                = "type";
    /**
     * 目标主题包名.
     */
    private static final String KEY_THEME_LIST_DST_PKG            = "dst_pkg";
    /**
     * 目标预览主题包名.
     */
    private static final String KEY_THEME_LIST_PREVIEW_PKG      = "preview_pkg";
    /**
     * 目标启动包名.
     */
    private static final String KEY_THEME_LIST_LAUNCH_PKG       = "launch_pkg";

    /**
     * Values for KEY_THEME_LIST_TYPE, the two types named in its comment.
     */
    private static final String THEME_TYPE_EXTERNAL = "external";
    private static final String THEME_TYPE_INTERNAL = "internal";

    /**
     * 主题图片加载情况事件.
     */
    public static final String EVENT_FETCH_THEME_IMG_TIME   = "fetch_theme_img_time";
    /**
     * 主题图片加载情况事件.
     */
    public static final String EVENT_FETCH_THEME_IMG_STATUS = "fetch_theme_img_status";
    /**
     * 主题列表加载情况事件.
     */
    public static final String EVENT_FETCH_THEME_LIST       = "fetch_theme_list";

    /**
     * Parameter keys for the fetch events declared above: a time, a status and a success
     * percentage.
     */
    public static final String KEY_FETCH_TIME               = "fetch_time";
    public static final String KEY_FETCH_STATUS             = "fetch_status";
    public static final String KEY_FETCH_SUCCESS_PERCENT    = "fetch_success_percent";

    /**
     * Status values telling success apart from failure while a network was up and failure with
     * none.
     */
    private static final String FETCH_SUCCESS           = "S";
    private static final String FETCH_FAILED_IN_NETWORK = "F_in_net";
    private static final String FETCH_FAILED_NO_NETWORK = "F_no_net";

    /**
     * Data status values: updated successfully, update failed, or no data.
     */
    public static final String KEY_DATA_STATUS          = "data_status";
    public static final String VALUE_DATA_UPDATE_S      = "update_s";
    public static final String VALUE_DATA_UPDATE_F      = "update_f";
    public static final String VALUE_DATA_NONE          = "none";

    /**
     * 点击按钮标签.
     */
    private static final String KEY_BTN_LABEL    = "label";

    /**
     * Values for KEY_BTN_LABEL, naming which button was pressed.
     */
    public static final String LABEL_APPLY   = "apply";
    public static final String LABEL_LIKE    = "like";
    public static final String LABEL_RATE    = "rate";
    public static final String LABEL_RATE_YES = "rate_yes";
    public static final String LABEL_COMMENT = "comment";
    public static final String LABEL_GIFT    = "gift";
    public static final String LABEL_REFRESH = "refresh";

    /**
     * 获取网络连接状态.
     *
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean networkReachable = false;
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Any one interface in the CONNECTED state is enough; a null context, a null
                // ConnectivityManager or an empty info array gives false.
                NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
                if (networkInfo != null && networkInfo.length > 0) {
                    for (int i = 0; i < networkInfo.length; i++) {
                        if (NetworkInfo.State.CONNECTED == networkInfo[i].getState()) {
                            networkReachable = true;
                            break;
                        }
                    }
                }
            }
        }

        return networkReachable;
    }

    /**
     * 转换加载图片时间.
     * @param time  加载时间
     * @return 转换加载图片时间
     */
    public static String convertFetchStatsTime(long time) {
        // Negative times map to "-1"; other times become whole seconds capped at 10, so 4999 ms
        // gives "4" and 25000 ms gives "10". Unlike Sample.computeTime there is no lower bound, so
        // under a second gives "0".
        if (time < 0) {
            return "-1";
        } else {
            int ltime = (int)(time / 1000);
            int maxLevel = (ltime >= 10) ? 10 : ltime;
            return "" + maxLevel;
        }
    }
}
