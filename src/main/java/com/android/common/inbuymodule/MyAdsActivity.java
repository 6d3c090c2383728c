/*
 * Activity that hands its ad work to an AdBaseFunction, built in onCreate from the launching
 * intent and the view with id mainLayout. Its pause, resume and destroy callbacks are forwarded to
 * that object. Two static helpers turn an online config value into a boolean, one defaulting to
 * enabled and the other to disabled.
 */
package com.android.common.inbuymodule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talmetec.module.AnalyticWrapper;
import com.android.common.track.TrackActivity;

public class MyAdsActivity extends TrackActivity {
    AdBaseFunction mAdFunc = null;
    private static final String TAG = MyAdsActivity.class.getSimpleName();

    public static final String PARAM_ADSID = "adsid";
    public static final String PARAM_FB_ADSID = "fbadsid";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_BUYSTATUS = "buystatus";
    public static final String POSITION_FIRST = "first";
    public static final String POSITION_SECOND = "second";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdFunc = new AdBaseFunction();
        mAdFunc.initData(this, getMainLooper(), getIntent(), findViewById(R.id.mainLayout));
    }

    /**
     * Runs initData again on the same object; call only after onCreate, since mAdFunc is null
     * before then.
     */
    public void reloadAds() {
        mAdFunc.initData(this, getMainLooper(), getIntent(), findViewById(R.id.mainLayout));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against lifecycle calls arriving while mAdFunc is unset.
        if (mAdFunc != null)
            mAdFunc.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdFunc != null)
            mAdFunc.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdFunc != null)
            mAdFunc.onDestroy();
    }

    // enabled unless the online value is explicitly "false"
    public static boolean isEnableFb(Context context, String adsid) {
        // For example, null or "" gives true, "False" gives false and "yes" gives true.
        String isOn = AnalyticWrapper.getOnlineKeyValue(context, adsid);
        if (TextUtils.isEmpty(isOn) || !isOn.equalsIgnoreCase("false")) {
            return true;
        } else {
            return false;
        }
    }

    // enabled only if the online value is explicitly "true"
    public static boolean isEnableFbNo(Context context, String adsid) {
        // For example, null gives false, "TRUE" gives true and "yes" gives false.
        String isOn = AnalyticWrapper.getOnlineKeyValue(context, adsid);
        if (!TextUtils.isEmpty(isOn) && isOn.equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }
}
