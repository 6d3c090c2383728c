/*
 * Runs SplashFragment inside a FragmentActivity while NoNetwork is set up, with the test class
 * acting as its SplashListener. showSplash adds a new fragment with commitNow and resets mRemoved.
 * removeSplashFragment sets the flag when the splash asks to be removed, and the tests wait for it
 * through NoNetwork.waitFor. One test checks that a failed native ad ends the splash and holds
 * back the next one. The other checks that each configured full-screen ad type ends the splash
 * when it fails.
 */
package com.lantavel.barley.splashads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.adsbase.module.NoNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashFragmentTest implements SplashFragment.SplashListener {
    private static final int CONTAINER_ID = 0x7f0bff01;
    private FragmentActivity mActivity;
    private boolean mRemoved;

    @Before
    public void setUp() {
        // Called first in each test, before the activity is built.
        NoNetwork.setUp();
        FbAdsLoadingFragment.setShowAdsAlways(false); // the default; the app's main screen sets it for its process
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(mActivity);
        container.setId(CONTAINER_ID);
        mActivity.setContentView(container);
    }

    private SplashFragment showSplash() {
        // Cleared before the new fragment is added, so a flag left by the previous splash cannot
        // satisfy the next wait.
        mRemoved = false;
        SplashFragment splash = new SplashFragment();
        splash.setSplashListener(this);
        // commitNow attaches the fragment synchronously, so mNeedAds can be read right after this
        // returns.
        mActivity.getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, splash).commitNow();
        return splash;
    }

    private void removeSplash(SplashFragment splash) {
        mActivity.getSupportFragmentManager().beginTransaction().remove(splash).commitNow();
    }

    @Test
    public void failedNativeAdEndsTheSplashAndBacksOff() throws Exception {
        SplashFragment splash = showSplash();
        assertTrue(splash.mNeedAds);
        NoNetwork.waitFor(removed());
        assertFalse(splash.getAdLoadedStatus());
        removeSplash(splash);

        // The second splash runs in the same process right after the failure, so the back-off is
        // still in force.
        assertFalse("the error back-off holds the next splash ad", showSplash().mNeedAds);
    }

    @Test
    public void failedInterstitialsEndTheSplash() throws Exception {
        FbAdsLoadingFragment.setShowAdsAlways(true);
        // The online value picks the full-screen ad type used under this app id.
        NoNetwork.setOnlineValue("fullscreen_ads_type_pinkfatpig", "fb_fullscreen");
        SplashFragment splash = showSplash();
        NoNetwork.waitFor(removed());
        removeSplash(splash);

        NoNetwork.setOnlineValue("fullscreen_ads_type_pinkfatpig", "admob_fullscreen");
        showSplash();
        // The Admob variant fails through its own path, so the wait goes through waitForAdmob.
        NoNetwork.waitForAdmob(removed());
    }

    /** the splash asks to be removed */
    private Callable<Boolean> removed() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return mRemoved;
            }
        };
    }

    @Override
    public View getSplashContainerView() {
        // Returns null: these tests never supply a container view to the splash.
        return null;
    }

    @Override
    public void removeSplashFragment() {
        mRemoved = true;
    }

    @Override
    public void startAnimation() {
    }
}
