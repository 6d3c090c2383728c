/*
 * Converts the client's in-memory statistics to and from the JSON strings stored on disk and
 * posted to the server, builds the launch payload with device details, and reads and writes
 * app-private files. In the event aggregate, each entry lists its parameter names under "params"
 * and keeps each parameter's value counts under a key made of "param_" plus that name, and
 * decodeEventData reads back the layout turnEventData writes. The JSON converters catch
 * JSONException and return whatever they built up to the failure.
 */
package com.lantavel.common.remotemodule.core.one;

import android.content.Context;
import android.os.Build;

import com.lantavel.common.remotemodule.core.utils.RemoteParamsUtils;
import com.lantavel.common.utilsmodule.AppUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * one数据规则处理
 */

public class OneUtils {

    private static final String KEY_DATAS = "datas";
    private static final String KEY_NAME = "name";
    private static final String KEY_PARAMS = "params";

    private static final String KEY_EVENTS = "events";

    private static final String KEY_USER_ID = "user_id";

    private static final String KEY_PARAM_FIX = "param_";

    public static HashMap<String, HashMap<String,HashMap<String,Integer>>> decodeEventData(String json){

        // The result is never null. For malformed or empty input, it holds only the entries
        // decoded before the error.
        HashMap<String, HashMap<String,HashMap<String,Integer>>> datas = new HashMap<>();

        try {
            // The empty string that readFile returns for a missing file throws here, so this
            // method yields an empty map.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_DATAS);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String name = item.getString(KEY_NAME);

                JSONArray jsonParamArray = item.getJSONArray(KEY_PARAMS);

                HashMap<String,HashMap<String,Integer>> paramDatas = new HashMap<>();

                for (int j = 0; j < jsonParamArray.length(); j++) {
                    String param = jsonParamArray.getString(j);
                    // For example, parameter "item" is stored under "param_item" as {"datas":
                    // {"a": 2}}.
                    String key = KEY_PARAM_FIX + param;

                    JSONObject paramsObject = item.getJSONObject(key);
                    JSONObject itemDatas = paramsObject.getJSONObject(KEY_DATAS);

                    HashMap<String, Integer> dataMap = new HashMap<>();
                    Iterator<String> iterator = itemDatas.keys();
                    while (iterator.hasNext()) {
                        String keyStr = iterator.next();
                        int count = itemDatas.getInt(keyStr);
                        dataMap.put(keyStr, count);
                    }

                    paramDatas.put(param, dataMap);
                }

                datas.put(name,paramDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datas;
    }

    public static String turnEventData(HashMap<String, HashMap<String,HashMap<String,Integer>>> datamap){

        // The output has the shape {"datas": [{"name": ..., "params": [...], "param_<name>":
        // {"datas": {value: count}}}]}. An empty map gives {"datas": []}.
        JSONObject jsonObject = new JSONObject();

        try {
            //datas的整体json结构
            JSONArray jsonArray = new JSONArray();
            JSONObject lastDatas = null;//datas下面的全部元素

            Iterator<String> iterator = datamap.keySet().iterator();
            while (iterator.hasNext()){
                lastDatas = new JSONObject();//单个元素

                String keyStr = iterator.next();
                lastDatas.put(KEY_NAME, keyStr);

                HashMap<String,HashMap<String,Integer>> keyValue = datamap.get(keyStr);
                Iterator<String> iteratorItem = keyValue.keySet().iterator();

                JSONArray paramsJson = new JSONArray();//params 下面的全部元素

                while (iteratorItem.hasNext()){
                    String item = iteratorItem.next();
                    // Parameter names are listed in "params" so that decodeEventData knows which
                    // "param_" keys to read back.
                    paramsJson.put(item);

                    String paramKey = KEY_PARAM_FIX + item;

                    HashMap<String,Integer> valuedata = keyValue.get(item);
                    Iterator<String> iteratorData = valuedata.keySet().iterator();

                    JSONObject valuejson = new JSONObject();
                    while (iteratorData.hasNext()){
                        String keytem = iteratorData.next();
                        int count = valuedata.get(keytem);
                        valuejson.put(keytem, count);
                    }

                    JSONObject datajson = new JSONObject();
                    datajson.put(KEY_DATAS, valuejson);

                    // One "param_" object is added per parameter, including the reserved count
                    // key. For that key the object is "param__internal_count".
                    lastDatas.put(paramKey, datajson);
                }

                lastDatas.put(KEY_PARAMS, paramsJson);
                jsonArray.put(lastDatas);
            }

            jsonObject.put(KEY_DATAS,jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static HashMap<String,Integer> decodeEventDevices(String json){

        HashMap<String,Integer> items = new HashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(json);

            // The input is expected in the shape turnEventDevices writes: an array of device
            // entries, each holding events.datas.
            JSONArray jsonArray = jsonObject.getJSONArray(KEY_DATAS);

            for(int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonItem = jsonArray.getJSONObject(i);

                JSONObject jsonItemEvent = jsonItem.getJSONObject(KEY_EVENTS);
                JSONObject eventDatas = jsonItemEvent.getJSONObject(KEY_DATAS);

                Iterator<String> iteratorEvents = eventDatas.keys();
                while (iteratorEvents.hasNext()){
                    String event = iteratorEvents.next();
                    int count = eventDatas.getInt(event);

                    // A later entry with the same event name replaces an earlier count rather than
                    // adding to it.
                    items.put(event, count);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    public static String turnEventDevices(Context context, HashMap<String,Integer> eventdata){

        JSONObject jsonObject = new JSONObject();

        try {
            // The user_id comes from RemoteParamsUtils.getMacAddress.
            String uuid = RemoteParamsUtils.getMacAddress(context);

            //整个datas数组
            JSONArray jsonArray = new JSONArray();
            //每个设备的数据
            JSONObject jsonItemEvents = new JSONObject();
            //events对象，包含datas
            JSONObject jsonItemEventDatas = new JSONObject();

            // Every event name is copied into one object. An empty map still produces one device
            // entry, with an empty datas object.
            Iterator<String> iterator = eventdata.keySet().iterator();
            JSONObject eventjson = new JSONObject();

            while (iterator.hasNext()){
                String key = iterator.next();

                eventjson.put(key, eventdata.get(key));
            }

            //整理Json格式
            jsonItemEventDatas.put(KEY_DATAS, eventjson);
            jsonItemEvents.put(KEY_USER_ID, uuid);
            jsonItemEvents.put(KEY_EVENTS, jsonItemEventDatas);
            // The array always holds exactly one entry, for this device.
            jsonArray.put(jsonItemEvents);

            jsonObject.put(KEY_DATAS, jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static String loadUser(Context context, int count, int userdate){

        // Produces {"datas": [item]}, where item holds the device and app details plus "launch",
        // the launch count since the last upload.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject datasItem = new JSONObject();
            datasItem.put(KEY_USER_ID, RemoteParamsUtils.getMacAddress(context));
            datasItem.put("country", RemoteParamsUtils.getCountry(context));
            datasItem.put("userdate", userdate);
            datasItem.put("app_ver", AppUtils.getAppVersionName(context, context.getPackageName()));
            // The version code is concatenated onto an empty string, so it is sent as a string.
            datasItem.put("app_code", "" + AppUtils.getAppVersionCode(context, context.getPackageName()));
            datasItem.put("device_name", Build.MODEL); // 设备型号 例如小米MI 3c
            datasItem.put("os_ver", Build.VERSION.RELEASE); //系统版本号
            datasItem.put("display", RemoteParamsUtils.getDisplayInfo(context));
            datasItem.put("launch", count);

            JSONArray datasArray = new JSONArray();
            datasArray.put(datasItem);

            jsonObject.put(KEY_DATAS, datasArray);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static String readFile(Context context, String file) {
        // An empty string is returned when the file is missing or reading fails, and callers rely
        // on this to get empty maps.
        String readStr = "";
        InputStream inStream = null;
        try {
            inStream = context.openFileInput(file);// 读数据

            //以下方式可以正确读取中文内容
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer, 0, buffer.length);
            // The bytes are decoded as UTF-8 so that non-ASCII text in the cache survives.
            readStr = new String(buffer, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception innere) {
                    // ignore
                }
            }
        }
        return readStr;
    }

    public static void writeFile(Context context, String filename, String writestr) {

        FileOutputStream outStream = null;
        try {
            // MODE_PRIVATE replaces the whole file on each write rather than appending.
            outStream = context.openFileOutput(filename,Context.MODE_PRIVATE);// 写入数据

            // getBytes uses the platform default charset, which on Android is UTF-8 and matches
            // readFile.
            byte[] bytes = writestr.getBytes();
            outStream.write(bytes);

            outStream.close();

        } catch (Exception e) {
            // Write failures are only printed, and the caller is not told.
            e.printStackTrace();
        }finally {

            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
