/*
 * Main screen of a keyboard-theme app: it fills the theme, emoji, sound and font pages and the
 * side drawer, shows a splash ad fragment at start, and can offer an exit ad on back press.
 * Meta-data values from the app manifest are read first and replaced by non-empty online config
 * values, which then decide the theme id, the suggested package and the splash or quit poster
 * type. After the splash closes, a delayed handler message asks the user to install the suggested
 * package. The shared canShow flag stops that prompt and the exit ad from stacking. Optional
 * lifecycle callbacks put a countdown popup over interstitial ad screens.
 */
package com.lantavel.themestudio.common;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talmetec.module.AnalyticWrapper;
import com.talmetec.module.CommonEventUtils;
import com.lantavel.barley.common.CommonKeyboardActivity;
import com.lantavel.barley.common.EmojiPluginActivity;
import com.lantavel.barley.common.FontActivity;
import com.lantavel.barley.common.KeyboardDrawerView;
import com.lantavel.barley.common.SoundActivity;
import com.lantavel.barley.common.ThemeManager;
import com.lantavel.barley.splashads.CountdownPopupWindow;
import com.lantavel.barley.splashads.CustomAdsBean;
import com.lantavel.barley.splashads.CustomAdsFragment;
import com.lantavel.common.adscustom.CustomAdsUtils;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.one.OneClient;
import com.lantavel.common.remotemodule.core.zero.data.ZeroUrlFactory;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.HintDialog;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AccessResUtils;
import com.lantavel.common.utilsmodule.AppUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeActivity extends CommonKeyboardActivity
		implements ThemeFragment.ThemeFragmentListener, CustomAdsFragment.CustomAdsListener
{
	/**
	 * Name of the drawable that getAppIcon looks up in this package's own resources; it is public
	 * and mutable, so callers can change it before the lookup runs.
	 */
	public static String APP_ICON_NAME = "ic_emoji";
	/**
	 * Name of the string resource that getToolbarTitle looks up to get the toolbar and drawer
	 * title.
	 */
	public static String APP_NAME = "app_name";
	private static final String TAG = ThemeActivity.class.getSimpleName();
	private static final int MSG_CHECK_SUGGEST_PKG = 100;
	/**
	 * Delay before MSG_CHECK_SUGGEST_PKG is handled, so the install prompt comes a moment after
	 * the splash or ad goes away.
	 */
	private static final long CHECK_SUGGEST_PKG_DELAY = 200; //ms
	private static final int CAN_SHOW = 0;
	private static final int CAN_NOT_SHOW = 1;
	private static final String THEME_NATIVE_ADSID_VALUE   = "THEME_NATIVE_ADSID";
	private static final String WALL_PAPER_APPID_VALUE   = "WALL_PAPER_APPID";
	protected static final String ZERO_POSTER_TYPE_LOADING = "loading_poster";
	protected static final String ZERO_POSTER_TYPE_QUIT = "quit_poster";

	private static final String VALUE_EMAIL_TITLE = "Feedback for ";
	private static final String CHOOSER_TITLE = "Choose Email App";

	private View mAdsContainer;
	private String mThemeId;
	/**
	 * Starts as a manifest meta-data default and is replaced in initOnlineData when the online key
	 * has a non-empty value; the prompt, the poster clicks and the local poster all use it.
	 */
	protected String mSuggestPkg = null;
	private String mGiftSuggestPkg = null;
	protected String mPkgName = null;
	/**
	 * Poster for this app built in initOnlineData; the poster policy methods put it at the front
	 * of each suggest-poster list.
	 */
	private RemotePkgInfo mLocalPosterInfo = null;
	private HintDialog mHintDlg = null;
	private Handler mUIHandler = null;
	/**
	 * Read from the ADS_SKIPCOUNT meta-data; when it is zero or less, the interstitial countdown
	 * callbacks are never registered.
	 */
	protected int mAutoSkipCount = 0;

	private String mCustomAdsId;
	private CustomAdsFragment mCustomAdsFragment;
	/**
	 * Held so that onDestroy can unregister the same callbacks object that onCreate registered.
	 */
	private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
	/**
	 * Created the first time an interstitial activity is created and then reused for later ones;
	 * onDestroy releases it.
	 */
	private CountdownPopupWindow mCountdownPopupWindow;
	private boolean mHasCustomAds = true;
	private String mCustomAdsType;
	/**
	 * Filled by initOnlineData, which must run before the poster-type branch in onCreate; the
	 * branch does nothing while the value is empty.
	 */
	private String mZeroPosterType = "";
	/**
	 * Shared gate for the install prompt and the exit ad: showing either one sets CAN_NOT_SHOW,
	 * and onResume or dismissing the prompt sets CAN_SHOW again.
	 */
	private int canShow = CAN_SHOW;
	private String THEME_APPID_VALUE = "THEME_APPID";

	/**
	 * Points the remote, zero and one network clients at the server addresses that AnalyticWrapper
	 * gives, so it must run before any fragment fetches online data.
	 */
	protected void initApiServer() {
		RemoteUrlFactory.setApiServer(AnalyticWrapper.getApiServer(getApplicationContext()));
		ZeroUrlFactory.setZeroServer(AnalyticWrapper.getZeroServer(getApplicationContext()));
		OneClient.setOneServer(AnalyticWrapper.getOneServer(getApplicationContext()));
	}

	/**
	 * Default gives no built-in sounds; onCompatFragmentConfig passes whatever this returns to the
	 * online theme fragment.
	 */
	protected ArrayList<ThemeInfo> getInternalSounds() {
		return null;
	}

	@Override
	protected void onActionBarMoreClick(MenuItem item) {
		if (item.getItemId() == R.id.menu_action_more_app) {
			Intent intent = new Intent(this, EmojiPluginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initApiServer();
		initHandler();
		initOnlineData();
		initView();

        mAdsContainer = mSplashContent;
        mCustomAdsFragment = new CustomAdsFragment();
        mCustomAdsFragment.setAdsDuration(8,2);
        mCustomAdsFragment.setListener(this);
        startWithSplash(mCustomAdsFragment);

		mCustomAdsId = ExitAdsUtils.loadCustomAdsId(this);
		mCustomAdsType =ExitAdsUtils.loadQuitAdsType(this);

		// A loading poster type sets up the splash fragment's ad and turns off the quit poster; a
		// quit poster type turns it on instead. Any other value changes neither.
		if (!TextUtils.isEmpty(mZeroPosterType)) {
			if (mZeroPosterType.equals(ZERO_POSTER_TYPE_LOADING)) {
				LoadingZeroUtils.initLoadingZeroAdsInfo(this, mZeroPosterType, mCustomAdsFragment);
				ExitAdsUtils.setIsNeedQuitZero(false);
			} else if (mZeroPosterType.equals(ZERO_POSTER_TYPE_QUIT)) {
				ExitAdsUtils.setIsNeedQuitZero(true);
				ExitAdsUtils.initQuitZeroAdsInfo(this, mZeroPosterType);
			}
		}
		// Custom exit ads are set up only when a stored custom ads id exists and the stored quit
		// type is exactly "custom_ads".
		if (!TextUtils.isEmpty(mCustomAdsId) &&
				mCustomAdsType.equals("custom_ads")) {
			ExitAdsUtils.initCustomAds(this, mCustomAdsId);
		}

		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			mAutoSkipCount = applicationInfo.metaData.getInt("ADS_SKIPCOUNT");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// registerActivityLifecycleCallbacks needs API level 14 or higher, so older devices never
		// get the countdown overlay.
		if (mAutoSkipCount > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
					// Ad screens are matched by simple class name alone, so any activity with that
					// simple name gets the overlay; the popup counts from 6 and then closes the ad
					// screen, and tapping skip closes it too.
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						if (mCountdownPopupWindow == null) {
							mCountdownPopupWindow = new CountdownPopupWindow(activity);
						}
						mCountdownPopupWindow.setCountdownListener(new CountdownPopupWindow.CountdownListener() {
							@Override
							public void onCountdownFinish() {
								mCountdownPopupWindow.dismiss();
								activity.finish();
							}

							@Override
							public void onSkipTextClick() {
								mCountdownPopupWindow.dismiss();
								activity.finish();
							}
						});
						mCountdownPopupWindow.setDuration(6);
					}
				}

				@Override
				public void onActivityStarted(Activity activity) {

				}

				@Override
				public void onActivityResumed(final Activity activity) {
					// The show is posted to the decor view instead of run at once, so it happens
					// on a later pass of the main loop, after the resumed window is set up; the
					// countdown then resumes.
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						final View view = activity.getWindow().getDecorView();
						if (view != null) {
							view.post(new Runnable() {
								@Override
								public void run() {
									if (mCountdownPopupWindow != null) {
										mCountdownPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, 0);
										mCountdownPopupWindow.resumeCountdown();
									}
								}
							});
						}
					}
				}

				@Override
				public void onActivityPaused(Activity activity) {
					// Pausing the countdown while the ad screen is in the background keeps the
					// timer from closing it while it is not visible.
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						if (mCountdownPopupWindow != null) {
							mCountdownPopupWindow.pauseCountdown();
						}
					}

				}

				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					if (activity.getClass().getSimpleName().equals("InterstitialAdActivity")) {
						if (mCountdownPopupWindow != null) {
							mCountdownPopupWindow.dismiss();
                        }
                    }

                }

            };

			getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
		}
    }


	@Override
	protected void changeConfig() {
		// When the meta-data key is absent, "no_use" is the fallback; initOnlineData uses an empty
		// string for the same key.
		sThemeId = AppUtils.getValueFromMetaData(this, THEME_APPID_VALUE, "no_use");
		mWallPaperAppId = AppUtils.getValueFromMetaData(this, WALL_PAPER_APPID_VALUE, "no_use");
		mCurrentTheme = ThemeManager.getThemePkg(getApplicationContext());
		Resources res = getApplicationContext().getResources();
		mTabSelectedColor = res.getColor(R.color.tab_selected_color);
		mTabUnSelectedColor = res.getColor(R.color.tab_unselected_color);
		mSelectedTitleColor = res.getColor(R.color.remote_theme_item_title_color_selected);
		mUnSelectedTitleColor = res.getColor(R.color.remote_theme_item_title_color_unselected);
		mToolbarNavigationIcon = res.getDrawable(R.drawable.menu_icon);
		mToolbarTitle = getToolbarTitle();
		mItemClickDrawable = res.getDrawable(R.drawable.new_remote_item_click_background);
		mItemSelectedBackground = res.getDrawable(R.drawable.remote_list_item_selected_line);
		mItemTitleBackground = res.getDrawable(R.drawable.new_remote_item_title_background);
		mItemDownloadIcon = res.getDrawable(R.drawable.download_icon_normal);
		mZeroAdsDlgWidth = res.getDimensionPixelOffset(R.dimen.emojipanel_ads_dlg_w);
		mZeroAdsDlgHeight = res.getDimensionPixelOffset(R.dimen.emojipanel_ads_dlg_h);
	}

	@Override
	protected void configShowPager() {
		addEmojiPluginFragment();
		if (this.sSmsTheme) {
			addSmsOnlineThemeFragment();
		} else {
			addOnlineThemeFragment();
		}
		addEmojiStickerFragment();
		if (!this.sSmsTheme) {
			addSoundFragment();
		}
		addFontFragment();
		applyFragment();
	}

	@Override
	protected void setDrawerItemList() {
		// Each drawer item's integer id (2 to 6) is the value onDrawerViewClick switches on; the
		// sound entry is left out for SMS themes, in the same way configShowPager leaves out the
		// sound page.
		Resources resources = getResources();
		ArrayList<KeyboardDrawerView.DrawerItem> drawerItemList = new ArrayList<KeyboardDrawerView.DrawerItem>();

		String itemName = resources.getString(R.string.keyboard_drawer_textview_coloremoji);
		Drawable itemIcon = resources.getDrawable(R.drawable.emoji_icon);
		KeyboardDrawerView.DrawerItem emojiItem = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, 2);
		drawerItemList.add(emojiItem);

		itemName = resources.getString(R.string.keyboard_drawer_textview_font);
		itemIcon = resources.getDrawable(R.drawable.font_icon);
		KeyboardDrawerView.DrawerItem fontItem = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, 3);
		drawerItemList.add(fontItem);

		if (!this.sSmsTheme) {
			itemName = resources.getString(R.string.keyboard_drawer_textview_sound);
			itemIcon = resources.getDrawable(R.drawable.sound_icon);
			KeyboardDrawerView.DrawerItem soundItem = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, 4);
			drawerItemList.add(soundItem);
		}

		itemName = resources.getString(R.string.keyboard_drawer_textview_rate);
		itemIcon = resources.getDrawable(R.drawable.rate_icon);
		KeyboardDrawerView.DrawerItem rateItem = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, 5);
		drawerItemList.add(rateItem);

		itemName = resources.getString(R.string.keyboard_drawer_textview_feedback);
		itemIcon = resources.getDrawable(R.drawable.feedback_icon);
		KeyboardDrawerView.DrawerItem feedbackItem = new KeyboardDrawerView.DrawerItem(itemIcon, itemName, 6);
		drawerItemList.add(feedbackItem);

		mDrawerView.setDrawerItemList(drawerItemList);

		if (mDrawerView != null) {
			mDrawerView.setLogoDrawable(getAppIcon());
			mDrawerView.setTitleText(getToolbarTitle());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		if (mCustomAdsFragment != null) {
			mFragmentManager.beginTransaction().remove(mCustomAdsFragment).commit();
			mCustomAdsFragment.setListener(null);
			mCustomAdsFragment = null;

			if (mAdsContainer != null) {
				mAdsContainer.setVisibility(View.GONE);
			}
		}

		super.onSaveInstanceState(state);
	}

    protected ThemeFragment getThemeFragment() {
        return mOnlineThemeFragment;
	}

	private void initOnlineData() {
		// Each value below starts from manifest meta-data and is replaced by the online config
		// value for a key built from the package's last name part when that value is non-empty;
		// for example, theme-id-<name> overrides THEME_APPID.
		mPkgName = getPackageName();
		mThemeId = AppUtils.getValueFromMetaData(this, THEME_APPID_VALUE, "");
		mSuggestPkg = AppUtils.getValueFromMetaData(this, "DEFAULT_SUGGEST_PKG",
				"com.crazystudio.emoji.kitkat");
		mGiftSuggestPkg = AppUtils.getValueFromMetaData(this,"GIFT_SUGGEST_PKG",
				"com.crazystudio.mms6&referrer=utm_source%3Dgiftbox");

		AnalyticWrapper.updateOnlineConfig(this);

		String simplePkgName = AppUtils.getLastPkgName(mPkgName);
		String onlineThemeIdKey = "theme-id-" + simplePkgName;
		String onlineSuggestPkgKey = "theme-suggest-apk-" + simplePkgName;
		String onlineGiftSuggestPkgKey = "theme-gift-suggest-apk-" + simplePkgName;
		String loadingZeroTypeKey = "theme-loading-suggest-" + simplePkgName;
		String loadingZeroTypeValue= AnalyticWrapper.getOnlineKeyValue(this,loadingZeroTypeKey);
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// ADS_LOADINGPOSTER from the manifest is the default poster type, and the online
			// "theme-loading-suggest-" value takes precedence when it is set.
			mZeroPosterType = applicationInfo.metaData.getString("ADS_LOADINGPOSTER");
			if (!TextUtils.isEmpty(loadingZeroTypeValue)) {
				mZeroPosterType = loadingZeroTypeValue;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String value = AnalyticWrapper.getOnlineKeyValue(this, onlineThemeIdKey);
		if (!TextUtils.isEmpty(value)) {
			mThemeId = value;
		}
		value = AnalyticWrapper.getOnlineKeyValue(this, onlineSuggestPkgKey);
		if (!TextUtils.isEmpty(value)) {
			mSuggestPkg = value;
		}

		value = AnalyticWrapper.getOnlineKeyValue(this, onlineGiftSuggestPkgKey);
		if (!TextUtils.isEmpty(value)) {
			mGiftSuggestPkg = value;
		}


		// Built last so that it carries the final suggested package after the online override.
		mLocalPosterInfo = new RemotePkgInfo(Utils.getLocalPosterRes(this, mPkgName),
				null, mSuggestPkg);

	}

	/**
	 * The prompt's Yes button sends the user to install the suggested package; either button logs
	 * the choice. Dismissing the prompt by any means sets canShow back to CAN_SHOW.
	 */
	private void initView() {
		Resources res = getResources();
		mHintDlg = new HintDialog(this);
		mHintDlg.setTitle(res.getString(R.string.theme_hint_title));
		mHintDlg.setMessage(res.getString(R.string.theme_hint_install_keyboard));
		mHintDlg.setCancelButton(res.getString(R.string.theme_hint_no),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHintDlg.dismiss();
						CommonEventUtils.postClickPopupInstallEvent(ThemeActivity.this,
								mPkgName, mSuggestPkg, "no");
					}
                });
        mHintDlg.setOkButton(res.getString(R.string.theme_hint_yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mHintDlg.dismiss();
						SuggestInfoUtils.goToInstallApk(ThemeActivity.this,
								mSuggestPkg, mPkgName, "popupwindow");
                        CommonEventUtils.postClickPopupInstallEvent(ThemeActivity.this,
                                mPkgName, mSuggestPkg, "yes");
                    }
                });

		mHintDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				canShow = CAN_SHOW;
			}
		});
    }

	private void initHandler() {
		// Runs on the main looper; MSG_CHECK_SUGGEST_PKG is the only message it handles, and it
		// skips the check once the activity is finishing, so a delayed message that lands during
		// teardown does nothing.
		mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				boolean ret = true;

				switch (msg.what) {
					case MSG_CHECK_SUGGEST_PKG:
						if (!isFinishing()) {
							checkSuggestPkg();
						}
						break;
					default:
						ret = false;
						break;
				}

				return ret;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticWrapper.resume(this);
		// Coming back from the exit ad or any other screen opens the gate again, so back press and
		// the prompt work once more.
		canShow = CAN_SHOW;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticWrapper.pause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mUIHandler != null) {
			// Drops a pending prompt check so it cannot fire after the activity is gone.
			mUIHandler.removeMessages(MSG_CHECK_SUGGEST_PKG);
		}

		if (mHintDlg != null && mHintDlg.isShowing()) {
			mHintDlg.dismiss();
		}

		// Clears the shared image memory cache, which frees the bitmaps that the theme lists
		// loaded.
		MemoryCache cache = ImageLoaderWrapper.getMemoryCache();
		if (cache != null) {
			cache.clear();
		}

		if (mLifecycleCallbacks != null) {
			// Unregistering stops the countdown overlay from following ad screens after this
			// activity is gone.
			getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
		}

		if (mCountdownPopupWindow != null) {
			mCountdownPopupWindow.release();
		}

		mCountdownPopupWindow = null;


	}

	@Override
	public void onCompatFragmentConfig() {
		// The activity's own poster uses the poster_img drawable, or preview_img when that is
		// missing (a resId of 0 or less means not found); tapping it carries the suggested package
		// as its data.
		if (mOnlineThemeFragment != null) {
            ArrayList<RemotePkgInfo> internalPosters = new ArrayList<RemotePkgInfo>();
			RemotePkgInfo selfInfo = new RemotePkgInfo();
			int resId = AccessResUtils.getResId(this, "poster_img", "drawable", mPkgName);
			if (resId <= 0) {
				resId = AccessResUtils.getResId(this, "preview_img", "drawable", mPkgName);
			}

			selfInfo.mImgUrl = LocalResUtils.assembleInstalledResUrl(resId, "drawable", mPkgName);
			selfInfo.mData = mSuggestPkg;

            internalPosters.add(selfInfo);

			mOnlineThemeFragment.setListener(this);
			mOnlineThemeFragment.setOnlineInfos(mThemeId, 20, true, internalPosters,
					getInternalSounds());
			mOnlineThemeFragment.setUIStyles(true, true, true);
			mOnlineThemeFragment.setCurrentTheme("");
			mOnlineThemeFragment.startWorking();

			initHandler();
            internalPosters.clear();
		}
	}

	@Override
	protected void onlineFragmentThemeClick(ThemeInfo themeInfo) {
		// Installed theme: apply it, reset the font to default, clear the wallpaper file and
		// preview. Theme not installed: send the user to install the suggested package, not the
		// theme, and still show the preview.
		if (SuggestInfoUtils.isApkInstalled(this, themeInfo.mPkgName)) {
			if (mOnlineThemeFragment != null) {
				mCurrentTheme = themeInfo.mPkgName;
				ThemeManager.get(getApplicationContext()).setThemePkg(getApplicationContext(),
						themeInfo.mPkgName);
				ThemeManager.get(getApplicationContext()).setCurrentFont(getApplicationContext(), null);
				saveContentToFile(WALL_PAPER_BG_FILE, null);
				showKeyboardPreview("online:installed", themeInfo.mPkgName);
			}
		} else {
			SuggestInfoUtils.goToInstallApk(this, mSuggestPkg, getPackageName(), SOURCE_ID);
			showKeyboardPreview("online:noinstall", themeInfo.mPkgName);
		}
	}

	@Override
	public void onCompatFragmentThemeClick(ThemeInfo themeInfo) {
		// Decision tree: suggested package missing, so install it; suggested package present but
		// theme missing, so install the theme; both present, so launch the suggested app. The
		// event records which package was installed or launched, or nulls when the suggested
		// package is null.
		if (themeInfo != null && themeInfo.mPkgName != null) {
			String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(themeInfo.mPkgName);
			String installPkg = null;
			String launcherGp = null;
			if (this.mSuggestPkg != null) {
				if (!SuggestInfoUtils.isApkInstalled(this, this.mSuggestPkg)) {
					installPkg = this.mSuggestPkg;
					SuggestInfoUtils.goToInstallApk(this, this.mSuggestPkg, mPkgName, "themelist");
				} else {
					if (!SuggestInfoUtils.isApkInstalled(this, pkgName)) {
						installPkg = pkgName;
						SuggestInfoUtils.goToInstallApk(this, pkgName, mPkgName, "themelist");
					} else {
						launcherGp = this.mSuggestPkg;
						SuggestInfoUtils.launchAppMainActivity(this, this.mSuggestPkg);
					}
				}
			}
			CommonEventUtils.postThemeListClickEvent(this, themeInfo.mPkgName, themeInfo.mName,
					false, installPkg, launcherGp, getPackageName());
		}
	}

	@Override
	public void onCompatFragmentSuggestPosterClick(String pkgData) {
		if (pkgData != null) {
			String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(pkgData);
			String installPkg = null;
			String launchGp = null;
			// Keyboard themes follow the same tree as a theme list click. Other packages are
			// installed when missing, passing the raw pkgData instead of the extracted name, or
			// launched when present.
			if (Utils.isKeyboradTheme(pkgName)) {
				if (this.mSuggestPkg != null) {
					if (!SuggestInfoUtils.isApkInstalled(this, this.mSuggestPkg)) {
						installPkg = this.mSuggestPkg;
						SuggestInfoUtils.goToInstallApk(this, this.mSuggestPkg, mPkgName, "suggestposter");
					} else {
						if (!SuggestInfoUtils.isApkInstalled(this, pkgName)) {
							installPkg = pkgName;
							SuggestInfoUtils.goToInstallApk(this, pkgName, mPkgName, "suggestposter");
						} else {
							launchGp = this.mSuggestPkg;
							SuggestInfoUtils.launchAppMainActivity(this, this.mSuggestPkg);
						}
					}
				}

			} else {
				if (!SuggestInfoUtils.isApkInstalled(this, pkgName)) {
					installPkg = pkgName;
					SuggestInfoUtils.goToInstallApk(this, pkgData, mPkgName, "suggestposter");
			} else {
					launchGp = pkgName;
					SuggestInfoUtils.launchAppMainActivity(this, pkgName);
			}
			}

			CommonEventUtils.postThemePosterClickEvent(this, pkgData,
					installPkg, launchGp, getPackageName());
		}
	}

	@Override
	public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo adsInfo,
										ImageLoadingListener imageLoadingListener) {
	}

	@Override
	public void onCompatFragmentUnBindPosterAds(ViewGroup parent, RemoteAdsInfo adsInfo) {}

	@Override
	public void onCompatFragmentBindPosterAds(ViewGroup parent, RemoteAdsInfo adsInfo,
											 ImageLoadingListener imageLoadingListener) {}

	@Override
	public void onCompatFragmentThemeFetchNoData() {
		if (ThemeApp.isDebugBuild()) {
			Log.d(TAG, "onCompatFragmentThemeFetchNoData");
		}
	}

	@Override
	protected void compatOnlineFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> list) {
		if (list != null) {
			if (mLocalPosterInfo != null && !list.contains(mLocalPosterInfo)) {
				list.add(0, mLocalPosterInfo);
			}
			for (RemotePkgInfo remotePkgInfo : list) {
				if (remotePkgInfo != null) {
					if (TextUtils.equals(SuggestInfoUtils.getPkgNameFromInstallSource(remotePkgInfo.mData),
							"com.cleanmaster.mguard")) {
						list.remove(remotePkgInfo);
						return;
					}
				}
			}
		}
	}

	@Override
	public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> list) {
		if (list != null) {
			if (mLocalPosterInfo != null && !list.contains(mLocalPosterInfo)) {
				list.add(0, mLocalPosterInfo);
			}

			for (RemotePkgInfo remotePkgInfo : list) {
				if (remotePkgInfo != null) {
					if (TextUtils.equals(SuggestInfoUtils.getPkgNameFromInstallSource(remotePkgInfo.mData),
							"com.cleanmaster.mguard")) {
						list.remove(remotePkgInfo);
						return;
					}
				}
			}
		}
	}

	@Override
	public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
		return null;
	}

	@Override
	public void onCompatFragmentLoadImgDone(String imgUrl, boolean isSucc) {
		if (ThemeApp.isDebugBuild()) {
			Log.d(TAG, "url: isSuccess=" + isSucc);
		}

	}

	@Override
	public void onCompatFragmentThemeImgFetchStat(int totalNum, int succPercent) {
		if (ThemeApp.isDebugBuild()) {
			Log.d(TAG, "ThemeImgFetchStat: fetchTime" + totalNum + ", successPre=" + succPercent);
		}

		CommonEventUtils.postFetchImageStatsEvent(this, totalNum, succPercent);
	}

	@Override
	public void onCompatFragmentThemeListFetchTimeStat(long time) {
		if (ThemeApp.isDebugBuild()) {
			Log.d(TAG, "ThemeListFetchTime: " + time);
		}
	}

	@Override
	public void onCompatFragmentThemeListFetchStatusStat(String fetchDataStatus) {
		if (ThemeApp.isDebugBuild()) {
			Log.d(TAG, "ThemeListFetchStatus: " + fetchDataStatus);
		}

		CommonEventUtils.postFetchListStatsEvent(this, fetchDataStatus);
	}

	private void checkSuggestPkg() {
		// The prompt shows only when all three hold: the suggested package is not installed, the
		// prompt is not already open, and the gate is open. Closing it with either button reopens
		// the gate through the dismiss listener.
		if (!SuggestInfoUtils.isApkInstalled(this, mSuggestPkg) && !mHintDlg.isShowing()) {
			if (canShow == CAN_SHOW) {
				mHintDlg.show();
				canShow = CAN_NOT_SHOW;
				CommonEventUtils.postPopupInstallEvent(this, mPkgName, mSuggestPkg);
			}
		}
	}

	@Override
	public void adsClose() {
		// The prompt check is scheduled CHECK_SUGGEST_PKG_DELAY ms (200) after the ad closes; the
		// countdown popup is also dismissed in case an interstitial closed while it was shown.
		mUIHandler.sendEmptyMessageDelayed(MSG_CHECK_SUGGEST_PKG, CHECK_SUGGEST_PKG_DELAY);
		if (mCountdownPopupWindow != null) {
			mCountdownPopupWindow.dismiss();
		}
	}

	@Override
	public Drawable getAppIcon() {
		// Returns null when the APP_ICON_NAME drawable is not found in this package, because
		// getIdentifier gives 0 for a missing name.
		Drawable drawable = null;
		PackageManager pm = getPackageManager();
		try {
			Resources resources = pm.getResourcesForApplication(getPackageName());
			int id = resources.getIdentifier(APP_ICON_NAME, "drawable", getPackageName());
			if (id > 0) {
				drawable = resources.getDrawable(id);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	@Override
	public String getAppName() {
		return getToolbarTitle();
	}

	@Override
	public void onAdsImageViewClick(CustomAdsBean customAdsBean) {
		// A click does nothing unless the ad names a target package; otherwise it sends the user
		// to install it, tagged with getSourceId.
		if (customAdsBean != null && !TextUtils.isEmpty(customAdsBean.mTargetPkgName)) {
			SuggestInfoUtils.goToInstallApk(ThemeActivity.this,
					customAdsBean.mTargetPkgName,
					getPackageName(), getSourceId());
		}
	}

	@Override
	public void onCustomAdsFragmentRemoved() {
		// Runs only when the splash container exists: it hides the container, schedules the
		// delayed install prompt check, and drops the fragment so onSaveInstanceState does not
		// remove it again.
		if (mAdsContainer != null) {
			mAdsContainer.setVisibility(View.GONE);
			mUIHandler.sendEmptyMessageDelayed(MSG_CHECK_SUGGEST_PKG, CHECK_SUGGEST_PKG_DELAY);
			if (mCustomAdsFragment != null) {
				mCustomAdsFragment.setListener(null);
			}
			mCustomAdsFragment = null;
		}

	}

	/**
	 * Returns null when the APP_NAME string is absent, so the toolbar, drawer and feedback subject
	 * then get null or the text "null".
	 */
	private String getToolbarTitle() {
		String title = null;
		PackageManager pm = getPackageManager();

		try {
			Resources resources = pm.getResourcesForApplication(getPackageName());
			int id = resources.getIdentifier(APP_NAME, "string", getPackageName());
			if (id > 0) {
				title = resources.getString(id);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return title;
	}

	/**
	 * Takes the text after the last dot and adds "logoads"; for example, com.example.mytheme gives
	 * "mythemelogoads". A name with no dot gives index -1, so the whole name is used.
	 */
	private String getSourceId() {
		String packageName = "";
		String sourceId = "";

		try {
			packageName = getPackageName();
			int index = packageName.lastIndexOf(".");
			sourceId = packageName.substring(index + 1) + "logoads";
		} catch (Exception e) {
			e.printStackTrace();
			sourceId = "";
		}

		return sourceId;
	}

	@Override
	public void onDrawerViewClick(View view) {
		Object  tagObject = view.getTag();
		// Values 2 to 6 match the ids given in setDrawerItemList. Feedback opens a mail chooser to
		// a fixed mailto address with the app name in the subject. Any other tag is ignored.
		if (tagObject != null && tagObject instanceof Integer) {
			int itemTag = (Integer)tagObject;
			switch (itemTag) {
			case 2:
				Intent pluginIntent = new Intent(ThemeActivity.this, EmojiPluginActivity.class);
				startActivity(pluginIntent);
				break;
			case 3:
				Intent fontIntent = new Intent(ThemeActivity.this, FontActivity.class);
				startActivity(fontIntent);
				break;
			case 4:
				Intent soundIntent = new Intent(ThemeActivity.this, SoundActivity.class);
				startActivity(soundIntent);
				break;
			case 5:
				SuggestInfoUtils.goToRateApk(ThemeActivity.this, getPackageName());
				break;
			case 6:
				Uri uri = Uri.parse("mailto:feedback@mail.example");
				Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, uri);
				feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, VALUE_EMAIL_TITLE + getAppName());
				startActivity(Intent.createChooser(feedbackIntent, CHOOSER_TITLE));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void addSmsOnlineThemeFragment() {
	}

	@Override
	protected void initSmsOnlineFragment() {
	}

	@Override
	public Typeface getItemTitleTypeface() {
		return null;
	}

	@Override
	public int getItemTitleSize() {
		return 0;
	}

	@Override
	public void startAnimation() {

	}

	@Override
	public void onBackPressed() {
		// Back press does nothing while the splash is visible or the gate is closed. Otherwise it
		// opens the custom exit ad when an ads view exists, or its own exit ad, and finishes only
		// when neither gives an intent.
		if (mSplashContent.getVisibility() == View.GONE && canShow == CAN_SHOW ) {
			Intent intent =null;
			if (CustomAdsUtils.getAdsView()!=null) {
				intent = ExitAdsUtils.getCustomAdsIntent(this);
			} else {
				intent = ExitAdsUtils.getOwnAdsIntent(this);
			}
			if (intent != null) {
				startActivityForResult(intent, 1);
				canShow = CAN_NOT_SHOW;
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the exit ad launched from onBackPressed; the activity finishes only
		// when that screen returns result 5, and stays open for any other result.
		if (requestCode == 1 && resultCode == 5) {
			finish();
		}
	}
}
