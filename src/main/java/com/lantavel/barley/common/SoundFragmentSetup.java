/*
 * Wires a SoundThemeFragment to SoundManager. The constructor registers itself as the fragment's
 * theme and value listener. onCompatFragmentConfig styles the fragment, scans this app's and
 * installed packages' sounds, lists them after a leading Default item, and then initSoundSettings
 * shows the stored current sound, switches, volume and vibrate duration. A theme click stores the
 * item's mPkgName as the sound path, marks it current and posts a keyboard preview; switch, volume
 * and duration changes go straight to SoundManager, with a sample sound or a vibration as
 * feedback. destroy releases the preview dialog and SoundManager, and the ad, poster and
 * fetch-stat callbacks do nothing.
 */
package com.lantavel.barley.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.SoundThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.lantavel.common.utilsmodule.AccessResUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * The set-up and the answers of a SoundThemeFragment, for the activity that shows it (SoundActivity, the main
 * screen's sound tab): the key sounds of this app and of the installed sound packages (SoundManager), the sound and
 * vibrate switches and the volume kept by SoundManager, and a picked sound stored as the current one with the
 * keyboard preview.
 */
class SoundFragmentSetup implements ThemeFragment.ThemeFragmentListener, SoundThemeFragment.SoundValueListener {

    /**
     * Prefix passed with the local sound list to setLocalThemes.
     */
    private static final String THEME_PREFIX = "com.lantavel.themestudio";
	private Activity mHost;
	private SoundThemeFragment mSoundFragment;
	private ThemePreviewDialog mPreviewKeyboardDialog= null;
	/**
	 * Parallel lists from SoundManager: entry i of the names and entry i of the paths describe the
	 * same sound.
	 */
	private ArrayList<String> mSoundNameList = null;
	private ArrayList<String> mSoundPathList = null;
	private int mSelectedTitleColor = 0;
	private int mUnSelectedTitleColor = 0;

	SoundFragmentSetup(Activity host, SoundThemeFragment soundFragment, TypefaceListener typefaceListener) {
		mHost = host;
		mSoundNameList = new ArrayList<>();
		mSoundPathList = new ArrayList<>();
		mSoundFragment = soundFragment;
		// The fragment's receiver for added theme packages is stopped; the list here comes from
		// SoundManager's scans instead.
		mSoundFragment.stopThemePkgAddReceiver();
		mSoundFragment.setListener(this);
		mSoundFragment.setTypefaceListener(typefaceListener);
		mSoundFragment.setSoundValueListener(this);

		// A single dialog created up front and reused by every preview until destroy.
		mPreviewKeyboardDialog = new ThemePreviewDialog(mHost, false);
		mSelectedTitleColor =	mHost.getResources().getColor(R.color.remote_theme_item_title_color_selected);
		mUnSelectedTitleColor = mHost.getResources().getColor(R.color.remote_theme_item_title_color_unselected);
	}

	void destroy() {
		if (mPreviewKeyboardDialog != null) {
			mPreviewKeyboardDialog.releaseReference();
			mPreviewKeyboardDialog.dismiss();
			mPreviewKeyboardDialog = null;
		}
		// Called once when the host ends; destroy must not be followed by more previews, since the
		// dialog is null from here on.
		SoundManager.get(mHost).onDestroy();
	}

	@Override
	public void onCompatFragmentConfig() {
		// Nothing to configure without a fragment.
		if (mSoundFragment == null) {
			return;
		}
		Resources res = mHost.getResources();
		Drawable defaultBg = null;
		Drawable defaultBgRound = null;
		// The shadow background is used only with the old style; with the new style both default
		// backgrounds stay null, and the rounded one is null either way.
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

		// Scanning first makes the name and path lists below include this app's sounds and those
		// of installed sound packages.
		SoundManager.get(mHost.getApplicationContext()).scanCurrentPkgSounds();
		SoundManager.get(mHost.getApplicationContext()).scanExternalSoundPkg();

		ArrayList<ThemeInfo> tmpInstalledPkgs = new ArrayList<>();
		// A fixed Default item always comes first, with this app's default sound thumbnail.
		ThemeInfo info = new ThemeInfo();
		info.mPkgName = "default";
		info.mName = "Default";
		info.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.keyboard_sound_default, "drawable", mHost.getPackageName());
		tmpInstalledPkgs.add(info);

		mSoundNameList = SoundManager.get(mHost).getSoundNameList();
		mSoundPathList = SoundManager.get(mHost).getSoundPathList();
		if (mSoundNameList != null && mSoundPathList != null) {
			// The loop runs over the names' size and reads the path at the same index, so the path
			// list must be at least as long.
			for (int i = 0; i < mSoundNameList.size(); i++) {
				ThemeInfo themeInfo = new ThemeInfo();
				// String.valueOf gives a non-null name even for a null path, which becomes the
				// text null.
				themeInfo.mPkgName = String.valueOf(mSoundPathList.get(i));
				String soundName = null;
				if (!TextUtils.isEmpty(mSoundNameList.get(i))) {
					soundName = mSoundNameList.get(i);
					// Only the first letter is raised for display, e.g. click becomes Click;
					// soundName keeps the raw name for the resource lookup. An empty name leaves
					// mName unset and soundName null.
					StringBuilder strBuilder = new StringBuilder(mSoundNameList.get(i));
					strBuilder.setCharAt(0, Character.toUpperCase(strBuilder.charAt(0)));
					themeInfo.mName = strBuilder.toString();
				}

				String pkgName = null;
				if (themeInfo.mPkgName != null) {
					// The part before the first colon names the package whose resources are
					// searched, e.g. some.pkg:click gives some.pkg.
					pkgName = themeInfo.mPkgName.split(":")[0];
				}

				// Looks up drawable keyboard_sound_ plus the raw name in that package; 0 means not
				// found and falls back to this app's default thumbnail.
				int thumbResId = AccessResUtils.getResId(mHost.getApplicationContext(), "keyboard_sound_" + soundName, "drawable", pkgName);
				if (thumbResId != 0) {
					themeInfo.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(thumbResId, "drawable", pkgName);
				} else {
					themeInfo.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.keyboard_sound_default,
							"drawable", mHost.getPackageName());
				}

				tmpInstalledPkgs.add(themeInfo);
			}
		}
		mSoundFragment.setLocalThemes(THEME_PREFIX, tmpInstalledPkgs);
		tmpInstalledPkgs.clear();
		// Runs after the list is set so the stored current sound can be marked in it.
		initSoundSettings();
	}

	/**
	 * shows the stored values: the current sound, the switches and the volume
	 */
	void initSoundSettings() {
		String curPkgName = SoundManager.getSoundPath(mHost.getApplicationContext());
		// An empty stored path leaves the fragment's current mark as it is.
		if (!TextUtils.isEmpty(curPkgName)) {
			mSoundFragment.setCurrentTheme(curPkgName);
		}

		SoundManager soundManager = SoundManager.get(mHost.getApplicationContext());
		boolean isSoundOn = soundManager.isSoundOn();
		boolean isVibrateOn = soundManager.isVibrateOn();
		mSoundFragment.showSoundSwitch(isSoundOn);
		mSoundFragment.showVibrateSwitch(isVibrateOn);

		// The stored volume is a fraction shown as a percent: 0.75 gives 75, and the cast
		// truncates, so 0.999 gives 99.
		int currentVolume = (int) (soundManager.getSoundVolume() * 100);
		int currentDuration = soundManager.getVibrateDuration();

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
		// Stores mPkgName, which is default for the first item and a sound path for the others,
		// then marks it current in the list.
		SoundManager.get(mHost.getApplicationContext()).setSoundPath(mHost.getApplicationContext(), info.mPkgName);
		mSoundFragment.setCurrentTheme(info.mPkgName);
		// The preview key is name and package joined by a colon, e.g. Click:some.pkg:click, with
		// sound as the position; note the argument order is key first, position second.
		showKeyboardPreview(info.mName + ":" + info.mPkgName, "sound");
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
		// The event is posted even when the dialog is gone after destroy.
		ThemePreviewDialog.postThemePreviewEvent(mHost, position, skinPath);
	}

	@Override
	public void onSoundCheckedChanged(boolean isChecked) {
		SoundManager.get(mHost.getApplicationContext()).setIsSoundOn(isChecked);
	}

	@Override
	public void onVibrateCheckedChanged(boolean isChecked) {
		SoundManager.get(mHost.getApplicationContext()).setIsVibrateOn(isChecked);
	}

	@Override
	public void onSoundVolumeChanged(float volume) {
		SoundManager soundManager = SoundManager.get(mHost.getApplicationContext());
		soundManager.setSoundVolume(volume);
		// Plays a sample at the new volume at once, as feedback while the user drags.
		soundManager.playSoundEffect(volume);
	}

	@Override
	public void onVibrateTimeChanged(int duration) {
		SoundManager.get(mHost.getApplicationContext()).setVibrateDuration(duration);
		// Vibrates once for the chosen duration so the user feels the new setting.
		VibratorUtils.getInstance(mHost.getApplicationContext()).vibrate(duration);
	}
}
