/*
 * Holds one lazily created instance, made through a nested holder class, that owns the current
 * CustomAdsView and its ad unit id, and exposes it through static calls. setCustomAdsId must come
 * before loadCustomAds, since each load builds a new view with the id held at that moment.
 */
package com.lantavel.common.adscustom;

import android.content.Context;

public class CustomAdsUtils {

	/**
	 * Starts true; CustomAdsView sets it false after a successful load and back to true after a
	 * failed one.
	 */
	private static boolean isReadOwnAds = true;

	public static void setIsReadOwnAds(boolean readOwnAds) {
		isReadOwnAds = readOwnAds;
	}

	public static boolean isReadOwnAds() {
		return isReadOwnAds;
	}

	private String mAdsId;

	private CustomAdsView mCustomAdsView;

	private static final class CustomAdsViewInstanceImpl {
		private static final CustomAdsUtils mInstance = new CustomAdsUtils();
	}

	public static CustomAdsView getAdsView() {
		return CustomAdsViewInstanceImpl.mInstance.getCustomAdsView();
	}

	public static void loadCustomAds(Context context) {
		CustomAdsViewInstanceImpl.mInstance.loadAds(context);
	}

	public static void setCustomAdsId(String adsId) {
		CustomAdsViewInstanceImpl.mInstance.setAdsId(adsId);
	}

	private void setAdsId(String adsId) {
		mAdsId = adsId;
	}

	public static void destroyCustomAds() {
		CustomAdsViewInstanceImpl.mInstance.destroyAds();
	}

	private CustomAdsView getCustomAdsView() {
		return mCustomAdsView;
	}

	private void loadAds(Context context) {

		// Any previous view is released before it is replaced, so only one loader and ad view are
		// kept.
		if (mCustomAdsView != null) {
			mCustomAdsView.releaseAds();
			mCustomAdsView = null;
		}

		mCustomAdsView = new CustomAdsView(context);
		mCustomAdsView.setAdsAppId(mAdsId);
		mCustomAdsView.initCustomAds();
	}

	private void destroyAds() {
		if (mCustomAdsView != null) {
			mCustomAdsView.releaseAds();
			mCustomAdsView.removeAllViews();
			mCustomAdsView = null;
		}
	}
}
