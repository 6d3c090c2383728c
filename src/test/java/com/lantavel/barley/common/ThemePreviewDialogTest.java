/*
 * Drives the theme preview dialog from the main screen under Robolectric. setUp clears the
 * ThemeManager singleton, installs the ThemeResources theme and puts its catalogue line ahead of
 * the ThemeApiStub server's catalogue text. The test then starts the main screen and clicks that
 * theme's cover, which is expected to apply the theme and open the dialog. It checks the applied
 * theme, typing in the dialog, the ads for each purchase status set through shared preferences,
 * and the page each button starts. mController and mCover are assigned inside the test rather than
 * in setUp, so preview() and tearDown need the test to set them first.
 */
package com.lantavel.barley.common;

import static com.lantavel.barley.common.ThemeResources.THEME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.admob.module.AdmobFullscreenAds;
import com.adsbase.module.NoNetwork;
import com.android.common.fb.FbNativeBanner;
import com.android.common.inbuymodule.InappBuy;
import com.android.common.inbuymodule.UpdateVersion;
import com.lantavel.themestudio.common.MainScreen;
import com.lantavel.themestudio.common.admobwrapper.AdmobThemeWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import apistub.ThemeApiStub;

/**
 * The keyboard preview from the app's start: the installed catalogue theme clicked in the online tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemePreviewDialogTest {
    private Application mApp;
    private ThemeApiStub mStub;
    private ActivityController<AdmobThemeWrapper> mController;
    private View mCover;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // Cleared before install so that the ThemeManager used in this run is built against this
        // test's application.
        ThemeResources.newThemeManager();
        ThemeResources.install(mApp);
        mStub = MainScreen.startServer();
        // The tab-separated line is prepended, so the installed test theme comes before every
        // entry the server already serves.
        mStub.setCatalogue("theme\tpinkfatpig\t" + THEME + "\tTest Theme\ttheme_test\n" + mStub.catalogueText());
    }

    @After
    public void tearDown() {
        // tearDown dereferences mController, so every test in this class must have started the
        // main screen.
        mController.pause().stop().destroy();
        mStub.stop();
    }

    /**
     * Clicks the stored cover and takes the newest dialog from ShadowDialog. It then moves the
     * main looper clock on by one second, so posted and delayed main-thread work in that window
     * runs before the caller inspects the dialog.
     */
    private ThemePreviewDialog preview() {
        mCover.performClick();
        ThemePreviewDialog dialog = (ThemePreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    /**
     * commit() writes both flags synchronously, so the next preview() already reads them. noAds
     * goes under UpdateVersion's key and paid under InappBuy's key.
     */
    private void setStatus(boolean noAds, boolean paid) {
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putBoolean(UpdateVersion.PREF_KEY_NO_ADS, noAds)
                .putBoolean(InappBuy.PREF_KEY_PURCHASED, paid).commit();
    }

    /**
     * Reads the private mAdsManager field by reflection. The test treats null as "no full-screen
     * ad manager was made for this dialog".
     */
    private static LoadAdsManager adsManager(ThemePreviewDialog dialog) throws Exception {
        Field field = ThemePreviewDialog.class.getDeclaredField("mAdsManager");
        field.setAccessible(true);
        return (LoadAdsManager) field.get(dialog);
    }

    @Test
    public void installedThemeClickedInTheOnlineTabIsAppliedAndPreviewed() throws Exception {
        mController = MainScreen.start();
        ShadowDialog.getLatestDialog().dismiss(); // the keyboard-install hint
        mCover = MainScreen.firstThemeCover(mController.get());
        // A wallpaper path is saved first, so the isWallpaperTheme check below is made with a
        // stored wallpaper present.
        ThemeResources.writeWallpaper(mApp, "/data/wallpaper.png");
        // First of the three statuses walked through: no ads and unpaid, then paid, then neither.
        setStatus(true, false);
        View mark = ((View) mCover.getParent()).findViewById(R.id.remote_compat_theme_list_selected);
        assertEquals(View.GONE, mark.getVisibility());
        ThemePreviewDialog dialog = preview();
        // The list is laid out again so the selection mark reflects the theme just applied before
        // its visibility is read.
        MainScreen.layout(mController.get());
        assertEquals("the applied theme is marked as current", View.VISIBLE, mark.getVisibility());

        ThemeManager tm = ThemeManager.get(mApp);
        assertEquals(THEME, ThemeManager.getThemePkg(mApp));
        assertFalse(tm.isWallpaperTheme());
        // The font is expected from the theme package, which ThemeResources backs with the app's
        // own assets and therefore with its font.ttf.
        assertEquals("the theme's own font", ThemeManager.FONT_TTF, tm.getCurrentFontName());
        assertTrue(tm.getCurrentFont() != null);
        assertTrue(NoNetwork.eventSent("keyboard_preview_detail", "postion=online:installed"));

        EditText edit = (EditText) dialog.findViewById(R.id.tpd_try_theme_edit);
        // Masking with SOFT_INPUT_MASK_STATE compares only the state bits and ignores any adjust
        // bits in softInputMode.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                dialog.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        // Text goes through an InputConnection as a keyboard would send it, rather than through
        // setText.
        edit.onCreateInputConnection(new EditorInfo()).commitText("Hello pig", 1);
        assertEquals("Hello pig", edit.getText().toString());

        // no ads, then paid: neither banner nor full-screen ad
        ViewGroup banner = (ViewGroup) dialog.findViewById(R.id.mainLayout);
        assertEquals(0, banner.getChildCount());
        dialog.dismiss();
        // Running the main looper lets the dismiss handling finish before the ads manager and the
        // cleared text are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no full-screen ad", adsManager(dialog));
        assertEquals("", edit.getText().toString());
        setStatus(false, true);
        // preview() returns the same dialog, so banner still refers to that dialog's layout.
        preview();
        assertEquals("no banner once paid", 0, banner.getChildCount());
        dialog.dismiss();

        // unpaid: the banner and the full-screen ad load and fail quietly
        setStatus(false, false);
        assertSame("the main screen keeps its one preview", dialog, preview());
        assertTrue("banner with the ids ThemeApp set", banner.getChildAt(0) instanceof FbNativeBanner);
        // Both ad loads must have failed before the banner is expected to be hidden.
        NoNetwork.waitForFan();
        NoNetwork.waitForAdmob();
        assertEquals(View.GONE, banner.getVisibility());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // A full-screen ads manager now exists, but its failed load means nothing is started.
        assertTrue(adsManager(dialog).getFullScreenAds() instanceof AdmobFullscreenAds);
        assertNull("the failed full-screen ad does not show", shadowOf(mApp).getNextStartedActivity());

        // the buttons open their pages and close the dialog; Rate is the previewed theme's page
        int[] buttons = {R.id.tpd_tv_rate, R.id.tpd_btn_more, R.id.tpd_btn_share, R.id.tpd_btn_emoji};
        // Indexed in parallel with buttons: pages[i] is the data string expected from buttons[i].
        String[] pages = {
                "http://market.android.com/details?id=" + THEME,
                mApp.getString(R.string.tpd_more_theme_link),
                mApp.getString(R.string.tpd_facebook_emoji_keyboard_page),
                "http://market.android.com/details?id=com.crazygame.emojiplugin.twemoji"
                        + "&referrer=utm_source%3Dkitkat_themepreview_twemoji"};
        for (int i = 0; i < buttons.length; i++) {
            // Each button click closes the dialog, so it is shown again before every click.
            dialog.show();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent from its own button.
            Intent intent = shadowOf(mApp).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }

        // with the emoji plugin installed, its button opens the plugin screen
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.crazygame.emojiplugin.twemoji";
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(mApp.getPackageManager()).installPackage(plugin);
        dialog.show();
        dialog.findViewById(R.id.tpd_btn_emoji).performClick();
        assertEquals(EmojiPluginActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
