package com.adsbase.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * per-placement "may load again" timer: the time of the last load is kept in SharedPreferences
 * under a key ending with the placement's suffix.
 */
public class AdLoadPolicy {
    private static final String KEY_ADS_LOADTIME = "pref_key_adloadpolicy_loadtime";
    /**one hour, for the placements that give no interval*/
    private static final int DEFAULT_INTERVAL = 60 * 60 * 1000;
    private SharedPreferences mPrefs;
    private String mKey;
    private int mLoadInterval;

    public AdLoadPolicy(Context context, String keySuffix) {
        this(context, keySuffix, DEFAULT_INTERVAL);
    }

    public AdLoadPolicy(Context context, String keySuffix, int loadInterval) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mKey = KEY_ADS_LOADTIME + keySuffix;
        mLoadInterval = loadInterval;
    }

    /**
     * @param loadInterval milliseconds between two loads
     */
    public void setLoadInterval(int loadInterval) {
        mLoadInterval = loadInterval;
    }

    public boolean isNeedLoadAds() {
        return Math.abs(System.currentTimeMillis() - mPrefs.getLong(mKey, 0)) > mLoadInterval;
    }

    public void setNewLoadTime() {
        mPrefs.edit().putLong(mKey, System.currentTimeMillis()).commit();
    }
}
