package com.lantavel.barley.common;

import com.android.common.fb.FbBannerAds;

/**
 * ad ids of the keyboard preview banner
 */
public class AdsUtils {
	public static String sFbAdsBannerId = null;
	public static String sGmsAdsBannerId = null;
	public static int sFbBannerType = FbBannerAds.FB_NATIVE;
}
