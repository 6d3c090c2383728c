/*
 * Hands the zero server's loading poster to a splash CustomAdsFragment. initLoadingZeroAdsInfo
 * first asks ZeroApi for an answer it already has; if there is one, the fragment gets it at once.
 * Otherwise the fragment is parked in sWaitingFragment, and the listener delivers the first
 * matching onGetAds answer. The listener then clears the slot, so each fragment is served at most
 * once.
 */
package com.lantavel.themestudio.common;

import android.content.Context;

import com.lantavel.barley.splashads.CustomAdsBean;
import com.lantavel.barley.splashads.CustomAdsFragment;
import com.lantavel.common.remotemodule.core.zero.ZeroApi;
import com.lantavel.common.remotemodule.core.zero.ZeroClient;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.utilsmodule.AppUtils;

/**
 * the zero server's loading poster on the splash: the cached one at once, else the first one the server answers.
 */
public class LoadingZeroUtils {
	private static String sLoadingZeroType = null;
	private static CustomAdsFragment sWaitingFragment = null;

	private static final ZeroClient.ZeroClientListener sZeroListener = new ZeroClient.ZeroClientListener() {
		@Override
		public void onGetAds(String appId, String adsType, ZeroAdsInfo info, long duration) {
			if (sWaitingFragment != null && adsType != null && adsType.equals(sLoadingZeroType)) {
				setCustomAdsBean(sWaitingFragment, info);
				// Cleared so that later answers of the same type do not update this fragment
				// again.
				sWaitingFragment = null;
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

	public static void initLoadingZeroAdsInfo(Context context, String zeroPosterType, CustomAdsFragment fragment) {
		sLoadingZeroType = zeroPosterType;
		// Drops a fragment left waiting by an earlier call, so only the newest splash can receive
		// the poster.
		sWaitingFragment = null;
		ZeroApi.initApi(context, AppUtils.getValueFromMetaData(context, Utils.KEY_THEME_ID, ""));
		ZeroApi.addClientListener(sZeroListener);
		ZeroAdsInfo info = ZeroApi.getAds(-1, zeroPosterType, false, context.getPackageName(), 0);
		if (info != null) {
			setCustomAdsBean(fragment, info);
		} else {
			sWaitingFragment = fragment;
		}
	}

	private static void setCustomAdsBean(CustomAdsFragment fragment, ZeroAdsInfo info) {
		// When mNeedShow is false, the fragment's bean is left untouched.
		if (info.mNeedShow) {
			fragment.setCustomAdsBean(new CustomAdsBean(null, info.mImgUrl, info.mAdsPkg));
		}
	}
}
