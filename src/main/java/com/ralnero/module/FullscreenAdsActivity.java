/*
 * Shows the ad view from a provider passed in through the static setter before launch, and
 * finishes when the ad reports a close. onCreate asks the provider for its view and finishes at
 * once if none is ready; onDestroy lets the provider release the ad.
 */
package com.ralnero.module;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.adsbase.module.AdsBaseClass;
import com.adsbase.module.IFullscreenNativeAds;

/**
 * Activity showing a fullscreen native ad
 */
public class FullscreenAdsActivity extends Activity implements AdsBaseClass.adsListener {
    /**
     * whether the activity has already been closed
     */
    private boolean mExit = false;
    /**
     * Static, so every new instance uses the last provider set until it is replaced.
     */
    private static IFullscreenNativeAds mINativeAds = null;
    protected ViewGroup mContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != mINativeAds) {
            // The activity passes itself as listener, so the ad's adsClose finishes it.
            ViewGroup viewGroup = mINativeAds.onCreate(this);
            if (null != viewGroup) {
                mContainer = viewGroup;
                setContentView(viewGroup);
            }else{
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mINativeAds) {
            mINativeAds.onDestroy();
        }
    }

    /**
     * setINativeAds
     *
     * @param iNativeAds the ads provider used by the next created activity
     */
    public static void setINativeAds(IFullscreenNativeAds iNativeAds) {
        mINativeAds = iNativeAds;
    }

    @Override
    public void adsLoad(ViewGroup viewGroup) {

    }

    @Override
    public void adsError() {

    }

    @Override
    public void adsClose() {
        // The flag ensures repeated close reports finish the activity only once.
        if (!mExit) {
            finish();
            mExit = true;
        }
    }
}
