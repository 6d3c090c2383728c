/*
 * Exercises SoundActivity and its fragment in other hosts. It covers the sound cells listed, and
 * picking one to make it current with a ThemePreviewDialog and a preview event. It also covers the
 * sound and vibrate switches and volume bar kept by SoundManager, and how the main screen's sound
 * tab reflects changes made on a separate sound screen. PlayedEffects shadows AudioManager so each
 * playSoundEffect call is recorded as effect@volume. The open helper closes any previous screen
 * before building a new one, and the cells helper lays out the window so the list's cells can be
 * read by title.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.adsbase.module.NoNetwork;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeListView;
import com.lantavel.themestudio.common.MainScreen;
import com.lantavel.themestudio.common.admobwrapper.AdmobThemeWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundActivityTest.PlayedEffects.class)
public class SoundActivityTest {
    /** records the sound effects played (no audio service here) */
    @Implements(AudioManager.class)
    public static class PlayedEffects extends ShadowAudioManager {
        static final List<String> PLAYED = new ArrayList<String>();

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            PLAYED.add(effectType + "@" + volume);
        }
    }

    /** the main screen's sound tab, as CommonKeyboardActivity.addSoundFragment makes it */
    public static class TabHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout tab = new FrameLayout(this);
            tab.setId(R.id.sound_content);
            setContentView(tab);
            // commitNow adds the fragment synchronously, so its list exists when setup returns and
            // cells can read it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sound_content, SoundActivity.newSoundFragment(this, null)).commitNow();
        }
    }

    private Application mApp;
    /**
     * The one SoundActivity controller kept. open and tearDown both close it, and a test that
     * closes it itself sets it to null so tearDown skips it.
     */
    private ActivityController<SoundActivity> mScreen;

    @Before
    public void setUp() {
        NoNetwork.setUp();
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (mScreen != null) {
            mScreen.pause().stop().destroy();
        }
    }

    /**
     * Closing the previous screen first keeps at most one SoundActivity from this helper alive at
     * a time.
     */
    private SoundActivity open() {
        if (mScreen != null) {
            mScreen.pause().stop().destroy();
        }
        mScreen = Robolectric.buildActivity(SoundActivity.class).setup();
        return mScreen.get();
    }

    // the sound cells on screen, by title
    private static Map<String, View> cells(Activity screen) {
        // Idling first applies pending list updates before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = screen.getWindow().getDecorView();
        // A fixed 480 by 1600 measure and layout of the whole window positions the list's children
        // before they are read.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        ViewGroup list = (ThemeListView) screen.findViewById(R.id.remote_local_list_view);
        // A TreeMap keeps titles sorted, which is why the key set prints as [Click, Default, Pop,
        // Typewriter] whatever the on-screen order. A repeated title would keep only the last
        // cell.
        Map<String, View> cells = new TreeMap<String, View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            cells.put(((TextView) cell.findViewById(R.id.remote_theme_list_title)).getText().toString(), cell);
        }
        return cells;
    }

    private static int selectedMark(View cell) {
        return cell.findViewById(R.id.remote_theme_list_selected).getVisibility();
    }

    @Test
    public void listsTheAppsSoundsAndAPickedSoundBecomesCurrentWithThePreview() throws Exception {
        SoundActivity screen = open();
        Map<String, View> cells = cells(screen);
        assertEquals("[Click, Default, Pop, Typewriter]", cells.keySet().toString());

        // The click goes to the cell's cover view; the stored path is the package name, a colon
        // and the file, e.g. the app's package followed by :sound_pop.wav.
        cells.get("Pop").findViewById(R.id.remote_theme_list_cover).performClick();
        String pop = mApp.getPackageName() + ":sound_pop.wav";
        assertEquals(pop, SoundManager.getSoundPath(mApp));
        assertEquals(View.VISIBLE, selectedMark(cells(screen).get("Pop")));
        assertEquals(View.GONE, selectedMark(cells(screen).get("Click")));
        // getLatestDialog returns the most recently shown dialog, which the cover click is
        // expected to have opened.
        ThemePreviewDialog preview = (ThemePreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertTrue(NoNetwork.eventSent("keyboard_preview_detail", "extrainfo=Pop:" + pop));

        // the banner and the full-screen ad fail quietly
        NoNetwork.waitForFan();
        NoNetwork.waitForAdmob();
        assertEquals(View.GONE, screen.findViewById(R.id.mainLayout).getVisibility());
        preview.dismiss();
        screen.finish();
        // A null here means no activity was started while the screen ran and closed.
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // the screen opened again marks the current sound
        assertEquals(View.VISIBLE, selectedMark(cells(open()).get("Pop")));
    }

    @Test
    public void soundSwitchesAndVolumeAreKeptBySoundManager() {
        // Cleared before open so only effects from this test's changes are counted.
        PlayedEffects.PLAYED.clear();
        SoundActivity screen = open();
        screen.findViewById(R.id.sound_settings).performClick();
        Switch sound = (Switch) screen.findViewById(R.id.sound_switch);
        Switch vibrate = (Switch) screen.findViewById(R.id.vibrate_switch);
        SeekBar volume = (SeekBar) screen.findViewById(R.id.sound_seek_bar);
        // the config defaults: sound off (no volume bar), vibration on
        assertFalse(sound.isChecked());
        assertEquals(View.GONE, volume.getVisibility());
        assertTrue(vibrate.isChecked());

        sound.performClick();
        vibrate.performClick();
        assertEquals(View.VISIBLE, volume.getVisibility());
        // setProgress alone does not call onStopTrackingTouch, so the listener is invoked directly
        // as at the end of a drag. Progress 40 is then expected to read back as volume 0.4f and
        // play one key press at that volume.
        volume.setProgress(40);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        SoundManager manager = SoundManager.get(mApp);
        assertTrue(manager.isSoundOn());
        assertFalse(manager.isVibrateOn());
        assertEquals(0.4f, manager.getSoundVolume(), 0.0001f);
        assertEquals("the key press played at the new volume",
                "[" + AudioManager.FX_KEYPRESS_STANDARD + "@0.4]", PlayedEffects.PLAYED.toString());

        // read back from the preferences by the next screen's SoundManager
        screen = open();
        assertTrue(((Switch) screen.findViewById(R.id.sound_switch)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.vibrate_switch)).isChecked());
        assertEquals(40, ((SeekBar) screen.findViewById(R.id.sound_seek_bar)).getProgress());
        assertEquals("volume :   40", ((TextView) screen.findViewById(R.id.sound_volume_text)).getText().toString());
    }

    @Test
    public void mainScreenTabShowsWhatTheSoundScreenSetAndPlaysAfterItCloses() throws Exception {
        // The main screen's lifecycle is moved by hand to match being covered by another activity:
        // it pauses, the sound screen opens, then it stops.
        ActivityController<AdmobThemeWrapper> main = MainScreen.start();
        main.pause();
        SoundActivity screen = open();
        main.stop();
        ((Switch) screen.findViewById(R.id.sound_switch)).performClick();
        SeekBar volume = (SeekBar) screen.findViewById(R.id.sound_seek_bar);
        volume.setProgress(40);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        cells(screen).get("Pop").findViewById(R.id.remote_theme_list_cover).performClick();
        ShadowDialog.getLatestDialog().dismiss();

        // Back: the main screen comes back before the sound screen is destroyed
        screen.finish();
        // This order matches Back: the sound screen pauses, the main screen restarts and resumes,
        // and only then is the sound screen stopped and destroyed. The main screen therefore has
        // to show the new settings from its resume alone.
        mScreen.pause();
        main.restart().resume();
        mScreen.stop().destroy();
        // Set to null so tearDown does not pause a controller that is already destroyed.
        mScreen = null;
        AdmobThemeWrapper mainScreen = main.get();
        assertTrue(((Switch) mainScreen.findViewById(R.id.sound_switch)).isChecked());
        volume = (SeekBar) mainScreen.findViewById(R.id.sound_seek_bar);
        assertEquals(40, volume.getProgress());
        assertEquals(View.VISIBLE, selectedMark(cells(mainScreen).get("Pop")));

        // Progress 60 is expected to play at 0.6, so the main screen's bar uses the same
        // progress-to-volume mapping as the sound screen.
        PlayedEffects.PLAYED.clear();
        volume.setProgress(60);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals("[" + AudioManager.FX_KEYPRESS_STANDARD + "@0.6]", PlayedEffects.PLAYED.toString());
        main.pause().stop().destroy();
    }

    @Test
    public void mainScreenTabListsAndPicksTheSameWay() {
        // TabHost adds the fragment without any SoundActivity, so listing and picking are shown to
        // work from the fragment alone.
        ActivityController<TabHost> tab = Robolectric.buildActivity(TabHost.class).setup();
        Map<String, View> cells = cells(tab.get());
        assertEquals("[Click, Default, Pop, Typewriter]", cells.keySet().toString());

        cells.get("Click").findViewById(R.id.remote_theme_list_cover).performClick();
        assertEquals(mApp.getPackageName() + ":sound_click.wav", SoundManager.getSoundPath(mApp));
        ThemePreviewDialog preview = (ThemePreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        tab.pause().stop().destroy();
        // Destroying the host is expected to dismiss the preview that the fragment opened.
        assertFalse("the tab's preview goes with the main screen", preview.isShowing());
    }
}
