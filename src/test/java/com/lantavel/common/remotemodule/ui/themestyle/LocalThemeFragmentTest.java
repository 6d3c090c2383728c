/*
 * Runs each of the three local theme fragment kinds inside ThemeHostActivity and reads back what
 * it shows from the laid-out view tree. Each test builds the host from an intent naming the kind
 * and waits until the shown titles match. It then checks the selection mark, clicks reaching the
 * host, packages added by broadcast, and themes appended to or cleared from the list. Titles are
 * found as shown text views and mapped to the nearest ancestor holding a cover, so COVERS and
 * SELECTED must hold the ids each kind uses.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adsbase.module.NoNetwork;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * The installed themes, embedded by a caller through ThemeFragment.makeAndAddFragment, in each of its three kinds.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LocalThemeFragmentTest {
    /**
     * Cover ids of the three kinds; first() takes whichever of them a cell has, so one lookup
     * serves every kind.
     */
    private static final int[] COVERS = {R.id.remote_theme_list_cover, R.id.remote_compat_theme_cover,
            R.id.remote_compat_theme_cover2};
    private static final int[] SELECTED = {R.id.remote_theme_list_selected, R.id.remote_compat_theme_list_selected,
            R.id.remote_compat_theme_list_selected2};

    /**
     * The parameter is the fragment's simple class name, and the test builds the full name from
     * ThemeFragment's package, so each kind must live in that package.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> kinds() {
        return Arrays.asList(new Object[][] {{LocalThemeFragment.class.getSimpleName()},
                {LocalThemeSingleAdsFragment.class.getSimpleName()}, {LocalThemeDoubleAdsFragment.class.getSimpleName()}});
    }

    private final String mKind;
    private ActivityController<ThemeHostActivity> mController;

    public LocalThemeFragmentTest(String kind) {
        mKind = kind;
    }

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    @Test
    public void listsTheInstalledThemesOfThePrefixesAndTheOnesInstalledLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Packages are matched against the host's two prefixes: alpha, beta and gamma match, but
        // the zeta package goes on with "themes" and not "theme" plus a dot, so it is left out
        // like the other app.
        install(context, "com.lantavel.theme.alpha", "Alpha");
        install(context, "com.lantavel.theme.beta", "Beta");
        install(context, "com.lantavel.skin.gamma", "Gamma");
        install(context, "com.lantavel.themes.zeta", "Zeta"); // no prefix of the caller's
        install(context, "com.other.app", "Other");

        Intent intent = new Intent(context, ThemeHostActivity.class).putExtra(ThemeHostActivity.EXTRA_FRAGMENT,
                ThemeFragment.class.getPackage().getName() + "." + mKind);
        mController = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup();
        final ThemeHostActivity host = mController.get();
        // Titles are given in sorted order because the shown titles come out of a TreeMap; the
        // host's internal theme is listed with them.
        waitForCells(host, "Alpha", "Beta", "Gamma", ThemeHostActivity.INTERNAL_THEME);
        Map<String, View> cells = cells(host);
        // the current theme is the one marked
        assertEquals(View.VISIBLE, selected(cells.get("Beta")).getVisibility());
        assertEquals(View.GONE, selected(cells.get("Alpha")).getVisibility());

        // installed later: a theme package shows up, another package not
        install(context, "com.lantavel.skin.delta", "Delta");
        install(context, "com.other.late", "Late");
        // These broadcasts reach the fragment through the receiver the host turned on with
        // enableThemePkgAddReceiver; only delta carries a matching prefix and must appear.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.late")));
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.lantavel.skin.delta")));
        waitForCells(host, "Alpha", "Beta", "Delta", "Gamma", ThemeHostActivity.INTERNAL_THEME);

        // a click reaches the caller with that theme
        cover(cells(host).get("Gamma")).performClick();
        assertEquals(1, host.mClicks.size());
        assertEquals("com.lantavel.skin.gamma", host.mClicks.get(0).mPkgName);
    }

    @Test
    public void showsThemesAppendedToTheListAndClearsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, ThemeHostActivity.class).putExtra(ThemeHostActivity.EXTRA_FRAGMENT,
                ThemeFragment.class.getPackage().getName() + "." + mKind);
        mController = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup();
        ThemeHostActivity host = mController.get();
        waitForCells(host, ThemeHostActivity.INTERNAL_THEME);
        // Each kind puts its list under a different id, so the first id found on screen is kept.
        View list = null;
        for (int id : new int[] {R.id.remote_local_list_view, R.id.remote_local_ads_grid_view,
                R.id.remote_local_ads_list_view}) {
            list = list != null ? list : host.findViewById(id);
        }

        ArrayList<ThemeInfo> page = new ArrayList<ThemeInfo>();
        page.add(new ThemeInfo(null, "com.test.a", "Added A"));
        page.add(new ThemeInfo(null, "com.test.b", "Added B"));
        // The list class differs by kind, so addThemeInfoList and clearThemeInfo are called by
        // reflection on whichever list was found.
        list.getClass().getMethod("addThemeInfoList", ArrayList.class).invoke(list, page);
        waitForCells(host, "Added A", "Added B", ThemeHostActivity.INTERNAL_THEME);
        list.getClass().getMethod("clearThemeInfo").invoke(list);
        // With no titles the expected text is [], so clearing must leave no titled cell, the
        // internal theme included.
        waitForCells(host);
    }

    /**
     * Registers a package with Robolectric's package manager; nonLocalizedLabel is what
     * getApplicationLabel returns, and the host uses that label as the theme name.
     */
    private static void install(Context context, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Polls until the sorted titles on screen, turned to text, equal the given titles in list
     * form; for example, Alpha and Beta must read [Alpha, Beta].
     */
    private static void waitForCells(final ThemeHostActivity host, String... titles) throws Exception {
        final String expected = Arrays.asList(titles).toString();
        try {
            NoNetwork.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return expected.equals(cells(host).keySet().toString());
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, cells(host).keySet().toString());
        }
    }

    // the theme cells on screen, by title
    private static Map<String, View> cells(ThemeHostActivity host) {
        // Runs pending main-thread work, then measures and lays out the window at 480 by 800,
        // because list views create their rows only during layout.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = host.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        // A TreeMap keeps the titles sorted, which waitForCells relies on; if a title repeats, the
        // last cell found wins.
        Map<String, View> cells = new TreeMap<String, View>();
        collect(host.mContent, cells);
        return cells;
    }

    private static void collect(View view, Map<String, View> cells) {
        // Only shown, non-empty text counts, so hidden or blank labels are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            View cell = view;
            // Climbs from the text to the nearest ancestor holding a cover id; every counted text
            // must sit inside such a cell, or the climb runs out of the view tree.
            while (cover(cell) == null) {
                cell = (View) cell.getParent();
            }
            cells.put(((TextView) view).getText().toString(), cell);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    private static View cover(View cell) {
        return first(cell, COVERS);
    }

    private static View selected(View cell) {
        return first(cell, SELECTED);
    }

    /**
     * Returns the view for the first id, in array order, that is found under cell, or null when
     * none is there.
     */
    private static View first(View cell, int[] ids) {
        for (int id : ids) {
            View view = cell.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
