/*
 * Runs FloatingAdService under Robolectric with NoNetwork set up. It checks that a popup banner
 * whose ad load fails ends hidden and sends an admob_ads_load_error event carrying error=. It also
 * checks that destroying the service clears the static loaded flag. The popup is taken as the
 * first view in the shadow WindowManager's list, so the service must have added it by the time
 * startCommand returns.
 */
package com.android.common.floatads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.adsbase.module.NoNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FloatingAdServiceTest {

    @Test
    public void failedPopupBannerIsHiddenAndLeavesWithTheService() throws Exception {
        NoNetwork.setUp();
        // Set on the class before buildService, so the id is in place when create and startCommand
        // run on the next line.
        FloatingAdService.setAdsId("ca-app-pub-3940256099942544/6300978111");
        ServiceController<FloatingAdService> service =
                Robolectric.buildService(FloatingAdService.class).create().startCommand(0, 1);
        assertTrue(FloatingAdService.isLoaded());
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // get(0) takes the first view added to the window manager in this run; an empty list would
        // throw here instead of failing an assert.
        final View popup = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
        // The popup is final so the anonymous Callable can read it; the condition handed to
        // waitForAdmob is the popup reaching GONE.
        NoNetwork.waitForAdmob(new Callable<Boolean>() {
            public Boolean call() {
                return popup.getVisibility() == View.GONE;
            }
        });
        assertTrue(NoNetwork.eventSent("admob_ads_load_error", "error="));

        // isLoaded is static, so after destroy the class-level flag is read, not anything on the
        // destroyed instance.
        service.destroy();
        assertFalse(FloatingAdService.isLoaded());
    }
}
