/*
 * Displays a full-screen splash ad built on FbAdsLoadingFragment: an image ad loaded from a
 * CustomAdsBean URL, a countdown, an animated Loading label, and an app icon and name supplied by
 * the listener. onCreateView picks the countdown length and starts both the inherited countdown
 * handler and a second handler that moves a highlight across the label every 200 milliseconds.
 * When the base class delivers a loaded ad view, adsLoad swaps the container's children for that
 * view plus a countdown overlay whose skip text removes the fragment. The window is full screen
 * while resumed.
 */
package com.lantavel.barley.splashads;

import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;

public class CustomAdsFragment extends FbAdsLoadingFragment implements View.OnClickListener {

    /**
     * Fallback countdown seconds used when no positive value is supplied; the eight-second value
     * also serves as the fallback for a loaded ad's countdown.
     */
    private static final int DEFAULT_DURATION_NEED_ADS = 8;
    private static final int DEFAULT_DURATION_NO_ADS = 2;
    private static final int MSG_LOADING_TEXT_HIGH_LIGHT = 101;
    private final float mBottomViewRatio = 2.17f;//底部视图宽高比
    private ImageView mAdsImageView;
    private View mContentView;
    private CustomAdsBean mCustomAdsBean;

    private CustomAdsListener mListener;

    private ActionBar mActionBar;

    private ForegroundColorSpan mForegroundColorSpan;
    private SpannableStringBuilder mLoadingStringBuilder;

    private View mBottomViewContainer;
    private ImageView mAppIconView;
    private TextView mAppNameText;
    private TextView mLoadingText;
    private Handler mLoadingTextHighLightHandler;
    /**
     * Start index of the two-letter highlight in the Loading text, cycling from 0 to 5.
     */
    private int mCurrentHighLightIndex;
    /**
     * Both durations are read only in onCreateView, so setAdsDuration must be called before the
     * view is created to take effect.
     */
    private int mDurationNeedAds;
    private int mDurationNoAds;
    private Drawable mLoadingDrawable;

    public CustomAdsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();
        // Inflates with the application context and no parent, so the returned view gets no layout
        // params from the container.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_custom_ads, null);
        mAdsImageView = (ImageView) mContentView.findViewById(R.id.ads_image_view);
        mAppIconView = (ImageView) mContentView.findViewById(R.id.app_icon);
        mAppNameText = (TextView) mContentView.findViewById(R.id.app_name_text);
        mLoadingText = (TextView) mContentView.findViewById(R.id.loading_text);
        mBottomViewContainer = mContentView.findViewById(R.id.bottom_view_container);
        mAdsImageView.setOnClickListener(this);

        // Chooses the countdown length by whether an ad is needed: after setAdsDuration(0, 3) a
        // fragment needing ads counts 8 seconds and one without ads counts 3.
        if (mNeedAds) {
            this.mDuration = mDurationNeedAds > 0 ? mDurationNeedAds : DEFAULT_DURATION_NEED_ADS;
        } else {
            this.mDuration = mDurationNoAds > 0 ? mDurationNoAds : DEFAULT_DURATION_NO_ADS;
        }

        mHandler.sendEmptyMessage(MSG_COUNTDOWN);

        // The image load also happens in setCustomAdsBean, so the bean may be set before or after
        // the view exists.
        if (mCustomAdsBean != null && !TextUtils.isEmpty(mCustomAdsBean.mImageUrl)) {
            ImageLoaderWrapper.postDisplayTask(mCustomAdsBean.mImageUrl, mAdsImageView);
        }

        setupBottomViewSize();

        // Icon and name come from the listener only if it was set before this point.
        if (mListener != null) {
            mAppIconView.setImageDrawable(mListener.getAppIcon());
            String appName = mListener.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                mAppNameText.setText(appName);
            }
        }

        // Kept so adsLoad can later replace the container's contents with the loaded ad.
        mContainerView = container;

        //文字渐变效果
        mLoadingStringBuilder = new SpannableStringBuilder("Loading");
        mForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_loading_text_high_light));
        mLoadingTextHighLightHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                switch (msg.what) {
                    case MSG_LOADING_TEXT_HIGH_LIGHT:
                        updateLoadingTextHighLight();
                        break;
                    default:
                        handled = false;
                }

                return handled;
            }
        });
        mLoadingTextHighLightHandler.sendEmptyMessage(MSG_LOADING_TEXT_HIGH_LIGHT);

        return mContentView;
    }

    private void updateLoadingTextHighLight() {
        // Reattaching the same span object moves it rather than adding a second one, so only two
        // letters are highlighted at a time. For the seven-letter word, index 5 covers the last
        // two letters and the next call wraps back to 0.
        mLoadingStringBuilder.setSpan(mForegroundColorSpan, mCurrentHighLightIndex, mCurrentHighLightIndex + 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mCurrentHighLightIndex >= mLoadingStringBuilder.length() - 2) {
            mCurrentHighLightIndex = 0;
        } else {
            mCurrentHighLightIndex++;
        }
        mLoadingText.setText(mLoadingStringBuilder);

        // Reschedules itself, so the animation keeps running until its pending message is removed
        // in onDestroy.
        mLoadingTextHighLightHandler.sendEmptyMessageDelayed(MSG_LOADING_TEXT_HIGH_LIGHT, 200);
    }


    /**
     * Makes the bottom area as wide as the screen, with height equal to width divided by 2.17 and
     * truncated: a 1080-pixel-wide screen gives 497.7, so 497 pixels.
     */
    private void setupBottomViewSize() {
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        int bottomViewWidth = displayMetrics.widthPixels;
        int bottomViewHeight = ((int) (bottomViewWidth / mBottomViewRatio));

        ViewGroup.LayoutParams layoutParams = mBottomViewContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(bottomViewWidth, bottomViewHeight);
        } else {
            layoutParams.width = bottomViewWidth;
            layoutParams.height = bottomViewHeight;
        }

        mBottomViewContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // The skip text registered in adsLoad uses this id.
        if (view.getId() == R.id.countdown_skip) {
            this.removeSelf();
        } else if (view.getId() == mAdsImageView.getId() && mListener != null) {
            // The bean passed back is null if setCustomAdsBean was never called.
            mListener.onAdsImageViewClick(mCustomAdsBean);
        }
    }

    public void setListener(CustomAdsListener listener) {
        this.mListener = listener;
    }

    public void setCustomAdsBean(CustomAdsBean customAdsBean) {
        this.mCustomAdsBean = customAdsBean;

        if (mAdsImageView != null && mCustomAdsBean != null && !TextUtils.isEmpty(mCustomAdsBean.mImageUrl)) {
            ImageLoaderWrapper.postDisplayTask(mCustomAdsBean.mImageUrl, mAdsImageView);
        }
    }

    public void setAdsDuration(int durationNeedAds, int durationNoAds) {
        this.mDurationNeedAds = durationNeedAds;
        this.mDurationNoAds = durationNoAds;
    }


    @Override
    public void removeSelf() {
        // The listener is told right after the removal is committed; commit schedules the
        // transaction rather than running it at once.
        getFragmentManager().beginTransaction().remove(this).commit();
        if (mListener != null) {
            mListener.onCustomAdsFragmentRemoved();
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadingTextHighLightHandler != null && mLoadingTextHighLightHandler.hasMessages(MSG_LOADING_TEXT_HIGH_LIGHT)) {
            mLoadingTextHighLightHandler.removeMessages(MSG_LOADING_TEXT_HIGH_LIGHT);
            mLoadingTextHighLightHandler = null;
        }

        if (mLoadingDrawable != null && mLoadingDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) mLoadingDrawable).stop();
        }
        mLoadingDrawable = null;

        // Clears the ad image and sets the ad container's background to transparent before the
        // base class tears down.
        if (mAdsImageView != null) {
            mAdsImageView.setImageDrawable(null);
        }

        if (mContentView != null) {
            View view = mContentView.findViewById(R.id.ads_image_container);
            if (view != null) {
                view.setBackgroundColor(0);
            }
        }

        mListener = null;

        super.onDestroy();
    }

    /**
     * The action bar is looked up once and cached; activities without one leave it null and skip
     * hide and show.
     */
    private void enterFullScreenMode() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (mActionBar == null) {
            mActionBar = mActivity.getActionBar();
        }

        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    private void exitFullScreenMode() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (mActionBar == null) {
            mActionBar = mActivity.getActionBar();
        }

        if (mActionBar != null) {
            mActionBar.show();
        }
    }

    /**
     * Full screen is entered on each resume and left on each pause, so the activity's normal
     * window state returns while this fragment is not in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        enterFullScreenMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        exitFullScreenMode();
    }

    @Override
    public void adsLoad(final ViewGroup viewGroup) {
        super.adsLoad(viewGroup);

        // Does nothing unless both a loaded view and the container from onCreateView exist;
        // otherwise the container's children, this fragment's own view among them, are replaced by
        // the ad view and a new countdown overlay.
        if (viewGroup != null && mContainerView != null) {
            mContainerView.removeAllViews();
            mContainerView.addView(viewGroup);

            View countdownView = LayoutInflater.from(mContext).inflate(R.layout.splash_ads_countdown, null);
            mSkipText = (TextView) countdownView.findViewById(R.id.countdown_skip);
            mCountdownText = (TextView) countdownView.findViewById(R.id.countdown_text);
            mContainerView.addView(countdownView);
            mSkipText.setOnClickListener(CustomAdsFragment.this);

            int countDownTime = 0;
            // The skip count comes from the online key fb_fullscreen_theme_skipcount; an empty
            // value or a zero or negative result from getIntId falls back to 8 seconds before the
            // countdown restarts.
            String cdReal = AnalyticWrapper.getOnlineKeyValue(mContext, "fb_fullscreen_theme_skipcount");
            if (!TextUtils.isEmpty(cdReal)) {
                countDownTime = getIntId(cdReal);
            }
            if (countDownTime <= 0) {
                countDownTime = DEFAULT_DURATION_NEED_ADS;
            }
            restartCountdown(countDownTime);
        }
    }

    @Override
    public void adsClose() {
        // Forwards the close to the listener after the base class handles it.
        super.adsClose();
        if (mListener != null) {
            mListener.adsClose();
        }
    }

    public interface CustomAdsListener {
        void onAdsImageViewClick(CustomAdsBean customAdsBean);

        void onCustomAdsFragmentRemoved();

        Drawable getAppIcon();

        String getAppName();

        void adsClose();
    }
}
