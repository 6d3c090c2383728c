/*
 * Loads a full-screen interstitial only when none is held and its AdLoadPolicy says the interval
 * has passed, and shows it on a later showAds call. A successful load stamps the policy's load
 * time. An error or a close destroys the held ad, so the next loadAds may create a new one.
 */
package com.fbinterstitial.module;

import android.content.Context;
import android.view.ViewGroup;

import com.adsbase.module.AdLoadPolicy;
import com.adsbase.module.AdsBaseClass;
import com.adsbase.module.IFullScreenAds;

/**
 * fb interstitial of the keyboard preview, loaded when its policy allows and shown later
 */
public class FbDefaultInterstitialAds implements IFullScreenAds {
    private AdLoadPolicy mAdLoadPolicy;
    private String mAdsId;
    private FbExitInterstitialAds mInterstitialAds;

    public FbDefaultInterstitialAds(Context context, String suffix, String adsId, int time) {
        // The policy gets the application context, so it keeps no activity alive; time is the
        // interval in milliseconds between two loads.
        mAdLoadPolicy = new AdLoadPolicy(context.getApplicationContext(), suffix, time);
        mAdsId = adsId;
    }

    @Override
    public void loadAds(Context context) {
        // The null check keeps one ad at a time: loadAds while an ad is loading or loaded does
        // nothing.
        if (mInterstitialAds == null && mAdLoadPolicy.isNeedLoadAds()) {
            mInterstitialAds = new FbExitInterstitialAds(context.getApplicationContext(), mAdsId);
            mInterstitialAds.setAdsListener(new AdsBaseClass.adsListener() {
                @Override
                public void adsLoad(ViewGroup viewGroup) {
                    // The time is stamped on success only, so after a failed load the next loadAds
                    // may try again at once.
                    mAdLoadPolicy.setNewLoadTime();
                }

                @Override
                public void adsError() {
                    onDestroy();
                }

                @Override
                public void adsClose() {
                    onDestroy();
                }
            });
            mInterstitialAds.adsStart();
        }
    }

    @Override
    public void showAds(Context context) {
        // Before any load, or after an error or close has dropped the ad, showAds does nothing.
        if (mInterstitialAds != null) {
            mInterstitialAds.adsShow();
        }
    }

    @Override
    public void onDestroy() {
        if (mInterstitialAds != null) {
            mInterstitialAds.adsStop();
            mInterstitialAds = null;
        }
    }

    @Override
    public AdLoadPolicy getAdLoadPolicy() {
        return mAdLoadPolicy;
    }
}
