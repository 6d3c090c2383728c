/*
 * Keeps static state that decides what the exit-ad screen opens. initQuitZeroAdsInfo records the
 * wanted poster type, registers the listener and stores whatever ZeroApi.getAds returns at once;
 * later onGetAds answers for that same type replace it. Both paths pass through
 * setQuitZeroAdsInfo, which starts the image download. getOwnAdsIntent reads this state only after
 * setIsNeedQuitZero(true), and only when the poster file is already on disk.
 */
package com.lantavel.themestudio.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lantavel.common.adscustom.CustomAdsActivity;
import com.lantavel.common.adscustom.CustomAdsUtils;
import com.lantavel.common.adscustom.CustomAdsView;
import com.lantavel.common.adscustom.OwnAdsActivity;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.remotemodule.core.zero.ZeroClient;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.utilsmodule.AppUtils;

import java.io.File;

/**
 * exit ads of the theme activity: the custom (AdMob native) exit ad when it has loaded, else the own poster ad,
 * with the zero server's quit poster when one is wanted and ready, else with this app's poster.
 */
public class ExitAdsUtils {
	private static final String KEY_QUIT_ADS_TYPE = "QUIT_ADS_TYPE";

	private static boolean sIsNeedQuitZero = false;
	private static String sQuitZeroType = null;
	private static ZeroAdsInfo sQuitZeroInfo = null;

	private static final ZeroClient.ZeroClientListener sZeroListener = new ZeroClient.ZeroClientListener() {
		@Override
		public void onGetAds(String appId, String adsType, ZeroAdsInfo info, long duration) {
			// Answers for other poster types are ignored; while sQuitZeroType is null, no answer
			// matches. A null info here still replaces the stored one.
			if (adsType != null && adsType.equals(sQuitZeroType)) {
				setQuitZeroAdsInfo(info);
			}
		}

		@Override
		public void onGetUpdateTime(String appId, long duration) {
		}

		@Override
		public void onPostRequest(String appId, String url) {
		}

		@Override
		public void onAdsDialogClick(String appId, String adsType, ZeroAdsInfo info, String label) {
		}

		@Override
		public void onAdsDialogShow(String appId, String adsType, ZeroAdsInfo info) {
		}
	};

	public static String loadCustomAdsId(Context context) {
		// Returns "" when the meta-data key is absent.
		return AppUtils.getValueFromMetaData(context, CustomAdsView.CUSTOM_ADS_ID, "");
	}

	public static String loadQuitAdsType(Context context) {
		return AppUtils.getValueFromMetaData(context, KEY_QUIT_ADS_TYPE, "");
	}

	public static void setIsNeedQuitZero(boolean need) {
		sIsNeedQuitZero = need;
	}

	public static void initQuitZeroAdsInfo(Context context, String zeroPosterType) {
		sQuitZeroType = zeroPosterType;
		// The theme id comes from this app's meta-data and is "" when unset.
		ZeroApi.initApi(context, AppUtils.getValueFromMetaData(context, Utils.KEY_THEME_ID, ""));
		ZeroApi.addClientListener(sZeroListener);
		// Whatever is available right now, possibly null, which clears any earlier info.
		setQuitZeroAdsInfo(ZeroApi.getAds(-1, zeroPosterType, false, context.getPackageName(), 0));
	}

	public static void initCustomAds(Context context, String customAdsId) {
		CustomAdsUtils.setCustomAdsId(customAdsId);
		CustomAdsUtils.loadCustomAds(context);
	}

	public static Intent getCustomAdsIntent(Context context) {
		// When CustomAdsUtils.isReadOwnAds() is true, the own poster screen is built instead of
		// CustomAdsActivity.
		if (CustomAdsUtils.isReadOwnAds()) {
			return getOwnAdsIntent(context);
		}
		return new Intent(context, CustomAdsActivity.class);
	}

	public static Intent getOwnAdsIntent(Context context) {
		Intent intent = new Intent(context, OwnAdsActivity.class);
		String poster = null;
		if (sIsNeedQuitZero && sQuitZeroInfo != null && sQuitZeroInfo.mNeedShow) {
			// The path is null until the image is cached on disk; in that case the intent below
			// gets no extras.
			poster = ImageLoaderWrapper.getDiskCacheFile(sQuitZeroInfo.mImgUrl);
		}
		if (poster != null) {
			intent.putExtra(OwnAdsActivity.OWN_VIEW_POSTER_INTENT_NAME, Uri.fromFile(new File(poster)).toString());
			// sQuitZeroInfo is non-null here, because poster is only set when it is.
			intent.putExtra(OwnAdsActivity.OWN_VIEW_PKG_INTENT_NAME, sQuitZeroInfo.mAdsPkg);
		}
		return intent;
	}

	// the poster image is fetched now, so that it shows at once on exit
	private static void setQuitZeroAdsInfo(ZeroAdsInfo info) {
		sQuitZeroInfo = info;
		// Only info flagged mNeedShow is prefetched.
		if (info != null && info.mNeedShow) {
			ImageLoaderWrapper.postLoadTask(info.mImgUrl);
		}
	}
}
