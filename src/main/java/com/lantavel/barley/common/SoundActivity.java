package com.lantavel.barley.common;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.core.utils.TypefaceUtil;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.SoundThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AccessResUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class SoundActivity extends AdsFullscreenActivity
		implements ThemeFragment.ThemeFragmentListener, TypefaceListener, SoundThemeFragment.SoundValueListener {

    private static final String THEME_PREFIX = "com.lantavel.themestudio";
    private static final String POSITION = "Sound";
	private SoundManager mSoundManager;
	private SoundThemeFragment mSoundFragment;
	private ThemePreviewDialog mPreviewKeyboardDialog= null;
	private ArrayList<String> mSoundNameList = null;
	private ArrayList<String> mSoundPathList = null;
	private int mSelectedTitleColor = 0;
	private int mUnSelectedTitleColor = 0;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.sound_layout);

		init();
        loadAds("sound");
		loadFullscreenAds(getApplicationContext());

		String position = "";
		if (getIntent() != null) {
			position = getIntent().getStringExtra("position");
		}
		UmengEvent.onEventOpenActivity(this, getClass().getName(), POSITION+":onCreate:"+position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mPreviewKeyboardDialog != null) {
			mPreviewKeyboardDialog.releaseReference();
			mPreviewKeyboardDialog.dismiss();
			mPreviewKeyboardDialog = null;
		}
		SoundManager.get(this).onDestroy();
	}

	private void init() {
		mSoundManager = SoundManager.get(getApplicationContext());
		mSoundNameList = new ArrayList<>();
		mSoundPathList = new ArrayList<>();
		mSoundFragment = (SoundThemeFragment) ThemeFragment.makeAndAddFragment(this,
				R.id.sound_content, SoundThemeFragment.class.getName());
		mSoundFragment.stopThemePkgAddReceiver();
		mSoundFragment.setListener(this);
		mSoundFragment.setTypefaceListener(this);
		mSoundFragment.setSoundValueListener(this);

		mPreviewKeyboardDialog = new ThemePreviewDialog(this, false);

		TypefaceUtil tfu = TypefaceUtil.getInstance(this);
		Typeface tf = tfu.getTitleTypeface();
		TextView titleText = (TextView)findViewById(R.id.toolbar_title);
		titleText.setGravity(Gravity.LEFT);
		titleText.setText("Sound");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		if (tf != null) {
			titleText.setTypeface(tf);
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.return_icon);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundActivity.this.finish();
			}
		});
		mSelectedTitleColor =	getResources().getColor(R.color.remote_theme_item_title_color_selected);
		mUnSelectedTitleColor = getResources().getColor(R.color.remote_theme_item_title_color_unselected);
    }

	@Override
	public void onCompatFragmentConfig() {
		if (mSoundFragment == null) {
			return;
		}
		Resources res = getResources();
		Drawable defaultBg = null;
		Drawable defaultBgRound = null;
		if (!ThemeFragment.mIsUseNewStyle) {
			defaultBg = res.getDrawable(R.drawable.theme_item_shadow_bk);
		}
		mSoundFragment.setUIDrawables(defaultBg, defaultBg, defaultBgRound, res.getDrawable(R.drawable.ic_loading), res.getDrawable(R.drawable.ic_load_error));
		mSoundFragment.setUIStyles(true, true, false);
		mSoundFragment.setUISize(2.56f, 1.45f);
		mSoundFragment.setClickAndSelectedBackground(
				res.getDrawable(R.drawable.new_remote_item_click_background),
				res.getDrawable(R.drawable.remote_list_item_selected_line),
				res.getDrawable(R.drawable.new_remote_item_title_background), null);
		mSoundFragment.setTitleColor(mSelectedTitleColor, mUnSelectedTitleColor);

		SoundManager.get(getApplicationContext()).scanCurrentPkgSounds();
		SoundManager.get(getApplicationContext()).scanExternalSoundPkg();

		ArrayList<ThemeInfo> tmpInstalledPkgs = new ArrayList<>();
		ThemeInfo info = new ThemeInfo();
		info.mPkgName = "default";
		info.mName = "Default";
		info.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.keyboard_sound_default, "drawable", getPackageName());
		tmpInstalledPkgs.add(info);

		String soundName = null;
		mSoundNameList = SoundManager.get(this).getSoundNameList();
		mSoundPathList = SoundManager.get(this).getSoundPathList();
		if (mSoundNameList != null && mSoundPathList != null) {
			for (int i = 0; i < mSoundNameList.size(); i++) {
				ThemeInfo themeInfo = new ThemeInfo();
				themeInfo.mPkgName = String.valueOf(mSoundPathList.get(i));
				if (!TextUtils.isEmpty(mSoundNameList.get(i))) {
					soundName = mSoundNameList.get(i);
					StringBuilder strBuilder = new StringBuilder(mSoundNameList.get(i));
					strBuilder.setCharAt(0, Character.toUpperCase(strBuilder.charAt(0)));
					themeInfo.mName = strBuilder.toString();
				}

				String pkgName = null;
				if (themeInfo.mPkgName != null) {
					pkgName = themeInfo.mPkgName.split(":")[0];
				}

				int thumbResId = AccessResUtils.getResId(getApplicationContext(), "keyboard_sound_" + soundName, "drawable", pkgName);
				if (thumbResId != 0) {
					themeInfo.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(thumbResId, "drawable", pkgName);
				} else {
					themeInfo.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.keyboard_sound_default,
							"drawable", getPackageName());
				}

				tmpInstalledPkgs.add(themeInfo);
			}
		}
		mSoundFragment.setLocalThemes(THEME_PREFIX, tmpInstalledPkgs);

		String curPkgName = SoundManager.getSoundPath(getApplicationContext());
		if (!TextUtils.isEmpty(curPkgName)) {
			mSoundFragment.setCurrentTheme(curPkgName);
		}

		tmpInstalledPkgs.clear();
		initSoundSettings();
	}

	private void initSoundSettings() {
		boolean isSoundOn = mSoundManager.isSoundOn();
		boolean isVibrateOn = mSoundManager.isVibrateOn();
		mSoundFragment.showSoundSwitch(isSoundOn);
		mSoundFragment.showVibrateSwitch(isVibrateOn);

		int currentVolume = (int) (mSoundManager.getSoundVolume() * 100);
		int currentDuration = mSoundManager.getVibrateDuration();

		mSoundFragment.setCurrentVolume(currentVolume, currentDuration);
	}

	@Override
	public void onCompatFragmentSuggestPosterClick(String aPkgName) {

	}

	@Override
	public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener imgLoadingHandler) {

	}

	@Override
	public void onCompatFragmentBindPosterAds(ViewGroup adsRootViewContainer, RemoteAdsInfo remoteAdsInfo, ImageLoadingListener aImgLoadingHandler) {

	}

	@Override
	public void onCompatFragmentUnBindPosterAds(ViewGroup adsRootViewContainer, RemoteAdsInfo adsInfo) {

	}

	@Override
	public void onCompatFragmentThemeFetchNoData() {

	}

	@Override
	public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> result) {

	}

	@Override
	public ThemeInfo onCompatFragmentCreateThemeInfo(String pkgName) {
		return null;
	}

	@Override
	public void onCompatFragmentThemeListFetchStatusStat(String fetchStatusStat) {

	}

	@Override
	public void onCompatFragmentThemeImgFetchStat(int totalImgCnt, int successImgPercent) {

	}

	@Override
	public void onCompatFragmentThemeListFetchTimeStat(long fetchTime) {

	}

	@Override
	public void onCompatFragmentLoadImgDone(String url, boolean isLoadSuccess) {

	}

	@Override
	public void onCompatFragmentThemeClick(ThemeInfo info) {
		SoundManager.get(getApplicationContext()).setSoundPath(getApplicationContext(), info.mPkgName);
		mSoundFragment.setCurrentTheme(info.mPkgName);
		showKeyboardPreview(info.mName + ":" + info.mPkgName, "sound");
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticWrapper.pause(this);
		UmengEvent.onEventOpenActivity(this, getClass().getName(), POSITION+":onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticWrapper.resume(this);
		UmengEvent.onEventOpenActivity(this, getClass().getName(), POSITION+":onResume");
	}

	@SuppressWarnings("unused")
	private void showKeyboardPreview() {
		if (mPreviewKeyboardDialog != null) {
			mPreviewKeyboardDialog.show();
		}
	}

	private void showKeyboardPreview(String skinPath, String position) {
		if (mPreviewKeyboardDialog != null) {
			mPreviewKeyboardDialog.show();
		}
		ThemePreviewDialog.postThemePreviewEvent(this, position, skinPath);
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
	public void onSoundCheckedChanged(boolean isChecked) {
		mSoundManager.setIsSoundOn(isChecked);
	}

	@Override
	public void onVibrateCheckedChanged(boolean isChecked) {
		mSoundManager.setIsVibrateOn(isChecked);
	}

	@Override
	public void onSoundVolumeChanged(float volume) {
		mSoundManager.setSoundVolume(volume);
		mSoundManager.playSoundEffect(volume);
	}

	@Override
	public void onVibrateTimeChanged(int duration) {
		mSoundManager.setVibrateDuration(duration);
		VibratorUtils.getInstance(getApplicationContext()).vibrate(duration);
	}

}
