/*
 * Static entry point for the one statistics module: callers initialize once with a Context and app
 * id, then report events and launches, and each call is handed to the single OneClient instance,
 * which caches and uploads the data.
 */
package com.lantavel.common.remotemodule.core.one;

import android.content.Context;

import java.util.HashMap;

/**
 * one统计接口
 */
public class OneApi {

    private static final String TAG = OneApi.class.getSimpleName();

    /**
     * 初始化计数接口
     */
    public static void init(Context context, String appid){
        // Passing 0 for both limits makes OneClient use its defaults of 50 events and 20 launches
        // per upload.
        init(context,appid,0,0);
    }

    /**
     * 初始化计数接口
     * @param eventcachecount    多少次事件数据上传一次,0表示默认
     * @param launchcachecount   多少次用户活跃上传一次,0表示默认
     */
    public static void init(Context context, String appid, int eventcachecount, int launchcachecount) {
        // With a null context OneClient stays uninitialized, and it then drops every later event
        // and launch report.
        if(context == null){
            return;
        }

        OneClient.getInstance().init(context, appid, eventcachecount, launchcachecount);
    }

    /**
     * 发送事件统计
     * @param name   事件名
     * @param params 参数
     */
    public static void onEvent(String name, HashMap<String, String> params) {

        OneClient.getInstance().postEventData(name, params);
    }

    /**
     * 用户活跃统计
     * @param userdate 安装日期
     */
    public static void onLaunch(int userdate) {
        OneClient.getInstance().postLaunch(userdate);
    }
}
