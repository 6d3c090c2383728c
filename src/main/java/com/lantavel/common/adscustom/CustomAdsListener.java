package com.lantavel.common.adscustom;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Logs each ad event under "LoadAds" and carries a style tag. CustomAdsView subclasses it to add
 * behaviour.
 */
public class CustomAdsListener extends AdListener {
	/**
	 * Style tag passed in by CustomAdsView for the app-install loader.
	 */
	public static final String CUSTOM_APP_INSTLL = "custom_appinstall";

	private String mAdvanceAdsStyle;

	public CustomAdsListener(String advanceAdsStytle) {
		mAdvanceAdsStyle = advanceAdsStytle;
	}

	public String getAdvanceAdsStyle() {
		return mAdvanceAdsStyle;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.i("LoadAds", "Failed to load native ad: " + errorCode);
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
		// Code to be executed when an ad opens an overlay that covers the
		// screen.
		Log.i("LoadAds", "onAdOpened");
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// Code to be executed when an ad finishes
		// loading.
		Log.i("LoadAds", "onAdLoaded");
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		Log.i("LoadAds", "onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
		// Code to be executed when the user has left the app.
		Log.i("LoadAds", "onAdLeftApplication");
	}

}
