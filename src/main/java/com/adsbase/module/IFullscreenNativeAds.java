package com.adsbase.module;

import android.view.ViewGroup;

/**
 * gives FullscreenAdsActivity the view of a loaded ad (null when there is none)
 */
public interface IFullscreenNativeAds {
    ViewGroup onCreate(AdsBaseClass.adsListener listener);

    void onDestroy();
}
