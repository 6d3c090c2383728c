/*
 * Lets the ad-backed theme activity show an AdMob native express ad, and falls back to its
 * parent's Facebook native ad path when no AdMob unit id is configured. initAdsId picks the mode
 * and records it in mAdmob. createAds branches on that flag, while loadAds, onAdLoaded and the
 * bind method branch on whether the express view exists, deferring to the parent otherwise. The
 * express view is paused, resumed and destroyed along with the activity.
 */
package com.lantavel.themestudio.common.admobwrapper;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmetec.module.AnalyticWrapper;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.themestudio.common.Utils;
import com.lantavel.themestudio.common.wrapper.ThemeActivityWrapper;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdmobThemeWrapper extends ThemeActivityWrapper {
  private NativeExpressAdView mNativeExpressAdView;
  /**
   * Stays true until initAdsId finds no AdMob id; createAds then builds the parent's native ad
   * instead of the express view.
   */
  private boolean mAdmob = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  protected void initAdsId() {
    mAdsId = AppUtils.getValueFromMetaData(this, Utils.KEY_ADS_ID_AM, "");
    String pkgName = AppUtils.getLastPkgName(mPkgName);
    // The online key is "amadsid-" plus the last package name segment. A non-empty online value
    // replaces the meta-data id, and "noads" clears it, which also triggers the fallback below.
    String onlineAdsIdKey = Utils.AM_ONLINE_ADS_ID_PREFIX + pkgName;
    String onlineAdsId = AnalyticWrapper.getOnlineKeyValue(this, onlineAdsIdKey);
    if (!TextUtils.isEmpty(onlineAdsId)) {
      mAdsId = onlineAdsId;
      if (TextUtils.equals(Utils.NO_ADS, mAdsId)) {
        mAdsId = null;
      }
    }
    // No AdMob id available: fall back to the Facebook ads id
    if (TextUtils.isEmpty(mAdsId)) {
      super.initAdsId();
      mAdmob = false;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mNativeExpressAdView != null) {
      // The listener is detached before destroy so no further ad callbacks reach this activity.
      mNativeExpressAdView.setAdListener(null);
      mNativeExpressAdView.destroy();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mNativeExpressAdView != null) {
      mNativeExpressAdView.resume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mNativeExpressAdView != null) {
      mNativeExpressAdView.pause();
    }
  }

  @Override
  protected void createAds() {
    if (mAdmob) {
      mNativeExpressAdView = new NativeExpressAdView(getApplicationContext());
      DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
      float density = displayMetrics.density;
      float width = displayMetrics.widthPixels;
      // The ad width in dp is the screen width minus 15, truncated. A 1080 px screen at density
      // 3.0 gives 360 dp, so the ad size is 345 by 250.
      float widthDp = width / density;

      int expandAdWidth = (int) widthDp - 15;
      mNativeExpressAdView.setAdSize(new AdSize(expandAdWidth, 250));
      mNativeExpressAdView.setAdUnitId(mAdsId);
    } else {
      super.createAds();
    }
  }

  @Override
  protected void loadAds() {
    if (mNativeExpressAdView != null) {
      AdRequest.Builder builder = new AdRequest.Builder();
      AdRequest request = builder.build();
      mNativeExpressAdView.loadAd(request);
      mNativeExpressAdView.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
          super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
          super.onAdFailedToLoad(errorCode);
        }


        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          // The fragment gets only fixed placeholder values; the ad content is the express view
          // itself, which compatOnlineFragmentBindAds places in the holder.
          ThemeFragment themeFragment = getThemeFragment();
          if (themeFragment != null && mNativeExpressAdView != null) {
            AdsInfo info = new AdsInfo();
            info.mPosterUrl = "";
            info.mPosterWidth = 100;
            info.mPosterHeight = 200;
            info.mIconUrl = "";
            info.mTitle = "test";
            info.mDesc = "desc";
            themeFragment.setAdsInfo(info);
          }
        }
      });
    } else {
      super.loadAds();
    }
  }
  @Override
  public void onAdLoaded(Ad ad) {
    if (mNativeExpressAdView == null) {
      super.onAdLoaded(ad);
    }
  }

  @Override
  public void compatOnlineFragmentBindAds(AdsViewHolder holder, AdsInfo info, ImageLoadingListener loadingListener) {
    if (mNativeExpressAdView != null) {
      if (holder != null) {
        holder.mAdsContainer.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A view can have only one parent, so the express view is detached from the wrapper it got
        // on an earlier bind before being wrapped again; otherwise addView would throw.
        if (mNativeExpressAdView.getParent() instanceof ViewGroup) {
          ((ViewGroup) mNativeExpressAdView.getParent()).removeAllViews();
        }
        linearLayout.addView(mNativeExpressAdView);
        holder.mAdsContainer.addView(linearLayout);
      }
    } else {
      super.onCompatFragmentBindAds(holder, info, loadingListener);
    }
  }


}
