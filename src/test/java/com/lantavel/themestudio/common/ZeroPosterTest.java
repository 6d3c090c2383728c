/*
 * Checks the two poster types the zero server offers; each test picks one by setting the online
 * value TYPE_KEY before the app starts. With loading_poster, an image shows on the splash and its
 * click opens the keyboard's store page with a referrer. With quit_poster, the fetched image goes
 * into the exit screen's intent on Back. setUp starts the API server on MainScreen.API_PORT.
 * tearDown closes the activity, stops the server, releases the ZeroClient and RemoteInteractor
 * singletons and turns quit-zero off, so no state carries into later tests.
 */
package com.lantavel.themestudio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.adsbase.module.NoNetwork;
import com.lantavel.common.adscustom.OwnAdsActivity;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.zero.ZeroClient;
import com.lantavel.themestudio.common.admobwrapper.AdmobThemeWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import apistub.ThemeApiStub;

/**
 * The zero server's posters from the app's start, with the poster type set online ("theme-loading-suggest-" +
 * the package's last segment overrides the manifest's empty ADS_LOADINGPOSTER).
 */
@RunWith(RobolectricTestRunner.class)
public class ZeroPosterTest {
    private static final String TYPE_KEY = "theme-loading-suggest-pinkfatpig";

    private ThemeApiStub mStub;
    private ActivityController<AdmobThemeWrapper> mController;

    @Before
    public void setUp() throws Exception {
        mStub = MainScreen.startServer();
    }

    @After
    public void tearDown() throws Exception {
        mController.pause().stop().destroy();
        mStub.stop();
        Method getInstance = ZeroClient.class.getDeclaredMethod("getInstance");
        Method release = ZeroClient.class.getDeclaredMethod("release");
        getInstance.setAccessible(true);
        release.setAccessible(true);
        // getInstance is static, so it is invoked with a null receiver, and its result is the
        // instance that release is invoked on.
        release.invoke(getInstance.invoke(null));
        RemoteInteractor.getInstance(RuntimeEnvironment.getApplication()).release();
        // Turns quit-zero off whatever the test left it as, since this flag is static and outlives
        // the activity.
        ExitAdsUtils.setIsNeedQuitZero(false);
    }

    @Test
    public void loadingPosterShowsOnTheSplashAndItsClickOpensTheInstallPage() throws Exception {
        NoNetwork.setOnlineValue(TYPE_KEY, "loading_poster");
        // launch rather than start, because the poster must be caught while the splash is still
        // up.
        mController = MainScreen.launch();
        final ImageView poster = (ImageView) mController.get()
                .findViewById(com.lantavel.barley.splashads.R.id.ads_image_view);
        // The image arrives asynchronously, so the test polls until the view has a drawable before
        // checking that it is shown.
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return poster.getDrawable() != null;
            }
        });
        assertTrue(poster.isShown());
        poster.performClick();
        // The click must open the keyboard's market page with a utm_source referrer appended.
        assertEquals("http://market.android.com/details?id=com.crazystudio.emoji.kitkat"
                + "&referrer=utm_source%3Dpinkfatpig_pinkfatpiglogoads",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void quitPosterShowsOnBack() throws Exception {
        NoNetwork.setOnlineValue(TYPE_KEY, "quit_poster");
        mController = MainScreen.start();
        // Waits until the quit poster has been fetched into the own-ads intent before pressing
        // Back; before the fetch the intent has no poster extra.
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ExitAdsUtils.getOwnAdsIntent(mController.get()).hasExtra(OwnAdsActivity.OWN_VIEW_POSTER_INTENT_NAME);
            }
        });
        ShadowDialog.getLatestDialog().dismiss(); // the keyboard-install hint
        MainScreen.layout(mController.get());
        mController.get().onBackPressed();
        Intent exit = shadowOf(mController.get()).getNextStartedActivityForResult().intent;
        assertEquals(OwnAdsActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("com.lantavel.themestudio.bluewhale", exit.getStringExtra(OwnAdsActivity.OWN_VIEW_PKG_INTENT_NAME));
        // The poster extra is a file URI for the image loader's disk-cache file of the server's
        // /img/zero_quit.png, not the remote URL itself.
        String file = ImageLoaderWrapper.getDiskCacheFile(mStub.baseUrl() + "/img/zero_quit.png");
        assertEquals(Uri.fromFile(new File(file)).toString(), exit.getStringExtra(OwnAdsActivity.OWN_VIEW_POSTER_INTENT_NAME));
    }
}
