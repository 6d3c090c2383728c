/*
 * Wraps one Facebook NativeAd: adsStart creates and loads it, showAds turns the loaded ad into an
 * inflated view, and adsStop destroys it. Its own SDK listener builds the view as soon as the ad
 * loads and passes it to the registered adsListener. Callers that set another listener on
 * getNativeAd() take over those callbacks instead. Closing, from the cancel icon or a click, goes
 * through exitAds, which notifies the listener and then destroys the ad and drops the listener.
 */
package com.ralnero.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsbase.module.AdsBaseClass;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * fb native ads
 */
public class FbNativeAds implements AdsBaseClass.loadingLisener {
    /**Whether to load successfully*/
    protected boolean mStatus = false;
    /**Native ad instance*/
    protected NativeAd mNativeAd;
    /**Context*/
    protected Context mContext;
    /**Whether open advertising*/
    protected boolean mAdOpenAction = true;
    /**Advertising callback interface*/
    private AdsBaseClass.adsListener mAdsListener;
    /**Facebook placement id*/
    protected String mAdsId;

    public FbNativeAds(Context context, String adsId) {
        this.mContext = context;
        this.mAdsId = adsId;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    /**
     * With true, showAds registers only the confirm button for ad clicks; with false, it registers
     * the whole ad container.
     */
    public void setAdOpenAction(boolean adOpenAction) {
        this.mAdOpenAction = adOpenAction;
    }

    /**
     * loadNativeAds
     */
    private void loadNativeAds() {
        // Instantiate a NativeAd object.
        if (mNativeAd != null) {
            // Destroys the earlier ad so only one SDK instance is held at a time.
            mNativeAd.destroy();
            mNativeAd = null;
        }

        // Reset so getStatus reports false until this new ad has produced a view.
        mStatus = false;
        mNativeAd = new NativeAd(mContext, mAdsId);
        mNativeAd.setAdListener(new FbNativeListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                /**Handle failed*/
                if (null != mAdsListener) {
                    mAdsListener.adsError();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                /**Advertising display*/
                try {
                    // showAds returns null when the ad is not loaded; then mStatus stays false and
                    // adsLoad is not sent. Exceptions raised while building the view are only
                    // printed.
                    ViewGroup viewGroup = showAds();
                    if (null != viewGroup) {
                        mStatus = true;
                        if (null != mAdsListener) {
                            mAdsListener.adsLoad(viewGroup);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Kept in a local because exitAds calls adsStop, which clears mAdsListener before
                // the click could be reported.
                AdsBaseClass.adsListener listener = mAdsListener;
                exitAds();
                /*Ad click call back*/
                if (null != listener && listener instanceof AdsBaseClass.adsListenerEx) {
                    ((AdsBaseClass.adsListenerEx) listener).adsClick();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        mNativeAd.loadAd();
    }

    /**
     * exitAds
     */
    public void exitAds() {
        if (null != mAdsListener) {
            // The listener is notified before adsStop clears it, so FullscreenAdsActivity gets the
            // chance to finish itself.
            mAdsListener.adsClose();
        }
        adsStop();
    }

    /**
     * showAds
     * @return the ad view, or null if no ad is loaded
     */
    public ViewGroup showAds() {
        FrameLayout contentView = null;
        if (mNativeAd != null && mNativeAd.isAdLoaded()) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with no parent, so the caller must attach the returned view, for example
            // with setContentView. Each call builds a fresh view.
            contentView = (FrameLayout) inflater.inflate(R.layout.native_ads_layout, null, false);
            // Create native UI using the ad metadata.
            MediaView nativeAdMedia = (MediaView) contentView.findViewById(R.id.native_ad_mediaview);
            ImageView nativeAdIcon = (ImageView) contentView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) contentView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) contentView.findViewById(R.id.native_ad_content);
            TextView nativeAdCallToAction = (TextView) contentView.findViewById(R.id.native_ad_call_to_action);
            Button surebtn = (Button) contentView.findViewById(R.id.yes_btn);
            //Cancel button
            ImageView cancelad = (ImageView) contentView.findViewById(R.id.adcancle_btn);
            // Set the Text.
            nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());
            nativeAdTitle.setText(mNativeAd.getAdTitle());
            nativeAdBody.setText(mNativeAd.getAdBody());
            // The call-to-action text fills both the text view and the confirm button.
            surebtn.setText(mNativeAd.getAdCallToAction());
            // Download and display the ad icon.
            NativeAd.Image adIcon = mNativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            // Download and display the cover image.
            nativeAdMedia.setNativeAd(mNativeAd);
            nativeAdMedia.setAutoplay(true);
            nativeAdMedia.setAutoplayOnMobile(true);
            //Layout of the AdChoices icon
            LinearLayout.LayoutParams params = null;
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            // LayoutParams margins are in pixels, so these values of 20 do not scale with screen
            // density.
            params.leftMargin = 20;
            params.bottomMargin = 20;
            LinearLayout view = (LinearLayout) contentView.findViewById(R.id.native_ad_container);
            // Add the AdChoices icon
            AdChoicesView adChoicesView = new AdChoicesView(mContext, mNativeAd, true);
            // Inserts the AdChoices icon as the container's fourth child. ViewGroup.addView throws
            // if the container holds fewer than three children.
            view.addView(adChoicesView, 3, params);
            cancelad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitAds();
                }
            });
            //If you want to open advertising
            if (!mAdOpenAction) {
                //The whole ad container is clickable
                mNativeAd.registerViewForInteraction(view);
            } else {
                //Can only click on OK to open the ad
                mNativeAd.registerViewForInteraction(surebtn);
            }
        }
        return contentView;
    }

    public boolean getStatus() {
        return mStatus;
    }
    @Override
    public void adsStart() {
        // A null or empty placement id loads nothing and leaves mNativeAd null, so getNativeAd
        // returns null.
        if (!TextUtils.isEmpty(mAdsId)) {
            loadNativeAds();
        }
    }
    @Override
    public void adsStop() {
        if (mNativeAd != null) {
            // The SDK listener is detached before destroy, so later callbacks find no handler.
            // When mNativeAd is already null, nothing is cleared, including mAdsListener.
            mAdsListener = null;
            mNativeAd.setAdListener(null);
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void setAdsListener(AdsBaseClass.adsListener adsListener) {
        this.mAdsListener = adsListener;
    }

    public AdsBaseClass.adsListener getAdsListener() {
        return mAdsListener;
    }
}
