/*
 * Loads one native app-install ad through AdLoader for the id from setAdsAppId. It inflates
 * custom_ads_layout, fills its headline, body, icon, poster and action views, and shows it as this
 * layout's only child. Load callbacks set mIsSuccess and the shared CustomAdsUtils read-own-ads
 * flag, then pass the result to an optional CustomAdsViewListener. Opening the ad is reported as
 * onInstalled and tapping the exit button as onExited, each after releaseAds has hidden the view.
 * setAdsAppId must come before initCustomAds.
 */
package com.lantavel.common.adscustom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class CustomAdsView extends FrameLayout implements View.OnClickListener {
	public final static String CUSTOM_ADS_ID_INTENT_NAME = "custom_ads_id";
	public final static String CUSTOM_ADS_ID = "CUSTOM_NATIVE_ADS";

	private NativeAppInstallAdView mAdAppInstallView;
	private AdLoader mAdLoader;
	private AdLoader.Builder mBuilder;
	private String mAdsId;
	private CustomPosterView mAdsPosterView;
	private TextView mExitAdsView;
	private CustomAdsViewListener mCustomAdsViewListener;
	/**
	 * True only between an onAdLoaded callback and the next failure or releaseAds.
	 */
	private boolean mIsSuccess;

	public interface CustomAdsViewListener {

		public void onLoadSuccess();

		public void onLoadFailed();

		public void onInstalled();

		public void onExited();
	}

	public void setCustomAdsViewListener(CustomAdsViewListener customAdsViewListener) {
		this.mCustomAdsViewListener = customAdsViewListener;
	}

	public CustomAdsView(Context context) {
		this(context, null);
	}

	public CustomAdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdsAppId(String adsAppId) {
		mAdsId = adsAppId;
	}

	private int getWindowHeight() {
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	public void initCustomAds() {

		// A repeated call discards the old builder, after clearing its listeners, and the old
		// loader, so each call starts one new request.
		if (mBuilder != null) {
			mBuilder.forAppInstallAd(null);
			mBuilder.withAdListener(null);
			mBuilder = null;
		}

		if (mAdLoader != null) {
			mAdLoader = null;
		}

		mBuilder = new AdLoader.Builder(getContext(), mAdsId);

		mAdLoader = mBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
				// An earlier ad view is destroyed before a new one is inflated, so only the latest
				// ad is kept.
				if (mAdAppInstallView != null) {
					mAdAppInstallView.destroy();
					mAdAppInstallView = null;
				}
				mAdAppInstallView = (NativeAppInstallAdView) LayoutInflater.from(getContext())
						.inflate(R.layout.custom_ads_layout, null);
				mAdsPosterView = (CustomPosterView) mAdAppInstallView.findViewById(R.id.custom_ads_poster);
				// The poster needs the window height to size itself in CustomPosterView.onMeasure.
				mAdsPosterView.setScreenHeight(getWindowHeight());
				populateAppInstallAdView(nativeAppInstallAd, mAdAppInstallView);

				// Clearing first leaves the new ad view as the only child.
				removeAllViews();
				addView(mAdAppInstallView);
			}
		}).withNativeAdOptions(new NativeAdOptions.Builder().build())
				.withAdListener(getCustomAdsListener(CustomAdsListener.CUSTOM_APP_INSTLL)).build();

		mAdLoader.loadAd(new AdRequest.Builder().build());
	}

	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		try {
			// Each asset view is registered on the NativeAppInstallAdView before setNativeAd,
			// which comes last, so the ad is bound with all of them in place.
			adView.setHeadlineView(adView.findViewById(R.id.ab_native_advanced_ads_title));
			((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
			adView.setIconView(adView.findViewById(R.id.custom_ads_avatar));
			adView.setBodyView(adView.findViewById(R.id.ab_native_advanced_ads_summary));
			((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
			adView.setCallToActionView(adView.findViewById(R.id.ab_native_advanced_ads_action));
			((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
			adView.setImageView(adView.findViewById(R.id.custom_ads_poster));

			mExitAdsView = (TextView) adView.findViewById(R.id.exit_btn);
			mExitAdsView.setOnClickListener(this);

			LinearLayout headViewLayout = (LinearLayout) adView.findViewById(R.id.ads_ll);
			// A measure spec of 0 means unspecified mode; the poster only keeps the row layouts
			// here and reads their measured heights later in its own onMeasure.
			measure(0, 0);
			mAdsPosterView.setCustomAdsHeadViewHeight(headViewLayout);

			LinearLayout btnViewLayout = (LinearLayout) adView.findViewById(R.id.custom_btn_container);
			measure(0, 0);
			mAdsPosterView.setCustomAdsBtnViewHeight(btnViewLayout);

			// A missing icon hides the icon view; only the first of the ad's images is used for
			// the poster, which is hidden when there are none.
			if (nativeAppInstallAd.getIcon() != null) {
				((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
				adView.getIconView().setVisibility(View.VISIBLE);
			} else {
				adView.getIconView().setVisibility(View.GONE);
			}

			if (nativeAppInstallAd.getImages() != null && !nativeAppInstallAd.getImages().isEmpty()) {
				((CustomPosterView) adView.getImageView())
						.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
			} else {
				adView.getImageView().setVisibility(View.GONE);
			}
			adView.setNativeAd(nativeAppInstallAd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseAds() {
		// Leaves the view hidden and empty with mIsSuccess false, so isSuccess reports false until
		// a new load succeeds.
		setVisibility(View.GONE);
		if (mBuilder != null) {
			mBuilder.forAppInstallAd(null);
			mBuilder.forContentAd(null);
			mBuilder.withAdListener(null);
			mBuilder = null;
		}
		if (mAdLoader != null) {
			mAdLoader = null;
		}

		if (mAdAppInstallView != null) {
			mAdAppInstallView.destroy();
			mAdAppInstallView = null;
		}
		mIsSuccess = false;
		removeAllViews();
	}

	private CustomAdsListener getCustomAdsListener(final String advanceStyle) {
		return new CustomAdsListener(advanceStyle) {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.i("LoadAds", "Failed to load native ad: " + errorCode);
				mIsSuccess = false;
				// A failure lets the app fall back to its own ads; a success below turns that flag
				// off.
				CustomAdsUtils.setIsReadOwnAds(true);
				if (mCustomAdsViewListener != null) {
					mCustomAdsViewListener.onLoadFailed();
				}
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Opening the ad counts as an install: the ad is released before the listener is
				// told, so a host that finishes on onInstalled sees an empty view.
				releaseAds();
				if (mCustomAdsViewListener != null) {
					mCustomAdsViewListener.onInstalled();
				}

			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mIsSuccess = true;
				CustomAdsUtils.setIsReadOwnAds(false);
				if (mCustomAdsViewListener != null) {
					mCustomAdsViewListener.onLoadSuccess();
				}

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}
		};
	}

	public boolean isSuccess() {
		return mIsSuccess;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			// Only the exit button is registered with this listener, in populateAppInstallAdView.
			if (view.getId() == mExitAdsView.getId()) {
				releaseAds();
				if (mCustomAdsViewListener != null) {
					mCustomAdsViewListener.onExited();
				}
			}
		}
	}

}
