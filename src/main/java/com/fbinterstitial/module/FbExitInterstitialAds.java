/*
 * Wraps one Facebook interstitial that adsStart loads and adsShow displays once loaded, passing
 * load, error, click and close events to an optional adsListener. The object receives its own SDK
 * callbacks, so mLoadStatus follows the latest load outcome. Each new load, and each dismissal,
 * destroys the previous ad instance.
 */
package com.fbinterstitial.module;

import android.content.Context;
import android.text.TextUtils;

import com.adsbase.module.AdsBaseClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * fb interstitial: loaded by adsStart, shown by adsShow
 */
public class FbExitInterstitialAds implements InterstitialAdListener {
    protected Context mContext;
    protected String mAdsId;
    private InterstitialAd mInterstitialAd;
    /**whether an ad was loaded*/
    private boolean mLoadStatus = false;
    private AdsBaseClass.adsListener mAdsListener;

    public FbExitInterstitialAds(Context context, String adsId) {
        mContext = context;
        mAdsId = adsId;
    }

    public void adsStart() {
        // An empty id skips the load, leaving the previous ad and mLoadStatus untouched.
        if (!TextUtils.isEmpty(mAdsId)) {
            // Destroys the earlier ad and detaches its listener first, so its late callbacks
            // cannot change mLoadStatus for the new load.
            adsStop();
            mLoadStatus = false;
            mInterstitialAd = new InterstitialAd(mContext, mAdsId);
            mInterstitialAd.setAdListener(this);
            mInterstitialAd.loadAd();
        }
    }

    public void adsShow() {
        // Both the flag and the SDK's own check must pass; a call before onAdLoaded does nothing.
        if (mLoadStatus && mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void adsStop() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    public boolean getLoadStatus() {
        return mLoadStatus;
    }

    public void setAdsListener(AdsBaseClass.adsListener listener) {
        mAdsListener = listener;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        mLoadStatus = false;
        if (mAdsListener != null) {
            mAdsListener.adsError();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        mLoadStatus = true;
        if (mAdsListener != null) {
            mAdsListener.adsLoad(null);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Clicks reach only listeners that implement adsListenerEx; a plain adsListener or null is
        // skipped.
        if (mAdsListener instanceof AdsBaseClass.adsListenerEx) {
            ((AdsBaseClass.adsListenerEx) mAdsListener).adsClick();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (mAdsListener != null) {
            mAdsListener.adsClose();
        }
        // Because the ad is destroyed here, showing another one needs a fresh adsStart.
        adsStop();
    }
}
