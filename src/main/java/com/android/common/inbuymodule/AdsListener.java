package com.android.common.inbuymodule;

import android.view.View;

import com.android.common.fb.AdmobAdsListener;

/**
 * the AdMob banner listener under its inbuymodule name
 */
public class AdsListener extends AdmobAdsListener {
    public AdsListener(View adsView, String where) {
        super(adsView, where);
    }
}
