package com.lantavel.barley.common;

import static com.lantavel.barley.common.ThemeResources.THEME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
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
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewDialogTest {
    /**
     * Takes the main screen's part until it lands: ThemeActivity.onlineFragmentThemeClick for an installed theme and
     * CommonKeyboardActivity.showKeyboardPreview / onDestroy.
     */
    public static class OnlineTabActivity extends FragmentActivity {
        ThemePreviewDialog mPreviewDialog;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mPreviewDialog = new ThemePreviewDialog(this, true);
        }

        void onlineFragmentThemeClick(String pkg) {
            if (SuggestInfoUtils.isApkInstalled(this, pkg)) {
                ThemeManager.get(getApplicationContext()).setThemePkg(getApplicationContext(), pkg);
                ThemeManager.get(getApplicationContext()).setCurrentFont(getApplicationContext(), null);
                deleteFile(CommonKeyboardActivity.WALL_PAPER_BG_FILE); // saveContentToFile(WALL_PAPER_BG_FILE, null)
                showKeyboardPreview("online:installed", pkg);
            }
        }

        void showKeyboardPreview(String where, String pkg) {
            mPreviewDialog.show();
            ThemePreviewDialog.postThemePreviewEvent(this, where, pkg);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mPreviewDialog.releaseReference();
            mPreviewDialog.dismiss();
        }
    }

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        NoNetwork.setUp();
        mApp = RuntimeEnvironment.getApplication();
        ThemeResources.newThemeManager();
        ThemeResources.install(mApp);
    }

    private ThemePreviewDialog preview(ActivityController<OnlineTabActivity> tab) {
        tab.get().onlineFragmentThemeClick(THEME);
        ThemePreviewDialog dialog = (ThemePreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    private static LoadAdsManager adsManager(ThemePreviewDialog dialog) throws Exception {
        Field field = ThemePreviewDialog.class.getDeclaredField("mAdsManager");
        field.setAccessible(true);
        return (LoadAdsManager) field.get(dialog);
    }

    @Test
    public void installedThemeFromOnlineTabIsAppliedAndPreviewed() throws Exception {
        ThemeResources.writeWallpaper(mApp, "/data/wallpaper.png");
        ActivityController<OnlineTabActivity> tab = Robolectric.buildActivity(OnlineTabActivity.class).setup();
        ThemePreviewDialog dialog = preview(tab);

        ThemeManager tm = ThemeManager.get(mApp);
        assertEquals(THEME, ThemeManager.getThemePkg(mApp));
        assertFalse(tm.isWallpaperTheme());
        assertEquals("the theme's own font", ThemeManager.FONT_TTF, tm.getCurrentFontName());
        assertTrue(tm.getCurrentFont() != null);
        assertTrue(NoNetwork.eventSent("keyboard_preview_detail", "postion=online:installed"));

        EditText edit = (EditText) dialog.findViewById(R.id.tpd_try_theme_edit);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE,
                dialog.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        edit.onCreateInputConnection(new EditorInfo()).commitText("Hello pig", 1);
        assertEquals("Hello pig", edit.getText().toString());

        ViewGroup banner = (ViewGroup) dialog.findViewById(R.id.mainLayout);
        assertTrue("banner with the ids ThemeApp set", banner.getChildAt(0) instanceof FbNativeBanner);
        NoNetwork.waitForFan();
        NoNetwork.waitForAdmob();
        assertEquals(View.GONE, banner.getVisibility());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adsManager(dialog).getFullScreenAds() instanceof AdmobFullscreenAds);
        assertNull("the failed full-screen ad does not show", shadowOf(mApp).getNextStartedActivity());
        assertEquals("", edit.getText().toString());
        tab.destroy();
    }

    @Test
    public void buttonsOpenTheirPagesAndCloseTheDialog() throws Exception {
        ActivityController<OnlineTabActivity> tab = Robolectric.buildActivity(OnlineTabActivity.class).setup();
        ThemePreviewDialog dialog = preview(tab);
        int[] buttons = {R.id.tpd_tv_rate, R.id.tpd_btn_more, R.id.tpd_btn_share, R.id.tpd_btn_emoji};
        String[] pages = {
                "http://market.android.com/details?id=" + mApp.getPackageName(),
                mApp.getString(R.string.tpd_more_theme_link),
                mApp.getString(R.string.tpd_facebook_emoji_keyboard_page),
                "http://market.android.com/details?id=com.crazygame.emojiplugin.twemoji"
                        + "&referrer=utm_source%3Dkitkat_themepreview_twemoji"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.show();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent intent = shadowOf(mApp).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
        tab.destroy();
    }

    @Test
    public void noAdsAndPaidStatusSkipTheAds() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean(UpdateVersion.PREF_KEY_NO_ADS, true).commit();
        ActivityController<OnlineTabActivity> tab = Robolectric.buildActivity(OnlineTabActivity.class).setup();
        ThemePreviewDialog dialog = preview(tab);
        ViewGroup banner = (ViewGroup) dialog.findViewById(R.id.mainLayout);
        assertEquals(0, banner.getChildCount());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no full-screen ad", adsManager(dialog));

        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean(UpdateVersion.PREF_KEY_NO_ADS, false)
                .putBoolean(InappBuy.PREF_KEY_PURCHASED, true).commit();
        preview(tab);
        assertEquals("no banner once paid", 0, banner.getChildCount());
        tab.destroy();
    }
}
