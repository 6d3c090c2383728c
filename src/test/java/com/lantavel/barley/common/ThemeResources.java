/*
 * Prepares packages and stored state that the theme code reads, all of it kept in the Robolectric
 * package manager, app files or a static field. install registers THEME with a Resources object
 * that resolves exactly three resource names to ids 1, 2 and 3 and returns fixed values for them.
 * installOtfTheme writes a zip holding only an OTF font asset and registers Resources over that
 * zip. writeWallpaper stores a wallpaper path, and newThemeManager drops the singleton. Tests call
 * these before the screen under test reads the package or the preferences.
 */
package com.lantavel.barley.common;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * An installed keyboard theme package for the tests: a text colour, a background, a bool, and the app's assets
 * (so it carries a font.ttf).
 */
final class ThemeResources {
    static final String THEME = "com.lantavel.theme.testtheme";
    static final int TEXT_COLOR = 0xFF123456;
    static final int BACKGROUND_COLOR = 0xFF654321;

    private ThemeResources() {
    }

    /**
     * The anonymous Resources shares the app's AssetManager, so the theme package exposes the
     * app's assets, font.ttf included.
     */
    static void install(Context app) {
        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        shadowOf(app.getPackageManager()).installPackage(info);
        final Resources own = app.getResources();
        ShadowPackageManager.resources.put(THEME,
                new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        // Any other package gets 0, which Resources uses for "not found".
                        if (!THEME.equals(pkg)) {
                            return 0;
                        }
                        // For example, getIdentifier(KEYBOARD_TEXT_COLOR, "color", THEME) builds
                        // "color/" plus the name and returns 1, and getColor(1) returns
                        // TEXT_COLOR. A name outside the three returns 0.
                        String key = type + "/" + name;
                        return key.equals("color/" + ThemeManager.KEYBOARD_TEXT_COLOR) ? 1
                                : key.equals("drawable/" + ThemeManager.RES_KEYBOARD_BG) ? 2
                                : key.equals("bool/" + ThemeManager.PREF_HAS_ROW_BACKGROUND) ? 3 : 0;
                    }

                    @Override
                    public int getColor(int id) {
                        // Each getter accepts only its own id and throws NotFoundException for any
                        // other, as Resources does for a missing id.
                        if (id != 1) {
                            throw new NotFoundException();
                        }
                        return TEXT_COLOR;
                    }

                    @Override
                    public Drawable getDrawable(int id) {
                        if (id != 2) {
                            throw new NotFoundException();
                        }
                        return new ColorDrawable(BACKGROUND_COLOR);
                    }

                    @Override
                    public boolean getBoolean(int id) {
                        if (id != 3) {
                            throw new NotFoundException();
                        }
                        return true;
                    }
                });
    }

    /** an installed theme package whose only asset is a font.otf (the app's font data) */
    static void installOtfTheme(Context app, String pkg) throws Exception {
        // The file is named after pkg in the cache directory, so a second call with the same pkg
        // overwrites it.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // The app's font.ttf bytes are stored under the OTF asset name, so the package carries an
        // .otf and no .ttf.
        zip.putNextEntry(new ZipEntry("assets/" + ThemeManager.FONT_OTF));
        InputStream font = app.getAssets().open(ThemeManager.FONT_TTF);
        byte[] buffer = new byte[8192];
        // Copies in 8192-byte chunks and stops at the first read that returns 0 or less, which
        // includes -1 at end of stream.
        for (int n; (n = font.read(buffer)) > 0; ) {
            zip.write(buffer, 0, n);
        }
        font.close();
        zip.close();
        // This asset manager has only the zip's path added, so the Resources built on it see just
        // that one font asset.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Unlike install, no applicationInfo is set on this PackageInfo.
        shadowOf(app.getPackageManager()).installPackage(info);
        Resources own = app.getResources();
        ShadowPackageManager.resources.put(pkg, new Resources(assets, own.getDisplayMetrics(), own.getConfiguration()));
    }

    /** the wallpaper file, as the main screen's saveContentToFile writes it */
    static void writeWallpaper(Context app, String path) throws Exception {
        // MODE_PRIVATE replaces any earlier content, so the file always holds just this path as
        // UTF-8 bytes.
        FileOutputStream out = app.openFileOutput(CommonKeyboardActivity.WALL_PAPER_BG_FILE, Context.MODE_PRIVATE);
        out.write(path.getBytes("UTF-8"));
        out.close();
    }

    /** a new ThemeManager, as in a new process (the singleton outlives a test's application) */
    static void newThemeManager() throws Exception {
        // Setting the static field to null makes the next ThemeManager.get build a fresh instance.
        Field instance = ThemeManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
