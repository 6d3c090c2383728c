package com.fbinterstitial.module;

import android.content.Context;

import com.adsbase.module.AdsBaseClass;
import com.facebook.ads.Ad;

/**
 * fb interstitial of the splash: shown as soon as it is loaded
 */
public class FbLoadingInterstitialAds extends FbExitInterstitialAds implements AdsBaseClass.loadingLisener {

    public FbLoadingInterstitialAds(Context context, String adsId) {
        super(context, adsId);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Runs the parent's load handling first, then shows at once; no showAds call is needed.
        super.onAdLoaded(ad);
        adsShow();
    }

    public boolean getStatus() {
        return getLoadStatus();
    }
}
