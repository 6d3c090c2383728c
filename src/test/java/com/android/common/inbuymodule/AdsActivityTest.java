/*
 * Checks an activity built on AdsActivity that gets an ad id through the PARAM_ADSID extra. Once
 * NoNetwork has recorded an admob_ads_load_error event, the test expects an AdView as the first
 * child of the layout with id mainLayout, and that layout GONE. The nested BannerActivity supplies
 * that RelativeLayout after super.onCreate, and the test finds it again by the same id.
 */
package com.android.common.inbuymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsbase.module.NoNetwork;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {
    /** an activity of the app built on AdsActivity, with its banner layout */
    public static class BannerActivity extends AdsActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            RelativeLayout layout = new RelativeLayout(this);
            // The mainLayout id is the only link between this layout and the lookups in the test,
            // so it must match R.id.mainLayout used there.
            layout.setId(R.id.mainLayout);
            setContentView(layout);
        }
    }

    @Before
    public void setUp() {
        NoNetwork.setUp();
    }

    @Test
    public void failedAdmobBannerIsHidden() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerActivity.class)
                .putExtra(AdsActivity.PARAM_ADSID, "ca-app-pub-3940256099942544/6300978111");
        // setup drives create, start, postCreate, resume and visible, so onResume has already run
        // when the wait below begins.
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
        NoNetwork.waitForAdmob(new Callable<Boolean>() { // the request is sent half a second after onResume
            public Boolean call() {
                return NoNetwork.eventSent("admob_ads_load_error", "error=");
            }
        });
        RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.mainLayout);
        // The AdView stays in the layout after the failure; only the layout's own visibility is
        // asserted, not the ad view's.
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, layout.getVisibility());
    }
}
