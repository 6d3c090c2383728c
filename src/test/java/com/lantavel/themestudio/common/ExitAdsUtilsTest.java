/*
 * Checks which intent ExitAdsUtils builds for leaving the app, using a local theme API server.
 * Once the quit poster has been fetched and quit-zero is wanted, the own-ads intent carries the
 * poster extra; before the fetch, or with quit-zero off, it does not. CustomAdsUtils' read-own-ads
 * flag switches the custom-ads intent to CustomAdsActivity. The finally block releases the
 * ZeroClient and RemoteInteractor singletons and stops the server, so their static state does not
 * reach later tests.
 */
package com.lantavel.themestudio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.adsbase.module.NoNetwork;
import com.lantavel.common.adscustom.CustomAdsActivity;
import com.lantavel.common.adscustom.CustomAdsUtils;
import com.lantavel.common.adscustom.OwnAdsActivity;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.zero.ZeroClient;
import com.lantavel.common.remotemodule.core.zero.data.ZeroUrlFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import apistub.ThemeApiStub;

@RunWith(RobolectricTestRunner.class)
public class ExitAdsUtilsTest {
    /**
     * The extra whose presence marks an intent as showing the fetched poster.
     */
    private static final String POSTER = OwnAdsActivity.OWN_VIEW_POSTER_INTENT_NAME;

    @Test
    public void exitPosterIsTheZeroQuitPosterWhenWantedAndFetchedElseThisAppsOwn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The address actually used comes from baseUrl() and is handed to ZeroUrlFactory, so the
        // zero client queries this server.
        ThemeApiStub stub = ThemeApiStub.start(0);
        try {
            ZeroUrlFactory.setZeroServer(stub.baseUrl());
            ImageLoaderWrapper.resumeImageLoader(); // a main screen's pause before leaves the process's loader paused
            ExitAdsUtils.setIsNeedQuitZero(true);
            ExitAdsUtils.initQuitZeroAdsInfo(app, "quit_poster");
            assertFalse("not fetched yet: this app's poster", ExitAdsUtils.getOwnAdsIntent(app).hasExtra(POSTER));
            NoNetwork.waitFor(new Callable<Boolean>() { // the poster itself on Back: ZeroPosterTest
                public Boolean call() {
                    return ExitAdsUtils.getOwnAdsIntent(app).hasExtra(POSTER);
                }
            });
            assertTrue("custom ad not loaded: the own poster", ExitAdsUtils.getCustomAdsIntent(app).hasExtra(POSTER));

            // With own ads off, the custom-ads intent targets CustomAdsActivity instead; the flag
            // is set back to true straight after so the remaining checks run with own ads on.
            CustomAdsUtils.setIsReadOwnAds(false);
            assertEquals(CustomAdsActivity.class.getName(), ExitAdsUtils.getCustomAdsIntent(app).getComponent().getClassName());
            CustomAdsUtils.setIsReadOwnAds(true);

            ExitAdsUtils.setIsNeedQuitZero(false);
            assertFalse("loading poster type: this app's poster on exit", ExitAdsUtils.getOwnAdsIntent(app).hasExtra(POSTER));
        } finally {
            // ZeroClient's getInstance and release are reached by reflection, with setAccessible
            // so their access level does not matter; getInstance is static, hence invoke(null).
            Method release = ZeroClient.class.getDeclaredMethod("release");
            Method getInstance = ZeroClient.class.getDeclaredMethod("getInstance");
            release.setAccessible(true);
            getInstance.setAccessible(true);
            release.invoke(getInstance.invoke(null));
            RemoteInteractor.getInstance(app).release();
            stub.stop();
        }
    }
}
