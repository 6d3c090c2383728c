/*
 * Bridges Google Mobile Ads callbacks to analytics events and to the visibility of the attached
 * view: the view is shown on load and hidden on a listed load failure or when the ad opens. Events
 * go out only when a view is set, because their Context comes from it. setAdsInfo adds the ad type
 * and id to the load and click events.
 */
package com.android.common.fb;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talmetec.module.AnalyticWrapper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;

public class AdmobAdsListener extends AdListener
{
    private static final String TAG = AdmobAdsListener.class.getSimpleName();
    private View mAdsView = null;
    private String mType;
    private String mAdsId;
    /**
     * When set, onAdOpened also sends a fetch_stats event naming this placement.
     */
    private String mWhere = null;

    public AdmobAdsListener() {
        this(null);
    }

    public AdmobAdsListener(View adsView) {
        this(adsView, null);
    }

    public AdmobAdsListener(View adsView, String where) {
        mAdsView = adsView;
        mWhere = where;
    }

    public void setAdsView(View adsView) {
        mAdsView = adsView;
    }

    public void setAdsInfo(String type, String adsid) {
        mType = type;
        mAdsId = adsid;
    }

    public void onAdClosed() {
        Log.d(TAG,"onAdClosed");

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("action", "close");
        onAdsEvent(params, "admob_ads_click");
    }

    private void onAdsEvent(HashMap<String,String> params, String clickEvent) {
        // With no view there is no Context, so the event is dropped silently; an empty type or id
        // is left out of the map.
        if (mAdsView != null) {
            if (!TextUtils.isEmpty(mAdsId)) {
                params.put("adsid", mAdsId);
            }
            if (!TextUtils.isEmpty(mType)) {
                params.put("type", mType);
            }
            AnalyticWrapper.event(mAdsView.getContext(), clickEvent, params);
        }
    }

    public void onAdFailedToLoad(int errorCode) {
        Log.d(TAG,"onAdFailed: errorCode="+errorCode);
        // Only these four codes hide the view and send a load-error event; any other code is only
        // logged.
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
            case AdRequest.ERROR_CODE_NO_FILL:
                if (mAdsView != null) {
                    mAdsView.setVisibility(View.GONE);
                }

                HashMap<String,String> params = new HashMap<String,String>();
                params.put("error", ""+errorCode);
                onAdsEvent(params, "admob_ads_load_error");
                break;
            default:
                break;
        }
    }

    public void onAdLeftApplication() {
        Log.d(TAG,"onAdLeftApplication");
    }

    public void onAdOpened() {
        Log.d(TAG,"onAdOpened");

        if (mWhere != null && mAdsView != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "admob_banner");
            map.put("where", mWhere);
            AnalyticWrapper.event(mAdsView.getContext(), "fetch_stats", map);
        }
        if (mAdsView != null) {
            // Hides the view once the ad opens, after the optional placement event.
            mAdsView.setVisibility(View.GONE);
        }

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("action", "open");
        onAdsEvent(params, "admob_ads_click");
    }

    public void onAdLoaded() {
        Log.d(TAG,"onAdLoaded");
        if (mAdsView != null) {
            // Makes the view visible again after an earlier failure or open hid it.
            mAdsView.setVisibility(View.VISIBLE);
        }

        HashMap<String,String> params = new HashMap<String,String>();
        params.put("success", "true");
        onAdsEvent(params, "admob_ads_load_ok");
    }

}
