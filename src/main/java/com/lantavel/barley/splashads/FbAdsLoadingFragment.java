/*
 * Decides, when the fragment's view is created, whether to show a loading-screen ad and which
 * network and format to request, then follows the outcome through the shared ad listener
 * callbacks. onCreateView applies a region filter, builds two time-based load policies, reads ad
 * ids from manifest metadata, reads a remotely configured ad type, and starts at most one loader.
 * The load, error and close callbacks stamp either the success or the error policy, and isNeedAds
 * consults both to throttle later attempts. A main-looper handler drives a once-per-second
 * countdown that ends in the empty, overridable removeSelf. onDestroy stamps a policy and releases
 * the loaders.
 */
package com.lantavel.barley.splashads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admob.module.AdmobAds;
import com.adsbase.module.AdLoadPolicy;
import com.adsbase.module.AdsBaseClass;
import com.talmetec.module.AnalyticWrapper;
import com.fbinterstitial.module.FbLoadingInterstitialAds;
import com.ralnero.module.FbNativeAds;
import com.lantavel.common.utilsmodule.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FbAdsLoadingFragment extends Fragment implements AdsBaseClass.adsListener {
    private static final String TAG = FbAdsLoadingFragment.class.getSimpleName();

    protected ViewGroup mContainerView;
    protected Activity mActivity;
    protected Context mContext;
    private IAdsLoading mBdNativeAds = null;

    protected String mFbNativeAdsId = null;
    protected FbNativeAds mFbNativeAds = null;
    protected String mFbFullscreenAdsId;
    protected FbLoadingInterstitialAds mFbFullscreenAds = null;
    protected String mAdmobFullscreenAdsId;
    protected AdmobAds mAdmobAds = null;
    protected String mLoadAdsMode = null;
    protected String mAdsConfigDefault = null;
    protected String mBdNativeAdsId = null;
    /**
     * Set true by adsLoad and set false by adsError and adsClose.
     */
    protected boolean mAdLoadedStatus = false;
    protected boolean mAdEnable = true;
    private AdLoadPolicy mAdLoadPolicy = null;
    private AdLoadPolicy mAdLoadErrorPolicy = null;
    protected TextView mCountdownText;
    protected TextView mSkipText;
    protected CountdownHandler mHandler;

    public static final int MSG_COUNTDOWN = 100;
    /**
     * Remaining countdown seconds, which countDown decrements once per tick.
     */
    protected int mDuration;
    /**
     * Computed in onCreateView from mAdEnable, isNeedAds and the region filter.
     */
    public boolean mNeedAds = true;

    public static final String ONLY_NATIVE_AD = "only_native_ad";
    public static final String ONLY_INTERSTITIAL_AD = "only_interstitial_ad";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();
        // The handler holds the fragment only through a weak reference.
        mHandler = new CountdownHandler(Looper.getMainLooper(), this);
        boolean showAds = checkShow(mContext);

        // Must run before isNeedAds, because isNeedAds dereferences both policies created here.
        initLoadCheck();
        // All three must hold. setShowAdsAlways bypasses only the policy check, not mAdEnable or
        // the region filter.
        mNeedAds = (mAdEnable && isNeedAds() && showAds);
        Log.d(TAG, "isNeedAds: " + mNeedAds);

        if (mNeedAds) {
            try {
                configureAds();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The remote key is "fullscreen_ads_type_" plus AppUtils.getLastPkgName of the package
            // name. An empty value falls back to the manifest's ADS_CONFIG_DEFAULT.
            String adsConfig = AnalyticWrapper.getOnlineKeyValue(mContext, "fullscreen_ads_type_" +
                    AppUtils.getLastPkgName(mContext.getPackageName()));
            try {

                if (TextUtils.isEmpty(adsConfig) && !TextUtils.isEmpty(mAdsConfigDefault)) {
                    adsConfig = mAdsConfigDefault;
                }

                // An empty value or "fb_fullscreen_native" in any case loads Facebook native. The
                // three named types match exactly. Any other value defers to LOAD_ADS_MODE: no
                // mode means the default, an unknown mode starts nothing. For example, "xyz" with
                // mode only_interstitial_ad starts the Facebook fullscreen loader.
                if (!TextUtils.isEmpty(adsConfig) && !adsConfig.equalsIgnoreCase("fb_fullscreen_native")) {
                    if (adsConfig.equals("fb_fullscreen")) {
                        onFillFbFullscreen(mFbFullscreenAdsId);
                    } else if (adsConfig.equals("bd_fullscreen_native")) {
                        onFillBdNative(mBdNativeAdsId);
                    } else if (adsConfig.equals("admob_fullscreen")) {
                        onFillAdmobFullscreen(mAdmobFullscreenAdsId);
                    } else if (TextUtils.isEmpty(mLoadAdsMode)) {
                        onFillDefault();
                    } else {
                        if (mLoadAdsMode.equals(ONLY_NATIVE_AD)) {
                            onFillFbNative(mFbNativeAdsId);
                        } else if (mLoadAdsMode.equals(ONLY_INTERSTITIAL_AD)) {
                            onFillFbFullscreen(mFbFullscreenAdsId);
                        }
                    }
                } else {
                    onFillFbNative(mFbNativeAdsId);
                }
            } catch (Exception e) {

            }
        }

        // An exception from any loader start is swallowed above, so view creation always reaches
        // this return.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Every id comes from the application's manifest meta-data bundle.
     */
    protected void configureAds() throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = mContext.getPackageManager()
                .getApplicationInfo(mContext.getPackageName(),
                        PackageManager.GET_META_DATA);

        mFbFullscreenAdsId = applicationInfo.metaData.getString("LOADING_INTERSTITIAL_FB_ADSID");
        mAdmobFullscreenAdsId = applicationInfo.metaData.getString("LOADING_INTERSTITIAL_AM_ADSID");

        mFbNativeAdsId = applicationInfo.metaData.getString("LOADING_INTERSTITIAL_FBNATIVE_ADSID");
        mAdsConfigDefault = applicationInfo.metaData.getString("ADS_CONFIG_DEFAULT");

        // The id is stored as an integer and turned into a string by concatenation. A missing key
        // makes getInt return 0, giving "0".
        mBdNativeAdsId = "" + applicationInfo.metaData.getInt("BDLOADING_INTERSTITIAL_FBNATIVE_ADSID");
        mLoadAdsMode = applicationInfo.metaData.getString("LOAD_ADS_MODE");
    }

    protected void onFillFbFullscreen(String facebookAdsId) {
        mFbFullscreenAds = new FbLoadingInterstitialAds(mContext, facebookAdsId);
        mFbFullscreenAds.setAdsListener(this);
        mFbFullscreenAds.adsStart();
        Log.d(TAG, "onFillFbFullscreen");
    }

    /**
     * Delegates to the IAdsLoading set through setBdNativeAds. If none was set, nothing loads and
     * only the log runs.
     */
    protected void onFillBdNative(String facebookAdsId) {
        if (mBdNativeAds != null) {
            mBdNativeAds.onFillFbNative(facebookAdsId);
        }
        Log.d(TAG, "onFillBdNative");
    }

    protected void onFillFbNative(String facebookAdsId) {
        mFbNativeAds = new FbNativeAds(mContext, facebookAdsId);
        mFbNativeAds.setAdsListener(this);
        mFbNativeAds.adsStart();
        mFbNativeAds.setAdOpenAction(true);
        Log.d(TAG, "onFillFbNative");
    }

    /**
     * The default path is the same Facebook native load, using the manifest id.
     */
    protected void onFillDefault() {
        onFillFbNative(mFbNativeAdsId);
        Log.d(TAG, "onFillDefault");
    }

    protected void onFillAdmobFullscreen(String mAdmobFullscreenAdsId) {
        mAdmobAds = new AdmobAds(mContext, mAdmobFullscreenAdsId);
        mAdmobAds.setAdsListener(this);
        mAdmobAds.adsStart();
        Log.d(TAG, "onFillAdmobFullscreen");
    }

    private static String androidId = null;

    /**
     * The Android ID is cached in a static after the first successful read. An exception leaves it
     * null, so the next call tries again.
     */
    public static String getAndroidIdString(Context context) {
        if (androidId == null) {
            try {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            } catch (Exception ignore) {
            }
        }
        return androidId;
    }

    // Ads are hidden for Chinese SIM cards or a Chinese locale, except on one specific device.
    public static boolean checkShow(Context context) {
        // Defaults to showing ads. An exception part-way through keeps whatever ret held at that
        // point.
        boolean ret = true;
        try {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = tel.getSimCountryIso();

            if (!TextUtils.isEmpty(simCountry) && simCountry.equals("cn")) {
                ret = false;
            }

            String language = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(language) && language.equals("zh")) {
                ret = false;
            }

            // This check runs last, so it overrides both region checks.
            if (FbAdsLoadingFragment.getAndroidIdString(context).equalsIgnoreCase(("399aeca1a3e91deb"))) {
                ret = true;
            }
        } catch (Exception ignore) {
        }
        return ret;
    }

    protected void removeSelf() {

    }


    /**
     * Cancels any pending tick so only one countdown chain runs, then ticks at once. With duration
     * 3, the text shows 3, 2 and 1 one second apart, and removeSelf runs on the tick after that.
     */
    public void restartCountdown(int duration) {
        mDuration = duration;
        if (mHandler.hasMessages(MSG_COUNTDOWN)) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
        mHandler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /**
     * True when any loader reports loaded. The bd loader counts whenever one was set, whichever
     * path actually started.
     */
    private boolean isAdLoaded() {
        return (mFbNativeAds != null && mFbNativeAds.getStatus()) ||
                (mFbFullscreenAds != null && mFbFullscreenAds.getStatus()) ||
                (mAdmobAds != null && mAdmobAds.getStatus()) ||
                (mBdNativeAds != null && mBdNativeAds.isLoaded());
    }

    /**
     * The success policy is stamped only if a loader confirms it loaded. Zeroing mDuration makes
     * the next countdown tick call removeSelf.
     */
    @Override
    public void adsLoad(ViewGroup viewGroup) {
        if (isAdLoaded()) {
            mAdLoadPolicy.setNewLoadTime();
        }
        mAdLoadedStatus = true;
        mDuration = 0;
        Log.d(TAG, "adsLoad");
    }

    @Override
    public void adsError() {
        // Integer halving of the remaining seconds, so 5 becomes 2 and 1 becomes 0 (which ends the
        // countdown on the next tick).
        mDuration /= 2;
        mAdLoadedStatus = false;
        Log.d(TAG, "adsError");
        mAdLoadErrorPolicy.setNewLoadTime();
    }

    @Override
    public void adsClose() {

        // A close is recorded against the success policy if an ad loaded, and against the error
        // policy otherwise.
        if (isAdLoaded()) {
            mAdLoadPolicy.setNewLoadTime();
        }  else {
            mAdLoadErrorPolicy.setNewLoadTime();
        }
        mAdLoadedStatus = false;

        Log.d(TAG, "adsClose");
    }

    private static boolean sShowAdsAlways = false;

    /**
     * Default intervals are 600000 ms for success and 300000 ms for errors. The strings act as
     * policy keys. The remote interval is in minutes: "15" gives 900000 ms, and an unparsable
     * value falls back to 5 minutes through getIntId.
     */
    private void initLoadCheck() {
        AnalyticWrapper.updateOnlineConfig(mContext);

        if (mAdLoadPolicy == null) {
            mAdLoadPolicy = new AdLoadPolicy(mContext, "_theme", 600000);
        }
        if (mAdLoadErrorPolicy == null) {
            mAdLoadErrorPolicy = new AdLoadPolicy(mContext, "_error_start", 300000);
        }
        String load = AnalyticWrapper.getOnlineKeyValue(mActivity, "fb_fullscreen_theme_interval");
        if (!TextUtils.isEmpty(load)) {
            int time = getIntId(load);
            mAdLoadPolicy.setLoadInterval(60 * 1000 * time);
        }
    }

    public static void setShowAdsAlways(boolean showAdsAlways) {
        sShowAdsAlways = showAdsAlways;
    }

    protected boolean isNeedAds() {
        // The non-short-circuit & evaluates both policies. Both must allow a load unless the
        // static override is set.
        return sShowAdsAlways ? true : (mAdLoadPolicy.isNeedLoadAds() & mAdLoadErrorPolicy.isNeedLoadAds());
    }

    /**
     * Returns 5 when parsing fails, including on null input.
     */
    public int getIntId(String str) {
        int time = 5;
        try {
            time = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * At zero the countdown calls removeSelf and stops rescheduling. Otherwise it shows the value,
     * decrements it, and schedules the next tick one second later.
     */
    private void countDown() {
        if (mDuration == 0) {
            removeSelf();
        } else {
            if (mCountdownText != null) {
                mCountdownText.setText(mDuration + "");
            }
            mDuration--;
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        }
    }

    /**
     * Destroying the fragment counts as an attempt, stamping success if an ad loaded and error
     * otherwise. Both policies are then dropped, along with the loaders.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            if (mHandler.hasMessages(MSG_COUNTDOWN)) {
                mHandler.removeMessages(MSG_COUNTDOWN);
                mHandler = null;
            }
        }
        if (isAdLoaded()) {
            mAdLoadPolicy.setNewLoadTime();
        } else {
            mAdLoadErrorPolicy.setNewLoadTime();
        }
        mAdLoadPolicy = null;
        mAdLoadErrorPolicy = null;
        if (mFbNativeAds != null) {
            mFbNativeAds.adsStop();
            mFbNativeAds = null;
        }
        if (mFbFullscreenAds != null) {
            mFbFullscreenAds.setAdsListener(null);
            mFbFullscreenAds = null;
        }
        if (mAdmobAds != null) {
            mAdmobAds.setAdsListener(null);
            mAdmobAds = null;
        }
    }

    public void setBdNativeAds(IAdsLoading bdNativeAds) {
        mBdNativeAds = bdNativeAds;
    }

    /**
     * A host-supplied loader used by the bd_fullscreen_native path. It also receives the shared
     * listener callbacks.
     */
    public interface IAdsLoading extends AdsBaseClass.adsListener {
        void onFillFbNative(String adsId);

        boolean isLoaded();
    }

    /**
     * Routes MSG_COUNTDOWN to the fragment's countDown on the looper given at construction,
     * reaching the fragment through a weak reference.
     */
    public static class CountdownHandler extends Handler {
        private final WeakReference<FbAdsLoadingFragment> fbAdsLoadingFragmentWR;

        public CountdownHandler(Looper looper, FbAdsLoadingFragment fbAdsLoadingFragment) {
            super(looper);
            fbAdsLoadingFragmentWR = new WeakReference<>(fbAdsLoadingFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FbAdsLoadingFragment fbAdsLoadingFragment = fbAdsLoadingFragmentWR.get();
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    fbAdsLoadingFragment.countDown();
                    break;
            }
        }
    }
}
