/*
 * Checks that an AdsBannerView holding both a Facebook banner id and a native id reports each
 * failed load as an fb_ads_load_error event under Robolectric, where there is no network and no
 * Play services.
 */
package com.android.common.fb;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adsbase.module.NoNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsBannerViewTest {

    @Test
    public void failedFbNativeViewAndFbBannerAreReported() throws Exception {
        NoNetwork.setUp();
        NoNetwork.setOnlineValue("fb_popup_nativeads_enable", "true");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsBannerView banner = new AdsBannerView(activity);
        banner.setFbAdsId("1234567890123456_1234567890123465");
        banner.setFbNativeAdsId("1234567890123456_1234567890123466");
        activity.setContentView(banner);

        banner.loadAds();
        // Both failures come from FAN's own thread, so the main looper is idled over about two
        // seconds before the events are checked.
        NoNetwork.waitForFan();
        assertTrue("FbNormalAdsView", NoNetwork.eventSent("fb_ads_load_error", "type=native_popupnative"));
        assertTrue("fb banner", NoNetwork.eventSent("fb_ads_load_error", "type=popupads"));
        banner.destroy();
    }
}
