/*
 * Static helpers that report toolbar analytics. Two of them send a named event with a one-entry
 * map through AnalyticWrapper, and the third forwards an entry name to TrackerHelper using the
 * tracker obtained for the context.
 */
package com.lantavel.barley.common;

import android.content.Context;

import com.talmetec.module.AnalyticWrapper;
import com.google.analytics.module.TrackerSingleInstance;
import com.lantavel.barley.common.ga.TrackerHelper;

import java.util.HashMap;

public class ToolBarEvent {
    private static final String CLICK_QUICKENTRY = "click_quickentry";

    // click_quickentry
    // 点击工具栏
    public static void onEventClickSettingEntryEx(Context context, String uploadParam) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", uploadParam);
        AnalyticWrapper.event(context, CLICK_QUICKENTRY, map);
    }

    // 主题选择
    public static void onEventThemeSelect(Context context, String theme, String cdEventThemeselectSource) {
        HashMap<String, String> map = new HashMap<>();
        map.put("theme", theme);
        AnalyticWrapper.event(context, cdEventThemeselectSource, map);
    }

    // 工具栏入口点击
    public static void onToolBarIconClickTimes(Context context, String toolBar) {
        TrackerHelper.sendToolbarEntry(TrackerSingleInstance.get(context), toolBar);
    }
}
