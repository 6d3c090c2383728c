package com.lantavel.barley.common;

import android.content.Context;

import com.android.common.fb.BannerBaseActivity;

/**
 * activity with a bottom banner and a full-screen ad shown when it finishes
 */
public class AdsFullscreenActivity extends BannerBaseActivity {
	private LoadAdsManager mAdsManager = new LoadAdsManager();

	/**
	 * bottom banner in mainLayoutMain, ids from the intent extras
	 */
	protected void loadAds(String position) {
		mAdsManager.loadAds(position, getIntent(), this, findViewById(R.id.mainLayoutMain));
	}

	@Override
	protected void loadFullscreenAds(Context context) {
		mAdsManager.loadFullscreenAds(context);
	}

	@Override
	public void finish() {
		mAdsManager.quitShowFullScreenAds(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdsManager.destroy();
	}
}
