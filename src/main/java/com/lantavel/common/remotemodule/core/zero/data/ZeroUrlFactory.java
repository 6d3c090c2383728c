package com.lantavel.common.remotemodule.core.zero.data;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lantavel.common.remotemodule.core.utils.RemoteParamsUtils;
import com.lantavel.common.utilsmodule.AppUtils;

import java.net.URI;
import java.net.URL;

/**
 * Builds ads and update-time request URLs, and derives short keys from them.
 */
public class ZeroUrlFactory {
    private static final String TAG = ZeroUrlFactory.class.getSimpleName();

    private static final String ZERO_SERVER = "https://api.zero-server.example";
    private static final String ZERO_API_PREFIX = "/api/zero/";
    private static String ZERO_API_GET_ADS = ZERO_SERVER + ZERO_API_PREFIX+"ads";
    private static String ZERO_API_GET_UPDATE_TIME = ZERO_SERVER + ZERO_API_PREFIX + "updatetime";

    public static final String ZERO_API_TYPE_GET_ADS = "ads";
    public static final String ZERO_API_TYPE_GET_UPDATE_TIME = "updatetime";
    public static final String ZERO_API_TYPE_UNKNOWN = "unknown";

    private static final String WITH_PARAM = "?";
    private static final String VALUE = "=";
    private static final String AND_PARAM = "&";
    // params for zero ads query
    private static final String PARAM_ID = "id";
    private static final String PARAM_APPID = "appid";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_BUY = "buy";
    private static final String PARAM_THEME = "theme";
    private static final String PARAM_DEVICE_ID = "device_id";
    private static final String PARAM_DISPLAY = "display";
    private static final String PARAM_DEVICE_NAME = "device_name";
    private static final String PARAM_OS_VER = "os_ver";
    private static final String PARAM_APP_PKG = "app_pkg";
    private static final String PARAM_APP_VER = "app_ver";
    private static final String PARAM_APP_CODE = "app_code";
    private static final String PARAM_COUNTRY = "country";
    private static final String PARAM_THEME_NUM = "theme_num";
    private static final String PARAM_USERDATE = "userdate";

    // cache common params
    private static String sMacAddress = null;
    private static String sDeviceName = null;
    private static String sCountry = null;
    private static String sDisplay = null;
    private static String sOsVer = null;
    private static String sAppVer = null;
    private static String sAppCode = null;
    private static String sAppPkg = null;

    /**
     * set zero server base url
     * @param zeroServer including the scheme, e.g. "https://api.zero-server.example"
     */
    public static void setZeroServer(String zeroServer) {
        // Affects only URLs built after this call. getKeyFromUrl and getUrlType match against the
        // current values, so URLs built for an earlier server give a null key and type "unknown".
        ZERO_API_GET_ADS = zeroServer + ZERO_API_PREFIX + "ads";
        ZERO_API_GET_UPDATE_TIME = zeroServer + ZERO_API_PREFIX + "updatetime";
    }

    /**
     * Builds a lookup key, not a request URL. For example, appId "7" and type "banner" give "<ads
     * endpoint>?&appid=7&type=banner". getKeyFromUrl relies on this exact format, so both must
     * stay in step.
     */
    public static String assembleGetAdsUrlKey(String appId, String type) {
        StringBuilder sb = new StringBuilder(ZERO_API_GET_ADS);
        sb.append(WITH_PARAM).append(AND_PARAM);

        // params
        sb.append(PARAM_APPID).append(VALUE).append(appId).append(AND_PARAM);
        sb.append(PARAM_TYPE).append(VALUE).append(type);
        return sb.toString();
    }

    public static String assembleGetUpdateTimeUrlKey(String appId) {
        StringBuilder sb = new StringBuilder(ZERO_API_GET_UPDATE_TIME);
        sb.append(WITH_PARAM).append(AND_PARAM);

        // params
        sb.append(PARAM_APPID).append(VALUE).append(appId);
        return sb.toString();
    }

    /**
     * Reduces a full request URL to its key by keeping only appid and type, so requests that
     * differ only in device or theme params share a key. Returns null for empty or unrecognised
     * URLs, or when parsing fails.
     */
    public static String getKeyFromUrl(String requestUrl) {
        String result = null;
        if (!TextUtils.isEmpty(requestUrl)){
            try {
                // The two endpoints end in "ads" and "updatetime", and neither is a prefix of the
                // other, so the check order does not matter.
                if (requestUrl.startsWith(ZERO_API_GET_ADS)) {
                    Uri uri = Uri.parse(requestUrl);
                    result = assembleGetAdsUrlKey(uri.getQueryParameter(PARAM_APPID), uri.getQueryParameter(PARAM_TYPE));
                } else if (requestUrl.startsWith(ZERO_API_GET_UPDATE_TIME)) {
                    Uri uri = Uri.parse(requestUrl);
                    result = assembleGetUpdateTimeUrlKey(uri.getQueryParameter(PARAM_APPID));
                }
            } catch (Exception e){
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    public static String getAdsContentKey(String requestUrl) {
        String result = null;
        try {
            Uri uri = Uri.parse(requestUrl);
            result = assembleAdsContentKey(uri.getQueryParameter(PARAM_APPID), uri.getQueryParameter(PARAM_TYPE));
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String getParamsAppIdFromUrl(String requestUrl) {
        String result = null;
        try {
            Uri uri = Uri.parse(requestUrl);
            result = uri.getQueryParameter(PARAM_APPID);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String getParamsTypeFromUrl(String requestUrl) {
        String result = null;
        try {
            Uri uri = Uri.parse(requestUrl);
            result = uri.getQueryParameter(PARAM_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * For example, appId "7" and type "banner" give "7_banner".
     */
    public static String assembleAdsContentKey(String appId, String type){
        StringBuilder sb = new StringBuilder();
        sb.append(appId).append("_").append(type);
        return sb.toString();
    }

    /**
     * Returns "unknown" for null or empty input and for any URL outside the two endpoints.
     */
    public static String getUrlType(String requestUrl) {
        String type = ZERO_API_TYPE_UNKNOWN;
        if (!TextUtils.isEmpty(requestUrl)){
            if (requestUrl.startsWith(ZERO_API_GET_ADS)) {
                type = ZERO_API_TYPE_GET_ADS;
            } else if (requestUrl.startsWith(ZERO_API_GET_UPDATE_TIME)) {
                type = ZERO_API_TYPE_GET_UPDATE_TIME;
            }
        }
        return type;
    }

    /**
     * @param context: to get device info and api info
     * @param appId: emoji application id
     * @param type: for which type ads need
     * @param contentId: download emoji id
     * @param isBuy: is buy to download
     * @param currentTheme: current emoji theme
     * @param themeNum: current emoji theme number
     */
    public static String assembleGetAdsUrl(Context context, String appId, String type, String contentId, boolean isBuy, String currentTheme, int themeNum) {
        // A userDate of -1 makes addCommonParams compute the user day itself, and a null deviceId
        // falls back to the cached MAC address.
        return assembleGetAdsUrl(context, null, -1, appId, type, contentId, isBuy, currentTheme, themeNum);
    }

    /**
     * @param context: to get device info and api info
     * @param userDate: user date of using emoji keyboard
     * @param appId: emoji application id
     * @param type: for which type ads need
     * @param contentId: download emoji id
     * @param isBuy: is buy to download
     * @param currentTheme: current emoji theme
     * @param themeNum: current emoji theme number
     */
    public static String assembleGetAdsUrl(Context context, int userDate, String appId, String type, String contentId, boolean isBuy, String currentTheme, int themeNum) {
        return assembleGetAdsUrl(context, null, userDate, appId, type, contentId, isBuy, currentTheme, themeNum);
    }

    /**
     * @param context: to get device info and api info
     * @param deviceId: current device id to replace mac address
     * @param userDate: user date of using emoji keyboard
     * @param appId: emoji application id
     * @param type: for which type ads need
     * @param contentId: download emoji id
     * @param isBuy: is buy to download
     * @param currentTheme: current emoji theme
     * @param themeNum: current emoji theme number
     */
    public static String assembleGetAdsUrl(Context context, String deviceId, int userDate, String appId, String type, String contentId, boolean isBuy, String currentTheme, int themeNum) {
        StringBuilder sb = new StringBuilder(ZERO_API_GET_ADS);
        sb.append(WITH_PARAM);
        // params
        sb.append(PARAM_APPID).append(VALUE).append(appId).append(AND_PARAM);
        sb.append(PARAM_TYPE).append(VALUE).append(type).append(AND_PARAM);
        sb.append(PARAM_ID).append(VALUE).append(contentId).append(AND_PARAM);
        sb.append(PARAM_BUY).append(VALUE).append(Boolean.toString(isBuy)).append(AND_PARAM);
        sb.append(PARAM_THEME).append(VALUE).append(currentTheme).append(AND_PARAM);
        sb.append(PARAM_THEME_NUM).append(VALUE).append(themeNum);

        // The URL already has a query here, so the common params are joined with '&'.
        return addCommonParams(sb.toString(), context, deviceId, userDate);
    }

    /**
     * @param context: to get device info and api info
     * @param appId: emoji application id
     */
    public static String assembleGetUpdateTimeUrl(Context context, String appId) {
        return assembleGetUpdateTimeUrl(context, null, -1, appId);
    }

    /**
     * @param context: to get device info and api info
     * @param deviceId: current device id to replace mac address
     * @param userDate: user date of using emoji keyboard
     * @param appId: emoji application id
     */
    public static String assembleGetUpdateTimeUrl(Context context, String deviceId, int userDate, String appId) {
        StringBuilder sb = new StringBuilder(ZERO_API_GET_UPDATE_TIME);
        sb.append(WITH_PARAM);
        // params
        sb.append(PARAM_APPID).append(VALUE).append(appId);

        return addCommonParams(sb.toString(), context, deviceId, userDate);
    }

    /**
     * Fills the static cache once, guarded by sMacAddress. If that value comes back null,
     * everything is read again on the next call. A null context skips filling the cache.
     */
    private static void getCommonParams(Context context) {
        if (null == sMacAddress && null != context) {
            sMacAddress = RemoteParamsUtils.getMacAddress(context);
            sCountry = RemoteParamsUtils.getCountry(context);
            sDisplay = RemoteParamsUtils.getDisplayInfo(context);
            sDeviceName = Build.MODEL;
            sOsVer = Build.VERSION.RELEASE;
            sAppPkg = context.getPackageName();
            sAppVer = AppUtils.getAppVersionName(context, sAppPkg);
            sAppCode = ""+AppUtils.getAppVersionCode(context, sAppPkg);
        }
    }

    private static String addCommonParams(String url, Context context, String deviceId, int userDate) {
        // Must run before the appends below, which read the cached fields.
        getCommonParams(context);

        // check device id
        String realDeviceId = !TextUtils.isEmpty(deviceId) ? deviceId : sMacAddress;
        // check user date
        int realUserDate = userDate < 0 ? AppUtils.getUserDay(context, context.getPackageName()) : userDate;

        StringBuilder sb = new StringBuilder(url);
        // common params
        sb.append(AND_PARAM).append(PARAM_DEVICE_ID).append(VALUE).append(realDeviceId).append(AND_PARAM);
        sb.append(PARAM_DEVICE_NAME).append(VALUE).append(sDeviceName).append(AND_PARAM);
        sb.append(PARAM_OS_VER).append(VALUE).append(sOsVer).append(AND_PARAM);
        sb.append(PARAM_DISPLAY).append(VALUE).append(sDisplay).append(AND_PARAM);
        sb.append(PARAM_APP_PKG).append(VALUE).append(sAppPkg).append(AND_PARAM);
        sb.append(PARAM_APP_VER).append(VALUE).append(sAppVer).append(AND_PARAM);
        sb.append(PARAM_APP_CODE).append(VALUE).append(sAppCode).append(AND_PARAM);
        sb.append(PARAM_COUNTRY).append(VALUE).append(sCountry).append(AND_PARAM);
        sb.append(PARAM_USERDATE).append(VALUE).append(realUserDate);

        return encodeRequestUrl(sb.toString());
    }

    /**
     * The multi-argument URI constructor quotes characters not allowed in a URI, such as spaces in
     * the model name. If parsing fails, the unencoded URL is returned.
     */
    private static String encodeRequestUrl(String orgUrl) {
        String newUrl = orgUrl;
        try {
            URL url=new URL(orgUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            newUrl = uri.toString();
        } catch (Exception e){
            e.printStackTrace();
        }

        return newUrl;
    }
}
