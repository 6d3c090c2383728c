/*
 * Follows the same load-then-show flow as FbFullscreenAds, but the placement id is given with each
 * loadAds call. The SDK callbacks are forwarded to whatever listener FbNativeAds holds. loadAds
 * respects AdLoadPolicy and mAdStatus, showAds opens FullscreenAdsActivity with this as provider,
 * and onCreate and onDestroy serve that activity. A click closes the ad and then reports adsClick
 * to listeners that support it.
 */
package com.ralnero.module;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.adsbase.module.AdLoadPolicy;
import com.adsbase.module.AdsBaseClass;
import com.adsbase.module.IFullscreenNativeAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * fb fullscreen native ads process
 */
public class FullscreenNativeAds implements IFullscreenNativeAds {
    /**默认间隔*/
    static public final int DEFAULT_INTERVAL = 60;
    /**Native ad component*/
    private FbNativeAds mFullNativeAds;
    /**Whether to load successfully*/
    private boolean mAdStatus = false;
    /**Listen mAdlistener*/
    private AdListener mAdlistener;
    /**Advertising type*/
    private int mAdsType = 0;
    /**adpolicy*/
    private AdLoadPolicy mAdLoadPolicy;

    public FullscreenNativeAds(Context context, String adloadPoliocyName){
        if (mAdLoadPolicy == null){
            mAdLoadPolicy = new AdLoadPolicy(context.getApplicationContext(),adloadPoliocyName);
        }
    }

    public FullscreenNativeAds(Context context, String adloadPoliocyName,int defaultInterval){
        if (mAdLoadPolicy == null){
            mAdLoadPolicy = new AdLoadPolicy(context.getApplicationContext(),adloadPoliocyName,defaultInterval);
        }
    }

    public AdLoadPolicy getAdLoadPolicy(){
        return mAdLoadPolicy;
    }

    public void loadAds(Context context,String adsid){
        // Returns when an ad is ready but unshown or when the policy interval has not passed. Once
        // onCreate clears mAdStatus, a later call can load again.
        if (mAdStatus || !mAdLoadPolicy.isNeedLoadAds()) return;
        onDestroy();
        mFullNativeAds = new FbNativeAds(context.getApplicationContext(),adsid);
        mFullNativeAds.setAdOpenAction(true);
        mFullNativeAds.adsStart();
        mAdlistener = new FbNativeListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The error is forwarded only if a listener was set through setAdsListener;
                // otherwise it is dropped.
                if (null != mFullNativeAds && null != mFullNativeAds.getAdsListener()){
                    mFullNativeAds.getAdsListener().adsError();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mAdStatus = true;
                /**Set a new load interval*/
                mAdLoadPolicy.setNewLoadTime();
                if (null != mFullNativeAds && null != mFullNativeAds.getAdsListener()){
                    // adsLoad receives null here, because the view is built later by onCreate.
                    mFullNativeAds.getAdsListener().adsLoad(null);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (null != mFullNativeAds) {
                    // Read before exitAds, because exitAds clears the listener through adsStop.
                    AdsBaseClass.adsListener listener = mFullNativeAds.getAdsListener();
                    mFullNativeAds.exitAds();
                    /*Ad click call back*/
                    if (null != listener && listener instanceof AdsBaseClass.adsListenerEx) {
                        ((AdsBaseClass.adsListenerEx) listener).adsClick();
                    }
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // With an empty adsid no NativeAd exists, so no listener is attached and isAdLoaded stays
        // false.
        if (null != mFullNativeAds.getNativeAd()) {
            mFullNativeAds.getNativeAd().setAdListener(mAdlistener);
        }
    }

    public void showAds(Context context){
        if (isAdLoaded()){
            Intent intent = new Intent(context,
                    FullscreenAdsActivity.class);
            // Required when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Must be set before startActivity, because the activity reads it in onCreate.
            FullscreenAdsActivity.setINativeAds(this);
            context.startActivity(intent);
        }
    }

    /**
     * judge load whether success
     */
    public boolean isAdLoaded(){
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
            // Cleared so the ad is shown only once and loadAds can fetch a new one.
            mAdStatus = false;
        }
        return viewGroup;
    }

    @Override
    public void onDestroy() {
        // Called by the activity's onDestroy and at the start of each loadAds.
        if (mFullNativeAds != null) {
            mFullNativeAds.adsStop();
            mFullNativeAds = null;
        }
    }
}
