package com.adsbase.module;

import android.content.Context;

/**
 * full-screen ad that is loaded first and shown later, under its own load policy
 */
public interface IFullScreenAds {
    void loadAds(Context context);

    void showAds(Context context);

    void onDestroy();

    AdLoadPolicy getAdLoadPolicy();
}
