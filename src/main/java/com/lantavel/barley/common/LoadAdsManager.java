/*
 * Builds and holds two kinds of ads for a screen: a Facebook/AdMob bottom banner placed in a
 * caller's container view, and one fullscreen ad chosen from online keys and manifest meta-data.
 * Callers load the banner with either loadAds overload and the fullscreen ad with
 * loadFullscreenAds. They may show the fullscreen ad once through quitShowFullScreenAds, and call
 * destroy to release whatever the fields still hold. Both ads live in fields, so a later load
 * replaces the earlier object.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.admob.module.AdmobFullscreenAds;
import com.adsbase.module.IFullScreenAds;
import com.talmetec.module.AnalyticWrapper;
import com.android.common.fb.FbBannerAds;
import com.android.common.inbuymodule.InappBuy;
import com.android.common.inbuymodule.UpdateVersion;
import com.fbinterstitial.module.FbDefaultInterstitialAds;
import com.lantavel.common.utilsmodule.AppUtils;

public class LoadAdsManager {
	private FbBannerAds mBottomAds = null;
	private IFullScreenAds mFullscreenAds;
	
	/**
	 * Shows the held fullscreen ad and then drops the reference, so a second call does nothing
	 * until loadFullscreenAds runs again.
	 */
	public void quitShowFullScreenAds(Context context) {
		if(mFullscreenAds != null) {
			mFullscreenAds.showAds(context);
			mFullscreenAds = null;
		}
	}
	
	public FbBannerAds getBottomBannerAds() {
		return mBottomAds;
	}
	
	public IFullScreenAds getFullScreenAds() {
		return mFullscreenAds;
	}
	
	public void create() {
		
	}
	
	public void destroy() {
		if(mFullscreenAds != null) {
			mFullscreenAds.onDestroy();
		}
		if(mBottomAds != null) {
			mBottomAds.uninit();
		}
	}
	
	/**
	 * Reads the banner ids and type from the extras "fbadsid", "adsid" and "fbadstype", with the
	 * type 0 when absent; a null intent loads nothing.
	 */
	public void loadAds(String position, Intent intent, Context context, View adcontainerview) {
		if(intent != null) {
			String fbid = intent.getStringExtra("fbadsid");
			String amid = intent.getStringExtra("adsid");
			int adstype =  intent.getIntExtra("fbadstype", 0);

			loadAds(fbid, amid, adstype, position, context, adcontainerview);
		}
	}
	
	public IFullScreenAds loadFullscreenAds(Context context) {
		return loadFullscreenAds(context, "");
	}
	
	/**
	 * A non-empty adstype overrides the online type key; the result, possibly null, also replaces
	 * mFullscreenAds.
	 */
	public IFullScreenAds loadFullscreenAds(Context context, String adstype) {
		mFullscreenAds = createFullscreenAds(context, adstype);
		if(mFullscreenAds != null) {
			mFullscreenAds.loadAds(context.getApplicationContext());
		}
		return mFullscreenAds;
	}
	
	public void loadAds(String fbid, String amid, int adstype, String position, Context context, View adcontainerview) {
		// Nothing loads when UpdateVersion.getStatusEx is true for the application context.
		if(!UpdateVersion.getStatusEx(context.getApplicationContext())) {
			if(adcontainerview != null && adcontainerview instanceof ViewGroup) { 
				mBottomAds = new FbBannerAds((ViewGroup)adcontainerview, position, checkBuy(context), false);
				// The Facebook id and type are applied only above API 16, while the AdMob id is
				// set on every version.
				if(Build.VERSION.SDK_INT > 16) {
					mBottomAds.setFbAdsId(fbid);
					mBottomAds.setFbAdsType(adstype);
				}
				mBottomAds.setAdmobAdsId(amid);
			}
		
			if(mBottomAds != null) {
				mBottomAds.showAds(true);
				mBottomAds.init(context.getApplicationContext(), (ViewGroup)adcontainerview);			
				mBottomAds.loadAd();
			}
		}
	}
	
	private IFullScreenAds createFullscreenAds(Context context, String adstype) {
		String enable = AnalyticWrapper.getOnlineKeyValue(context, "fb_fullscreen_preview_enable");
		IFullScreenAds fsads = null;
	
		String type = AnalyticWrapper.getOnlineKeyValue(context, "fb_fullscreen_preview_type");
		
		// Ads stay enabled unless the online key reads "false" in any letter case; an empty key
		// counts as enabled.
		if(TextUtils.isEmpty(enable) || !enable.equalsIgnoreCase("false")) {
			if(!TextUtils.isEmpty(adstype)) {
				type = adstype;
			}
			
			// An empty or "admob" type picks AdMob and any other value picks Facebook; either way,
			// an empty meta-data id leaves fsads null.
			if(TextUtils.isEmpty(type) || type.equalsIgnoreCase("admob")) {
				String amid = (String) AppUtils.getValueFromMetaData(context, "PREVIEW_FULLNATIVE_AM_ADSID", "");
				if(!TextUtils.isEmpty(amid)) {
					fsads = new AdmobFullscreenAds(context, "_preview", amid, 1800000);
				}
			} else {
				String fbid = (String) AppUtils.getValueFromMetaData(context, "PREVIEW_FULLNATIVE_ADSID", "");
				if(!TextUtils.isEmpty(fbid)) {
					fsads =  new FbDefaultInterstitialAds(context, "_preview", fbid, 1800000);
				}
			}	
			// online interval in minutes overrides the default load interval
			if(fsads != null) {
				String interval = AnalyticWrapper.getOnlineKeyValue(context, "fb_fullscreen_preview_interval");
				if(!TextUtils.isEmpty(interval)) {
					// Minutes become milliseconds: "10" gives 600000, and a non-number such as "x"
					// falls back to 5 minutes, giving 300000.
					int intervalval = getIntId(interval);
					fsads.getAdLoadPolicy().setLoadInterval(60*1000*intervalval);
				}
			}
		}
		
		return fsads;
	}
	
	public static int getIntId(String id){
		int intid = 5;//minute
		try {
			intid = Integer.parseInt(id);
		} catch(Exception e) {
			
		}
		return intid;
	}
	
	/**
	 * True when either UpdateVersion or the in-app purchase reports a true status.
	 */
	public static boolean checkBuy(Context context) {
		boolean status = UpdateVersion.getStatus(context);
		status |= InappBuy.getInstance(context).getStatus();
		return status;
	}
}
