/*
 * Checks the fullscreen ad classes when no ad arrives. A failed load leaves nothing loaded, shows
 * nothing, keeps the load policy open and makes FullscreenAdsActivity finish as it is created. An
 * empty ad id loads nothing for FullscreenNativeAds, and FbFullscreenAds and AdmobFullscreenAds
 * are given one too.
 */
package com.ralnero.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.admob.module.AdmobFullscreenAds;
import com.adsbase.module.NoNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullscreenNativeAdsTest {

    @Test
    public void failedAdOpensNothingAndItsActivityCloses() throws Exception {
        // NoNetwork.setUp comes before the load so the request fails; waitForFan then waits for
        // that failure to come back, as in MainScreen.start.
        NoNetwork.setUp();
        Application app = RuntimeEnvironment.getApplication();
        FullscreenNativeAds ads = new FullscreenNativeAds(app, "_fullscreen");
        ads.loadAds(app, "1234567890123456_1234567890123463");
        NoNetwork.waitForFan();

        assertFalse(ads.isAdLoaded());
        assertTrue("a failed load leaves the policy open", ads.getAdLoadPolicy().isNeedLoadAds());
        ads.showAds(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // FullscreenAdsActivity reads its ads from this static setter; the value is cleared
        // afterwards so this object is not held for later tests.
        FullscreenAdsActivity.setINativeAds(ads);
        assertTrue(Robolectric.buildActivity(FullscreenAdsActivity.class).create().get().isFinishing());
        FullscreenAdsActivity.setINativeAds(null);
    }

    @Test
    public void adsWithoutAnIdLoadNothing() {
        Application app = RuntimeEnvironment.getApplication();
        FullscreenNativeAds ads = new FullscreenNativeAds(app, "_noid");
        ads.loadAds(app, "");
        assertFalse(ads.isAdLoaded());
        // These two calls only need to return: an empty id must not throw.
        new FbFullscreenAds(app, "_noid_fb", "", 0).loadAds(app);
        new AdmobFullscreenAds(app, "_noid_am", "", 0).loadAds(app);
    }
}
