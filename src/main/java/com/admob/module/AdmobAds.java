/*
 * Wraps one AdMob interstitial that shows itself as soon as it loads. adsStart leads to loadAd,
 * which creates the ad, attaches a listener and sends a request. A successful load tells the
 * listener, sets the status flag and shows the ad; a failed load calls adsError. Closing the ad
 * calls adsClose and then drops both the ad and the listener.
 */
package com.admob.module;

import android.content.Context;
import android.text.TextUtils;

import com.adsbase.module.AdsBaseClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAds implements AdsBaseClass.loadingLisener {
	/**
	 * Set false when a request is sent and true when a loaded ad is shown; a close does not reset
	 * it.
	 */
	private boolean mStatus = false;
	private Context mContext = null;
	private String mAdsId = null;
	private InterstitialAd mInterstitialAd = null;
	private AdsBaseClass.adsListener mAdsListener = null;

	public AdmobAds(Context context, String AdsId) {
		mContext = context;
		mAdsId = AdsId;
	}

	public InterstitialAd getNativeAd() {
		return mInterstitialAd;
	}

	/**
	 * Each call builds a new InterstitialAd that replaces the previous one. A null id does
	 * nothing, so getNativeAd keeps its old value.
	 */
	public void loadAd() {
		if (mAdsId != null) {
			mInterstitialAd = new InterstitialAd(mContext);
			mInterstitialAd.setAdUnitId(mAdsId);
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					if (mAdsListener != null) {
						mAdsListener.adsClose();
					}
					// Runs after adsClose because destroy clears mAdsListener.
					destroy();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					if (mAdsListener != null) {
						mAdsListener.adsError();
					}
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
					if (mAdsListener != null) {
						mAdsListener.adsLoad(null);
					}

					// The ad is null here if a close has already run destroy.
					if (mInterstitialAd != null) {
						mStatus = true;
						mInterstitialAd.show();
					}
				}
			});
			mStatus = false;
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	public void adsStart() {
		// An empty id is also rejected here, while loadAd itself only checks for null.
		if (!TextUtils.isEmpty(mAdsId)) {
			loadAd();
		}
	}

	@Override
	public void adsStop() {
	}

	private void destroy() {
		if (mInterstitialAd != null) {
			mAdsListener = null;
			mInterstitialAd = null;
		}
	}

	@Override
	public void setAdsListener(AdsBaseClass.adsListener listener) {
		mAdsListener = listener;
	}

	public boolean getStatus() {
		return mStatus;
	}
}
