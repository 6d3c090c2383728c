/*
 * Base activity that adds a bottom banner through FbBannerAds to the view whose id name is
 * "mainLayoutMain", skipped when UpdateVersion.getStatusEx is true, and releases it in onDestroy.
 * Static helpers read the network country and the purchase status, and parse ints.
 */
package com.android.common.fb;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.common.inbuymodule.InappBuy;
import com.android.common.inbuymodule.UpdateVersion;

public class BannerBaseActivity extends FragmentActivity {
	private FbBannerAds mBottomAds = null;
	/**
	 * Lowercase country codes, matched case-insensitively by needAdsCountry.
	 */
	private static String[] cl_countries = { "us", "it", "es", "de", "fr", "pt", "nl", "at", "ch", "se", "dk", "no", "fi", "gb"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBottomAds != null) {
			mBottomAds.uninit();
		}
	}

	protected void loadAds(String fbAdsid, String adsid, String desc) {
		loadAds(fbAdsid, adsid, 0, desc);
	}
	
	/**
	 * The container id is looked up by name, so a subclass only needs a view named mainLayoutMain.
	 * FbBannerAds is built once, with needCtrl false, so loads are not throttled. At or below
	 * Jelly Bean the Facebook id stays null and FbBannerAds loads AdMob instead. Every call shows,
	 * re-inits and reloads.
	 */
	protected void loadAds(String fbAdsid, String adsid, int fbType, String desc) {
		if (!UpdateVersion.getStatusEx(getApplicationContext())) {
			int id = getResources().getIdentifier("mainLayoutMain", "id", getPackageName());
			View content = findViewById(id);
			if (content != null && content instanceof ViewGroup) {
				if (mBottomAds == null) {
					mBottomAds = new FbBannerAds((ViewGroup) content, desc, checkBuy(getApplicationContext()), false);
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
						mBottomAds.setFbAdsId(fbAdsid);
						mBottomAds.setFbAdsType(fbType);
					}
					mBottomAds.setAdmobAdsId(adsid);
				}
			}
			
			if (mBottomAds != null) {
				mBottomAds.showAds(true);
				mBottomAds.init(getApplicationContext(), (ViewGroup) content);
				mBottomAds.loadAd();
			}
		}
	}
	
	protected void loadFullscreenAds(Context context) {
	}
	
	public static boolean needAdsCountry(Context context) {
		boolean result = false;
		String country = BannerBaseActivity.getCountry(context);
		for (int i = 0; i < cl_countries.length; i++) {
			if (cl_countries[i].equalsIgnoreCase(country)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the network country ISO code, or "default" when there is no telephony service or the
	 * code is empty.
	 */
	public static String getCountry(Context context) {
		TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = "default";
		if(tel != null)
		country = tel.getNetworkCountryIso();
		if(TextUtils.isEmpty(country))
		country="default";
		return country;
	}
	
	public static boolean checkBuy(Context context) {
		boolean status = UpdateVersion.getStatus(context);
		// The non-short-circuit | makes both status sources always be queried.
		return status | InappBuy.getInstance(context.getApplicationContext()).getStatus();
	}

	/**
	 * Falls back to 5 when parsing fails, e.g. "12" gives 12 and "abc" or null gives 5.
	 */
	public static int getIntId(String value) {
		int id = 5;
		try {
			id = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return id;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}
}
