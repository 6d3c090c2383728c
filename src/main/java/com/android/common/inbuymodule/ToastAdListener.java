package com.android.common.inbuymodule;

import android.content.Context;
import android.view.View;

import com.android.common.fb.AdmobAdsListener;

/**
 * default AdMob banner listener of LoadAds: shows or hides the banner's host layout
 */
public class ToastAdListener extends AdmobAdsListener {
    public ToastAdListener(Context context) {
        super();
    }

    public void setView(View adLayout) {
        setAdsView(adLayout);
    }
}
