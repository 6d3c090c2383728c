/*
 * Hosts the shared ad view kept by CustomAdsUtils and sizes its container to the full screen width
 * and two thirds of the screen height. If that ad has not loaded yet, only a loading icon and an
 * exit button are shown. Otherwise the ad view is attached and this activity listens for its
 * install and exit events. Each exit path sets result code 5 and finishes, and finishing destroys
 * the shared ad.
 */
package com.lantavel.common.adscustom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomAdsActivity extends Activity implements View.OnClickListener,CustomAdsView.CustomAdsViewListener {
	private FrameLayout mAdsLayout;

	private TextView mLoadingAdsErrorExitBtn;
	private ImageView mLoadingIc;
	public static final int RESULT_CODE = 5;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_activty_layout);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();

		mAdsLayout = (FrameLayout) findViewById(R.id.custom_ads_container);

		ViewGroup.LayoutParams params = mAdsLayout.getLayoutParams();
		params.width = width;
		// Integer division runs first, so for example a height of 1000 gives 333 * 2 = 666.
		params.height = height / 3 * 2;

		mAdsLayout.setLayoutParams(params);

		// getAdsView is null until CustomAdsUtils.loadCustomAds has run, so a load must come
		// before this activity starts.
		if (!CustomAdsUtils.getAdsView().isSuccess()) {
			mLoadingIc = (ImageView) findViewById(R.id.loading_ic);
			mLoadingIc.setVisibility(View.VISIBLE);

			mLoadingAdsErrorExitBtn = (TextView) findViewById(R.id.loading_error_exit_btn);
			mLoadingAdsErrorExitBtn.setOnClickListener(this);
		} else {
			CustomAdsUtils.getAdsView().setCustomAdsViewListener(this);
			// Removing old children first leaves the ad view as the container's single child.
			mAdsLayout.removeAllViews();
			mAdsLayout.addView(CustomAdsUtils.getAdsView());
		}

	}

	@Override
	public void finish() {
		// The shared ad is destroyed on every call to finish, so the next display needs a new
		// load.
		CustomAdsUtils.destroyCustomAds();
		super.finish();
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			if (view.getId() == mLoadingAdsErrorExitBtn.getId()) {
				finished();
			}
		}
	}

	private void finished() {
		setResult(RESULT_CODE);
		finish();
	}

	@Override
	public void onInstalled() {
		finished();
	}

	@Override
	public void onExited() {
		finished();
	}

	@Override
	public void onLoadSuccess() {
		// nothing
	}

	@Override
	public void onLoadFailed() {
		// nothing
	}
}
