/*
 * Loads a batch of Facebook native ads through a NativeAdsManager and shows one per refresh in the
 * text-link layout. It keeps its own static AdUpdatePolicy under the "multtextlink" key and its
 * own view references and placement id, separate from the parent's private fields of the same
 * names. onFinishInflate starts the batch load when the policy says a load is due. showNativeAd
 * creates the manager only once, asking for a count taken from an online key or 10, and
 * onAdsLoaded calls refresh, which takes the next ad, fills the views, registers the view and
 * slides it in. The inherited refreshAds still uses the parent's own private showNativeAd and
 * policy.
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

import com.talmetec.module.AnalyticWrapper;
import com.android.common.inbuymodule.R;
import com.android.common.inbuymodule.UpdateVersion;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

public class MultiFBTextlinkAdsView extends FbEmojiTextAdsView implements NativeAdsManager.Listener {

    /**
     * A separate static from the parent's private field of the same name, shared by all instances
     * of this class.
     */
    private static AdUpdatePolicy mAdLoadControl = null;

    private TextView mAdsTitle = null;
    private TextView mAdsSummary = null;
    private TextView mAdsAction = null;
    private LinearLayout mAdsChoice = null;

    private ImageView mAvatarView = null;
    private String mAdsId = "YOUR_FB_MULTI_TEXTLINK_PLACEMENT_ID";
    private String mGetAdsNum = "fbads_num";
    private int mAdsNum = 0;
    private AdChoicesView mAdChoicesView;

    private NativeAdsManager mManager;
    Animation.AnimationListener mAnimationLisnter = null;

    public MultiFBTextlinkAdsView(Context context, AttributeSet attr) {
        super(context, attr);
        // Default batch size, replaced in showNativeAd when the online "fbads_num" value is set
        // and non-zero.
        mAdsNum = 10;
        if (mAdLoadControl == null) {
            mAdLoadControl = new AdUpdatePolicy(getContext().getApplicationContext());
        }
        // The parent constructor has already run and set up its own "textlink" policy before this
        // one.
        mAdLoadControl.init("multtextlink");
        String onlineAdsId = UpdateVersion.getOnlineKeyValue(context, "fb_convlist_adsid");
        if(!TextUtils.isEmpty(onlineAdsId)&&onlineAdsId.length()>0){
            mAdsId = onlineAdsId;
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void destory() {
        // Destroy every ad held by the manager
        if (mManager != null) {
            // Calls nextNativeAd once per unique ad the manager holds and destroys each one
            // returned.
            for (int i = 0; i < mManager.getUniqueNativeAdCount(); i++) {
                NativeAd nativeAd = mManager.nextNativeAd();
                if (nativeAd != null)
                    nativeAd.destroy();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        mAdsTitle = (TextView) this.findViewById(R.id.native_ads_title);
        mAdsSummary = (TextView) this.findViewById(R.id.native_ads_summary);
        mAdsAction = (TextView) this.findViewById(R.id.native_ads_action);
        mAdsChoice = (LinearLayout) this.findViewById(R.id.native_ads_flag_icon);
        mAvatarView = (ImageView) this.findViewById(R.id.avatar);
        // When no load is due, no manager is created and refresh does nothing.
        if (mAdLoadControl.isNeedLoadAds()) {
            showNativeAd();
        }

    }

    private void showNativeAd() {

        // Once a manager exists, further calls do nothing; the batch is requested only once per
        // view.
        if (mManager == null) {

            String numValue = AnalyticWrapper.getOnlineKeyValue(getContext(), mGetAdsNum);
            // A null, empty or "0" value keeps the current count; for example "5" requests 5 ads
            // instead of 10.
            if (numValue == null || numValue.equals("")) {
            } else {
                if (Integer.valueOf(numValue) == 0) {
                } else
                    mAdsNum = Integer.valueOf(numValue);
            }
            mManager = new NativeAdsManager(getContext(), mAdsId, mAdsNum);
            mManager.setListener(this);
            mManager.loadAds();
        }
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdsLoaded() {
        // Shows the first ad of the batch as soon as it arrives.
        refresh();
    }

    /**
     * Takes the next ad from the loaded batch each time it is called, and does nothing until the
     * manager has loaded.
     */
    public void refresh() {
        if (mManager != null) {
            if (mManager != null && mManager.isLoaded()) {
                NativeAd mNativeAd = mManager.nextNativeAd();
                // A click hides the view and records a new load time in this class's policy.
                mNativeAd.setAdListener(new AbstractAdListener() {

                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                        MultiFBTextlinkAdsView.this.setVisibility(View.INVISIBLE);
                        if (mAdLoadControl != null) {
                            mAdLoadControl.setNewLoadtime();
                        }
                    }

                    ;

                });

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

                if (mAdsChoice != null) {
                    mAdChoicesView = new AdChoicesView(getContext().getApplicationContext(),
                            mNativeAd, true);
                    mAdsChoice.removeAllViews();
                    mAdsChoice.addView(mAdChoicesView, 0);
                }

                // This call sits outside the anonymous listener, so the whole view is registered
                // for clicks.
                mNativeAd.registerViewForInteraction(this);
                Log.e("LOADADS", "ok:");
                Animation animationStart = AnimationUtils.loadAnimation(getContext(),
                        R.anim.slide_in_bottom);
                animationStart.setDuration(400);
                this.setVisibility(View.VISIBLE);
                this.startAnimation(animationStart);
            }
        }
    }

}
