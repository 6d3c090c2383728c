/*
 * An Activity base class that shows one banner, Facebook or AdMob, in the layout with id
 * mainLayout, and can first try a Facebook native ad. onCreate reads the intent extras and
 * remote-config flags, then builds a Handler on the main looper that runs every load 500 ms after
 * it is posted. When a native ad is set up, onResume posts no banner load. A native NO_FILL then
 * drops the native ad and posts the banner load instead, and a Facebook banner NO_FILL falls back
 * to AdMob. Unlike AdBaseFunction, no refresh control gates these loads.
 */
package com.android.common.inbuymodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmetec.module.AnalyticWrapper;
import com.android.common.fb.FbAdsListener;
import com.android.common.track.TrackActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

/**
 * The activity itself listens to the native ad; onError only acts on that native ad.
 */
public class AdsActivity extends TrackActivity implements AdListener, com.facebook.ads.ImpressionListener{

	private static final String TAG = AdsActivity.class.getSimpleName();

	protected boolean mBuyStatus = false;
	protected boolean mNeedNativeAds = false;
	protected String mAdsId = null;
    protected String mFbAdsId = null;
	protected String mNativeAdsId = null;
	private String mAdsOnlineAllowKey = null;
	private String mAdsOnlineIdKey = null;
	private AdView mAdView = null;
	private RelativeLayout mAdLayout = null;
	private AdsListener mAdsListener = null;
    private com.facebook.ads.AdView mFbAdView = null;
    private NativeAd mFbNativeAds = null;
    private AdListener mFbAdsListener = null;
	private static final int MSG_DELAY_LOAD_ADS = 99999;
    private static final int MSG_DELAY_LOAD_GG_ADS = 99998;
	private static final int MSG_DELAY_LOAD_NATIVE_ADS = 99997;
	private Handler mUIHandler = null;
	private static final long LOAD_ADS_DELAY = 500;

	/**
	 * The intent extra keys, which callers and AdBaseFunction both use to pass ids and flags.
	 */
	public static final String PARAM_BUYSTATUS = "buystatus";
	public static final String PARAM_ADSID = "adsid";
    public static final String PARAM_FB_ADSID = "fbadsid";
	public static final String PARAM_POSITION = "position";
	public static final String PARAM_NATIVE_ADSID = "native_ads_id";
	public static final String PARAM_NEED_NATIVE_ADS = "need_native_ads";

	public static final String POSITION_FIRST = "first";
	public static final String POSITION_SECOND = "second";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
		initHandler();
	}

	/**
	 * With a null intent the ids become empty strings, native ads are off and the first-position
	 * keys are used. Any other position, including null, selects the "second" keys.
	 */
	private void initData() {
		String position = null;
		Intent intent = getIntent();
		if (intent != null) {
			mBuyStatus = intent.getBooleanExtra(PARAM_BUYSTATUS, false);
			mAdsId = intent.getStringExtra(PARAM_ADSID);
            mFbAdsId = intent.getStringExtra(PARAM_FB_ADSID);
			mNativeAdsId = intent.getStringExtra(PARAM_NATIVE_ADSID);
			mNeedNativeAds = intent.getBooleanExtra(PARAM_NEED_NATIVE_ADS, false);
			position = intent.getStringExtra(PARAM_POSITION);
		} else {
			mAdsId = "";
            mFbAdsId = "";
			mNativeAdsId = "";
			mNeedNativeAds = false;
			position = POSITION_FIRST;
		}

		if (POSITION_FIRST.equals(position)) {
			mAdsOnlineAllowKey = "publish-allow-first";
			mAdsOnlineIdKey = "publish-adsid-first";
		} else {
			mAdsOnlineAllowKey = "publish-allow-second";
			mAdsOnlineIdKey = "publish-adsid-second";
		}

		// Here only the exact lowercase "false" turns native ads off; TextUtils.equals is
		// case-sensitive.
		String value = UpdateVersion.getOnlineKeyValue(this, "publish-native-allow");
		if (TextUtils.equals("false", value)) {
			mNeedNativeAds = false;
		}

		// A native ad object exists only for non-buyers who asked for one with a non-empty native
		// id.
		if (!mBuyStatus && mNeedNativeAds && !TextUtils.isEmpty(mNativeAdsId)) {
			mFbNativeAds = new NativeAd(getApplicationContext(), mNativeAdsId);
			mFbNativeAds.setAdListener(this);
		}
	}

	private void initHandler() {
		mUIHandler = new Handler(getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				boolean result = false;
				switch (msg.what) {
					case MSG_DELAY_LOAD_ADS:
						// The remote key here is the base key plus the suffix,
						// "facebook_ads_enable_activity", and an empty Facebook id always falls to
						// AdMob.
						if (isEnableFbEx(AdsActivity.this, "facebook_ads_enable",
								"_activity") && !TextUtils.isEmpty(mFbAdsId)) {
							loadFbBannerAds();
						} else {
							loadAdView("admob");
						}
						result = true;
						break;
                    // Posted only after a Facebook banner NO_FILL.
                    case MSG_DELAY_LOAD_GG_ADS:
                        loadAdView( "admob_activity_reload");
                        result = true;
                        break;
					case MSG_DELAY_LOAD_NATIVE_ADS:
						if (mFbNativeAds != null) {
							mFbNativeAds.loadAd();
						}
						result = true;
						break;
					default:
						break;
				}

				return result;
			}
		});

		// The native load is queued right after the handler exists, 500 ms later.
		if (mFbNativeAds != null) {
			postLoadNativeAds();
		}
	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While a native ad is pending, no banner load is queued. After a native NO_FILL clears
		// mFbNativeAds, each later resume queues one.
		if (mFbNativeAds == null && !TextUtils.isEmpty(mAdsId)) {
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

	private void postLoadNativeAds() {
		if (mUIHandler != null) {
			mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_NATIVE_ADS, LOAD_ADS_DELAY);
		}
	}

    private void postLoadGgAds() {
        if (mUIHandler != null) {
            mUIHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_GG_ADS, LOAD_ADS_DELAY);
        }
    }
	/**
	 * Pending messages are removed before the handler is dropped, so no delayed load runs after
	 * destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
			if (mAdLayout != null)
				mAdLayout.removeAllViews();
			mAdView.setAdListener(null);
			mAdView = null;
		}
        if (mFbAdView != null) {
            mFbAdView.destroy();
            mFbAdView.setAdListener(null);
            mFbAdView = null;
        }

		if (mFbNativeAds != null) {
			mFbNativeAds.unregisterView();
			mFbNativeAds.destroy();
			mFbNativeAds.setAdListener(null);
		}
		if (mUIHandler != null) {
			mUIHandler.removeMessages(MSG_DELAY_LOAD_ADS);
            mUIHandler.removeMessages(MSG_DELAY_LOAD_GG_ADS);
			mUIHandler.removeMessages(MSG_DELAY_LOAD_NATIVE_ADS);
		}
		mAdLayout = null;
		mAdsListener = null;
		mUIHandler = null;
		mFbAdsListener = null;
	}

	/**
	 * Only a native NO_FILL acts: it drops the native ad so getNativeAds returns null, and queues
	 * the banner load.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
		if (ad.equals(mFbNativeAds)) {
			if (AdError.NO_FILL.getErrorCode() == adError.getErrorCode()) {
				mFbNativeAds = null;
				postLoadAds();
			}
		}
	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	protected boolean getBuyStatus() {
		return mBuyStatus;
	}

	/**
	 * Returns null when no native ad was set up or after a native NO_FILL.
	 */
	protected final NativeAd getNativeAds() {
		return mFbNativeAds;
	}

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
	 * type tags the analytics event, either "admob" or "admob_activity_reload".
	 */
	private void loadAdView(String type) {
		if (mAdLayout == null) {
			// The host layout and its AdsListener are looked up lazily on the first load. If the
			// layout is missing, nothing loads.
			mAdLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);
			mAdsListener = new AdsListener(mAdLayout, getAdsWhere());
		}
		if (mAdLayout == null) {
			Log.d(TAG, "don't have ads host layout, we don't load ads !!");
			return;
		}

		// A remote value of "false" in any letter case hides the layout and skips loading.
		String adstatus = UpdateVersion.getOnlineKeyValue(this, mAdsOnlineAllowKey);
		if (adstatus.equalsIgnoreCase("false")) {
			mAdLayout.setVisibility(View.GONE);
			Log.i(TAG, "ads hide");
			return;
		}

		if (!mBuyStatus) {
			// The id from remote config wins over the intent id only when the AdView is first
			// created.
			String adsId = mAdsId;
			if (mAdView == null) {
				mAdView = new AdView(getApplicationContext());
				adsId = UpdateVersion.getOnlineKeyValue(this, mAdsOnlineIdKey);
				if (adsId != null && adsId.length() > 0) {
					mAdView.setAdUnitId(adsId);
				} else {
					mAdView.setAdUnitId(mAdsId);
					adsId = mAdsId;
				}

				mAdView.setAdListener(mAdsListener);
				mAdView.setAdSize(AdSize.BANNER);
			}

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// Clearing the layout detaches a reused mAdView so it can be added again without an
			// IllegalStateException.
			mAdLayout.removeAllViews();
			if (mAdsListener != null) {
				// Tells the listener which id and placement it is reporting for before the request
				// starts.
				mAdsListener.setAdsInfo("admob_activityads", adsId);
			}
			mAdLayout.addView(mAdView, params);
			mAdView.loadAd(new AdRequest.Builder().build());

			onEventLoadAdsDetail(getApplicationContext(), type, adsId, "admob_activityads", "");
			if (mAdLayout != null) {
				// The layout stays GONE after the request; nothing in this method makes it
				// visible.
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

	protected String getAdsWhere() {
		return null;
	}

	public static boolean isEnableFb(Context context, String key) {
		return isEnableFbEx(context, key, "");
	}

	/**
	 * The key and suffix are joined, for example "facebook_ads_enable" + "_activity". The result
	 * is true unless that remote value equals "false" ignoring case.
	 */
	public static boolean isEnableFbEx(Context context, String key, String sufffix) {
		String value = AnalyticWrapper.getOnlineKeyValue(context, key + sufffix);
		if (TextUtils.isEmpty(value) || !value.equalsIgnoreCase("false")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Logs "fb_ads_check_refresh" with result and time as given, with no empty checks.
	 */
	public static void onEventRefreshEmojiAdsDetail(Context context, String secs, String type) {
		HashMap<String, String> options = new HashMap<String, String>();
		options.put("result", type);
		options.put("time", secs);
		AnalyticWrapper.event(context, "fb_ads_check_refresh", options);
	}

	/**
	 * A null adsid is sent as "null"; type, pos and time are added only when non-empty.
	 */
	public static void onEventLoadAdsDetail(Context context, String type, String adsid,
			String pos, String secs) {
		HashMap<String, String> options = new HashMap<String, String>();
		options.put("adsid", "" + adsid);
		if (!TextUtils.isEmpty(type)) {
			options.put("type", "" + type);
		}

		if (!TextUtils.isEmpty(pos)) {
			options.put("pos", "" + pos);
		}

		if (!TextUtils.isEmpty(secs)) {
			options.put("time", "" + secs);
		}
		AnalyticWrapper.event(context, "fb_ads_load_detail", options);
	}

	/**
	 * Looks up mainLayout on every call; with no such view, nothing is shown.
	 */
	private void loadFbBannerAds() {
		if (!mBuyStatus) {
			RelativeLayout adViewContainer =
					(RelativeLayout) this.findViewById(R.id.mainLayout);
			if (adViewContainer != null) {
				adViewContainer.removeAllViews();

				// The Facebook banner is created, loaded and logged only once.
				if (mFbAdView == null) {
					mFbAdView = new com.facebook.ads.AdView(getApplicationContext(),
							mFbAdsId, com.facebook.ads.AdSize.BANNER_320_50);
					mFbAdView.loadAd();
					onEventLoadAdsDetail(getApplicationContext(), "fb", mFbAdsId,
							"fb_activityads", "");
				} else {
					// A reused banner may still sit in a container. Clearing that parent lets
					// addView succeed, because a View can have only one parent.
					if (mFbAdView.getParent() != null) {
						((ViewGroup)mFbAdView.getParent()).removeAllViews();
					}
				}

				adViewContainer.addView(mFbAdView);
				// One listener is built lazily and set again on every call.
				if (mFbAdsListener == null) {
					mFbAdsListener = new FbAdsListener(getApplicationContext(),"fb_activtyads" ){

						@Override
						public void onError(Ad ad, AdError adError) {
							super.onError(ad, adError);
                            // On NO_FILL, an AdMob reload is queued 500 ms later.
                            if (AdError.NO_FILL.getErrorCode() == adError.getErrorCode()) {
                                postLoadGgAds();
                            }
						}

						@Override
						public void onAdLoaded(Ad ad) {
							super.onAdLoaded(ad);

						}

						@Override
						public void onAdClicked(Ad ad) {
							super.onAdClicked(ad);
						}

					};
				}
				mFbAdView.setAdListener(mFbAdsListener);
			}
		}
	}
}
