/*
 * Loads AdmobAds interstitials only when an AdLoadPolicy, built from the suffix and time, allows
 * it, and shows them when asked. loadAds starts a request only while no ad is marked ready. It
 * then replaces the interstitial's listener with one that marks the ad ready and records a new
 * load time in the policy. showAds shows the ad only when that flag and the ad's own isLoaded both
 * hold, then clears the flag so the next loadAds can request again.
 */
package com.admob.module;

import android.content.Context;

import com.adsbase.module.AdLoadPolicy;
import com.adsbase.module.IFullScreenAds;
import com.google.android.gms.ads.AdListener;

public class AdmobFullscreenAds implements IFullScreenAds {
	private AdLoadPolicy mAdLoadPolicy = null;
	private String mAdsId = null;
	private AdmobAds mFullscreenAds = null;
	private boolean mAdStatus = false;

	public AdmobFullscreenAds(Context context, String suffix,
			String adsid, int time) {
		// The field is always null at this point, so each instance builds one policy from the
		// application context.
		if (mAdLoadPolicy == null) {
			mAdLoadPolicy = new AdLoadPolicy(context.getApplicationContext(),
					suffix, time);
		}
		mAdsId = adsid;
	}

	private AdListener mAdlistener = null;

	private void loadAds(Context context, String AdsId) {
		if (!mAdStatus) {
			if (mAdLoadPolicy.isNeedLoadAds()) {
				mFullscreenAds = new AdmobAds(context.getApplicationContext(),AdsId);
				mFullscreenAds.adsStart();
				mAdlistener = new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						mAdStatus = true;
						mAdLoadPolicy.setNewLoadTime();
					}
				};
				// getNativeAd is null when the id was null or empty, because adsStart then created
				// no interstitial.
				if (mFullscreenAds.getNativeAd() != null) {
					mFullscreenAds.getNativeAd().setAdListener(mAdlistener);
				}
			}
		}
	}

	/**
	 * All three checks must pass before isLoaded is called; otherwise the result is false.
	 */
	private boolean isAdLoaded() {
		return (mAdStatus)&&(mFullscreenAds!=null)&&(mFullscreenAds.getNativeAd() != null) ? mFullscreenAds.getNativeAd()
				.isLoaded() : false;
	}

	@Override
	public void onDestroy() {
		if (mFullscreenAds != null) {
			// adsStop has an empty body in AdmobAds, so dropping the reference is the only cleanup
			// here.
			mFullscreenAds.adsStop();
			mFullscreenAds = null;
		}
	}

	@Override
	public void loadAds(Context context) {
		loadAds(context, mAdsId);
	}

	@Override
	public void showAds(Context context) {
		if (isAdLoaded() && (mFullscreenAds!= null) && (mFullscreenAds.getNativeAd() != null)) {
			mFullscreenAds.getNativeAd().show();
			mAdStatus = false;
		}
	}
	
	@Override
	public AdLoadPolicy getAdLoadPolicy(){
		return mAdLoadPolicy;
	}
}
