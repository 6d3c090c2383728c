/*
 * Exercises ZeroApi against the ThemeApiStub server, whose base URL setUp installs as the zero
 * server. Answers, registered as a ZeroClientListener, counts update-time answers and ads requests
 * and collects the titles of served ads. The tests poll with idle(), a 50 ms sleep plus a
 * main-looper drain, up to 100 times until a counter moves. tearDown releases the ZeroClient and
 * RemoteInteractor singletons before stopping the server, so each test starts with no cache or
 * listeners. Together the tests cover the popup dialog, caching by update time, a listener
 * removing itself during dispatch, and the default https server.
 */
package com.lantavel.common.remotemodule.core.zero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.R;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.zero.data.ZeroAdsInfo;
import com.lantavel.common.remotemodule.core.zero.data.ZeroUrlFactory;
import com.lantavel.common.remotemodule.core.zero.view.AdsDialog;
import com.talmetec.module.AnalyticWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import apistub.ThemeApiStub;

@RunWith(RobolectricTestRunner.class)
public class ZeroApiTest {
    private static final String APP_ID = "pinkfatpig";
    private static final String QUIT = "quit_poster";

    private ThemeApiStub mStub;
    private Application mApp;
    /**
     * A fresh Answers comes with each test instance, so every count starts at zero.
     */
    private final Answers mAnswers = new Answers();

    @Before
    public void setUp() throws Exception {
        mStub = ThemeApiStub.start(0);
        ZeroUrlFactory.setZeroServer(mStub.baseUrl());
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ZeroClient.getInstance().release();
        RemoteInteractor.getInstance(mApp).release();
        mStub.stop();
    }

    @Test
    public void popsUpTheServedAdWhoseInstallButtonOpensTheInstallPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZeroApi.initApi(activity, APP_ID);
        // The arguments are the same ones getAds takes. With nothing cached it returns false, and
        // the dialog is expected to appear once the answer arrives.
        assertFalse("nothing cached yet: it pops up on the answer", ZeroApi.popupAdsDialog(activity, -1, QUIT, false, "t", 0));
        Dialog dlg = null;
        // Keeps polling until the newest dialog is an AdsDialog that is showing.
        for (int i = 0; i < 100 && !(dlg instanceof AdsDialog && dlg.isShowing()); i++) {
            idle();
            dlg = ShadowDialog.getLatestDialog();
        }
        assertTrue(dlg instanceof AdsDialog && dlg.isShowing());
        assertEquals("Blue Whale", ((TextView) dlg.findViewById(R.id.zero_ads_dlg_title)).getText().toString());
        Button yes = (Button) dlg.findViewById(R.id.zero_ads_dlg_btn_yes);
        assertEquals("Install", yes.getText().toString());
        assertEquals("No, thanks", ((Button) dlg.findViewById(R.id.zero_ads_dlg_btn_no)).getText().toString());

        yes.performClick();
        Intent install = shadowOf(mApp).getNextStartedActivity();
        // The data string is also the assert message, so a failure shows the URL that was actually
        // started.
        assertTrue(install.getDataString(), install.getDataString().contains("details?id=com.lantavel.themestudio.bluewhale"));
        assertFalse(dlg.isShowing());
    }

    @Test
    public void answersFromItsCacheUntilTheServersUpdateTimeHasPassed() throws Exception {
        // The update time in the catalogue is lowered from 1800000 to 2000, so the
        // Thread.sleep(2000) below outlasts it.
        String catalogue = mStub.catalogueText().replace("zero_update_time\t1800000", "zero_update_time\t2000");
        mStub.setCatalogue(catalogue);
        ZeroApi.addClientListener(mAnswers);
        ZeroApi.initApi(mApp, APP_ID);
        // Waits for the update-time answer before the first getAds call.
        for (int i = 0; i < 100 && mAnswers.mUpdateTimes == 0; i++) {
            idle();
        }
        // The first getAds finds nothing cached, returns null and triggers a request.
        assertNull("nothing cached yet", ZeroApi.getAds(-1, QUIT, false, "t", 0));
        for (int i = 0; i < 100 && mAnswers.mTitles.isEmpty(); i++) {
            idle();
        }
        // From here the server serves Orca, while the cache still holds Blue Whale.
        mStub.setCatalogue(catalogue.replace("Blue Whale", "Orca"));
        ZeroAdsInfo cached = null;
        for (int i = 0; i < 100 && cached == null; i++) {
            idle();
            cached = ZeroApi.getAds(-1, QUIT, false, "t", 0);
        }
        assertEquals("Blue Whale", cached.mTitle);
        // Repeated getAds calls inside the update time are answered from the cache, so only one
        // ads request has been made.
        assertEquals("within the update time it asks no more", 1, mAnswers.mAdsRequests);

        Thread.sleep(2000);
        // After the update time has passed, getAds still returns the cached ad but sends a second
        // request. That request's answer brings Orca in as the second title.
        assertEquals("Blue Whale", ZeroApi.getAds(-1, QUIT, false, "t", 0).mTitle);
        assertEquals("then it asks again", 2, mAnswers.mAdsRequests);
        for (int i = 0; i < 100 && mAnswers.mTitles.size() < 2; i++) {
            idle();
        }
        assertEquals("Orca", mAnswers.mTitles.get(1));
    }

    @Test
    public void aListenerMayLeaveWhileAnAnswerIsHandedOut() throws Exception {
        ZeroApi.addClientListener(mAnswers);
        ZeroApi.initApi(mApp, APP_ID);
        final RemoteInteractor interactor = RemoteInteractor.getInstance(mApp);
        final int[] heard = new int[1];
        // This listener removes itself from inside onResponse, while the answer is still being
        // handed out. heard then counts how many answers reached it.
        interactor.addListener(new RemoteInteractor.RemoteResponseListener() {
            @Override
            public void onResponse(String requestUrl, Object response) {
                heard[0]++;
                interactor.removeListener(this);
            }

            @Override
            public void onCacheResponse(String requestUrl, Object response) {
            }

            @Override
            public void onErrorResponse(String requestUrl, VolleyError error) {
            }
        });
        for (int i = 0; i < 100 && mAnswers.mUpdateTimes == 0; i++) {
            idle();
        }
        assertEquals(1, mAnswers.mUpdateTimes);
        // preloadAds sends an ads request without showing anything. The listener has already gone,
        // so heard must stay at 1.
        ZeroApi.preloadAds(-1, QUIT, false, "t", 0);
        for (int i = 0; i < 100 && mAnswers.mTitles.isEmpty(); i++) {
            idle();
        }
        assertEquals("Blue Whale", mAnswers.mTitles.get(0));
        assertEquals("it heard the first answer only", 1, heard[0]);
    }

    @Test
    public void asksTheAdsServersOverHttpsWhenNoServerIsSet() throws Exception {
        ZeroApi.initApi(mApp, APP_ID);
        assertTrue(RemoteUrlFactory.assembleZeroGetAdsUrl(mApp, APP_ID, QUIT, false, "t", 0).startsWith("https://"));
        // Removing ZERO_SERVER from the app's meta-data makes AnalyticWrapper.getZeroServer fall
        // back. The test expects that fallback to be an https server.
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName())
                .applicationInfo.metaData.remove("ZERO_SERVER");
        ZeroUrlFactory.setZeroServer(AnalyticWrapper.getZeroServer(mApp));
        assertTrue(ZeroUrlFactory.assembleGetUpdateTimeUrl(mApp, APP_ID).startsWith("https://"));
    }

    /**
     * One polling step: sleep 50 ms so network callbacks can arrive, then run whatever they posted
     * to the main looper.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Listener that counts what ZeroClient reports. The dialog click and show callbacks are
     * ignored.
     */
    private static class Answers implements ZeroClient.ZeroClientListener {
        int mUpdateTimes;
        int mAdsRequests;
        final List<String> mTitles = new ArrayList<String>();

        @Override
        public void onGetUpdateTime(String appId, long duration) {
            mUpdateTimes++;
        }

        @Override
        public void onGetAds(String appId, String adsType, ZeroAdsInfo info, long duration) {
            mTitles.add(info.mTitle);
        }

        @Override
        public void onPostRequest(String appId, String url) {
            // Only requests whose URL contains the ads path are counted, so update-time requests
            // do not change mAdsRequests.
            if (url.contains(ThemeApiStub.PATH_ZERO_ADS)) {
                mAdsRequests++;
            }
        }

        @Override
        public void onAdsDialogClick(String appId, String adsType, ZeroAdsInfo info, String label) {
        }

        @Override
        public void onAdsDialogShow(String appId, String adsType, ZeroAdsInfo info) {
        }
    }
}
