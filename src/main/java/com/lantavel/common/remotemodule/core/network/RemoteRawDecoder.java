/*
 * Decodes JSON server responses into lists of ThemeInfo and RemotePkgInfo. Each public decoder
 * checks its arguments and reads the top-level "data" array. It clears the caller's list only once
 * that array is found, then builds one object per element and appends it. An element that lacks a
 * required field or fails to parse is skipped and makes the method return false, while later
 * elements are still decoded. The theme and wallpaper decoders also ask SuggestInfoUtils whether
 * each package is installed and mark the entry used when its package equals curTheme; the rank
 * field goes through getIntVal.
 */
package com.lantavel.common.remotemodule.core.network;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteRawDecoder {
	private static final String TAG = RemoteRawDecoder.class.getSimpleName();

	private static final String KEY_THEME_LIST = "data";
	private static final String KEY_THEME_TITLE = "title";
	private static final String KEY_THEME_PKG = "package";
	private static final String KEY_THEME_PREVIEW_S = "smallpreview";

	private static final String KEY_SUGGEST_LIST = "data";
	private static final String KEY_SUGGEST_IMG = "ad_img";
	private static final String KEY_SUGGEST_TITLE = "title";
	private static final String KEY_SUGGEST_DESC = "desc";
	private static final String KEY_SUGGEST_DATA = "data";
	private static final String KEY_SUGGEST_URL = "ad_url";
	private static final String KEY_SUGGEST_RANK = "rank";

	private static final String KEY_DRAWER_SUGGEST_IMG = "ad_img";
	private static final String KEY_DRAWER_SUGGEST_TITLE = "title";
	private static final String KEY_DRAWER_SUGGEST_PKG = "data";
	private static final String KEY_DRAWER_SUGGEST_URL = "ad_url";

	private static final String KEY_DRAWER_SUGGEST_LIST = "data";

	private static final String KEY_TEXT_COLOR = "color";
	private static final String KEY_BG_STYLE = "style";
	private static final String KEY_ICON_COLOR = "iconcolor";

	/**
	 * @return true even if output is empty
	 */
	public static boolean decodeThemeListRaw(
			ArrayList<ThemeInfo> output, JSONObject raw) {
		// Passes null for context and curTheme, so mUsed keeps ThemeInfo's default.
		return decodeThemeListRaw(output, raw, null, null);
	}

	/**
	 * @param context for check install status
	 * @param curTheme curTheme for check is current theme
	 * @return true even if output is empty
	 */
	public static boolean decodeThemeListRaw(
			ArrayList<ThemeInfo> output, JSONObject raw, Context context, String curTheme) {
		// Records whether any element failed; the loop keeps going after a failure, so the result
		// only reports that something was lost.
		boolean failed = false;
		if (null == output || null == raw) {
			Log.w(TAG, "decodeThemeListRaw output or input null !!");
			return false;
		}

		JSONArray list = null;
		try {
			list = raw.getJSONArray(KEY_THEME_LIST);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// list stays null when "data" is missing or is not an array, because getJSONArray throws.
		// Returning before clear() leaves the caller's previous entries in place.
		if (null == list) {
			Log.w(TAG, "decode error: get theme list error !");
			return false;
		} else {
			output.clear();
		}

		JSONObject indexRaw;
		int length = list.length();
		int i = 0;
		for (i = 0; i < length; i++) {
			try {
				indexRaw = list.getJSONObject(i);
				if (null != indexRaw) {
					ThemeInfo themeInfo = new ThemeInfo();
					// Each getString throws if its key is absent, so a half-filled ThemeInfo is
					// dropped before output.add and never reaches the list.
					themeInfo.mName = indexRaw.getString(KEY_THEME_TITLE);
					themeInfo.mPkgName = indexRaw.getString(KEY_THEME_PKG);
					themeInfo.mPreviewSUrl = indexRaw
							.getString(KEY_THEME_PREVIEW_S);

					themeInfo.mInstalled = SuggestInfoUtils.isApkInstalled(context, themeInfo.mPkgName);

					// Without curTheme, mUsed is left untouched rather than set to false.
					if (null != curTheme) {
						themeInfo.mUsed = curTheme.equals(themeInfo.mPkgName);
					}

					output.add(themeInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				Log.w(TAG, "decode error: get theme info values in theme index: "
								+ i);
			}
		}

		// Example: with three elements where the second has no "title", output holds two entries
		// and the method returns false.
		return !failed;
	}

	/**
	 * Works like decodeThemeListRaw, except the "package" value may carry an embedded JSON object
	 * with key colors and a background style.
	 */
	public static boolean decodeWallpaperRaw(
			ArrayList<ThemeInfo> output, JSONObject raw, Context context, String curTheme) {
		boolean failed = false;
		if (null == output || null == raw) {
			Log.w(TAG, "decodeThemeListRaw output or input null !!");
			return false;
		}

		JSONArray list = null;
		try {
			list = raw.getJSONArray(KEY_THEME_LIST);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (null == list) {
			Log.w(TAG, "decode error: get theme list error !");
			return false;
		} else {
			output.clear();
		}

		JSONObject indexRaw;
		int length = list.length();
		int i = 0;
		for (i = 0; i < length; i++) {
			try {
				indexRaw = list.getJSONObject(i);
				if (null != indexRaw) {
					ThemeInfo themeInfo = new ThemeInfo();
					themeInfo.mName = indexRaw.getString(KEY_THEME_TITLE);
					themeInfo.mPreviewSUrl = indexRaw
							.getString(KEY_THEME_PREVIEW_S);

					// the package field is either a plain package name or a JSON object with style extras
					String tempPkg = indexRaw.getString(KEY_THEME_PKG);
					// Example: the value {"pkg":"a.b","color":"#FFFFFF"} sets mPkgName to "a.b"
					// and mKeyTextColor to white. Color.parseColor throws IllegalArgumentException
					// on text it cannot read, and the outer catch then drops the whole entry and
					// marks the call failed.
					if (tempPkg.trim().startsWith("{")) {
						JSONObject pkgObject = new JSONObject(tempPkg);
						themeInfo.mPkgName = pkgObject.getString("pkg");
						if (pkgObject.has(KEY_TEXT_COLOR)) {
							int textColor = Color.parseColor(pkgObject.getString(KEY_TEXT_COLOR));
							// A parsed value of 0 (fully transparent black) leaves mKeyTextColor
							// at its default.
							if (textColor != 0) {
								themeInfo.mKeyTextColor = textColor;
							}
						}
						if (pkgObject.has(KEY_BG_STYLE)) {
							String bgStyle = pkgObject.getString(KEY_BG_STYLE);
							// An empty style string leaves mKeyBgStyle at its default.
							if (bgStyle != null && !TextUtils.isEmpty(bgStyle)) {
								themeInfo.mKeyBgStyle = bgStyle;
							}
						}
						if (pkgObject.has(KEY_ICON_COLOR)) {
							int iconColor = Color.parseColor(pkgObject.getString(KEY_ICON_COLOR));
							if (iconColor != 0) {
								themeInfo.mIconColor = iconColor;
							}
						}
					}else {
						// A value not starting with "{" after trimming is used as the package name
						// as is.
						themeInfo.mPkgName = tempPkg;
					}

					themeInfo.mInstalled = SuggestInfoUtils.isApkInstalled(context, themeInfo.mPkgName);

					if (null != curTheme) {
						themeInfo.mUsed = curTheme.equals(themeInfo.mPkgName);
					}

					output.add(themeInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				Log.w(TAG, "decode error: get theme info values in theme index: "
						+ i);
			}
		}

		return !failed;
	}

	/**
	 * @return true even if output is empty,
	 */
	public static boolean decodeRemoteListRaw(
			ArrayList<RemotePkgInfo> output, JSONObject raw) {
		// Same decoding flow as the theme list, filling RemotePkgInfo; all six fields are required
		// per element.
		boolean failed = false;
		if (null == output || null == raw) {
			Log.w(TAG, "decodeRemoteListRaw output or input null !!");
			return false;
		}

		JSONArray list = null;
		try {
			list = raw.getJSONArray(KEY_SUGGEST_LIST);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (null == list) {
			Log.w(TAG, "decode error: get suggest list error !");
			return false;
		} else {
			output.clear();
		}

		JSONObject indexRaw;
		int length = list.length();
		int i = 0;
		for (i = 0; i < length; i++) {
			try {
				indexRaw = list.getJSONObject(i);
				if (null != indexRaw) {
					RemotePkgInfo remoteInfo = new RemotePkgInfo();

					remoteInfo.mImgUrl = indexRaw.getString(KEY_SUGGEST_IMG);
					remoteInfo.mTitle = indexRaw.getString(KEY_SUGGEST_TITLE);
					remoteInfo.mDesc = indexRaw.getString(KEY_SUGGEST_DESC);
					// This "data" key is read inside each element and is separate from the
					// top-level "data" array.
					remoteInfo.mData = indexRaw.getString(KEY_SUGGEST_DATA);
					remoteInfo.mAdUrl = indexRaw.getString(KEY_SUGGEST_URL);
					// rank is read as a string, so a missing key still drops the element, while
					// text that is not a number gives rank 0 through getIntVal.
					remoteInfo.mRank = getIntVal(indexRaw.getString(KEY_SUGGEST_RANK), 0);

					output.add(remoteInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				Log.w(TAG,
						"decode error: get remote info values in suggest index: " + i);
			}
		}

		return !failed;
	}

    /**
     * Same flow as decodeRemoteListRaw without logging, and only title, image, data and ad URL are
     * read, so elements need no desc or rank.
     */
    public static boolean decodeSmsDrawerRaw(
            ArrayList<RemotePkgInfo> output, JSONObject raw) {
        boolean failed = false;
        if (null == output || null == raw) {
            return false;
        }

        JSONArray list = null;
        try {
            list = raw.getJSONArray(KEY_DRAWER_SUGGEST_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == list) {
            return false;
        } else {
            output.clear();
        }

        JSONObject indexRaw;
        int length = list.length();
        int i = 0;
        for (i = 0; i < length; i++) {
            try {
                indexRaw = list.getJSONObject(i);
                if (null != indexRaw) {
                    RemotePkgInfo remoteInfo = new RemotePkgInfo();
                    remoteInfo.mTitle = indexRaw.getString(KEY_DRAWER_SUGGEST_TITLE);
                    remoteInfo.mImgUrl = indexRaw.getString(KEY_DRAWER_SUGGEST_IMG);
                    remoteInfo.mData = indexRaw.getString(KEY_DRAWER_SUGGEST_PKG);
                    remoteInfo.mAdUrl = indexRaw.getString(KEY_DRAWER_SUGGEST_URL);

                    output.add(remoteInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
        }

        return !failed;
    }

	/**
	 * Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so "0x1A" gives 26 and
	 * "010" gives 8. Empty text, text that is not a number, or a value beyond int range returns
	 * defVal.
	 */
	private static int getIntVal(String jsonVal, int defVal) {
		if ((null == jsonVal) || TextUtils.isEmpty(jsonVal)) {
			return defVal;
		}

		int value = defVal;
		try{
			value = Integer.decode(jsonVal);
		}catch(Exception e){
		}

		return value;
	}
}
