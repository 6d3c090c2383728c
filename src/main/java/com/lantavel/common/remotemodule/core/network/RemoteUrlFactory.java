/*
 * Builds request URLs as plain strings for the theme list, ad list, drawer and ad endpoints. List
 * URLs join the changeable base mApiServer with a path and appid/num/page query parameters. Ad
 * URLs on the fixed admin host URL-encode their string parameters, then go through
 * addCommonParams, which appends device and app details. Those details are filled once by
 * getCommonParams, on the first call that brings a non-null context, and are kept in static fields
 * shared by every later call.
 */
package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lantavel.common.remotemodule.core.utils.RemoteParamsUtils;
import com.lantavel.common.utilsmodule.AppUtils;

public class RemoteUrlFactory {
	private static final String TAG = RemoteUrlFactory.class.getSimpleName();

	// servers
	private static final String API_SERVER = "https://apis.sample-host.example";
	private static final String ZERO_SERVER = "https://admin.sample-host.example"; // zero

	// sub urls
	private static String mApiServer = API_SERVER;

	/**
	 * The URL is built on each call, so a base set through setApiServer applies to all URLs built
	 * afterwards.
	 */
	private static String getThemeList() {
		return mApiServer + "/v2/themes/list";
	}

	private static String getAdsList() {
		return mApiServer + "/v2/ads/list";
	}

	private static final String ZERO_API_GET_ADS = ZERO_SERVER + "/api/zero/ads";

	// params
	private static final String PARAM_APPID = "appid";
	private static final String PARAM_NUM = "num";
	private static final String PARAM_PAGE = "page";
	private static final String PARAM_COUNTRY = "country";

	private static final String PARAM_TYPE = "type";
	private static final String PARAM_BUY = "buy";
	private static final String PARAM_THEME = "theme";
	private static final String PARAM_THEME_NUM = "theme_num";

	private static final String PARAM_DEVICE_ID = "device_id";
	private static final String PARAM_OS_VER = "os_ver";
	private static final String PARAM_APP_PKG = "app_pkg";
	private static final String PARAM_APP_VER = "app_ver";
	private static final String PARAM_DISPLAY = "display";
	private static final String PARAM_USERDATE = "userdate";

	// symbols
	private static final String WITH_PARAM = "?";
	private static final String AND_PARAM = "&";
	private static final String VALUE = "=";

	// 默认显示条目数
	private static final int DEFAULT_PAGE_NUM = 30;

	/*
	 *
	 * basic interfaces
	 */

	/**
	 * set api server base url
	 * @param apiServer including the scheme, e.g. "https://apis.sample-host.example"
	 */
	public static void setApiServer(String apiServer) {
		mApiServer = apiServer;
	}

	/*
	 *
	 * url assembles
	 */

	public static String assembleGetThemeListUrl(String appId, int page, int num) {
		// Example: appId "abc", page 2, num 10 gives mApiServer +
		// "/v2/themes/list?appid=abc&num=10&page=2".
		return assembleCommonGetListUrl(getThemeList(), appId, page, num);
	}

	public static String assembleGetAdsListUrl(String appId, int page, int num) {
		return assembleCommonGetListUrl(getAdsList(), appId, page, num);
	}
	public static String assembleGetAdsListUrl(String appId) {
		// Asks for the first page with DEFAULT_PAGE_NUM (30) entries.
		return assembleGetAdsListUrl(appId, 1, DEFAULT_PAGE_NUM);
	}

	/**
	 * Same ads endpoint, but only appid is sent, with no num or page.
	 */
	public static String assembleGetDrawerListUrl(String appId) {
		StringBuilder sb = new StringBuilder();
		sb.append(getAdsList()).append(WITH_PARAM);
		sb.append(PARAM_APPID).append(VALUE).append(appId);
		return sb.toString();
	}

	public static String assembleZeroGetAdsUrl(Context context, String appId,
											   String type, boolean buy, String curTheme, int themeNum) {
		// A null macAddr and userDate -1 make addCommonParams fall back to the cached device id
		// and the user day from AppUtils.
		return assembleZeroGetAdsUrl(context, null, -1, appId, type, buy, curTheme, themeNum);
	}

	public static String assembleZeroGetAdsUrl(Context context, int userDate,
											   String appId, String type, boolean buy, String curTheme, int themeNum) {
		return assembleZeroGetAdsUrl(context, null, userDate, appId, type,
				buy, curTheme, themeNum);
	}

	public static String assembleZeroGetAdsUrl(Context context, String macAddr, int userDate,
											   String appId, String type, boolean buy, String curTheme, int themeNum) {

		StringBuilder sb = new StringBuilder(ZERO_API_GET_ADS);// base
		sb.append(WITH_PARAM);
		sb.append(PARAM_APPID).append(VALUE).append(Uri.encode(appId));// appid(string)
		sb.append(AND_PARAM).append(PARAM_TYPE).append(VALUE).append(Uri.encode(type));// type(string)
		sb.append(AND_PARAM).append(PARAM_BUY).append(VALUE).append(Boolean.toString(buy));// buy(boolean)
		sb.append(AND_PARAM).append(PARAM_THEME).append(VALUE).append(Uri.encode(curTheme));//theme(string)
		// Numbers and booleans need no encoding, so they are appended directly.
		sb.append(AND_PARAM).append(PARAM_THEME_NUM).append(VALUE).append(themeNum);//theme_num(int)

		// addCommonParams appends each pair starting with "&", so the URL passed in must already
		// contain the "?" query start.
		return addCommonParams(sb.toString(), context, macAddr, userDate);
	}

	private static String assembleCommonGetListUrl(String urlBase, String appId, int page, int num) {
		StringBuilder sb = new StringBuilder(urlBase);// base
		sb.append(WITH_PARAM);
		// Unlike the ad URLs, appId is not URL-encoded here, so it goes into the query exactly as
		// given.
		sb.append(PARAM_APPID).append(VALUE).append(appId);// appid(string)
		sb.append(AND_PARAM).append(PARAM_NUM).append(VALUE).append(num);// num(int)
		sb.append(AND_PARAM).append(PARAM_PAGE).append(VALUE).append(page);// page(int)

		return sb.toString();
	}

	/*
	 *
	 * add parameters
	 */

	// common params: device_id, os_ver, app_pkg, app_ver, display, country
	private static String sMacAddress = null;// device_id(string)
	private static String sCountry = null;// country(string)
	private static String sDisplay = null;// display(string)
	private static String sOsVer = null;// os_ver(string)
	private static String sAppVer = null;// app_ver(string)
	private static String sAppPkg = null;// app_pkg(string)

	/**
	 * The null check on sMacAddress gates every field. Once it is non-null, none of the values are
	 * fetched again, such as after an app update. If RemoteParamsUtils returns null, the whole set
	 * is fetched again on the next call.
	 */
	private static void getCommonParams(Context context) {
		if (sMacAddress == null && context != null) {
			sMacAddress = RemoteParamsUtils.getMacAddress(context);
			sCountry = RemoteParamsUtils.getCountry(context);
			sDisplay = RemoteParamsUtils.getDisplayInfo(context);
			sOsVer = Build.VERSION.RELEASE;
			sAppPkg = context.getPackageName();
			sAppVer = AppUtils.getAppVersionName(context, sAppPkg);
		}
	}

	/**
	 * When no context has been seen yet, the cached fields are still null, and StringBuilder
	 * writes them as the text "null".
	 */
	private static String addCommonParams(String url, Context context, String macAddr, int userDate) {
		getCommonParams(context);
		StringBuilder sb = new StringBuilder(url);
		// Both null and empty macAddr fall back to the cached device id.
		String finalMacAddr = TextUtils.isEmpty(macAddr) ? sMacAddress : macAddr;
		// A negative userDate reads the value through context.getPackageName(), so context must be
		// non-null in that case.
		int finalUserDate = userDate<0 ? AppUtils.getUserDay(context, context.getPackageName()) : userDate;

		// These values are appended without URL encoding, unlike the ad-specific parameters above.
		sb.append(AND_PARAM).append(PARAM_DEVICE_ID).append(VALUE).append(finalMacAddr);
		sb.append(AND_PARAM).append(PARAM_OS_VER).append(VALUE).append(sOsVer);
		sb.append(AND_PARAM).append(PARAM_DISPLAY).append(VALUE).append(sDisplay);
		sb.append(AND_PARAM).append(PARAM_APP_PKG).append(VALUE).append(sAppPkg);
		sb.append(AND_PARAM).append(PARAM_APP_VER).append(VALUE).append(sAppVer);
		sb.append(AND_PARAM).append(PARAM_COUNTRY).append(VALUE).append(sCountry);
		sb.append(AND_PARAM).append(PARAM_USERDATE).append(VALUE).append(finalUserDate);

		return sb.toString();
	}
}
