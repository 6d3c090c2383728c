package com.lantavel.themestudio.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.adsbase.module.NoNetwork;
import com.lantavel.themestudio.common.admobwrapper.AdmobThemeWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ThemeApiStub;

/**
 * The app as its launcher starts it, against the API stand-in on the port of the manifest's API_SERVER setting.
 */
public final class MainScreen {
    /**
     * Must equal the port in the manifest's API_SERVER, or the app finds no server.
     */
    public static final int API_PORT = 18080;

    private MainScreen() {
    }

    /** launches the launcher activity of the manifest: the splash shows */
    public static ActivityController<AdmobThemeWrapper> launch() {
        // Runs before the activity is built so the splash's ad requests meet no network.
        NoNetwork.setUp();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(AdmobThemeWrapper.class, launch).setup();
    }

    /** launches the app and waits until the splash has counted down */
    public static ActivityController<AdmobThemeWrapper> start() throws Exception {
        ActivityController<AdmobThemeWrapper> controller = launch();
        NoNetwork.waitForFan(); // the splash's ad fails
        // Ten seconds of main-looper time cover the splash countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        layout(controller.get());
        return controller;
    }

    public static ThemeApiStub startServer() throws Exception {
        return ThemeApiStub.start(API_PORT);
    }

    /**
     * Idles first so posted work runs, then lays the window out at 480 x 800 so lists create their
     * rows.
     */
    public static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    /** waits until the online tab lists its themes and returns the first theme cell's cover, the view clicked */
    public static View firstThemeCover(final Activity activity) throws Exception {
        final ListView online = (ListView) activity.findViewById(R.id.remote_online_list_view);
        // A one-element array, because the anonymous Callable cannot assign a local.
        final View[] cover = new View[1];
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Lays out on every poll so rows loaded since the last poll become children.
                layout(activity);
                for (int i = 0; i < online.getChildCount() && cover[0] == null; i++) {
                    View view = online.getChildAt(i).findViewById(R.id.remote_compat_theme_cover);
                    // Covers that are not shown are skipped; the first shown one is kept.
                    if (view != null && view.isShown()) {
                        cover[0] = view;
                    }
                }
                return cover[0] != null;
            }
        });
        return cover[0];
    }

}
