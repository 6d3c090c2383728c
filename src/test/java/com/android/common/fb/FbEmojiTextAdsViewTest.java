/*
 * Checks that a failed text-link ad request from FbEmojiTextAdsView is reported as an
 * fb_ads_load_error event, and that an immediate second refreshAds call returns false.
 */
package com.android.common.fb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adsbase.module.NoNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FbEmojiTextAdsViewTest {

    @Test
    public void failedTextLinkAdIsReportedAndNotRetriedAtOnce() throws Exception {
        NoNetwork.setUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FbEmojiTextAdsView view = new FbEmojiTextAdsView(activity, null);
        view.setFbAdsId("1234567890123456_1234567890123464");
        activity.setContentView(view);

        assertTrue(view.refreshAds());
        NoNetwork.waitForFan();
        assertTrue(NoNetwork.eventSent("fb_ads_load_error", "type=fbtextlink_nativeads"));
        // Called right after the failure, still inside the view's refresh interval, so no new
        // request may start.
        assertFalse("the refresh interval holds the next request", view.refreshAds());
    }
}
