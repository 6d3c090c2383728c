/*
 * Shows a splash screen in a fragment and, when the inherited ad loading hands over an ad view,
 * puts that view into the host container with a skip and countdown overlay on top. The host works
 * with it through SplashListener. The host may supply the splash view, is asked to start its
 * animation after resume, and is asked to remove the fragment on skip, close or ad error through
 * removeSelf. The listener must be set before onCreateView for its view to be used, and mActivity
 * is captured there for the later online config reads.
 */
package com.lantavel.barley.splashads;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.android.common.inbuymodule.UpdateVersion;

import java.util.Timer;

public class SplashFragment extends FbAdsLoadingFragment {
	private final static String TAG="SplashFragment";
	private Timer mTimer;
	private ViewGroup mContainer;
	private View mContainerView;
	private SplashListener mListener;
	private int mTimeAdShow;
	private final static int TIME_AD_SHOW_DEFAULT = 4;// 广告默认展示的时间
	private Activity mActivity;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mActivity must be set before isEnableFullscreen, which reads its application context,
		// and mAdEnable is set before the superclass call runs.
		mActivity = getActivity();
		mAdEnable = isEnableFullscreen();
		
		super.onCreateView(inflater, container, savedInstanceState);
		mContainer = container;
		if (mListener != null) {
			this.mContainerView = mListener.getSplashContainerView();
		}
		// With no listener, or a listener returning null, the default splash layout is inflated
		// and its frame animation started; a view supplied by the listener gets no default
		// animation.
		if(mContainerView==null){
				mContainerView = inflater.inflate(R.layout.splash_content, container, false);
				showDefaultSplashAnimator();
		}
		return mContainerView;
	}
	
	public void setSplashListener(SplashListener listener) {
		this.mListener = listener;
	}

	/**
	 * 显示默认动画
	 */
	private void showDefaultSplashAnimator() {
		ImageView splashAnimatorImageView = (ImageView) mContainerView.findViewById(R.id.splash_picture);
		AnimationDrawable animationDrawable = (AnimationDrawable) getResources()
				.getDrawable(R.drawable.default_splash_picture_list);
		splashAnimatorImageView.setImageDrawable(animationDrawable);
		animationDrawable.start();
	}


	/**
	 * 获取广告加载的状态
	 * @return
	 */
	public boolean getAdLoadedStatus() {
		return mAdLoadedStatus;
	}

	/**
	 * 移除splash Fragment
	 */
	private void removeSplashFragment() {
		if(mTimer!=null){
			mTimer.cancel();
		}
		if (mListener != null) {
			mListener.removeSplashFragment();
		}
	}
	
	/**
	 * 设置亮屏广告展示的时间
	 * @param time  int
	 */
	public void setAdShowTime(int time){
		mTimeAdShow = time;
	}

	private void initCloseAdBtn(View mContainerView) {
		View adCancelBtn = mContainerView.findViewById(R.id.adcancle_btn);
		adCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeSelf();
			}
		});
	}

	public interface SplashListener {

		View getSplashContainerView();

		void removeSplashFragment();

		void startAnimation();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mListener != null && mContainerView != null) {
			// Posted to the view's queue so startAnimation runs after the current resume pass; the
			// listener is checked again inside because onDestroy may clear it before the runnable
			// runs.
			mContainerView.post(new Runnable() {

				@Override
				public void run() {
					if (mListener != null) {
						mListener.startAnimation();
					}
				}
			});
		}
	}

	@Override
	public void adsLoad(ViewGroup viewGroup) {
		super.adsLoad(viewGroup);
		// Without a container from onCreateView or without an ad view nothing is shown and
		// mAdLoadedStatus is left unchanged.
		if (mContainer == null ||viewGroup == null)
			return;
		mContainer.removeAllViews();
		mContainer.addView(viewGroup);
		mAdLoadedStatus = true;
		initCloseAdBtn(viewGroup);
		View countDownView = LayoutInflater.from(mContext).inflate(R.layout.splash_ads_countdown,null);
		mSkipText=(TextView)countDownView.findViewById(R.id.countdown_skip);
		mCountdownText=(TextView)countDownView.findViewById(R.id.countdown_text);
		// The countdown overlay is added after the ad view, so it sits above it in the container.
		mContainer.addView(countDownView);
		mSkipText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeSelf();
			}
		});
		// 设置liding广告展示的时间
		String skipCount = AnalyticWrapper.getOnlineKeyValue(mActivity.getApplicationContext(),
				"fb_fullscreen_theme_skipcount");
		// A present online value overrides setAdShowTime, and a result of zero or less falls to
		// the 4-second default; for example, no online value and no setAdShowTime call gives 0,
		// then 4.
		if (!TextUtils.isEmpty(skipCount)) {
			mTimeAdShow = getIntId(skipCount);
		}
		if (mTimeAdShow <= 0) {
			mTimeAdShow = TIME_AD_SHOW_DEFAULT;
		}
		restartCountdown(mTimeAdShow);
	}
	
	@Override
	protected void removeSelf() {
		if (mListener != null) {
			mListener.removeSplashFragment();
		}
	}

	@Override
	public void adsError() {
		mAdLoadedStatus = false;
		removeSelf();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mTimer!=null){
			mTimer.cancel();
			mTimer=null;
		}
		if (mContainerView != null) {
			mContainerView.setBackgroundDrawable(null);
		}
		// Clearing the listener keeps a still-pending onResume runnable from calling into the
		// host.
		mListener = null;
	}
	
	
	/**
	 * 功能描述：获取全屏广告开关，根据全屏广告的配置以及用户安装的天数
	 * 
	 * @return
	 */
	private boolean isEnableFullscreen() {
		String onlineValue = UpdateVersion.getOnlineKeyValue(mActivity.getApplicationContext(),
				"fullscreen_themeads_enable");

		int userDays = UpdateVersion.getUserDays(mActivity.getApplicationContext());

		// Fullscreen ads are on when the online flag is exactly the string true, or while the user
		// count of days is under 4; for example, day 2 gives true whatever the flag, and day 10
		// with flag false gives false.
		return (!TextUtils.isEmpty(onlineValue) && onlineValue.equals("true")) || (userDays < 4);
		
	}

}
