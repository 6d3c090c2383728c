/*
 * Runs one ad slot, the RelativeLayout R.id.mainLayout inside a container, filled by a Facebook
 * native banner, a Facebook banner or an AdMob banner. Build it, set the ids and type, call init
 * with the container (held weakly, and used to build the listeners), then call loadAd; uninit
 * releases the views. loadAd hides the slot when the user has bought, or when the optional
 * AdUpdatePolicy says to skip. Otherwise the remote key "facebook_ads_enable_"+suffix plus a
 * non-empty Facebook id pick Facebook, and AdMob is used in all other cases. A native no-fill
 * falls back to AdMob. A loaded ad shows the slot; a click or open hides it and records the load
 * time.
 */
package com.android.common.fb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmetec.module.AnalyticWrapper;
import com.android.common.inbuymodule.LoadAds;
import com.android.common.inbuymodule.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FbBannerAds {
	protected String mAdsId = null;	
	protected String mFbAdsId = null;
	/**
	 * mFbAdsType holds the requested Facebook style, and mAdsType records which of the three the
	 * last loadAd used.
	 */
	public static final int FB_NATIVE = 0;
	public static final int FB_RAW = 1;
	public static final int ADMOB_RAW = 2;
	/**
	 * Visibility applied when hiding the slot; GONE unless setAdsHideType changes it.
	 */
	protected int mAdsHideType = View.GONE;
	private boolean mBuyStatus = false;
	private AdView mFbAdView = null;
	private AdListener mFbAdsListener = null;
	private FbNativeBanner mFbNativeAdView = null;
	/**
	 * loadAd reads this without a null check, so init must run before loadAd.
	 */
	private WeakReference<ViewGroup> mContainer = null;
	private FbNativeBanner.FbNativeBannerListener mFbNativeAdsListener = null;
	private com.google.android.gms.ads.AdView mAdView = null;
	private AdmobAdsListener mAdsListener = null;
	private AdUpdatePolicy mAdLoadControl = null;
	private String mSuffix = "";
	private Context mContext = null;
	private OnLoadListener mAdsLoadListener = null;
	private boolean mDefaultEnableFbEx = true;
	private int mFbAdsType = FB_NATIVE;
	private int mAdsType = FB_NATIVE;
	public static interface OnLoadListener {
		public void onLoad(View loadView);
	}
	
	/**
	 * The context is the container's application context, or null if the container is null.
	 * needCtrl adds an AdUpdatePolicy with a load count of 5000. Without it loadAd never skips,
	 * and native load events are not logged.
	 */
	public FbBannerAds(ViewGroup container, String suffix, boolean buyStatus, boolean needCtrl) {
		super();
		mBuyStatus = buyStatus;
		mSuffix = suffix;
		Context context = null;
		if (container != null) {
			context = container.getContext().getApplicationContext();
		}
		if (needCtrl) {
			mAdLoadControl = new AdUpdatePolicy(context);
			mAdLoadControl.init(mSuffix);
			mAdLoadControl.setAdsLoadCount(5000);
		}
		mContext = context;
	}
	
	public void setFbAdsType(int type) {
		mFbAdsType = type;
	}
	public int getAdsLoadType() {
		return mAdsType;
	}
	public void setAdsOnloadListener(OnLoadListener listener) {
		mAdsLoadListener = listener;
	}
	
	public void setShowadsInterval(int intervalSec) {
		if (mAdLoadControl != null) {
			mAdLoadControl.setShowadsInterval(intervalSec);
		}
	}
	
	/**
	 * The listeners are built once and survive later init calls; the container reference is
	 * replaced on each call.
	 */
	public void init(Context context, ViewGroup container) {
		mContainer = new WeakReference<ViewGroup>(container);
		if (mAdsListener == null) {
			mAdsListener = new AdmobAdsListener(null, mSuffix) {
				@Override
				public void onAdOpened() {
					super.onAdOpened();
					showAds(false);
					if (mAdLoadControl != null) {
						mAdLoadControl.setNewLoadtime();
					}
				}	
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if (mAdsLoadListener != null) {
						mAdsLoadListener.onLoad(null);
					}
					showAds(true);
				}
			};
		}
		
		// With suffix "main" the analytics type becomes "fb_activtyads_main".
		final String type = "fb_activtyads_" + mSuffix;
		if (mFbNativeAdsListener == null) {
			mFbNativeAdsListener = new FbNativeBanner.FbNativeBannerListener() {

			@Override
			public void onFBNativeBannerError(Ad ad, AdError error) {
				// Only NO_FILL falls back to AdMob, and only while the container is still alive;
				// every error is logged when a context exists.
				if (AdError.NO_FILL.getErrorCode() == error.getErrorCode()) {
					if (mContainer != null) {
						ViewGroup group = mContainer.get();
						if (group != null) {
							loadAdmobAds(group);
						}
					}
				}
				if (mContext != null) {
					FbAdsListener.onEventError(mContext, type, "" + error.getErrorCode());
				}
			}
			@Override
			public void onFBNativeBannerLoaded(Ad ad) {
				if (mAdsLoadListener != null) {
					mAdsLoadListener.onLoad(null);
				}
				showAds(true);
				if (mContext != null && mAdLoadControl != null) {
					FbAdsListener.onEventLoaded(mContext, type, "" + mAdLoadControl.getShowadsInterval());
				}
			}
			@Override
			public void onFBNativeBannerClicked(Ad ad) {
				showAds(false);
				if (mAdLoadControl != null) {
					mAdLoadControl.setNewLoadtime();
				}
				if (mContext != null) {
					FbAdsListener.onEventClicked(mContext, type);
				}
			}
		};
		}
		if (mAdLoadControl != null) {
			mAdLoadControl.init(mSuffix);
		}
	}
	
	public void uninit() {
		if (mFbAdView != null) {
			mFbAdView.setAdListener(null);
			mFbAdView.destroy();
			mFbAdView = null;
		}
		mFbAdsListener = null;
		if (mFbNativeAdView != null) {
			mFbNativeAdView.setListenerEx(null);
			mFbNativeAdView.onDestroy();
			mFbNativeAdView = null;
		}
		mFbNativeAdView = null;
		if (mAdView != null) {
			mAdView.setAdListener(null);
			mAdView.destroy();
			mAdView = null;
		}
		mAdsListener = null;
	}
	
	public void setAdmobAdsId(String adsId) {
		mAdsId = adsId;
	}

	public void setFbAdsId(String adsId) {
		mFbAdsId = adsId;
	}
	
	public void setAdsHideType(int hidetype) {
		mAdsHideType = hidetype;
	}
	
	/**
	 * Does nothing before init or after the container is collected. Hiding uses mAdsHideType.
	 */
	public final void showAds(boolean show) {
		if (mContainer != null) {
			View group = mContainer.get();
			if (group != null){
				RelativeLayout adViewContainer = (RelativeLayout)group.findViewById(R.id.mainLayout);
				if (adViewContainer != null) {
					if (show) {
						adViewContainer.setVisibility(View.VISIBLE);
					} else {
						adViewContainer.setVisibility(mAdsHideType);
					}
				}
			}
		}
	}
	
	/**
	 * The native banner is inflated once and reused. The slot is sized to fb_nativebanner_ads_h at
	 * full width, then hidden until the loaded callback shows it. The pos logged has no separator,
	 * e.g. "fb_activityadsmain".
	 */
	private void loadFbNativeBannerAds(Context context, ViewGroup container) {
		RelativeLayout adViewContainer = (RelativeLayout)container.findViewById(R.id.mainLayout);
		if (adViewContainer != null) {
			adViewContainer.removeAllViews();
			if (mFbNativeAdView == null) {
				mFbNativeAdView = (FbNativeBanner) LayoutInflater.from(context).inflate(R.layout.inbuy_fb_native_banner,adViewContainer, false);
				mFbNativeAdView.setAdsId(mFbAdsId);
			} else {
				if (mFbNativeAdView.getParent() != null) {
					((ViewGroup)mFbNativeAdView.getParent()).removeAllViews();
				}
			}

			adViewContainer.addView(mFbNativeAdView);

			ViewGroup.LayoutParams params = adViewContainer.getLayoutParams();
			if (params != null) {
				params.height = context.getResources().getDimensionPixelSize(R.dimen.fb_nativebanner_ads_h);
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				adViewContainer.setLayoutParams(params);
			}
			mFbNativeAdView.loadAds();
			mFbNativeAdView.setListenerEx(mFbNativeAdsListener);
			showAds(false);
			this.onEventLoadAdsDetail(context, "fb", mFbAdsId, "fb_activityads" + mSuffix, "");
		}
	}
	
	/**
	 * Unlike the native path, this one neither resizes nor hides the slot.
	 */
	private void loadFbBannerAds(Context context, ViewGroup container) {
		RelativeLayout adViewContainer = (RelativeLayout)container.findViewById(R.id.mainLayout);
		if (adViewContainer != null) {
			adViewContainer.removeAllViews();

			if (mFbAdView == null) {
				mFbAdView = new AdView(context.getApplicationContext(), mFbAdsId, AdSize.BANNER_320_50);
			} else {
				if (mFbAdView.getParent() != null) {
					((ViewGroup)mFbAdView.getParent()).removeAllViews();
				}
			}
			mFbAdView.loadAd();
			this.onEventLoadAdsDetail(context, "fb", mFbAdsId, "fb_activityads" + mSuffix, "");
			adViewContainer.addView(mFbAdView);
			mFbAdView.setAdListener(mFbAdsListener);
		}
	}
	
	/**
	 * The first call keeps the view returned by LoadAds; later calls hand it back to be reused.
	 * The listener is re-attached each time.
	 */
	private void loadAdmobAds(View container) {
		Context context = container.getContext().getApplicationContext();
		if (mAdView == null) {
			mAdView = LoadAds.loadAds(context, null, container, R.id.mainLayout,
									  "publish-allow-first", "publish-adsid-first", mAdsId);
			mAdView.setAdListener(mAdsListener);
		} else {
			LoadAds.loadAds(context, mAdView, container, R.id.mainLayout,
							"publish-allow-first", "publish-adsid-first", mAdsId);
			mAdView.setAdListener(mAdsListener);
		}
	}
	
	public void setAdViewBackground(Drawable bg) {
		if (mAdView != null) {
			mAdView.setBackgroundDrawable(bg);
		}
	}

	/**
	 * Without an AdUpdatePolicy, status stays true, so only the purchase flag can block the load.
	 */
	public void loadAd() {
		boolean status = true;
		if (mAdLoadControl != null) {
			status = mAdLoadControl.isNeedLoadAds();
		}
		if (status && !mBuyStatus) {
			ViewGroup container = mContainer.get();
			if (container != null) {
				Context context = container.getContext().getApplicationContext();
				if (isEnableFb(context, "facebook_ads_enable_" + mSuffix) && !TextUtils.isEmpty(mFbAdsId)) {
					if (mFbAdsType == FB_NATIVE) {
						loadFbNativeBannerAds(container.getContext().getApplicationContext(), container);
						mAdsType = FB_NATIVE;
					} else {
						loadFbBannerAds(container.getContext().getApplicationContext(), container);
						mAdsType = FB_RAW;
					}
				} else {
					loadAdmobAds(container);
					mAdsType = ADMOB_RAW;
				}
			}
		} else {
			showAds(false);
		}
	}
	
	public boolean isEnableFb(Context mContext, String wall)
	{
		return isEnableFbEx(mContext, wall, "");
	}
	
	public void setDefaultEnableFbExValue(boolean defaultEnable) {
		mDefaultEnableFbEx = defaultEnable;
	}
	
	/**
	 * Any non-empty remote value other than "false" (any case) enables Facebook, so "0" still
	 * enables it; an empty value falls back to mDefaultEnableFbEx, which is true by default.
	 */
	public boolean isEnableFbEx(Context mContext, String wall, String suffix)
	{
		String goon = AnalyticWrapper.getOnlineKeyValue(mContext, wall+suffix);
		boolean facebook_status_get = mDefaultEnableFbEx;
		if(!TextUtils.isEmpty(goon)) {
			facebook_status_get = !goon.equalsIgnoreCase("false");
		} 
		return facebook_status_get;
	}
	
	/**
	 * Logs the result and time under fb_ads_check_refresh, putting both keys in even when empty.
	 */
	public void onEventRefreshEmojiAdsDetail(Context context, String useTime, String icon) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("result", icon);
		map.put("time", useTime);
		AnalyticWrapper.event(context, "fb_ads_check_refresh", map);
	}
	
	/**
	 * The adsid key is always present, and a null id becomes the string "null"; type, pos and time
	 * are added only when non-empty.
	 */
	public void onEventLoadAdsDetail(Context context, String adstype, String adsid, String pos, String time) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("adsid", "" + adsid);
		if (!TextUtils.isEmpty(adstype)) {
			map.put("type", "" + adstype);
		}
		if (!TextUtils.isEmpty(pos)) {
			map.put("pos", "" + pos);
		}
		if (!TextUtils.isEmpty(time)) {
			map.put("time", "" + time);
		}
		
		AnalyticWrapper.event(context, "fb_ads_load_detail", map);
	}

}
