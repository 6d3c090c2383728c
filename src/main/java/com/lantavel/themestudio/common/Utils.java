/*
 * Holds shared string constants for theme packages, resource names and config keys. It also has
 * two helpers: a prefix check that tells whether a launching package is a keyboard theme, and a
 * lookup that turns a theme package's poster drawable into a resource URL.
 */
package com.lantavel.themestudio.common;

import android.content.Context;

import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.utilsmodule.AccessResUtils;

public class Utils {
  private static final String KEYBOARD_THEME_PKG = "com.lantavel.themestudio";
  private static final String KEYBOARD_PERVIEW_THEME_PKG = "com.wavestudio.theme";
  public static final String DEFAULT_KEYBOARD_PKG = "com.crazystudio.emoji.kitkat";
  public static final String GIFT_DEFAULT_KEYBOARD_PKG = "com.crazystudio.mms6&referrer=utm_source%3Dgiftbox";

  public static final String THEME_ELEMENT_POSTER = "poster_img";
  public static final String THEME_ELEMENT_NAME = "app_name";
  public static final String THEME_ELEMENT_ICON = "ic_emoji";
  public static final String THEME_ELEMENT_PREVIEW = "preview_img";
  private static final String ELEMENT_POSTER_PREFIX = "hevdata_preview_";
  private static final String PLUGIN_ELEMENT_POSTER = "hevdata_poster";


  //Key from channel
  public static final String KEY_ADS_ID = "THEME_ADSID";
  public static final String KEY_ADS_ID_AM = "THEME_ADSID_ADMOB";
  public static final String KEY_EXIT_ADS_ID = "EXIT_THEME_ADSID";

  public static final String KEY_ADS_SKIPCOUNT = "ADS_SKIPCOUNT";
  public static final String KEY_DEFAULT_SUGGEST_PKG = "DEFAULT_SUGGEST_PKG";
  public static final String KEY_GIFT_SUGGEST_PKG = "GIFT_SUGGEST_PKG";
  public static final String KEY_LOADINGPOSTER_ZERO_TYPE = "ADS_LOADINGPOSTER";
  public static final String KEY_THEME_ID = "THEME_APPID";

  //Key from online config
  public static final String ONLINE_THEME_ID_PREFIX = "theme-id-";
  public static final String ONLINE_SUGGEST_PKG_PREFIX = "theme-suggest-apk-";
  public static final String ONLINE_GIFT_SUGGEST_PREFIX = "theme-gift-suggest-apk-";
  public static final String ONLINE_LOADING_SUGGEST_ID_PREFIX = "theme-loading-suggest-";

  /**
   * Each prefix here is joined with the result of AppUtils.getLastPkgName to form an online config
   * key, as the theme activity wrappers do in initAdsId.
   */
  public static final String ONLINE_ADS_ID_PREFIX = "adsid-";
  public static final String AM_ONLINE_ADS_ID_PREFIX = "amadsid-";

  /**
   * An online ads id equal to this value switches ads off; the wrappers turn it into a null id.
   */
  public static final String NO_ADS = "noads";

  public static final String PKG_CLEAR_MASTER_LAUNCH = "com.cleanmaster.mguard";

  /**
   * This is a prefix match, so any package whose name starts with either theme package name
   * counts. A null package gives false instead of throwing.
   */
  public static boolean isKeyboradTheme(String launchPkg) {
    return launchPkg != null && (launchPkg.startsWith(Utils.KEYBOARD_THEME_PKG) || launchPkg.startsWith(Utils.KEYBOARD_PERVIEW_THEME_PKG));
  }

  /**
   * Looks up the plugin poster drawable first and tries the theme poster only when that gives an
   * id of zero or less. Whatever id remains is passed on, so a package with neither drawable still
   * reaches assembleInstalledResUrl with a non-positive id.
   */
  public static String getLocalPosterRes(Context context, String launchPkg) {
    String resUrl = null;
    int resId = AccessResUtils.getResId(context, PLUGIN_ELEMENT_POSTER, "drawable",
        launchPkg);
    if (resId <= 0) {
      resId = AccessResUtils
          .getResId(context, THEME_ELEMENT_POSTER, "drawable", launchPkg);
    }
    resUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", launchPkg);
    return resUrl;
  }
}
