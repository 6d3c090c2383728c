/*
 * Checks FontActivity's grid of FontInfo items against ThemeManager. The default font sits first
 * and is marked until another is picked, and the app's own font.ttf is listed and previewed in its
 * own typeface. A click stores the choice, so a new manager and a new screen mark it again. The
 * second test applies the installed ThemeResources theme with no font set and expects its font.ttf
 * at index 1 and marked. With the package removed, that entry is gone and the default is marked.
 * ThemeResources.newThemeManager runs in setUp and after changes, so later reads go through a new
 * manager.
 */
package com.lantavel.barley.common;

import static com.lantavel.barley.common.ThemeResources.THEME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sms.common.fontpickermodule.FontInfo;
import com.sms.common.fontpickermodule.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontActivityTest {
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        ThemeResources.newThemeManager();
    }

    /**
     * Each call builds and sets up a new FontActivity and returns its grid; earlier screens are
     * left alive and untouched.
     */
    private static GridView openFontScreen() {
        FontActivity activity = Robolectric.buildActivity(FontActivity.class).setup().get();
        return (GridView) activity.findViewById(R.id.font_picker_gridview);
    }

    /**
     * Matches on getFormatPath, which in these tests has the form package:file, e.g. the app's
     * package followed by :font.ttf. It returns -1 when no item matches.
     */
    private static int indexOf(GridView grid, String formatPath) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((FontInfo) grid.getAdapter().getItem(i)).getFormatPath().equals(formatPath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a fresh item view for the position, so the mark reflects the adapter's current state
     * rather than an on-screen child.
     */
    private static boolean isMarked(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return item.findViewById(R.id.font_preview_icon_select).getVisibility() == View.VISIBLE;
    }

    private static void click(GridView grid, int position) {
        // Passes the position as both position and id, with a freshly built view for that
        // position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void listsTheAppFontAndPicksItThenTheDefault() throws Exception {
        GridView grid = openFontScreen();
        FontInfo def = (FontInfo) grid.getAdapter().getItem(0);
        assertTrue(def.isDefaultFont());
        assertTrue("nothing chosen yet: the default", isMarked(grid, 0));
        String appFont = mApp.getPackageName() + ":font.ttf";
        int own = indexOf(grid, appFont);
        // own > 0 rules out both -1 (not listed) and index 0, which holds the default.
        assertTrue(own > 0);
        TextView name = (TextView) grid.getAdapter().getView(own, null, grid)
                .findViewById(R.id.font_picker_font_name_preview);
        assertEquals("font.ttf", name.getText().toString());
        assertNotSame("drawn in its own typeface", Typeface.DEFAULT, name.getTypeface());

        click(grid, own);
        assertEquals(appFont, ThemeManager.get(mApp).getCurrentFontName());
        assertNotNull(ThemeManager.get(mApp).getCurrentFont());
        assertTrue(isMarked(grid, own));
        assertFalse(isMarked(grid, 0));
        // A new manager plus a new screen makes the mark come from what was stored; the old grid
        // is still used for the clicks that follow.
        ThemeResources.newThemeManager();
        assertTrue("read back by a new screen", isMarked(openFontScreen(), own));

        click(grid, 0);
        assertEquals(def.getFormatPath(), ThemeManager.get(mApp).getCurrentFontName());
        assertNull("the keyboard's default font", ThemeManager.get(mApp).getCurrentFont());
        assertTrue(isMarked(grid, 0));
        assertFalse(isMarked(grid, own));
    }

    @Test
    public void marksTheAppliedThemeFontAndTheDefaultOnceItsPackageIsGone() {
        ThemeResources.install(mApp);
        ThemeManager.get(mApp).setThemePkg(mApp, THEME);
        // With null set as the font, the test expects the applied theme's own font to be the
        // marked one.
        ThemeManager.get(mApp).setCurrentFont(mApp, null);
        GridView grid = openFontScreen();
        assertEquals("the theme's font after the default", 1, indexOf(grid, THEME + ":font.ttf"));
        assertTrue(isMarked(grid, 1));

        // The stored theme choice stays while its package is removed, so the next screen has to
        // fall back to marking the default.
        shadowOf(mApp.getPackageManager()).removePackage(THEME);
        grid = openFontScreen();
        assertEquals(-1, indexOf(grid, THEME + ":font.ttf"));
        assertTrue(isMarked(grid, 0));
    }
}
