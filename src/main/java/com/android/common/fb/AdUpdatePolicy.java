/*
 * Decides when ads from two sources may load by comparing the current time with the last recorded
 * load time against an interval in milliseconds. The "fb" path uses mStartLoad and
 * mShowAdsInterval, and the "admob" path uses mAdmobStartLoad and mAdmobShowAdsInterval. Load and
 * click times persist in the default SharedPreferences under keys built by getKey. init must run
 * first: it pulls online overrides, then restores the saved times and picks the current interval
 * from any saved click. Each isNeedLoad… or isNeedRefresh call that grants a load also stamps and
 * saves the new load time, so a second call right after it returns false.
 */
package com.android.common.fb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talmetec.module.AnalyticWrapper;

import java.lang.ref.WeakReference;

public class AdUpdatePolicy
{
    /**
     * Base wait between fb loads, 12,000 ms; init and the count-control path fall back to it once
     * a click or count pause has expired, and setShowadsInterval replaces it.
     */
    private int SHOWADS_INTERVAL = 12000;
    private int mRefreshAdsInterval = 120000;
    /**
     * Window after a load during which isNeedDisplayLoadAds is true, 120,000 ms or 2 minutes by
     * default.
     */
    private int mDisplayAdsTime = 120000;
    private int mShowAdsInterval = SHOWADS_INTERVAL;
    /**
     * Wait after a recorded fb click, 18,000,000 ms or 5 hours by default; one fifth of it,
     * 3,600,000 ms or 1 hour, is the pause used after a run of loads under count control.
     */
    private int mAfterClickAdsInterval = 18000000;
    private int mAdmobShowAdsInterval= 60000;
    private int mAdmobAfterClickAdsInterval = 18000000;
    /**
     * Last fb load time in epoch ms, shared by isNeedLoadAds, isNeedLoadFullAds and isNeedRefresh,
     * so a grant by any of them restarts the wait for all three.
     */
    private long mStartLoad = 0;
    private long mAdmobStartLoad = 0;
    private static final String KEY_ADS_LOADTIME = "pref_key_ads_loadtime";
    private static final String KEY_ADS_COUNTOVER_TIME = "pref_key_ads_countover_time";
    private static final String KEY_ADS_CLICKTIME = "pref_key_ads_clicktime";
    private static final String KEY_ADMOB_ADS_LOADTIME = "pref_key_admob_ads_loadtime";
    private static final String KEY_ADMOB_ADS_CLICKTIME = "pref_key_admob_ads_clicktime";
    private WeakReference<Context> mContext = null;
    /**
     * Multiplier on the load and refresh intervals; isNeedLoadFullAds does not apply it.
     */
    private int mGodNum = 1;
    private String mKeySuffix = "";
    /**
     * Loads granted since the last count pause; compared with mLoadAdsCountConfig only while
     * mNeedControlCount is true.
     */
    private int mLoadAdsContinueCount = 0;
    private int mLoadAdsCountConfig = LOADADS_COUNT;
    private static final int LOADADS_COUNT = 2;
    /**
     * Set true on each counted load and false when a load is refused while the counter is 0; read
     * through getShowAdsStatus.
     */
    private boolean mAdsStatus = false;
    private boolean mNeedControlCount = false;

    public AdUpdatePolicy(Context ctx) {
        // Held weakly so the policy does not keep the Context alive; each preference write checks
        // get() first and skips the write when the Context is gone, while the in-memory state
        // still changes.
        mContext = new WeakReference<Context>(ctx);
    }
    private String getKey(String str) {
        // Appends "_" plus the suffix when one is set, so policies with different suffixes keep
        // separate preference entries; with suffix "conv", KEY_ADS_LOADTIME becomes
        // pref_key_ads_loadtime_conv.
        return TextUtils.isEmpty(mKeySuffix) ? str : (str + "_" + mKeySuffix);
    }

    public void init(String fbSuffix) {
        mKeySuffix = fbSuffix;
        // Runs before the restore below so the after-click intervals it compares are the online
        // values, not the defaults.
        getOnlineFbConfig();
        if (mContext != null && mContext.get() != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext.get());
            // Falls back to the current in-memory value when nothing is stored yet.
            mStartLoad = sp.getLong(getKey(KEY_ADS_LOADTIME), mStartLoad);
            long click = sp.getLong(getKey(KEY_ADS_CLICKTIME), 0);
            // Elapsed time is measured between the stored last load and the stored click, not
            // against now; with the 5-hour default, a click at T and a last load at T+6h clears
            // the click and restores the base interval.
            if (click > 0 && Math.abs(mStartLoad - click) > mAfterClickAdsInterval) {
                saveAdsClickTime(0, getKey(KEY_ADS_CLICKTIME));
                mShowAdsInterval = SHOWADS_INTERVAL;
                onEventFetchAds(mContext.get(), "fb", "open");
            } else if (click > 0) {
                mShowAdsInterval = mAfterClickAdsInterval;
                onEventFetchAds(mContext.get(), "fb", "close");
            } else if (mNeedControlCount) {
                long counttime = sp.getLong(getKey(KEY_ADS_COUNTOVER_TIME), 0);
                if (counttime > 0 && Math.abs(mStartLoad - counttime) > (mAfterClickAdsInterval/5)) {
                    saveAdsClickTime(0, getKey(KEY_ADS_COUNTOVER_TIME));
                    mShowAdsInterval = SHOWADS_INTERVAL;
                } else if (counttime > 0) {
                    mShowAdsInterval = (mAfterClickAdsInterval/5);
                }
                onEventFetchAds(mContext.get(), "fb", "close");
            }

            mAdmobStartLoad = sp.getLong(getKey(KEY_ADMOB_ADS_LOADTIME), mAdmobStartLoad);
            long admobclick = sp.getLong(getKey(KEY_ADMOB_ADS_CLICKTIME), 0);
            // Same restore for the admob path, but on expiry the interval resets to a fixed 60,000
            // ms, replacing any online admob interval loaded just above.
            if(admobclick > 0 && Math.abs(mAdmobStartLoad - admobclick) > mAdmobAfterClickAdsInterval){
                saveAdsClickTime(0, getKey(KEY_ADMOB_ADS_CLICKTIME));
                mAdmobShowAdsInterval = 60000;
                onEventFetchAds(mContext.get(), "admob", "open");
            }
            else if(admobclick > 0){
                mAdmobShowAdsInterval = mAdmobAfterClickAdsInterval;
                onEventFetchAds(mContext.get(), "admob", "close");
            } else {
                onEventFetchAds(mContext.get(), "admob", "close");
            }
        }
    }

    public void setShowadsInterval(int mis) {
        SHOWADS_INTERVAL = mis;
        // Also replaces the current interval at once, dropping any longer after-click or
        // count-pause interval still in force.
        mShowAdsInterval = SHOWADS_INTERVAL;
    }

    public int getShowadsInterval() {
        return mShowAdsInterval;
    }

    public boolean isNeedLoadAdmobAds() {
        boolean needLoad = false;
        // Math.abs makes a saved time ahead of the clock count as elapsed too; with an interval of
        // 60,000 and the last load 61 s ago, this grants a load and stamps now.
        if (Math.abs(System.currentTimeMillis() - mAdmobStartLoad) > (mAdmobShowAdsInterval*mGodNum)) {
           mAdmobStartLoad = System.currentTimeMillis();
           saveAdsLoadTime(mAdmobStartLoad, getKey(KEY_ADMOB_ADS_LOADTIME));
           needLoad = true;
        }
        return needLoad;
    }

    public boolean isNeedLoadAds() {
        // Starts true, unlike the sibling checks, and is cleared only in the refused branch.
        boolean needLoad = true;
        if (Math.abs(System.currentTimeMillis() - mStartLoad) > (mShowAdsInterval*mGodNum)) {
            mStartLoad = System.currentTimeMillis();
            saveAdsLoadTime(mStartLoad, getKey(KEY_ADS_LOADTIME));

            if (mNeedControlCount) {
                // Post-increment compares the old count: with a limit of 2, the first three grants
                // see 0, 1 and 2, and the third switches to the 1-hour pause and resets the
                // counter.
                if (mLoadAdsContinueCount++ >= mLoadAdsCountConfig) {
                    setNewLoadtimeLess();
                    mLoadAdsContinueCount = 0;
                }
                mAdsStatus = true;
            }
        }
        else {
            // Only refusals while the counter is 0, before the first counted load or right after a
            // reset, turn the status off, so it stays true through a run of loads.
            if (mNeedControlCount && mLoadAdsContinueCount == 0) {
                mAdsStatus = false;
            }
            needLoad = false;
        }

        return needLoad;
    }

    public boolean getShowAdsStatus(){
        return mAdsStatus;
    }

    public boolean isNeedDisplayLoadAds() {
        // Strictly less than the display time: with the 2-minute default, this is true for up to
        // 119,999 ms after the last fb load.
        return Math.abs(System.currentTimeMillis() - mStartLoad) < mDisplayAdsTime;
    }

    public boolean isNeedLoadFullAds() {
        boolean needLoad = false;
        // Compares against mShowAdsInterval alone, without mGodNum, yet resets the same mStartLoad
        // as isNeedLoadAds.
        if (Math.abs(System.currentTimeMillis() - mStartLoad) > mShowAdsInterval) {
            mStartLoad = System.currentTimeMillis();
            saveAdsLoadTime(mStartLoad, getKey(KEY_ADS_LOADTIME));
            needLoad = true;
        }
        return needLoad;
    }

    public boolean isNeedRefresh() {
        boolean needLoad = false;
        // Uses the refresh interval, 2 minutes by default, on the shared fb load time.
        if (Math.abs(System.currentTimeMillis() - mStartLoad) > (mRefreshAdsInterval*mGodNum)) {
            mStartLoad = System.currentTimeMillis();
            saveAdsLoadTime(mStartLoad, getKey(KEY_ADS_LOADTIME));
            needLoad = true;
        }
        return needLoad;
    }

    private void saveAdsLoadTime(long time, String key) {
        if (mContext.get() == null) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext.get());
        // commit() writes synchronously before returning; a time of 0 acts as "no marker" because
        // init only reacts to stored values above 0.
        sp.edit().putLong(key, time).commit();
    }
    private void saveAdsClickTime(long time, String key) {
        if (mContext.get() == null) return;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext.get());
        sp.edit().putLong(key, time).commit();
    }

    public void getOnlineFbConfig() {
        if (mContext != null && mContext.get() != null) {
            Context context = mContext.get();
            AnalyticWrapper.updateOnlineConfig(context);

            String afterClickAdsInterval = getOnlineKeyValue(context, getKey("fb_convlist_clickads_interval"));
            // Online values are whole seconds scaled to ms, so "600" becomes 600,000. A value that
            // fails to parse becomes 0, which lets every later check pass, and values above
            // 2,147,483 seconds make the int product wrap.
            if (!TextUtils.isEmpty(afterClickAdsInterval) && afterClickAdsInterval.length() > 0) {
                mAfterClickAdsInterval = getIntId(afterClickAdsInterval) * 1000;
            }
            String admobAfterClickAdsInterval = getOnlineKeyValue(context, getKey("fb_convlist_clickads_admob_interval"));
            if (!TextUtils.isEmpty(admobAfterClickAdsInterval) && admobAfterClickAdsInterval.length() > 0) {
                mAdmobAfterClickAdsInterval = getIntId(admobAfterClickAdsInterval) * 1000;
            }
            String refreshAdsInterval = getOnlineKeyValue(context, getKey("fb_convlist_refresh_interval"));
            if (!TextUtils.isEmpty(refreshAdsInterval) && refreshAdsInterval.length() > 0) {
                mRefreshAdsInterval = getIntId(refreshAdsInterval) * 1000;
            }
            // This key is read without getKey, so all suffixes share one value, and it overwrites
            // mShowAdsInterval directly.
            String showAdsInterval = getOnlineKeyValue(context, "fb_convlist_showads_interval_new");
            if (!TextUtils.isEmpty(showAdsInterval) && showAdsInterval.length() > 0) {
                mShowAdsInterval = getIntId(showAdsInterval) * 1000;
            }
            String displayAdsInterval = getOnlineKeyValue(context, getKey("fb_convlist_displayads_interval"));
            if (!TextUtils.isEmpty(displayAdsInterval) && displayAdsInterval.length() > 0) {
                mDisplayAdsTime = getIntId(displayAdsInterval) * 1000;
            }
            String admobShowAdsInterval = getOnlineKeyValue(context, getKey("fb_convlist_showads_admob_interval"));
            if(!TextUtils.isEmpty(admobShowAdsInterval) && admobShowAdsInterval.length() > 0){
                mAdmobShowAdsInterval = getIntId(admobShowAdsInterval) * 1000;
            }

            String continueCount = getOnlineKeyValue(context, getKey("fb_convlist_loadads_count"));
            if (!TextUtils.isEmpty(continueCount) && continueCount.length() > 0) {
                // A count, not seconds, so no scaling.
                mLoadAdsCountConfig = getIntId(continueCount);
            }
        }
    }

    private int getIntId(String data) {
        int value = 0;
        try {
            // Any parse failure, including null or text such as "12s", yields 0.
            value = Integer.parseInt(data);
        } catch(Exception e) {
        }

        return value;
    }

    public void setNewLoadtimeLess() {
        // One fifth of the after-click interval; the saved time lets init restore this pause until
        // that span passes.
        mShowAdsInterval = (mAfterClickAdsInterval/5);
        saveAdsClickTime(System.currentTimeMillis(), getKey(KEY_ADS_COUNTOVER_TIME));
    }

    public void setNewLoadtime() {
        // Called on an fb click: the long interval applies now, and the saved click time lets init
        // keep it after a restart until it expires.
        mShowAdsInterval = mAfterClickAdsInterval;
        saveAdsClickTime(System.currentTimeMillis(), getKey(KEY_ADS_CLICKTIME));
    }
    
    public void setNewLoadtime(int godNum) {
        // This is an int product; with the 18,000,000 ms default, a godNum above 119 exceeds the
        // int range and wraps.
        mShowAdsInterval = mAfterClickAdsInterval*godNum;
        saveAdsClickTime(System.currentTimeMillis(), getKey(KEY_ADS_CLICKTIME));
    }

    public void setAdmobNewLoadtime(){
        mAdmobShowAdsInterval = mAdmobAfterClickAdsInterval;
        saveAdsClickTime(System.currentTimeMillis(), getKey(KEY_ADMOB_ADS_CLICKTIME));
    }
    
    public void setAdsLoadCount(int count) {
        mLoadAdsCountConfig = count;
    }
    
    public void setLoadCountControl(boolean control) {
        mNeedControlCount = control;
    }

    public static void onEventFetchAds(Context context, String type,
            String action) {
    }

    public static String getOnlineKeyValue(Context context, String key) {
        // Pass-through, so online values are read in one place.
        return AnalyticWrapper.getOnlineKeyValue(context, key);
    }

}
