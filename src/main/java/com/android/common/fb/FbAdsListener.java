/*
 * Facebook ad listener that remembers whether the last load succeeded and reports errors, loads
 * and clicks as analytics events. Subclasses override its callbacks and call super to keep the
 * events. The static event helpers are also called directly by FbBannerAds.
 */
package com.android.common.fb;

import android.content.Context;
import android.text.TextUtils;

import com.talmetec.module.AnalyticWrapper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.HashMap;

public class FbAdsListener implements AdListener, com.facebook.ads.ImpressionListener {
	/**
	 * True only after onAdLoaded; false at construction and after any error.
	 */
	protected boolean mStatus = false;
	private Context mContext = null;
	private String mType = null;
	/**
	 * Stays empty until setRefreshInterval; while empty, no refreshinterval key is sent.
	 */
	private String mRefreshInterval = "";
	public FbAdsListener(Context context, String type) {
		mStatus = false;
		mContext = context;
		mType = type;
	}
	
	@Override
	public void onError(Ad ad, AdError error) {
		FbAdsListener.onEventError(mContext, mType, "" + error.getErrorCode());
		mStatus = false;
	}

	@Override
	public void onAdLoaded(Ad ad) {
		mStatus = true;
		onEventLoaded(mContext, mType, mRefreshInterval);
	}

	@Override
	public void onAdClicked(Ad ad) {
		onEventClicked(mContext, mType);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
	
	public boolean getStatus() {
		return mStatus;
	}
	
	public void setRefreshInterval(int refreshInterval) {
		mRefreshInterval = "" + refreshInterval;
	}

	/**
	 * The error code is always sent; the type key is added only when non-empty.
	 */
	public static void onEventError(Context context, String type, String error) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("error", error);
		if (!TextUtils.isEmpty(type)) {
			map.put("type", type);
		}
		
		AnalyticWrapper.event(context, "fb_ads_load_error", map);
	}

	/**
	 * Sends only the non-empty fields, so with both empty the event has no parameters.
	 */
	public static void onEventLoaded(Context context, String type, String interVal) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(type)) {
			map.put("type", type);
		}
		if (!TextUtils.isEmpty(interVal)) {
			map.put("refreshinterval", interVal);
		}
		
		AnalyticWrapper.event(context, "fb_ads_load_ok", map);
	}
	
	public static void onEventClicked(Context context, String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(type)) {
			map.put("type", type);
		}
		AnalyticWrapper.event(context, "fb_ads_load_click", map);
	}
}
