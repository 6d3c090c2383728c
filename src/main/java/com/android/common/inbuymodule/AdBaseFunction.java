/*
 * Shows a banner ad inside a host RelativeLayout handed in by the caller. It can use either a
 * Facebook ads banner or a Google Mobile Ads (AdMob) banner. The caller runs initData first, which
 * reads the intent extras, picks the remote-config keys and builds a Handler on the given looper.
 * onResume then posts a delayed message, and the handler decides which network to load. A Facebook
 * NO_FILL error queues an AdMob load as a fallback. A static AdsRefreshControl, shared by every
 * instance, decides whether a load is due at all, and onDestroy tears down both banners and the
 * handler.
 */
package com.android.common.inbuymodule;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.talmetec.module.AnalyticWrapper;
import com.android.common.fb.FbAdsListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class AdBaseFunction {

    private static final String TAG = MyAdsActivity.class.getSimpleName();

    /**
     * Static, so one refresh control is shared by all instances. It stays null until some instance
     * calls initData with clickcontrol true, and while it is null the handler loads neither
     * network.
     */
    private static AdsRefreshControl mAdLoadControl = null;
    protected boolean mBuyStatus = false;
    protected String mAdsId = null;
    private String mAdsOnlineAllowKey = null;
    private String mAdsOnlineIdKey = null;
    private AdView mAdView = null;
    private RelativeLayout mAdLayout = null;
    private Handler mUIHandler = null;
    private AdsListener mAdsListener = null;
    /**
     * The message codes for the handler; MSG_DELAY_LOAD_GG_ADS is only posted after a Facebook
     * NO_FILL error.
     */
    private static final int MSG_DELAY_LOAD_ADS = 99999;
    private static final int MSG_DELAY_LOAD_GG_ADS = 99998;
    private static final long LOAD_ADS_DELAY = 500;

    private com.facebook.ads.AdView mFbAdView = null;
    private AdListener mFbAdsListener = null;
    protected String mFbAdsId = null;

    /**
     * When clickcontrol is true, this creates the shared refresh control on first use with the
     * application context and initialises it for "bottom" on every call, then falls through to the
     * plain initData.
     */
    public void initData(boolean clickcontrol, Context ct, Looper looper, Intent intent, View adslayouts) {
        if (clickcontrol) {
            if (mAdLoadControl == null) {
                mAdLoadControl = new AdsRefreshControl(ct.getApplicationContext());
            }
            mAdLoadControl.init("bottom");
        }
        initData(ct, looper, intent, adslayouts);
    }

    /**
     * Must run before onResume, because it creates the handler that postLoadAds needs. With a null
     * intent the ids become empty strings and the first-position keys are used.
     */
    public void initData(final Context context, Looper looper, Intent intent, View adslayouts) {
        String position = null;
        if (intent != null) {
            mBuyStatus = intent.getBooleanExtra(AdsActivity.PARAM_BUYSTATUS, false);
            mAdsId = intent.getStringExtra(AdsActivity.PARAM_ADSID);
            mFbAdsId = intent.getStringExtra(AdsActivity.PARAM_FB_ADSID);
            position = intent.getStringExtra(AdsActivity.PARAM_POSITION);
        } else {
            mAdsId = "";
            mFbAdsId = "";
            position = AdsActivity.POSITION_FIRST;
        }

        // Any position other than "first", including a null extra, selects the "second"
        // remote-config keys.
        if (AdsActivity.POSITION_FIRST.equals(position)) {
            mAdsOnlineAllowKey = "publish-allow-first";
            mAdsOnlineIdKey = "publish-adsid-first";
        } else {
            mAdsOnlineAllowKey = "publish-allow-second";
            mAdsOnlineIdKey = "publish-adsid-second";
        }
        mAdLayout = (RelativeLayout) adslayouts;
        // Opening an AdMob ad records a new AdMob load time on the shared control and hides the
        // host layout.
        mAdsListener = new AdsListener(mAdLayout, getAdsWhere()) {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (mAdLoadControl != null) {
                    mAdLoadControl.setAdmobNewLoadtime();
                }

                showAds(false);
            }
        };
        if (mAdLayout != null) {
            mAdLayout.removeAllViews();
        }

        // Messages run on the looper passed in, so the loads and view changes happen on that
        // thread.
        mUIHandler = new Handler(looper, new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Without a host layout every message counts as handled
                boolean result = true;
                if (mAdLayout != null) {
                    switch (msg.what) {
                        case MSG_DELAY_LOAD_ADS:
                            // Facebook is tried only if the remote flag is not "false", a Facebook
                            // id was given, the control exists and a load is due. Otherwise the
                            // AdMob branch runs if the control allows an AdMob load.
                            if (isEnableFb(context, "facebook_ads_enable") && !TextUtils.isEmpty(mFbAdsId)
                                    && mAdLoadControl != null && mAdLoadControl.isNeedLoadAds()) {
                                loadFbBannerAds(context.getApplicationContext());
                            } else if (mAdLoadControl != null && mAdLoadControl.isNeedLoadAdmobAds()) {
                                loadAdView(context.getApplicationContext(), "admob");
                            }
                            break;
                        // Reached only from the Facebook NO_FILL path, and still subject to the
                        // control's AdMob check.
                        case MSG_DELAY_LOAD_GG_ADS:
                            if (mAdLoadControl != null && mAdLoadControl.isNeedLoadAdmobAds()) {
                                loadAdView(context.getApplicationContext(), "admob_reload");
                            }
                            break;
                        default:
                            result = false;
                            break;
                    }
                }

                return result;
            }
        });

    }



    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Each resume with a non-empty AdMob id queues another load after 500 ms. With an empty mAdsId
     * nothing is queued, so even the Facebook path is skipped.
     */
    public void onResume() {
        if (mAdsId != null && mAdsId.length() > 0) {
            postLoadAds();
        }
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    private void postLoadAds() {
        if (mUIHandler != null) {
            mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_ADS, LOAD_ADS_DELAY);
        }
    }

    private void postLoadGgAds() {
        if (mUIHandler != null) {
            mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_GG_ADS, LOAD_ADS_DELAY);
        }
    }

    /**
     * Queued messages are not removed here. They still reach the callback, but mAdLayout is
     * already null, so they do nothing.
     */
    public void onDestroy() {
        if (mAdLayout != null) {
            mAdLayout.removeAllViews();
        }
        if (mAdView != null) {
            mAdView.destroy();
            if (mAdLayout != null) {
                mAdLayout.removeAllViews();
            }
            mAdView.setAdListener(null);
            mAdView = null;
        }
            if (mFbAdView != null) {
                mFbAdView.destroy();
                mFbAdView.setAdListener(null);
                mFbAdView = null;
            }
        mAdLayout = null;
        mAdsListener = null;
        mUIHandler = null;
        mFbAdsListener = null;
    }


    public boolean getBuyStatus() {
        return mBuyStatus;
    }

    /**
     * With a null host layout (before initData or after onDestroy) this does nothing.
     */
    protected final void showAds(boolean bShown) {
        if (mAdLayout != null) {
            if (bShown) {
                mAdLayout.setVisibility(View.VISIBLE);
            } else {
                mAdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * pos is a tag for the analytics event only, either "admob" or "admob_reload".
     */
    private void loadAdView( Context context, String pos) {
        if (mAdLayout == null) {
            Log.d(TAG, "don't have ads host layout, we don't load ads !!");
            return;
        }

        // A remote value of "false" in any letter case hides the host layout and skips loading.
        String adstatus = UpdateVersion.getOnlineKeyValue(context, mAdsOnlineAllowKey);
        if (adstatus.equalsIgnoreCase("false")) {
            mAdLayout.setVisibility(View.GONE);
            Log.i(TAG, "ads hide");
            return;
        }

        // Buyers get no request, and the layout is hidden.
        if (!mBuyStatus) {
            String name = ":sec";
            // The AdView is built once and reused by later loads. The ad unit comes from the
            // remote-config key when it is non-empty and from the intent id otherwise, and the
            // suffix becomes ":first" only on this creating call.
            if (mAdView == null) {
                mAdView = new AdView(context);
                String adsid = UpdateVersion.getOnlineKeyValue(context, mAdsOnlineIdKey);
                if (adsid != null && adsid.length() > 0) {
                    mAdView.setAdUnitId(adsid);
                } else {
                    mAdView.setAdUnitId(mAdsId);
                }

                mAdView.setAdListener(mAdsListener);
                mAdView.setAdSize(AdSize.BANNER);
                name = ":first";
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Clearing the layout first also detaches a reused mAdView. Adding a view that still
            // has a parent would throw IllegalStateException.
            mAdLayout.removeAllViews();

            mAdLayout.addView( mAdView, params);
            mAdView.loadAd(new AdRequest.Builder().build());

            // The event pos joins the tag and suffix, for example "admob" + ":first" gives
            // "admob:first" and a later reload gives "admob_reload:sec".
            onEventLoadAds(context, "activityads", mAdsId, pos + name);
            // The layout is left GONE right after the request; nothing in this method makes it
            // visible again.
            if (mAdLayout != null) {
                mAdLayout.setVisibility(View.GONE);
            }
            Log.i(TAG, "ads should show but first hide");
        } else {
            if (mAdLayout != null) {
                mAdLayout.setVisibility(View.GONE);
            }
            Log.i(TAG, "ads hide");
        }
    }

    /**
     * Returns null here; subclasses can override it to give AdsListener a placement value.
     */
    protected String getAdsWhere() {
        return null;
    }

    /**
     * Facebook counts as enabled unless the remote value equals "false" ignoring case. For
     * example, null, "" and "0" give true, while "FALSE" gives false.
     */
    public static boolean isEnableFb(Context context, String key) {
        String value = AnalyticWrapper.getOnlineKeyValue(context,key);
        if (TextUtils.isEmpty(value) || !value.equalsIgnoreCase("false")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses mAdLayout itself as the container, clearing it before adding the Facebook banner.
     */
    private void loadFbBannerAds( Context context) {
        if (mAdLayout == null) {
            Log.d(TAG, "don't have ads host layout, we don't load ads !!");
            return;
        }
        if (!mBuyStatus) {
            RelativeLayout adViewContainer = mAdLayout;
            if (mAdLayout != null) {
                mAdLayout.removeAllViews();
            }

            // The Facebook view is created and asked to load only once, and later calls just
            // re-add the existing view. The load event is logged only on creation, with pos
            // "fb_activity".
            if (mFbAdView == null) {
                mFbAdView = new com.facebook.ads.AdView(context,
                        mFbAdsId, com.facebook.ads.AdSize.BANNER_320_50);
                mFbAdView.loadAd();
                onEventLoadAds(context, "activityads",mFbAdsId, "fb_activity");
            }

            adViewContainer.addView(mFbAdView);
            // One listener is built lazily and reattached on every call.
            if (mFbAdsListener == null) {
                mFbAdsListener = new FbAdsListener(context,"activityads" ){
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);

                        // On NO_FILL, an AdMob reload is queued 500 ms later through the handler;
                        // other errors only go to the base listener.
                        if (AdError.NO_FILL.getErrorCode() == adError.getErrorCode()) {
                            postLoadGgAds();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);

                    }

                    // A click hides the layout and records a new Facebook load time on the shared
                    // control.
                    @Override
                    public void onAdClicked(Ad ad) {
                        super.onAdClicked(ad);
                        showAds(false);
                        if (mAdLoadControl != null) {
                            mAdLoadControl.setNewLoadtime();
                        }
                    }
                };
            }
            mFbAdView.setAdListener(mFbAdsListener);
        }
    }

    /**
     * Logs "fb_ads_load_detail". A null adsid is sent as the text "null" because of the string
     * concatenation, and type and pos are added only when non-empty.
     */
    public static void onEventLoadAds(Context context, String type, String adsid, String pos) {
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("adsid", "" + adsid);
        if (!TextUtils.isEmpty(type)) {
            options.put("type", "" + type);
        }

        if (!TextUtils.isEmpty(pos)) {
            options.put("pos", "" + pos);
        }
        AnalyticWrapper.event(context, "fb_ads_load_detail", options);
    }

    /**
     * Same event as onEventLoadAds, plus an "interval" entry holding secs, which is always added.
     */
    public static void onEventLoadAdsEx(Context context, String type, String adsid, String pos,
                                        long secs) {
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("adsid", "" + adsid);
        if (!TextUtils.isEmpty(type)) {
            options.put("type", "" + type);
        }
        if (!TextUtils.isEmpty(pos)) {
            options.put("pos", "" + pos);
        }

        options.put("interval", "" + secs);
        AnalyticWrapper.event(context, "fb_ads_load_detail", options);


    }
}
