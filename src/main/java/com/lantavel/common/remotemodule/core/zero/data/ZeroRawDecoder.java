/*
 * Converts ad data between ZeroAdsInfo and the server's JSON. Its top level holds a "ret" flag, an
 * "id" and a "data" array whose first object carries the ad's texts, image, url and pkg.
 * decodeAdsInfo and encodeAdsInfo map the same keys in both directions. markAdsInfoShowFlag edits
 * stored JSON in place so that a later decode reports the ad as not to be shown, and
 * decodeUpdateTime reads a separate "time" value.
 */
package com.lantavel.common.remotemodule.core.zero.data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZeroRawDecoder {
    private static final String TAG = ZeroRawDecoder.class.getSimpleName();

    private static final String KEY_ADS_RET = "ret";
    private static final String KEY_ADS_ID = "id";
    private static final String KEY_ADS_DATA = "data";
    private static final String KEY_ADS_TITLE = "title";
    private static final String KEY_ADS_DESC = "desc";
    private static final String KEY_ADS_CONFIRM = "confirm";
    private static final String KEY_ADS_IMG = "img_url";
    private static final String KEY_ADS_URL = "url";
    private static final String KEY_ADS_PKG = "pkg";
    private static final String KEY_UPDATE_TIME = "time";

    /**
     * Returns null on null input, or when ret, id or data is missing, or when the first data
     * element lacks title, desc, img_url, url or pkg. In those cases the getters throw and the
     * outer catch discards the partial object. An empty data array still yields an object with
     * only mNeedShow and mAdsId set. Only the first array element is read.
     */
    public static ZeroAdsInfo decodeAdsInfo(JSONObject rawObj) {
        ZeroAdsInfo result = null;
        if (null == rawObj){
            Log.w(TAG, "decodeAdsInfo input null !!");
        } else {
            try {
                result = new ZeroAdsInfo();

                result.mNeedShow = rawObj.getBoolean(KEY_ADS_RET);
                result.mAdsId = rawObj.getString(KEY_ADS_ID);

                JSONArray dataList = rawObj.getJSONArray(KEY_ADS_DATA);
                if (dataList.length() > 0){
                    JSONObject adsData = dataList.getJSONObject(0);
                    result.mTitle = adsData.getString(KEY_ADS_TITLE);
                    result.mDesc = adsData.getString(KEY_ADS_DESC);
                    result.mImgUrl = adsData.getString(KEY_ADS_IMG);
                    result.mAdsUrl = adsData.getString(KEY_ADS_URL);
                    result.mAdsPkg = adsData.getString(KEY_ADS_PKG);
                    // confirm alone is optional: when it is absent, mConfirm stays null instead of
                    // the whole decode failing.
                    try{
                        result.mConfirm = adsData.getString(KEY_ADS_CONFIRM);
                    } catch (JSONException jEx){
                        result.mConfirm = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    public static JSONObject encodeAdsInfo(ZeroAdsInfo info){
        JSONObject rawOb = null;
        if (null == info){
            rawOb = null;
        } else {
            rawOb = new JSONObject();
            try{
                // ret is stored as the string "true" or "false". org.json's getBoolean accepts
                // such strings, so decodeAdsInfo reads the value back as a boolean.
                rawOb.put(KEY_ADS_RET, Boolean.toString(info.mNeedShow));
                rawOb.put(KEY_ADS_ID, info.mAdsId);

                JSONArray dataList = new JSONArray();
                JSONObject adsData = new JSONObject();
                // JSONObject.put with a null value removes the key, so null fields are left out of
                // the output.
                adsData.put(KEY_ADS_TITLE, info.mTitle);
                adsData.put(KEY_ADS_DESC, info.mDesc);
                adsData.put(KEY_ADS_CONFIRM, info.mConfirm);
                adsData.put(KEY_ADS_IMG, info.mImgUrl);
                adsData.put(KEY_ADS_URL, info.mAdsUrl);
                adsData.put(KEY_ADS_PKG, info.mAdsPkg);
                dataList.put(adsData);
                rawOb.put(KEY_ADS_DATA, dataList);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return rawOb;
    }

    /**
     * Sets ret to false in place, so decoding this object again gives mNeedShow false; a null
     * input is ignored.
     */
    public static void markAdsInfoShowFlag(JSONObject rawAdsInfo) {
        try {
            if (null != rawAdsInfo) {
                rawAdsInfo.put(KEY_ADS_RET, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 for a null input, or when "time" is missing or cannot be read as a number.
     */
    public static long decodeUpdateTime(JSONObject rawObj) {
        long result = -1;
        if (null == rawObj){
            Log.w(TAG, "decodeUpdateTime input null !!");
        } else {
            try {
                result = rawObj.getLong(KEY_UPDATE_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
