/*
 * Holds the data for one custom splash ad: a drawable, the image URL the fragment loads into its
 * ad view, and a target package name; the whole bean is handed back to the listener when the ad
 * image is tapped.
 */
package com.lantavel.barley.splashads;

import android.graphics.drawable.Drawable;

public class CustomAdsBean {
    public Drawable mAdsDrawable;
    public String mImageUrl;
    public String mTargetPkgName;


    public CustomAdsBean() {
    }

    public CustomAdsBean(Drawable drawable, String pictureUrls, String targetPkgName) {
        this.mAdsDrawable = drawable;
        this.mImageUrl = pictureUrls;
        this.mTargetPkgName = targetPkgName;
    }

    public void setAdsDrawable(Drawable drawable) {
        this.mAdsDrawable = drawable;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setTargetPkgName(String targetPkgName) {
        this.mTargetPkgName = targetPkgName;
    }
}
