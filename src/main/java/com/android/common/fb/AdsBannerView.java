/*
 * Puts one banner ad into this frame layout, picked by remote switches read through MyAdsActivity
 * and UpdateVersion, trying Facebook first and AdMob as the fallback. Callers set the ids, then
 * call loadAds. initAndLoadAds picks the first path, and checkLoadAds picks between a Facebook
 * banner and AdMob, either directly or from the native view's no-fill callback. A Facebook no-fill
 * error also falls back to AdMob. Each ad view is built once and reused until destroy clears it.
 * When an ad is opened or clicked, the view empties and hides itself and the refresh control
 * records a new load time.
 */
package com.android.common.fb;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.common.httpicon.FbNormalAdsView;
import com.android.common.inbuymodule.AdBaseFunction;
import com.android.common.inbuymodule.AdsListener;
import com.android.common.inbuymodule.AdsRefreshControl;
import com.android.common.inbuymodule.MyAdsActivity;
import com.android.common.inbuymodule.R;
import com.android.common.inbuymodule.UpdateVersion;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsBannerView extends FrameLayout {
    /**
     * AdMob unit id, used only when the remote key publish-adsid-popup is empty; it is still the
     * id reported in load events when the remote id wins.
     */
    private String ADS_ID = "";
    private String FB_ADS_ID = "";
    /**
     * An empty native id turns off the native path in initAndLoadAds.
     */
    private String FB_NATIVEADS_ID = "";
    private AdsRefreshControl mAdLoadControl = null;
    private AdsListener mAdsListener = null;
    private FbNormalAdsView mFbNativeAdsView = null;
    private AdView mAdView = null;
    private com.facebook.ads.AdView mFbAdView = null;
    private FbNormalAdsView.OnNoFillListener mNofillListener = null;
    private AdListener mFbAdsListener = null;
    /**
     * Read only when the AdMob view is first built, so a size set later does not resize an
     * existing view.
     */
    private AdSize ADS_TYPE = AdSize.BANNER;
    public AdsBannerView(Context context) {
        super(context);
    }

    public AdsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdsId(String adSId, AdSize type) {
        ADS_ID = adSId;
        ADS_TYPE = type;
    }

    public void setAdsId(String adId) {
        this.ADS_ID = adId;
    }

    public void setFbAdsId(String fbAdsId) {
        FB_ADS_ID = fbAdsId;
    }

    public void setFbNativeAdsId(String fbNativeAdsId) {
        FB_NATIVEADS_ID = fbNativeAdsId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Each call re-runs init("popup") on the refresh control and the whole choice of network.
     */
    public void loadAds() {
        initAndLoadAds();
    }

    private void initAndLoadAds() {
        if (mAdLoadControl == null) {
            mAdLoadControl = new AdsRefreshControl(getContext().getApplicationContext());
        }
        mAdLoadControl.init("popup");

        // The native path needs all three: the remote switch on, a network country other than "cn"
        // (any case), and a non-empty native id.
        if (MyAdsActivity.isEnableFbNo(getContext().getApplicationContext(), "fb_popup_nativeads_enable")
                && !UpdateVersion.getCountry(getContext()).equalsIgnoreCase("cn")
                && !TextUtils.isEmpty(FB_NATIVEADS_ID)) {
            initFbNativeAdsView();
            loadFbBannerAds(getContext());
        } else {
            checkLoadAds();
        }
    }

    /**
     * The view is inflated with attachToRoot false, so it is not added to this layout here. The
     * no-fill listener is built once and reused if this runs again; on no fill it falls back to
     * checkLoadAds.
     */
    private void initFbNativeAdsView() {
        mFbNativeAdsView = (FbNormalAdsView) LayoutInflater.from(getContext()).inflate(R.layout.fb_normal_native_ads, this, false);
        mFbNativeAdsView.init(this, FB_NATIVEADS_ID, "popupnative");
        if (mNofillListener == null) {
            mNofillListener = new FbNormalAdsView.OnNoFillListener() {

                @Override
                public void onNoFill(View v) {
                    checkLoadAds();
                }
            };
        }
        mFbNativeAdsView.setNofillListener(mNofillListener);
    }

    /**
     * The remote switch fb_ads_popup_enable picks the Facebook banner; otherwise AdMob loads with
     * the tag "admob".
     */
    private void checkLoadAds() {
        if (MyAdsActivity.isEnableFbNo(getContext().getApplicationContext(), "fb_ads_popup_enable")) {
            loadFbBannerAds(getContext());
        } else {
            loadAdView(getContext(), "admob");
        }
    }

    /**
     * The tag nextReqAds gets ":first" or ":sec" appended, so "admob_reload" is logged as
     * "admob_reload:first" on the first build. Any exception thrown in here is caught and ignored.
     */
    private void loadAdView(final Context context, String nextReqAds) {
        try {
            // If the remote key publish-allow-popup is "false" (any case), the view is hidden and
            // no request is made.
            if (UpdateVersion.getOnlineKeyValue(context, "publish-allow-popup").equalsIgnoreCase("false")) {
                setVisibility(GONE);
            } else {
                if (mAdView != null) {
                    // A view can have only one parent, so the old parent is emptied of all its
                    // children before the view is re-added here.
                    if (mAdView.getParent() != null) {
                        ((ViewGroup) mAdView.getParent()).removeAllViews();
                    }

                    removeAllViews();
                    addView(mAdView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    AdBaseFunction.onEventLoadAds(context, "popup", ADS_ID, nextReqAds + ":sec");
                } else {
                    mAdView = new AdView(context);
                    String adid = UpdateVersion.getOnlineKeyValue(context, "publish-adsid-popup");
                    // A non-empty remote unit id overrides ADS_ID.
                    if (!TextUtils.isEmpty(adid) && adid.length() > 0) {
                        mAdView.setAdUnitId(adid);
                    } else {
                        mAdView.setAdUnitId(ADS_ID);
                    }
                    mAdView.setAdSize(ADS_TYPE);
                    // The listener is built once and kept across reloads.
                    if (null == mAdsListener) {
                        mAdsListener = new AdsListener(this, "popup") {
                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                if (mAdLoadControl != null) {
                                    mAdLoadControl.setNewLoadtime();
                                }

                                removeAllViews();
                                setVisibility(GONE);
                            }

                        };
                        mAdsListener.setAdsInfo("popup", ADS_ID);
                    }
                    mAdView.setAdListener(mAdsListener);
                    removeAllViews();
                    addView(mAdView);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    AdBaseFunction.onEventLoadAds(context, "popup", ADS_ID, nextReqAds + ":first");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears this layout first. The banner calls loadAd only when it is first built; a reused
     * banner is re-added but gets no new loadAd call here.
     */
    private void loadFbBannerAds(final Context context) {
        removeAllViews();
        if (mFbAdView == null) {
            mFbAdView = new com.facebook.ads.AdView(context, FB_ADS_ID, com.facebook.ads.AdSize.BANNER_320_50);
            mFbAdView.loadAd();
            AdBaseFunction.onEventLoadAds(context, "popup", FB_ADS_ID, "fb_popup");
        } else {
            if (mFbAdView.getParent() != null) {
                ((ViewGroup) mFbAdView.getParent()).removeAllViews();
            }
        }
        addView(mFbAdView);
        if (mFbAdsListener == null) {
            // Only a NO_FILL error falls back to AdMob; other errors are only logged by the base
            // listener. A load makes this view visible, and a click hides it and records a new
            // load time.
            mFbAdsListener = new FbAdsListener(context, "popupads") {
                @Override
                public void onError(Ad ad, AdError error) {
                    super.onError(ad, error);
                    if (AdError.NO_FILL.getErrorCode() == error.getErrorCode()) {
                        loadAdView(context, "admob_reload");
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    setVisibility(VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    super.onAdClicked(ad);
                    if (mAdLoadControl != null) {
                        mAdLoadControl.setNewLoadtime();
                    }
                    removeAllViews();
                    setVisibility(GONE);
                }
            };
        }
        mFbAdView.setAdListener(mFbAdsListener);
    }

    /**
     * Nulls each ad view so the next loadAds rebuilds it. mAdsListener and mNofillListener are
     * kept and reused.
     */
    public void destroy() {
        if (mFbNativeAdsView != null) {
            mFbNativeAdsView.uninit();
            mFbNativeAdsView = null;
        }
        if (null != mAdView) {
            mAdView.destroy();
            mAdView.setAdListener(null);
            mAdView = null;
        }
        if (null != mFbAdView) {
            mFbAdView.destroy();
            mFbAdView.setAdListener(null);
            mFbAdView = null;
            mFbAdsListener = null;
        }
    }
}
