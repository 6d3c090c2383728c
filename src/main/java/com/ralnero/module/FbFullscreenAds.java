/*
 * Loads one Facebook native ad, limited by an AdLoadPolicy interval, and shows it full screen in
 * FullscreenAdsActivity. loadAds builds a new FbNativeAds, starts its load and then swaps in a
 * listener that marks the ad ready and records the load time. showAds passes this object to the
 * activity and starts it; the activity then calls onCreate to get the view and onDestroy to
 * release it. mAdStatus is set on load and cleared once the view is built, and no new load starts
 * while it is set.
 */
package com.ralnero.module;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.adsbase.module.AdLoadPolicy;
import com.adsbase.module.AdsBaseClass;
import com.adsbase.module.IFullScreenAds;
import com.adsbase.module.IFullscreenNativeAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * fb fullscreen native ads process
 */
public class FbFullscreenAds implements IFullscreenNativeAds,IFullScreenAds {
    /**Native ad component*/
    private FbNativeAds mFullNativeAds;
    /**Whether to load successfully*/
    private boolean mAdStatus = false;
    /**Listen mAdlistener*/
    private AdListener mAdlistener;
    /**adpolicy*/
    private AdLoadPolicy mAdLoadPolicy;
    /**Ad placement id*/
    private String mAdsId;

    public FbFullscreenAds(Context context, String adloadPoliocyName,String adsid,int defaultInterval){
        if (mAdLoadPolicy == null){
            mAdLoadPolicy = new AdLoadPolicy(context.getApplicationContext(),adloadPoliocyName,defaultInterval);
        }
        this.mAdsId = adsid;
    }

    private void loadAds(Context context,final String adsid){
        // Ends the call if an ad is ready but not yet shown, or if the policy says the interval
        // has not passed.
        if (mAdStatus || !mAdLoadPolicy.isNeedLoadAds()) return;
        // Releases any earlier FbNativeAds and its SDK ad before the reference is replaced.
        onDestroy();
        mFullNativeAds = new FbNativeAds(context.getApplicationContext(),adsid);
        // With true, FbNativeAds registers only its confirm button for ad clicks.
        mFullNativeAds.setAdOpenAction(true);
        mFullNativeAds.adsStart();
        mAdlistener = new FbNativeListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                mAdStatus = true;
                /**Set a new load interval*/
                mAdLoadPolicy.setNewLoadTime();
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (null != mFullNativeAds) {
                    mFullNativeAds.exitAds();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Only a non-empty placement id creates an SDK ad, so with an empty id no listener is
        // attached and mAdStatus stays false. Attaching this listener replaces the one FbNativeAds
        // set.
        if (null != mFullNativeAds.getNativeAd()) {
            mFullNativeAds.getNativeAd().setAdListener(mAdlistener);
        }
    }

    /**
     * judge load whether success
     */
    private boolean isAdLoaded(){
        if (mAdStatus && null != mFullNativeAds && null != mFullNativeAds.getNativeAd()
                && mFullNativeAds.getNativeAd().isAdLoaded()){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public ViewGroup onCreate(AdsBaseClass.adsListener listener) {
        ViewGroup viewGroup = null;
        /**Judge load whether success*/
        if (isAdLoaded()){
            mFullNativeAds.setAdsListener(listener);
            /**Configure Ad interface*/
            viewGroup = mFullNativeAds.showAds();
            // Cleared so a second onCreate returns null and the next loadAds can fetch a new ad.
            mAdStatus = false;
        }
        return viewGroup;
    }

    @Override
    public void onDestroy() {
        if (mFullNativeAds != null) {
            mFullNativeAds.adsStop();
            mFullNativeAds = null;
        }
    }

    @Override
    public void loadAds(Context context){
        loadAds(context,mAdsId);
    }

    @Override
    public void showAds(Context context){
        if (isAdLoaded()){
            Intent intent = new Intent(context,
                    FullscreenAdsActivity.class);
            // Needed when the context is not an activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Must be set before startActivity, because the activity reads this static reference
            // in its onCreate.
            FullscreenAdsActivity.setINativeAds(this);
            context.startActivity(intent);
        }
    }

    @Override
    public AdLoadPolicy getAdLoadPolicy() {
        return mAdLoadPolicy;
    }
}
