/*
 * Shows sound theme settings: it adds a SoundThemeFragment to sound_content and wires it through
 * SoundFragmentSetup. It also builds a left-aligned toolbar title with a back arrow that finishes
 * the activity, loads banner and fullscreen ads, and logs open, pause and resume events.
 * newSoundFragment offers the same fragment and setup to another host, tying the setup to that
 * fragment's lifecycle instead of an activity's.
 */
package com.lantavel.barley.common;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.core.utils.TypefaceUtil;
import com.lantavel.common.remotemodule.ui.themestyle.SoundThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;

public class SoundActivity extends AdsFullscreenActivity
		implements TypefaceListener {

    private static final String POSITION = "Sound";
	private SoundFragmentSetup mSoundSetup;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.sound_layout);

		init();
        loadAds("sound");
		loadFullscreenAds(getApplicationContext());

		// getStringExtra returns null when the extra is missing, so the logged text then ends in
		// "null", for example "Sound:onCreate:null".
		String position = "";
		if (getIntent() != null) {
			position = getIntent().getStringExtra("position");
		}
		UmengEvent.onEventOpenActivity(this, getClass().getName(), POSITION+":onCreate:"+position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the setup made in init, so it relies on init having run in onCreate.
		mSoundSetup.destroy();
	}

	/**
	 * the main screen's sound tab: a SoundThemeFragment set up and answered as this screen's own, in host
	 */
	public static SoundThemeFragment newSoundFragment(FragmentActivity host, TypefaceListener typefaceListener) {
		final SoundThemeFragment fragment = new SoundThemeFragment();
		final SoundFragmentSetup setup = new SoundFragmentSetup(host, fragment, typefaceListener);
		// Passing false limits these callbacks to the host's own FragmentManager, not nested child
		// managers. Each resume of this fragment reapplies the sound settings, and its destruction
		// releases the setup and unregisters the callbacks so they don't outlive it.
		host.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
				new FragmentManager.FragmentLifecycleCallbacks() {
					@Override
					public void onFragmentResumed(FragmentManager fm, Fragment f) {
						if (f == fragment) {
							setup.initSoundSettings();
						}
					}

					@Override
					public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
						if (f == fragment) {
							setup.destroy();
							fm.unregisterFragmentLifecycleCallbacks(this);
						}
					}
				}, false);
		return fragment;
	}

	private void init() {
		// The cast assumes the fragment built from the given class name is a SoundThemeFragment.
		mSoundSetup = new SoundFragmentSetup(this, (SoundThemeFragment) ThemeFragment.makeAndAddFragment(this,
				R.id.sound_content, SoundThemeFragment.class.getName()), this);

		TypefaceUtil tfu = TypefaceUtil.getInstance(this);
		Typeface tf = tfu.getTitleTypeface();
		TextView titleText = (TextView)findViewById(R.id.toolbar_title);
		titleText.setGravity(Gravity.LEFT);
		titleText.setText("Sound");
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// The title keeps its default font when TypefaceUtil has no title typeface.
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

	/**
	 * As TypefaceListener, this screen answers null and 0 for the item title typeface and size.
	 */
	@Override
	public Typeface getItemTitleTypeface() {
		return null;
	}

	@Override
	public int getItemTitleSize() {
		return 0;
	}

}
