/*
 * Counts analytics events and app launches on a background HandlerThread, keeps the running totals
 * in SharedPreferences and app-private files, and posts them as JSON in batches. init must run
 * first: it restores the saved counters and aggregates and then starts the worker thread.
 * postEventData and postLaunch only enqueue messages, so the counters and maps are updated on that
 * one worker thread. A batch is posted when the cached count reaches its limit or when more time
 * than the interval has passed since the last upload, and the cache is then reset. Server
 * responses arrive through the shared RemoteInteractor listener and are only logged.
 */
package com.lantavel.common.remotemodule.core.one;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据由客户端进行缓存统一上传
 */

public class OneClient implements RemoteInteractor.RemoteResponseListener{

    private static final String TAG = OneClient.class.getSimpleName();

    /**
     * These endpoints are not final, because setOneServer rebuilds all three from a new base.
     */
    private static String POST_EVENT_URL = "https://stats.example/api/one/postEvent";
    private static String POST_EVENT_DEVICES_URL = "https://stats.example/api/one/postEventDevices";
    private static String POST_USER_ACTIVE_URL = "https://stats.example/api/one/postUserActive";

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile OneClient sInstance = null;

    private static final String PF_FILE_NAME = "one_upload_cache"; //缓存文件
    private static final String PF_KEY_LAUNCH_CACHE_COUNT = "launch_cache_count";
    private static final String PF_KEY_LAUNCH_UPLOAD_TIMESTAMP = "launch_upload_timestamp";
    private static final String PF_KEY_LAUNCH_COUNT = "launch_count";

    private static final String PF_KEY_EVENT_CACHE_COUNT = "event_cache_count";
    private static final String PF_KEY_EVENT_UPLOAD_TIMESTAMP = "event_upload_timestamp";

    private static final int MSG_SCAN_INTERNAL_EVENT = 10000;
    private static final int MSG_SCAN_INTERNAL_LAUNCH = 10001;

    private static final String POST_PARAM_APPID = "appid";
    private static final String POST_PARAM_EVENTS = "events";
    private static final String POST_PARAM_USERS = "users";

    private static final int DEFAULT_EVENT_CACHE_COUNT = 50; //默认多少次事件数据上传一次
    private static final int DEFAULT_LAUNCH_CACHE_COUNT = 20; //默认多少次用户活跃上传一次

    /**
     * This is two hours in milliseconds: 2 * 3600 * 1000 = 7,200,000.
     */
    private static final long EVENT_UPLOAD_INTERVAL = 2 * 3600 * 1000; //每次都会检测，如果缓存次数不够，2小时之后也会上传
    /**
     * This is six hours in milliseconds: 6 * 3600 * 1000 = 21,600,000.
     */
    private static final long LAUNCH_UPLOAD_INTERVAL = 6 * 3600 * 1000;

    private static final String EVENT_DATA_FILE_NAME = "event_datas.json"; //事件数据缓存到文件
    private static final String EVENT_DEVICES_DATA_FILE_NAME = "event_devices_datas.json"; //上报事件数据，事件对应的设备统计

    /**
     * This reserved parameter key exists under every event entry. Its inner map holds the same key
     * mapped to the total number of times the event was reported.
     */
    private static final String EVENT_DATA_COUNT = "_internal_count"; //默认统计次数字段名称
    private static final String PARAM_EVENT_NAME = "name";

    /**
     * The launch counters are restored in loadData and saved after each launch. Both launch
     * counters rise and reset together in onWorkLaunch.
     */
    private int mLaunchCacheCount = 0;
    private long mLaunchUploadTimestamp = 0;
    private int mLaunchCount = 0;

    private int mEventCacheCount = 0;
    private long mEventUploadTimestamp = 0;

    /**
     * These limits are fixed by the first successful init call.
     */
    private int mEventCacheLimit = 0;
    private int mLaunchCacheLimit = 0;

    private Handler mWorkHandler = null;
    private HandlerThread mWorkThread = null;

    private String mAppId = null;

    private Context mContext = null;
    private SharedPreferences mEventDataPref = null;

    /**
     * Maps event name to parameter key to parameter value to count, covering the period since the
     * last upload.
     */
    private HashMap<String, HashMap<String, HashMap<String, Integer>>> mEventDatas = null;
    /**
     * Maps event name to the number of reports since the last upload.
     */
    private HashMap<String, Integer> mEventDevicesDatas = null;

    /**
     * set one server base url
     * @param oneServer including the scheme, e.g. "https://stats.example"
     */
    public static void setOneServer(String oneServer) {
        // Each endpoint is the base with a fixed path appended. Call this before posting anything,
        // because cancelRequest and onResponse look up the current values.
        POST_EVENT_URL = oneServer + "/api/one/postEvent";
        POST_EVENT_DEVICES_URL = oneServer + "/api/one/postEventDevices";
        POST_USER_ACTIVE_URL = oneServer + "/api/one/postUserActive";
    }

    static OneClient getInstance(){

        // The lock is taken only while no instance exists, and the second check stops two racing
        // threads from both creating one.
        if(sInstance == null){
            synchronized (OneClient.class){
                if(sInstance == null){
                    sInstance = new OneClient();
                }
            }
        }

        return sInstance;
    }

    void init(Context context, String appid, int eventcachecount, int launchcachecount) {
        // Only the first call with a non-null context takes effect. Later calls keep the original
        // app id and limits, because mContext is already set.
        if(mContext == null){
            // A value of 0 selects the default. Any other value, including a negative one, is used
            // as given.
            if(eventcachecount == 0){
                mEventCacheLimit = DEFAULT_EVENT_CACHE_COUNT;
            }else {
                mEventCacheLimit = eventcachecount;
            }

            if(launchcachecount == 0){
                mLaunchCacheLimit = DEFAULT_LAUNCH_CACHE_COUNT;
            }else {
                mLaunchCacheLimit = launchcachecount;
            }

            // The application context is kept so that this long-lived singleton does not hold on
            // to an Activity.
            mContext = context.getApplicationContext();
            mAppId = appid;

            mEventDataPref = mContext.getSharedPreferences(PF_FILE_NAME, Context.MODE_PRIVATE);

            // Registering here routes the shared RemoteInteractor's responses to onResponse.
            RemoteInteractor.getInstance(mContext).addListener(this);

            // loadData runs before the worker starts, so the maps and counters are ready before
            // the first message is handled.
            loadData();
            initWorkThread();
        }
    }

    private void initWorkThread(){
        // This guard keeps a second thread from being started if the method is reached again.
        if(mWorkThread != null){
            Log.w(TAG, "work thread is alreay running, ignore it !!");
            return;
        }

        mWorkThread = new HandlerThread(TAG + hashCode());
        mWorkThread.start();

        // The callback returns false for unknown message codes, so the Handler falls back to its
        // own handleMessage for them.
        mWorkHandler = new Handler(mWorkThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = true;

                switch (msg.what){
                    case MSG_SCAN_INTERNAL_EVENT:
                        onWorkEvent(msg);
                        break;
                    case MSG_SCAN_INTERNAL_LAUNCH:
                        onWorkLaunch(msg);
                        break;
                    default:
                        result = false;
                        break;
                }

                return result;
            }
        });
    }

    private void loadData(){
        if(mContext != null && mEventDataPref != null){
            mLaunchCacheCount = mEventDataPref.getInt(PF_KEY_LAUNCH_CACHE_COUNT, 0);
            // A missing timestamp defaults to now. On a first run, the time-based upload therefore
            // waits a full interval.
            mLaunchUploadTimestamp = mEventDataPref.getLong(PF_KEY_LAUNCH_UPLOAD_TIMESTAMP, System.currentTimeMillis());
            mLaunchCount = mEventDataPref.getInt(PF_KEY_LAUNCH_COUNT, 0);

            mEventCacheCount = mEventDataPref.getInt(PF_KEY_EVENT_CACHE_COUNT, 0);
            mEventUploadTimestamp = mEventDataPref.getLong(PF_KEY_EVENT_UPLOAD_TIMESTAMP, System.currentTimeMillis());

            // readFile returns an empty string when the file is missing. The decoder then fails to
            // parse it and returns an empty map, so both maps are non-null after loading.
            String eventdatas = OneUtils.readFile(mContext, EVENT_DATA_FILE_NAME);
            mEventDatas = OneUtils.decodeEventData(eventdatas);

            eventdatas = OneUtils.readFile(mContext, EVENT_DEVICES_DATA_FILE_NAME);
            mEventDevicesDatas = OneUtils.decodeEventDevices(eventdatas);
        }
    }

    void postEventData(String eventname, HashMap<String, String> eventdatas){
        // Reports made before a successful init are dropped.
        if(mContext == null){
            return;
        }

        //转入工作线程
        Message msg = mWorkHandler.obtainMessage(MSG_SCAN_INTERNAL_EVENT, 0, 0);
        // The caller's map itself goes to the worker thread, so changes the caller makes after
        // this call can still reach the count.
        msg.obj = eventdatas;

        // The event name travels in the Bundle, while the parameter map travels in obj.
        Bundle data = new Bundle();
        data.putString(PARAM_EVENT_NAME, eventname);
        msg.setData(data);

        mWorkHandler.sendMessage(msg);
    }

    void postLaunch(int userdate){
        if(mContext == null){
            return;
        }

        Message msg = mWorkHandler.obtainMessage(MSG_SCAN_INTERNAL_LAUNCH, 0, 0);
        // The install date rides in arg1. onWorkLaunch sends only the value from the launch that
        // triggers an upload.
        msg.arg1 = userdate;
        mWorkHandler.sendMessage(msg);
    }

    private void onWorkEvent(Message msg){
        // Every event counts toward the batch limit, whatever its name.
        mEventCacheCount += 1;

        //将json数据整理成：[name][param1][param1.value]=count
        HashMap<String, String> eventdata = (HashMap<String, String>) msg.obj;
        Bundle bundle = msg.getData();
        String name = bundle.getString(PARAM_EVENT_NAME);
        HashMap<String, HashMap<String,Integer>> dataitem = null;
        // A new map is created for an unseen name and attached at the end. For example, two
        // reports of "buy" with {item: "a"} leave {"_internal_count": {"_internal_count": 2},
        // "item": {"a": 2}} under "buy".
        if(mEventDatas.containsKey(name)){
            dataitem = mEventDatas.get(name);
        }else {
            dataitem = new HashMap<>();
        }

        //先統計事件次数
        HashMap<String, Integer> dataparam = null;
        if(dataitem.containsKey(EVENT_DATA_COUNT)){
            dataparam = dataitem.get(EVENT_DATA_COUNT);
        }else {
            dataparam = new HashMap<>();
        }

        int count = 0;
        if(dataparam.containsKey(EVENT_DATA_COUNT)){
            count = dataparam.get(EVENT_DATA_COUNT);
        }
        count += 1;

        dataparam.put(EVENT_DATA_COUNT, count);
        dataitem.put(EVENT_DATA_COUNT, dataparam);

        //統計完整数据
        Iterator<String> iterator = eventdata.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            String value = eventdata.get(key);

            if(dataitem.containsKey(key)){
                dataparam = dataitem.get(key);
            }else {
                dataparam = new HashMap<>();
            }

            count = 0;
            if(dataparam.containsKey(value)){
                count = dataparam.get(value);
            }
            count += 1;

            dataparam.put(value, count);

            dataitem.put(key, dataparam);
        }

        mEventDatas.put(name, dataitem);

        count = 0;
        // This per-name total feeds the device payload built by turnEventDevices.
        if(mEventDevicesDatas.containsKey(name)){
            count = mEventDevicesDatas.get(name);
        }

        count += 1;
        mEventDevicesDatas.put(name, count);

        //检测是否需要上传数据到服务器
        if(mEventCacheCount >= mEventCacheLimit || (System.currentTimeMillis() - mEventUploadTimestamp) > EVENT_UPLOAD_INTERVAL){
            //将数据上传到服务器
            String upload = OneUtils.turnEventData(mEventDatas);
            // This branch is reached on the 50th cached event with default settings, or once more
            // than two hours have passed since the last upload. Both payload strings are built
            // before the cache is cleared below.
            String postevent = OneUtils.turnEventDevices(mContext, mEventDevicesDatas);

            // A request still pending under the same URL is cancelled before this batch is queued,
            // so only one event post per endpoint is pending.
            RemoteInteractor.getInstance(mContext).cancelRequest(POST_EVENT_URL);
            Map<String, String> params = new HashMap<>();
            params.put(POST_PARAM_APPID, mAppId);
            params.put(POST_PARAM_EVENTS, upload);
            RemoteInteractor.getInstance(mContext).postPostJsonObjectRequest(POST_EVENT_URL, params);

            RemoteInteractor.getInstance(mContext).cancelRequest(POST_EVENT_DEVICES_URL);
            params = new HashMap<>();
            params.put(POST_PARAM_APPID, mAppId);
            params.put(POST_PARAM_USERS, postevent);
            RemoteInteractor.getInstance(mContext).postPostJsonObjectRequest(POST_EVENT_DEVICES_URL, params);

            //重置缓存
            Iterator<String> iteratoritem = mEventDatas.keySet().iterator();
            while (iteratoritem.hasNext()){
                String keyitem = iteratoritem.next();
                HashMap<String,HashMap<String,Integer>> keymap = mEventDatas.get(keyitem);

                Iterator<String> itparam = keymap.keySet().iterator();
                while (itparam.hasNext()){
                    String keyparam = itparam.next();
                    HashMap<String,Integer> valuemap = keymap.get(keyparam);
                    valuemap.clear();
                }

                keymap.clear();
            }

            mEventDatas.clear();
            mEventDevicesDatas.clear();

            // The counter and timer reset right after the requests are queued, without waiting for
            // any response.
            mEventCacheCount = 0;
            mEventUploadTimestamp = System.currentTimeMillis();
        }

        //将检测后的结果缓存到文件
        String data = OneUtils.turnEventData(mEventDatas);
        String devicesdata = OneUtils.turnEventDevices(mContext, mEventDevicesDatas);

        SharedPreferences.Editor editor = mEventDataPref.edit();
        editor.putLong(PF_KEY_EVENT_UPLOAD_TIMESTAMP, mEventUploadTimestamp);
        editor.putInt(PF_KEY_EVENT_CACHE_COUNT, mEventCacheCount);
        // commit writes synchronously, which is acceptable here because this runs on the worker
        // thread.
        editor.commit();

        OneUtils.writeFile(mContext, EVENT_DATA_FILE_NAME, data);
        OneUtils.writeFile(mContext, EVENT_DEVICES_DATA_FILE_NAME, devicesdata);
    }

    private void onWorkLaunch(Message msg){
        // mLaunchCount is sent as "launch", the number of launches since the last upload.
        mLaunchCount += 1;
        mLaunchCacheCount += 1;

        int userdate = msg.arg1;

        // With default settings, an upload is triggered on the 20th cached launch or when more
        // than six hours have passed since the last upload.
        if(mLaunchCacheCount >= mLaunchCacheLimit || (System.currentTimeMillis() - mLaunchUploadTimestamp) > LAUNCH_UPLOAD_INTERVAL){
            //将数据上传到服务器
            String data = OneUtils.loadUser(mContext, mLaunchCount, userdate);

            RemoteInteractor.getInstance(mContext).cancelRequest(POST_USER_ACTIVE_URL);
            Map<String, String> params = new HashMap<>();
            params.put(POST_PARAM_APPID, mAppId);
            params.put(POST_PARAM_USERS, data);
            RemoteInteractor.getInstance(mContext).postPostJsonObjectRequest(POST_USER_ACTIVE_URL, params);

            //重置缓存
            mLaunchCount = 0;
            mLaunchCacheCount = 0;
            mLaunchUploadTimestamp = System.currentTimeMillis();
        }

        // The launch counters and timestamp are saved on every launch so that they survive a
        // restart.
        SharedPreferences.Editor editor = mEventDataPref.edit();
        editor.putInt(PF_KEY_LAUNCH_CACHE_COUNT, mLaunchCacheCount);
        editor.putInt(PF_KEY_LAUNCH_COUNT, mLaunchCount);
        editor.putLong(PF_KEY_LAUNCH_UPLOAD_TIMESTAMP, mLaunchUploadTimestamp);
        editor.commit();
    }

    @Override
    public void onResponse(String url, Object response) {
        // Responses without a URL are ignored.
        if(url == null){
            return;
        }

        // If the response is not a JSONObject, the ClassCastException is caught and object stays
        // null.
        JSONObject object = null;
        try {
            object = (JSONObject)response;
        }catch (Exception e){
            e.printStackTrace();
        }

        // The RemoteInteractor listener is shared, so only responses for the three upload
        // endpoints are handled here.
        if(url == POST_EVENT_URL || url == POST_EVENT_DEVICES_URL || url == POST_USER_ACTIVE_URL){
            onPostResponse(object);
        }
    }

    @Override
    public void onCacheResponse(String url, Object response) {

    }

    @Override
    public void onErrorResponse(String url, VolleyError error) {

    }

    private void onPostResponse(JSONObject object){
        Log.d(TAG, "---------------------------");

        try {
            // A null object or a missing "ret" key throws, and the exception is caught, so only a
            // stack trace is printed.
            boolean result =  object.getBoolean("ret");
            String info = "post ret=" + result;
            Log.d(TAG, info);
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d(TAG, "---------------------------");
    }
}
