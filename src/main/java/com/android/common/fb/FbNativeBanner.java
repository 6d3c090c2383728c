/*
 * Shows one Facebook native ad as a banner, placing its icon, title, body and call-to-action into
 * child views. loadAds may run before inflation; it then only sets a pending flag, and
 * onFinishInflate starts the load once the children are found. The view is its own AdListener: it
 * stays GONE until onAdLoaded fills the views, sizes the icon and action view to the measured
 * banner height and registers itself for clicks. Load, error and click events for the current ad
 * are then passed to the optional FbNativeBannerListener, and onDestroy detaches and destroys the
 * ad.
 */
package com.android.common.fb;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.inbuymodule.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class FbNativeBanner extends FrameLayout implements AdListener, com.facebook.ads.ImpressionListener {
    private static final String TAG = FbNativeBanner.class.getSimpleName();

    private ImageView mIvIcon = null;
    private TextView mTvTitle = null;
    private TextView mTvMsg = null;
    private TextView mActionView = null;
    private ViewGroup mChoiceContainer = null;
    private LinearLayout mInfoContainer = null;

    private String mAdsId = null;
    private NativeAd mNativeAds = null;
    /**
     * Set when loadAds ran before the child views were found; onFinishInflate then performs the
     * load.
     */
    private boolean mIsPendingLoad = false;

    /**
     * Receives events only while this view remains the ad's listener; setListener and onDestroy
     * clear it.
     */
    private FbNativeBannerListener mListener = null;

    /**
     * Each callback fires only for the ad this view currently holds, checked with equals against
     * the current ad.
     */
    public interface FbNativeBannerListener {
        public void onFBNativeBannerLoaded(final Ad ad);
        public void onFBNativeBannerError(final Ad ad, final AdError error);
        public void onFBNativeBannerClicked(final Ad ad);
    }

    public FbNativeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbNativeBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIvIcon = (ImageView) findViewById(R.id.inbuy_fbnb_icon);
        mTvTitle = (TextView) findViewById(R.id.inbuy_fbnb_title);
        mTvMsg = (TextView) findViewById(R.id.inbuy_fbnb_msg);
        mActionView = (TextView) findViewById(R.id.inbuy_fbnb_action);
        mChoiceContainer = (ViewGroup) findViewById(R.id.inbuy_fbnb_choice_container);
        mInfoContainer = (LinearLayout) findViewById(R.id.inbuy_fbnb_info_container);

        // Completes a load requested before inflation, now that the icon view exists.
        if (mIsPendingLoad) {
            loadAds();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizing is repeated on every measure because the banner height may only be known after
        // the ad has loaded.
        if (mNativeAds != null) {
            NativeAd.Image icon = mNativeAds.getAdIcon();
            configBannerSize(icon.getWidth(), icon.getHeight());
        }
    }

    public void setAdsId(String adsId) {
        mAdsId = adsId;
    }

    public void setListenerEx(FbNativeBannerListener listener) {
        mListener = listener;
    }

    /**
     * Routes ad events to the given listener instead of this view, so onAdLoaded here no longer
     * fills the views, and drops the extended listener; it only acts once an ad exists, and a
     * later loadAds switches back to this view.
     */
    public void setListener(AdListener listener) {
        if (mNativeAds != null) {
            mNativeAds.setAdListener(listener);
            mListener = null;
        }
    }

    public void loadAds() {
        // A null or empty placement id makes the call do nothing.
        if (! TextUtils.isEmpty(mAdsId)) {
            // A null icon view means inflation has not finished, so the request is deferred.
            if (mIvIcon == null) {
                mIsPendingLoad = true;
            } else {
                if (mNativeAds != null) {
                    mNativeAds.setAdListener(null);
                    mNativeAds.destroy();
                }

                mNativeAds = new NativeAd(getContext().getApplicationContext(), mAdsId);
                mNativeAds.setAdListener(this);
                mNativeAds.loadAd();
                // Hidden until onAdLoaded has content to show.
                setVisibility(GONE);

                mIsPendingLoad = false;
            }
        }
    }

    public void onResume() {
    	
    }
    
    public void onPause() {
    	
    }
    
    /**
     * Clears the listener and ad, so a later loadAds starts from a fresh NativeAd.
     */
    public void onDestroy() {
        mListener = null;
        if (mNativeAds != null) {
            mNativeAds.setAdListener(null);
            mNativeAds.unregisterView();
            mNativeAds.destroy();
        }

        mNativeAds = null;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (mNativeAds != null && ad.equals(mNativeAds) && mListener != null) {
            mListener.onFBNativeBannerError(ad, adError);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (mNativeAds != null && ad.equals(mNativeAds)) {
            setVisibility(VISIBLE);
            
            NativeAd.Image icon = mNativeAds.getAdIcon();
            NativeAd.downloadAndDisplayImage(icon, mIvIcon);
            
            mTvTitle.setText(mNativeAds.getAdTitle());
            mTvMsg.setText(mNativeAds.getAdBody());
            mActionView.setText(mNativeAds.getAdCallToAction());
            
            // If the banner has not been measured yet, sizing returns early and onMeasure applies
            // it later.
            configBannerSize(icon.getWidth(), icon.getHeight());

            AdChoicesView choicesView = new AdChoicesView(getContext().getApplicationContext(), mNativeAds, true);
            mChoiceContainer.removeAllViews();
            mChoiceContainer.addView(choicesView);
            
            // Clears any earlier registration before registering this view for clicks and
            // impressions.
            mNativeAds.unregisterView();
            mNativeAds.registerViewForInteraction(this);

            if (mListener != null) {
                mListener.onFBNativeBannerLoaded(ad);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (mNativeAds != null && ad.equals(mNativeAds) && mListener != null) {
            mListener.onFBNativeBannerClicked(ad);
        } 
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    /**
     * Sizes the children from the measured banner height. Example: banner 120 px and info block 80
     * px adds 20 px to the info block's top and bottom padding; an icon of 200x100 becomes 240 px
     * wide and 120 px high, and the action view becomes 120 px high.
     */
    private void configBannerSize(final int iconWidth, final int iconHeight) {
        int bannerH = getMeasuredHeight();
        // Returns without changes until the banner is measured and the icon has positive
        // dimensions, which also keeps the division below from seeing a zero height.
        if (bannerH <= 0 || iconWidth <= 0 || iconHeight <= 0) {
            return;
        }

        if (mInfoContainer != null && mTvTitle!= null && mTvTitle != null) {
            int infoH = mInfoContainer.getMeasuredHeight();
            // Padding is only added when the banner is taller than the info block, centring it
            // vertically.
            if (bannerH > infoH) {
                int diffPadding = (bannerH - infoH) / 2;
                mInfoContainer.setPadding(mInfoContainer.getPaddingLeft(),
                        mInfoContainer.getPaddingTop() + diffPadding,
                        mInfoContainer.getPaddingRight(),
                        mInfoContainer.getPaddingBottom() + diffPadding);
            }
        }

        if (mIvIcon != null) {
            // Scale the icon to the banner height, keeping its aspect ratio
            int iconW = bannerH * iconWidth / iconHeight;
            // Expects the icon's parent to be a RelativeLayout, since its layout params are cast
            // to that type.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
            if (lp != null) {
                lp.width = iconW;
                lp.height = bannerH;
                mIvIcon.setLayoutParams(lp);
            }
        }

        if (mActionView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
            if (lp != null) {
                lp.height = bannerH;
                mActionView.setLayoutParams(lp);
            }
        }
    }
}
