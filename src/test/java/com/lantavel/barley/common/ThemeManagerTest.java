/*
 * Checks ThemeManager's stored state and lookups with ThemeResources. A theme package, font and
 * wallpaper set on one manager are read back by a new one, and a theme with only an .otf font
 * yields FONT_OTF as the font name. Key colours, backgrounds and drawables come from the installed
 * theme package until it is removed. ThemeResources.newThemeManager runs in setUp and mid-test,
 * and ThemeManager.get is called after it to reach the manager in use.
 */
package com.lantavel.barley.common;

import static com.lantavel.barley.common.ThemeResources.THEME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        ThemeResources.newThemeManager();
    }

    @Test
    public void themeFontAndWallpaperAreStoredAndReadBack() throws Exception {
        ThemeManager tm = ThemeManager.get(mApp);
        tm.setThemePkg(mApp, THEME);
        String font = mApp.getPackageName() + ":font.ttf";
        tm.setCurrentFont(mApp, font);
        assertNotNull(tm.getCurrentFont());
        assertFalse(tm.isWallpaperTheme());
        // The wallpaper is written only after isWallpaperTheme read false, so the true reading
        // after the new manager is made shows the wallpaper being picked up.
        ThemeResources.writeWallpaper(mApp, "/data/wallpaper.png");

        // Replacing the manager makes the reads below depend on what was stored, not on the old
        // instance.
        ThemeResources.newThemeManager();
        tm = ThemeManager.get(mApp);
        assertEquals(THEME, ThemeManager.getThemePkg(mApp));
        assertTrue(ThemeManager.isThirdTheme(mApp));
        assertEquals(font, tm.getCurrentFontName());
        assertNotNull("the stored font is loaded again", tm.getCurrentFont());
        assertTrue(tm.isWallpaperTheme());
        // With a wallpaper the keyboard background is a BitmapDrawable; in the lookups test, with
        // only the installed theme, it is a ColorDrawable.
        assertTrue(tm.getKeyboardBackground(null, 0) instanceof BitmapDrawable);

        // A font name whose package is not installed gives a null typeface rather than throwing.
        tm.setCurrentFont(mApp, "com.example.nofonts:font.ttf");
        assertNull("a font of a missing package", tm.getCurrentFont());
    }

    @Test
    public void themeWithOnlyAnOtfFontLoadsIt() throws Exception {
        ThemeResources.installOtfTheme(mApp, "com.lantavel.theme.otftheme");
        ThemeManager tm = ThemeManager.get(mApp);
        tm.setThemePkg(mApp, "com.lantavel.theme.otftheme");
        // With null as the font, the otf-only theme's font is chosen and named FONT_OTF.
        tm.setCurrentFont(mApp, null);
        assertEquals(ThemeManager.FONT_OTF, tm.getCurrentFontName());
        assertNotNull(tm.getCurrentFont());
    }

    @Test
    public void lookupsReadTheInstalledThemeAndFallBackWhenItIsMissing() throws Exception {
        ThemeResources.install(mApp);
        ThemeManager tm = ThemeManager.get(mApp);
        tm.setThemePkg(mApp, THEME);
        assertTrue(ThemeManager.checkApkExist(mApp));
        assertEquals(ThemeResources.TEXT_COLOR, tm.getKeyTextColor(mApp));
        assertEquals(ThemeResources.BACKGROUND_COLOR,
                ((ColorDrawable) tm.getKeyboardBackground(null, 0)).getColor());
        assertTrue(tm.hasRowBackground(mApp));
        assertFalse(tm.hasLetterKeyBackground(mApp));

        // setThemeChange(true) follows the removal, before the lookups below are expected to fall
        // back to 0, null and false.
        shadowOf(mApp.getPackageManager()).removePackage(THEME);
        tm.setThemeChange(true);
        assertFalse(ThemeManager.checkApkExist(mApp));
        assertEquals(0, tm.getKeyTextColor(mApp));
        assertNull(tm.getKeyboardBackground(null, 0));
        assertFalse(tm.hasRowBackground(mApp));
        // With the package gone and no wallpaper the transparent drawable is not found; writing
        // the wallpaper below makes the same lookup succeed.
        assertNull(ThemeManager.getDrawableRes(mApp, "transparent"));

        ThemeResources.writeWallpaper(mApp, "/data/wallpaper.png");
        assertNotNull("a wallpaper theme takes the app's own drawables",
                ThemeManager.getDrawableRes(mApp, "transparent"));
    }
}
