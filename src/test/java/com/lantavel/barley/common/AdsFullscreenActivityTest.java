/*
 * Drives AdsFullscreenActivity through HostActivity, launched under NoNetwork with both a fbadsid
 * and an adsid extra. HostActivity builds a FrameLayout holding the banner RelativeLayout, then
 * calls loadAds("sound") and loadFullscreenAds. One test sets fb_fullscreen_preview_type to
 * facebook and expects the failed FbNativeBanner to leave the banner GONE and log
 * fb_ads_load_error with error=1000. It also expects the "_preview" AdLoadPolicy to stay open and
 * no activity to be started after finish. The other test checks that the no-ads preference, and
 * then the purchased one, each leave the banner container without children.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adsbase.module.AdLoadPolicy;
import com.adsbase.module.NoNetwork;
import com.android.common.fb.FbNativeBanner;
import com.android.common.inbuymodule.InappBuy;
import com.android.common.inbuymodule.UpdateVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsFullscreenActivityTest {
    /** hosts the ads as SoundActivity does */
    public static class HostActivity extends AdsFullscreenActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout main = new FrameLayout(this);
            main.setId(R.id.mainLayoutMain);
            RelativeLayout banner = new RelativeLayout(this);
            banner.setId(com.android.common.inbuymodule.R.id.mainLayout);
            main.addView(banner);
            setContentView(main);
            // Both loads start only after setContentView, so the banner container with the
            // inbuymodule mainLayout id is already attached when they run.
            loadAds("sound");
            loadFullscreenAds(getApplicationContext());
        }
    }

    private Application mApp;

    @Before
    public void setUp() {
        NoNetwork.setUp();
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Each call builds and sets up a new HostActivity with the same two extras; the second test
     * calls it twice, once per preference state.
     */
    private ActivityController<HostActivity> launch() {
        Intent intent = new Intent(mApp, HostActivity.class)
                .putExtra("fbadsid", "1234567890123456_1234567890123462")
                .putExtra("adsid", "ca-app-pub-3940256099942544/6300978111");
        return Robolectric.buildActivity(HostActivity.class, intent).setup();
    }

    /**
     * Uses the inbuymodule R class for mainLayout, a different id from the mainLayoutMain that the
     * outer FrameLayout gets.
     */
    private static ViewGroup banner(ActivityController<HostActivity> host) {
        return (ViewGroup) host.get().findViewById(com.android.common.inbuymodule.R.id.mainLayout);
    }

    @Test
    public void failedBannerStaysHiddenAndNoInterstitialShows() throws Exception {
        // Set before launch so the value is present when onCreate starts the loads.
        NoNetwork.setOnlineValue("fb_fullscreen_preview_type", "facebook");
        ActivityController<HostActivity> host = launch();
        ViewGroup banner = banner(host);
        assertTrue(banner.getChildAt(0) instanceof FbNativeBanner);
        NoNetwork.waitForFan();

        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(NoNetwork.eventSent("fb_ads_load_error", "error=1000"));
        // A new AdLoadPolicy with the same "_preview" suffix and span is asked, so the check does
        // not go through any object held by the activity.
        assertTrue("a failed load leaves the preview policy open",
                new AdLoadPolicy(mApp, "_preview", 1800000).isNeedLoadAds());
        host.get().finish();
        host.destroy();
        // A null here means no activity at all was started while the host ran, failed and closed.
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    @Test
    public void noAdsAndPaidStatusStopTheBanner() {
        // commit writes synchronously, so the flag is stored before launch builds the activity.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean(UpdateVersion.PREF_KEY_NO_ADS, true).commit();
        assertEquals(0, banner(launch()).getChildCount());

        // PREF_KEY_NO_ADS is cleared in the same edit that sets PREF_KEY_PURCHASED, so the second
        // launch sees only the purchased state.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean(UpdateVersion.PREF_KEY_NO_ADS, false)
                .putBoolean(InappBuy.PREF_KEY_PURCHASED, true).commit();
        ViewGroup banner = banner(launch());
        assertEquals(0, banner.getChildCount());
        // Visibility is asserted only in the purchased case; the no-ads case checks just that no
        // child was added.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
