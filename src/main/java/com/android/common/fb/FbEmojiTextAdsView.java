/*
 * Shows one Facebook native text-link ad in this layout, with a shared AdUpdatePolicy deciding
 * when a new request is due. The constructor sets up the static policy under the "textlink" key
 * and picks the placement id, preferring an online-configured value, and onFinishInflate caches
 * the child views. refreshAds asks the policy whether a load is due; if so, showNativeAd builds a
 * NativeAd whose listener fills the cached views, registers the layout for clicks and slides it
 * in. A click hides the view and stamps a new load time in the policy, and reinitAdControlTime
 * re-runs policy init at most once per 50 minutes per instance.
 */
package com.android.common.fb;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.inbuymodule.AdBaseFunction;
import com.android.common.inbuymodule.R;
import com.android.common.inbuymodule.UpdateVersion;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

public class FbEmojiTextAdsView extends LinearLayout {

    /**
     * Static, so every instance in the process shares one policy; the first constructor creates it
     * from the application context and later ones reuse it.
     */
    private static AdUpdatePolicy mAdLoadControl = null;

    private TextView mAdsTitle = null;
    private TextView mAdsSummary = null;
    private TextView mAdsAction = null;
    private LinearLayout mAdsChoice = null;

    private ImageView mAvatarView = null;
    private String mAdsId = "YOUR_FB_TEXTLINK_PLACEMENT_ID";

    private NativeAd mNativeAd;
    private AdChoicesView mAdChoicesView;

    /**
     * Time of construction or of the last policy re-init; reinitAdControlTime compares the clock
     * against it.
     */
    private long mInitTime = 0;

    public FbEmojiTextAdsView(Context context, AttributeSet attr) {
        super(context, attr);
        if (mAdLoadControl == null) {
            mAdLoadControl = new AdUpdatePolicy(getContext().getApplicationContext());
        }
        // init and load-count control run on every construction, even when the policy already
        // existed.
        mAdLoadControl.init("textlink");
        mAdLoadControl.setLoadCountControl(true);
        mInitTime = System.currentTimeMillis();
        String onlineAdsId = UpdateVersion.getOnlineKeyValue(context, "fb_convlist_adsid");
        // A non-empty online value replaces the default placement id; otherwise the default stays.
        if(!TextUtils.isEmpty(onlineAdsId)&&onlineAdsId.length()>0){
            mAdsId = onlineAdsId;
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The argument is used only when no online "fb_convlist_adsid" is configured, and the id takes
     * effect on the next showNativeAd call.
     */
    public void setFbAdsId(String adsid){
        String onlineAdsId = UpdateVersion.getOnlineKeyValue(getContext(), "fb_convlist_adsid");
        if(!TextUtils.isEmpty(onlineAdsId)&&onlineAdsId.length()>0){
            mAdsId = onlineAdsId;
        }else{
            mAdsId = adsid;
        }
    }

    /**
     * Children missing from the layout stay null, and the ad listener skips any null view.
     */
    protected void onFinishInflate() {
        mAdsTitle = (TextView) this.findViewById(R.id.native_ads_title);
        mAdsSummary = (TextView) this.findViewById(R.id.native_ads_summary);
        mAdsAction = (TextView) this.findViewById(R.id.native_ads_action);
        mAdsChoice = (LinearLayout) this.findViewById(R.id.native_ads_flag_icon);
        mAvatarView = (ImageView) this.findViewById(R.id.avatar);
    }

    private void showNativeAd() {
        // The previous ad loses its listener and is destroyed before being replaced, so only the
        // newest request can update the views.
        if (mNativeAd != null) {
            // Unregister last ad
            mNativeAd.unregisterView();
            mNativeAd.setAdListener(null);
            mNativeAd.destroy();
        }

        mNativeAd = new NativeAd(getContext().getApplicationContext(), mAdsId);

        mNativeAd.setAdListener(new FbAdsListener(getContext().getApplicationContext(),
                "fbtextlink_nativeads") {

            ;

            @Override
            public void onError(Ad ad, AdError error) {
                if (error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                }

                super.onError(ad, error);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops a load callback for an ad that a later showNativeAd call has already
                // replaced.
                if (ad != mNativeAd) {
                    return;
                }

                if (mAdLoadControl != null) {
                    // Copies the policy's show interval into the listener before the base load
                    // handling runs.
                    setRefreshInterval(mAdLoadControl.getShowadsInterval());
                }
                super.onAdLoaded(ad);
                if (mAdsTitle != null) {
                    mAdsTitle.setText(mNativeAd.getAdTitle());
                }

                if (mAdsSummary != null) {
                    mAdsSummary.setText(mNativeAd.getAdSubtitle());
                }

                if (mAdsAction != null) {
                    mAdsAction.setText(mNativeAd.getAdCallToAction());
                }

                if (mAvatarView != null) {
                    NativeAd.Image adIcon = mNativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, mAvatarView);
                }
                Log.e("TITLE", "" + mNativeAd.getAdTitle());
                Log.e("BODY", "" + mNativeAd.getAdBody());
                Log.e("SocialContent", "" + mNativeAd.getAdSocialContext());

                // Any earlier AdChoicesView is removed first, so the container holds exactly one,
                // at index 0.
                if (mAdsChoice != null) {
                    mAdChoicesView = new AdChoicesView(getContext().getApplicationContext(),
                            mNativeAd, true);
                    mAdsChoice.removeAllViews();
                    mAdsChoice.addView(mAdChoicesView, 0);
                }

                // Registers the whole layout, so a tap anywhere on it counts as an ad click.
                mNativeAd.registerViewForInteraction(FbEmojiTextAdsView.this);
                Log.e("LOADADS", "ok:");
                Animation animationStart = AnimationUtils.loadAnimation(getContext(),
                        R.anim.slide_in_bottom);
                animationStart.setDuration(400);
                FbEmojiTextAdsView.this.setVisibility(View.VISIBLE);
                FbEmojiTextAdsView.this.startAnimation(animationStart);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                Log.e("LOADADS", "click:");
                // Hides the ad after a click and records a new load time in the shared policy.
                FbEmojiTextAdsView.this.setVisibility(View.INVISIBLE);
                if (mAdLoadControl != null) {
                    mAdLoadControl.setNewLoadtime();
                }
            }

        });

        // Initiate a request to load an ad.
        mNativeAd.loadAd();
        // Reports the load request together with the placement id, right after the request is
        // started.
        AdBaseFunction.onEventLoadAds(getContext(), "fbtextlink_nativeads", mAdsId,
                "fbtextlink_native");
    }

    public void setShowadsInterval(int millis) {
        if (mAdLoadControl != null) {
            mAdLoadControl.setShowadsInterval(millis);
        }
    }

    // return true: need to load ads directly, return false: ads data is
    // valide.
    public boolean refreshAds() {
        // Becomes true only when a new request is started here; the re-init check below runs in
        // both cases.
        boolean ret = false;
        if (mAdLoadControl.isNeedLoadAds()) {
            showNativeAd();
            ret = true;
        }
        reinitAdControlTime();
        return ret;
    }

    public boolean checkDisplayAds() {
        if (mAdLoadControl != null) {
            return mAdLoadControl.isNeedDisplayLoadAds();
        }
        return false;
    }

    public void reinitAdControlTime() {
        if (mAdLoadControl != null) {
            // 3,000,000 ms is 50 minutes; for example, a call 3,000,001 ms after mInitTime
            // re-inits the policy and resets the timestamp, and Math.abs also triggers it if the
            // clock moved back that far.
            if (Math.abs(System.currentTimeMillis() - mInitTime) > 3000000) {
                mAdLoadControl.init("textlink");
                mInitTime = System.currentTimeMillis();
            }
        }
    }

    public boolean needShowAds() {
        // False when no policy has been created yet.
        return mAdLoadControl != null && mAdLoadControl.getShowAdsStatus();
    }

}
