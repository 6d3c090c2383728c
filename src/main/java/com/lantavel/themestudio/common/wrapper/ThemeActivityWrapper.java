/*
 * Adds Facebook native ads and an exit interstitial to the theme activity. onCreate resolves the
 * ad ids and builds two load policies. Once the fragment is configured, initHandler creates the
 * native ad, loads it after a 500 ms delay on the main thread, and starts the exit interstitial
 * when both policies allow. A loaded ad is copied into an AdsInfo for the fragment, and its bind
 * callbacks fill the holder views and register the action view for clicks. On pause, the exit
 * interstitial is shown unless back was pressed, and the outcome records a new load time in one of
 * the two policies.
 */
package com.lantavel.themestudio.common.wrapper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.adsbase.module.AdLoadPolicy;
import com.talmetec.module.AnalyticWrapper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fbinterstitial.module.FbExitInterstitialAds;
import com.lantavel.barley.splashads.FbAdsLoadingFragment;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.themestudio.common.R;
import com.lantavel.themestudio.common.ThemeActivity;
import com.lantavel.themestudio.common.Utils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ThemeActivityWrapper extends ThemeActivity implements AdListener {
  private static final String TAG = ThemeActivityWrapper.class.getSimpleName();
  private NativeAd mNativeAds = null;
  /**
   * Holds the container the native ad was last registered in, so the bind methods can skip
   * re-registering when the same container is bound again.
   */
  private View mAdHostView = null;
  protected String mAdsId;
  private static final int MSG_DELAY_LOAD_ADS = 101;
  protected String mAdsExitId;
  private static final long LOAD_ADS_DELAY = 500;
  private Handler mUIHandler = null;
  private FbExitInterstitialAds mNativeExitAds = null;
  private AdLoadPolicy mAdLoadPolicy = null;
  /**
   * Tracks failed exit interstitial loads with its own, shorter interval.
   */
  private AdLoadPolicy mAdLoadErrorPolicy = null;
  private boolean mPressedback = false;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Both are set before super.onCreate, so they are in place for anything the base activity does
    // during its own creation.
    REMOVE_SPLASH_DELAYED = 10;
    FbAdsLoadingFragment.setShowAdsAlways(true);
    super.onCreate(savedInstanceState);
    Log.d("test", "theme with ads !!");
    initAdsId();
    // Must run before isNeedAds or onPause, which use the two policies it creates.
    initLoadCheck();
    mAdsExitId = AppUtils.getValueFromMetaData(this, Utils.KEY_EXIT_ADS_ID, "");
  }

  // Ads id from meta-data, overridden by the online config value ("noads" disables ads).
  protected void initAdsId() {
    mAdsId = AppUtils.getValueFromMetaData(this, Utils.KEY_ADS_ID, "");
    String pkgName = AppUtils.getLastPkgName(mPkgName);
    String onlineAdsIdKey = Utils.ONLINE_ADS_ID_PREFIX + pkgName;
    String onlineAdsId = AnalyticWrapper.getOnlineKeyValue(this, onlineAdsIdKey);
    if (!TextUtils.isEmpty(onlineAdsId)) {
      mAdsId = onlineAdsId;
      if (TextUtils.equals(Utils.NO_ADS, mAdsId)) {
        mAdsId = null;
      }
    }
  }

  /**
   * Does nothing unless createAds has already built the native ad.
   */
  protected void loadAds() {
    if (mNativeAds != null) {
      mNativeAds.loadAd();
    }
  }

  protected void createAds() {
    mNativeAds = new NativeAd(getApplicationContext(), mAdsId);
    mNativeAds.setAdListener(this);
  }

  private void initHandler() {
    // The handler runs on the main looper, so the delayed load happens on the UI thread; other
    // message codes are left unhandled.
    mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        boolean handle = false;
        switch (msg.what) {
          case MSG_DELAY_LOAD_ADS:
            loadAds();
            handle = true;
            break;
          default:
            break;
        }
        return handle;
      }
    });
    // With no ads id, including one cleared by "noads", no native ad is created and no load is
    // scheduled.
    if (!TextUtils.isEmpty(mAdsId)) {
      createAds();
      mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_ADS, LOAD_ADS_DELAY);
    }
    // The exit interstitial starts only when both policies allow a load and an exit ads id came
    // from meta-data.
    if (isNeedAds() && !TextUtils.isEmpty(mAdsExitId)) {
      mNativeExitAds = new FbExitInterstitialAds(getApplicationContext(), mAdsExitId);
      mNativeExitAds.adsStart();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (!mPressedback && mNativeExitAds != null) {
      mNativeExitAds.adsShow();
      // A successful load records its time in the success policy (two hours by default); a failed
      // one records it in the five-minute error policy.
      if (mNativeExitAds.getLoadStatus()) {
        mAdLoadPolicy.setNewLoadTime();
      } else {
        mAdLoadErrorPolicy.setNewLoadTime();
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mUIHandler != null) {
      // The pending delayed load is dropped so loadAds cannot run after the activity is destroyed.
      mUIHandler.removeMessages(MSG_DELAY_LOAD_ADS);
    }

    if (mNativeAds != null) {
      mNativeAds.setAdListener(null);
      mNativeAds.destroy();
    }
    if (mNativeExitAds != null) {
      mNativeExitAds.adsStop();
    }
    mNativeExitAds=null;
    mAdHostView = null;
    mNativeAds = null;
  }

  @Override
  protected void compatOnlineFragmentConfig() {
    super.compatOnlineFragmentConfig();
    if (mOnlineThemeFragment != null) {
      initHandler();
    }
  }

  @Override
  public void onCompatFragmentConfig() {
    super.onCompatFragmentConfig();
    ThemeFragment fragment = getThemeFragment();
    if (fragment != null) {
      initHandler();
    }
  }

  @Override
  protected  void compatOnlineFragmentBindAds(AdsViewHolder holder, AdsInfo info, ImageLoadingListener loadingListener) {
    if (holder != null && info != null) {

      // The icon is posted again only when the view's tag differs from the ad's icon URL, so
      // binding the same ad twice does not reload it.
      String curUrl = (String) holder.mIvIcon.getTag();
      if (!TextUtils.equals(curUrl, info.mIconUrl)) {
        ImageLoaderWrapper.postDisplayTask(info.mIconUrl, holder.mIvIcon, loadingListener, null);
      }
      // A MediaView poster is given the native ad to play itself, with autoplay on.
      if (holder.mIvPoster instanceof MediaView) {
        ((MediaView)holder.mIvPoster).setNativeAd(mNativeAds);
        ((MediaView)holder.mIvPoster).setAutoplay(true);
      }
      holder.mTvTitle.setText(info.mTitle);
      holder.mTvDesc.setText(info.mDesc);
      holder.mActionView.setText(info.mActionText);
      holder.mActionView.setBackgroundResource(R.drawable.btn_ads_action_bk);
      if (mNativeAds != null) {
        // Registration is redone only for a new container. The old registration is dropped, the
        // AdChoices view is replaced, and only the action button is registered for clicks.
        if (!holder.mAdsContainer.equals(mAdHostView)) {
          AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), mNativeAds, true);
          holder.mAdsTagContainer.removeAllViews();
          holder.mAdsTagContainer.addView(adChoicesView);
          mNativeAds.unregisterView();
          mNativeAds.registerViewForInteraction(holder.mActionView);
        }
        mAdHostView = holder.mAdsContainer;
      }
    }
  }

  @Override
  public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo info, ImageLoadingListener loadingListener) {
    if (holder != null && info != null) {

      String curUrl = (String) holder.mIvIcon.getTag();
      if (!TextUtils.equals(curUrl, info.mIconUrl)) {
        ImageLoaderWrapper.postDisplayTask(info.mIconUrl, holder.mIvIcon, loadingListener, null);
      }
      if (holder.mIvPoster instanceof MediaView) {
        ((MediaView)holder.mIvPoster).setNativeAd(mNativeAds);
        ((MediaView)holder.mIvPoster).setAutoplay(true);
      }
      holder.mTvTitle.setText(info.mTitle);
      holder.mTvDesc.setText(info.mDesc);
      holder.mActionView.setText(info.mActionText);
      holder.mActionView.setBackgroundResource(R.drawable.btn_ads_action_bk);
      if (mNativeAds != null) {
        if (!holder.mAdsContainer.equals(mAdHostView)) {
          AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), mNativeAds, true);
          holder.mAdsTagContainer.removeAllViews();
          holder.mAdsTagContainer.addView(adChoicesView);
          mNativeAds.unregisterView();
          mNativeAds.registerViewForInteraction(holder.mActionView);
        }
        mAdHostView = holder.mAdsContainer;
      }
    }
  }

  @Override
  public void onAdLoaded(Ad ad) {
    ThemeFragment themeFragment = getThemeFragment();
    if (themeFragment != null && mNativeAds != null) {
      if (ad.equals(mNativeAds)) {
        AdsInfo info = new AdsInfo();
        NativeAd.Image image = mNativeAds.getAdCoverImage();
        if (image != null) {
          info.mPosterUrl = image.getUrl();
          info.mPosterWidth = image.getWidth();
          info.mPosterHeight = image.getHeight();
        }

        image = mNativeAds.getAdIcon();
        if (image != null) {
          info.mIconUrl = image.getUrl();
        }
        info.mTitle = mNativeAds.getAdTitle();
        info.mDesc = mNativeAds.getAdBody();
        info.mActionText = mNativeAds.getAdCallToAction();
        themeFragment.setAdsInfo(info);
      }
    }
  }

  @Override
  public void onError(Ad ad, AdError adError) {
    Log.d(TAG, "ads onError: code=" + adError.getErrorCode() + ", msg=" + adError.getErrorMessage());
  }

  @Override
  public void onAdClicked(Ad ad) {
    Log.d(TAG, "onAdClicked");
  }

  /**
   * Returns 5 when the text is not an integer: "30" gives 30, and "abc" gives 5.
   */
  private int getIntId(String v){
    int id = 5;
    try {
      id = Integer.parseInt(v);
    } catch (Exception e) {
    }
    return id;
  }

  private void initLoadCheck(){
    // The online config is refreshed before the interval key below is read.
    AnalyticWrapper.updateOnlineConfig(getApplicationContext());
    if(mAdLoadPolicy == null){
      mAdLoadPolicy = new AdLoadPolicy(getApplicationContext(),"_exit",2 * 60 * 60 * 1000);//2h
    }
    if(mAdLoadErrorPolicy == null){
      mAdLoadErrorPolicy = new AdLoadPolicy(getApplicationContext(),"_exit_error_start",5 * 60 * 1000);//5min
    }
    // An online interval in minutes replaces only the success policy's two-hour default. For
    // example, "30" sets 1,800,000 ms, and an unparsable value sets 300,000 ms.
    String interval = AnalyticWrapper.getOnlineKeyValue(this,"fb_fullscreen_theme_interval");
    if(!TextUtils.isEmpty(interval)){
      int intervalMinutes = getIntId(interval);
      mAdLoadPolicy.setLoadInterval(intervalMinutes * 60 * 1000);
    }
  }
  private boolean isNeedAds(){
    // The non-short-circuit & queries both policies every time; a load is allowed only if both
    // agree.
    return mAdLoadPolicy.isNeedLoadAds() & mAdLoadErrorPolicy.isNeedLoadAds();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Set after super, so the onPause that follows leaving by back sees it and skips the exit
    // interstitial.
    mPressedback = true;
  }
}
