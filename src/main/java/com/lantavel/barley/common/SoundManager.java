/*
 * Keeps one shared instance that caches keypress sound and vibration settings from the default
 * SharedPreferences and finds keyboard sound assets. The constructor and updateValue read the
 * settings into fields, and each setter writes the preference before updating its field.
 * scanCurrentPkgSounds clears two parallel lists and fills them from this app's assets.
 * scanExternalSoundPkg then appends entries from installed packages whose names carry the
 * sound-pack prefix. onDestroy drops the shared instance and empties the lists.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lantavel.common.remotemodule.core.utils.InstalledPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoundManager {

	/**
	 * getExternalPkg treats any installed package whose name starts with this string, with any
	 * suffix, as an external sound pack.
	 */
	public static final String SOUND_APK_PKG = "com.lantavel.application.sound";
	public static final String PREFIX_SOUND_NAME = "keyboard_sound_";

	/**
	 * volatile so that the double-checked locking in get publishes a fully constructed instance.
	 */
	private static volatile SoundManager sInstance;

	private Context mContext;

	/**
	 * Parallel lists: index i of the name list and index i of the path list describe the same
	 * asset, and each path entry has the form "package:asset path".
	 */
	private ArrayList<String> mSoundPathList;
	private ArrayList<String> mSoundNameList;
	private Resources mSoundResource;
	private String mCurrentSoundName;

	private PackageManager mPackageMgr;
	
	private boolean mIsVibrateOn;

	private boolean mIsSoundOn;

	private float mSoundVolume;

	private int mVibrateDuration;
	
	private boolean mIsVibrateOnDefault;

	private boolean mIsSoundOnDefault;

	private SharedPreferences mPref;

	private AudioManager mAudioManager;

	public static final String PREF_KEYBOARD_KEY_SOUND_PATH = "pref_keyboard_key_sound_path";

	public static String PREF_VIBRATE_ON = "vibrate_on";
	public static String PREF_SOUND_ON = "sound_on";
	public static String PREF_KEYPRESS_SOUND_VOLUME = "pref_keypress_sound_volume";
	public static String PREF_VIBRATION_DURATION_SETTINGS = "pref_vibration_duration_settings";

	private SoundManager(Context context) {

		mContext = context.getApplicationContext();
		mPackageMgr = mContext.getPackageManager();

		mSoundPathList = new ArrayList<String>();
		mSoundNameList = new ArrayList<String>();
		
		
		final Resources resources =  mContext.getResources();
		
		mIsSoundOnDefault = resources.getBoolean(R.bool.config_default_sound_enabled);
		mIsVibrateOnDefault = resources.getBoolean(R.bool.config_default_vibration_enabled);

		mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		
		// Volume and duration read as -1 when nothing is stored, while the on/off flags fall back
		// to the boolean resources read above.
		mSoundVolume = mPref.getFloat(PREF_KEYPRESS_SOUND_VOLUME, -1);
		mVibrateDuration = mPref.getInt(PREF_VIBRATION_DURATION_SETTINGS,-1);
		mIsSoundOn = mPref.getBoolean(PREF_SOUND_ON, mIsSoundOnDefault);
		mIsVibrateOn = mPref.getBoolean(PREF_VIBRATE_ON, mIsVibrateOnDefault);
	}

	/**
	 * The context is used only on the first call that builds the instance; after onDestroy the
	 * next call builds a fresh one.
	 */
	public static SoundManager get(Context context) {

		if (sInstance == null) {

			synchronized (SoundManager.class) {

				if (sInstance == null) {
					sInstance = new SoundManager(context);
				}
			}
		}

		return sInstance;
	}
	
	public void onDestroy() {

		// Clearing the shared reference first means later get calls never return this torn-down
		// object.
		sInstance = null;

		if (null != mSoundNameList) {
			mSoundNameList.clear();
		}

		if (null != mSoundPathList) {
			mSoundPathList.clear();
		}

		if (null != mPackageMgr) {
			mPackageMgr = null;
		}
		if (mAudioManager != null) {
			mAudioManager = null;
		}
	}

	public ArrayList<String> getSoundPathList() {
		return mSoundPathList;
	}

	public ArrayList<String> getSoundNameList() {
		return mSoundNameList;
	}

	/**
	 * Call this before scanExternalSoundPkg: only this method clears the lists, and the external
	 * scan appends to them.
	 */
	public void scanCurrentPkgSounds() {

		mSoundPathList.clear();
		mSoundNameList.clear();

		// scan current package
		scanSoundFromPkg(mContext.getPackageName(), "");
	}

	public void scanExternalSoundPkg() {

		// scan external package
		List<String> externalPkgList = getExternalPkg(mContext);

		if (null != externalPkgList) {
			for (String externalPkg : externalPkgList) {
				scanSoundFromPkg(externalPkg, "");
			}
		}
	}

	/**
	 * Lists the assets under path, the asset root when path is empty, from another package's
	 * resources. An unknown package or a failed listing leaves both lists unchanged.
	 */
	private void scanSoundFromPkg(String packageName, String path) {

		Resources resources = null;

		try {
			resources = mPackageMgr.getResourcesForApplication(packageName);
		} catch (Exception e) {
			resources = null;
			e.printStackTrace();
		}

		if (null != resources) {

			AssetManager assmgr = resources.getAssets();
			String[] fileArray = null;

			try {
				fileArray = assmgr.list(path);
				if (null == fileArray) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// get sound package name/path/sound resource name
			for (int i = 0; i < fileArray.length; i++) {

				// A file name with no dot makes substring throw, and the empty catch skips that
				// file while the loop continues.
				try {
					// Example: "sound_click.ogg" gives nameStartIndex 5 and nameEndIndex 11, so
					// the name is "click" and the path entry is "pkg:sound_click.ogg". The first
					// dot ends the name, so "sound_a.b.ogg" gives "a".
					if (fileArray[i].startsWith("sound_")) {

						int nameStartIndex = fileArray[i].indexOf("_");
						int nameEndIndex = fileArray[i].indexOf(".");

						if (nameStartIndex >= 0
								&& nameStartIndex < fileArray[i].length() - 1
								&& nameStartIndex >= 0
								&& nameStartIndex < fileArray[i].length()) {

							String soundName = fileArray[i].substring(
									nameStartIndex + 1, nameEndIndex);

							mSoundNameList.add(soundName);

							// entries are stored as "package:asset path"
							String sound_resource = TextUtils.isEmpty(path) ? fileArray[i]
									: path + File.separator + fileArray[i];
							mSoundPathList.add(packageName
									+ ":" + sound_resource);
						}
					}
				} catch (Exception e) {
				}
			}
		}

	}

	public static String getSoundPath(Context context) {
		String path = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PREF_KEYBOARD_KEY_SOUND_PATH, "");
		return path;
	}

	/**
	 * Writes with commit, which returns only after the value is stored, unlike the setters below,
	 * which use apply.
	 */
	public void setSoundPath(Context context, String path) {

		if (!path.equals(mCurrentSoundName)) {
			mCurrentSoundName = path;
		}

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putString(PREF_KEYBOARD_KEY_SOUND_PATH, path).commit();

	}

	// get all external sound packages
	public List<String> getExternalPkg(Context context) {

		// Returns null only for a null context; otherwise it returns a list, possibly empty, of
		// installed package names that carry the sound-pack prefix.
		List<String> externalSoundPkgList = null;

		if (null == context) {
			return externalSoundPkgList;
		}

		externalSoundPkgList = new ArrayList<String>();
		context.getPackageManager();
		List<PackageInfo> packagesInfo = null;

		packagesInfo = InstalledPackageManager.getInstance()
				.getInstalledPackageInfoList(context);

		for (int i = 0; i < packagesInfo.size(); i++) {

			PackageInfo info = packagesInfo.get(i);

			String pkgName = info.packageName;

			// When the package info has an empty name, the application info's package name is used
			// instead.
			if (TextUtils.isEmpty(pkgName)) {
				pkgName = info.applicationInfo.packageName;
			}

			if (pkgName.startsWith(SOUND_APK_PKG)) {
				externalSoundPkgList.add(pkgName);
			}
		}

		return externalSoundPkgList;
	}

	public boolean isSoundOn() {
		return mIsSoundOn;
	}

	public boolean isVibrateOn() {
		return mIsVibrateOn;
	}

	public float getSoundVolume() {
		return mSoundVolume;
	}

	public int getVibrateDuration() {
		return mVibrateDuration;
	}
	
	/**
	 * Each setter stores the value asynchronously with apply and updates the cached field at once,
	 * so the getters show the new value right away.
	 */
	public void setIsSoundOn(boolean isSoundOn) {
		mPref.edit().putBoolean(PREF_SOUND_ON, isSoundOn).apply();
		mIsSoundOn = isSoundOn;
	}

	public void setIsVibrateOn(boolean isVibrateOn) {
		mPref.edit().putBoolean(PREF_VIBRATE_ON, isVibrateOn).apply();
		mIsVibrateOn = isVibrateOn;
	}

	public void setSoundVolume(float soundVolume) {
		mPref.edit().putFloat(PREF_KEYPRESS_SOUND_VOLUME, soundVolume).apply();
		mSoundVolume = soundVolume;
	}

	public void setVibrateDuration(int duration) {
		mPref.edit().putInt(PREF_VIBRATION_DURATION_SETTINGS, duration).apply();
		mVibrateDuration = duration;
	}

	/**
	 * Does nothing once onDestroy has cleared the audio manager.
	 */
	public void playSoundEffect(float volume) {
		if (mAudioManager != null) {
			mAudioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD,
					volume);
		}
	}
	
	/**
	 * Re-reads all four settings with the same defaults as the constructor, so values written to
	 * the preferences outside these setters become visible.
	 */
	public void updateValue() {
		mSoundVolume = mPref.getFloat(PREF_KEYPRESS_SOUND_VOLUME, -1);
		mVibrateDuration = mPref.getInt(PREF_VIBRATION_DURATION_SETTINGS,-1);
		mIsSoundOn = mPref.getBoolean(PREF_SOUND_ON, mIsSoundOnDefault);
		mIsVibrateOn = mPref.getBoolean(PREF_VIBRATE_ON, mIsVibrateOnDefault);
	}
}
