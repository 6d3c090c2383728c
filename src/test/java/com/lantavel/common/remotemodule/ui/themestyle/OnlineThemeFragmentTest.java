/*
 * Drives OnlineThemeFragment inside ThemeHostActivity against ThemeApiStub, an API server started
 * by the test whose catalogue is rewritten to hold 25 test themes. The paging test starts with the
 * server stopped so an error toast appears. It then restarts the server on the same port, resumes
 * the activity, counts adapter rows and pulls up to load the second page. Other tests check
 * image-load reports to the host, the cell background, the SuggestPoster pager and the
 * single-theme row of both compat adapters. Rows exist only after layout(), so covers() and
 * title() are used after it.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adsbase.module.NoNetwork;
import com.lantavel.common.remotemodule.core.data.CompatItem;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.ThemeApiStub;

@RunWith(RobolectricTestRunner.class)
public class OnlineThemeFragmentTest {
    /**
     * With the host's page size of 20 and two themes per row, page one fills 10 rows and both
     * pages fill 13, the last holding only theme 25; the poster row adds one to each count.
     */
    private static final int THEMES = 25; // page size of the caller is 20: two pages

    private ThemeApiStub mStub;
    private ActivityController<ThemeHostActivity> mController;

    @After
    public void tearDown() {
        // Each is checked because a test can fail before it is set.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        if (mStub != null) {
            mStub.stop();
        }
        // The interactor comes from getInstance with the application, not the activity, so it is
        // released after each test.
        RemoteInteractor.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    @Test
    public void listsThePagesOfTheApiServerAndRecoversWhenItComesBack() throws Exception {
        // the server is down when the tab shows
        mStub = ThemeApiStub.start(0);
        // The port is the text after the last colon of the base URL; the server is started on it
        // again later, so the address passed to RemoteUrlFactory still works.
        int port = Integer.parseInt(mStub.baseUrl().substring(mStub.baseUrl().lastIndexOf(':') + 1));
        // Stopped before the activity starts, so the first fetch fails.
        mStub.stop();
        RemoteUrlFactory.setApiServer(mStub.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeHostActivity.class)
                .putExtra(ThemeHostActivity.EXTRA_FRAGMENT, OnlineThemeFragment.class.getName());
        mController = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup();
        final ThemeHostActivity host = mController.get();
        final String error = host.getString(R.string.remote_fetch_theme_error);
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(error);
            }
        });
        assertEquals(View.GONE, host.findViewById(R.id.remote_online_refresh_layout).getVisibility());

        // back up: coming back to the tab fetches page 1 and the posters
        mStub = ThemeApiStub.start(port);
        mStub.setCatalogue(catalogue(mStub.catalogueText()));
        // Pausing and resuming plays the return to the tab; the test expects a new fetch from it.
        mController.pause().resume();
        final ListView list = (ListView) host.findViewById(R.id.remote_online_list_view);
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1 + 10; // the posters row, then rows of two themes
            }
        });
        layout(host);
        assertEquals(View.VISIBLE, host.findViewById(R.id.remote_online_refresh_layout).getVisibility());
        assertNotNull("posters row", list.findViewById(R.id.remote_suggest_poster));
        List<View> covers = covers(list);
        assertEquals("Theme 01", title(covers.get(0)));
        assertEquals("Theme 02", title(covers.get(1)));
        assertEquals("Theme 03", title(covers.get(2)));
        // The preview is the first child of the first cover's cell.
        final ImageView preview = (ImageView) ((ViewGroup) covers.get(0).getParent()).getChildAt(0);
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (mStub.baseUrl() + "/img/img01.png").equals(preview.getTag()); // the image loader's done
            }
        });

        // at the end of the list, pulling up loads page 2
        list.setSelection(list.getAdapter().getCount() - 1);
        layout(host);
        pullUp(host.findViewById(R.id.remote_online_refresh_layout));
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Page two adds five themes: 25 themes in rows of two make 13 rows, the last
                // holding one, plus the poster row.
                return list.getAdapter().getCount() == 1 + 13;
            }
        });
        // Scrolled again so the new last row is laid out and covers() can see theme 25.
        list.setSelection(list.getAdapter().getCount() - 1);
        layout(host);
        covers = covers(list);
        View last = covers.get(covers.size() - 1);
        assertEquals("Theme 25", title(last));

        // a click on a theme reaches the caller
        last.performClick();
        assertEquals(1, host.mClicks.size());
        assertEquals("com.test.theme25", host.mClicks.get(0).mPkgName);
    }

    @Test
    public void suggestPosterShowsAShorterListAndIsReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The poster row layout is inflated on its own in a plain activity, with no fragment.
        View row = LayoutInflater.from(activity).inflate(R.layout.remote_compat_poster_list_item, null);
        activity.setContentView(row);
        SuggestPoster poster = (SuggestPoster) row.findViewById(R.id.remote_suggest_poster);
        ViewGroup pager = (ViewGroup) row.findViewById(R.id.remote_suggest_poster_pager);
        poster.setSuggestList(posters(3));
        shadowOf(Looper.getMainLooper()).idle();
        // One pager page per poster entry.
        assertEquals(3, pager.getChildCount());

        // a shorter list: the old pages go
        poster.setSuggestList(posters(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());

        // released at the caller's destroy, then taken off the screen
        poster.release();
        // release empties the pager at once, with no looper idle needed.
        assertEquals(0, pager.getChildCount());
        activity.setContentView(new View(activity));
    }

    /**
     * Builds count poster entries whose mData is com.test.posterN, with N starting at 1.
     */
    private static ArrayList<RemotePkgInfo> posters(int count) {
        ArrayList<RemotePkgInfo> posters = new ArrayList<RemotePkgInfo>();
        for (int i = 1; i <= count; i++) {
            RemotePkgInfo poster = new RemotePkgInfo();
            poster.mData = "com.test.poster" + i;
            posters.add(poster);
        }
        return posters;
    }

    @Test
    public void reportsEachLoadedThemeImageAndItsTime() throws Exception {
        final ThemeHostActivity host = showThemes();
        final String url = mStub.baseUrl() + "/img/img01.png";
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return host.mImgLoads.containsKey(url);
            }
        });
        // The host keeps the latest result for each URL in mImgLoads.
        assertEquals("a loaded preview is a success", Boolean.TRUE, host.mImgLoads.get(url));

        // twelve seconds is past the ten-second maximum, not a fast load
        ImageFetchStats stats = new ImageFetchStats();
        // A start at 1000 ms and completion at 13000 ms make a 12000 ms span, for which the test
        // expects 11.
        stats.startSample(url, 1000L);
        stats.completeSample(url, 13000L, true);
        assertEquals(11, stats.getSingleFetchTime());
    }

    @Test
    public void showsTheThemeBackgroundSetLast() throws Exception {
        ThemeHostActivity host = showThemes();
        ListView list = (ListView) host.findViewById(R.id.remote_online_list_view);
        // Red and then blue are set as the second drawable, so the second pass checks that the
        // first one was replaced.
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            host.mFragment.setUIDrawables(null, new ColorDrawable(color), null, null, null);
            layout(host);
            View cell = (View) covers(list).get(0).getParent();
            assertEquals(color, ((ColorDrawable) cell.getBackground()).getColor());
        }
    }

    @Test
    public void showsARowOfASingleTheme() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<CompatItem> items = new ArrayList<CompatItem>();
        items.add(new CompatItem());
        items.get(0).mType = CompatItem.TYPE_THEME;
        // One item holding one theme yields a row with a single theme.
        items.get(0).mThemeInfos = new ThemeInfo[] {new ThemeInfo(null, "com.test.single", "Single")};
        // Both adapters get the same arguments and are checked alike through
        // BaseCompatListAdapter.
        BaseCompatListAdapter[] adapters = {
                new CompatListAdapter(context, items, null, null, null, null, null, true, true, null),
                new NewCompatListAdapter(context, items, null, null, null, null, null, true, true, null)};
        for (BaseCompatListAdapter adapter : adapters) {
            View row = adapter.getView(0, null, new ListView(context));
            assertEquals(View.VISIBLE, row.findViewById(R.id.remote_compat_theme_container1).getVisibility());
            // The empty second slot is INVISIBLE, not GONE, so it still takes its space in the
            // row.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.remote_compat_theme_container2).getVisibility());
        }
    }

    // the online tab showing the stand-in's first page
    private ThemeHostActivity showThemes() throws Exception {
        // Unlike the paging test, the server is up with its catalogue set before the activity
        // starts.
        mStub = ThemeApiStub.start(0);
        mStub.setCatalogue(catalogue(mStub.catalogueText()));
        RemoteUrlFactory.setApiServer(mStub.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeHostActivity.class)
                .putExtra(ThemeHostActivity.EXTRA_FRAGMENT, OnlineThemeFragment.class.getName());
        mController = Robolectric.buildActivity(ThemeHostActivity.class, intent).setup();
        final ListView list = (ListView) mController.get().findViewById(R.id.remote_online_list_view);
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Page one holds 20 themes in 10 rows of two, plus the poster row.
                return list.getAdapter().getCount() == 1 + 10;
            }
        });
        layout(mController.get());
        return mController.get();
    }

    // the stand-in's posters with 25 themes of the app
    private static String catalogue(String original) {
        StringBuilder sb = new StringBuilder();
        // Keeps every catalogue line that does not begin with theme and a tab, then appends THEMES
        // theme lines.
        for (String line : original.split("\n")) {
            if (!line.startsWith("theme\t")) {
                sb.append(line).append('\n');
            }
        }
        for (int i = 1; i <= THEMES; i++) {
            // For i = 7 this writes the tab-separated fields pinkfatpig, com.test.theme07, Theme
            // 07 and img07; the zero padding gives titles such as Theme 01 that the checks expect.
            sb.append(String.format("theme\tpinkfatpig\tcom.test.theme%02d\tTheme %02d\timg%02d\n", i, i, i));
        }
        return sb.toString();
    }

    // the visible theme cells, in order
    private static List<View> covers(ListView list) {
        List<View> covers = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[] {R.id.remote_compat_theme_cover, R.id.remote_compat_theme_cover2}) {
                View cover = row.findViewById(id);
                // A cover counts only when its cell is VISIBLE, so the hidden second slot of a
                // single-theme row is skipped.
                if (cover != null && ((View) cover.getParent()).getVisibility() == View.VISIBLE) {
                    covers.add(cover);
                }
            }
        }
        return covers;
    }

    /**
     * The title is the first TextView child of the cover's cell, or null when there is none.
     */
    private static String title(View cover) {
        ViewGroup cell = (ViewGroup) cover.getParent();
        for (int i = 0; i < cell.getChildCount(); i++) {
            if (cell.getChildAt(i) instanceof TextView) {
                return ((TextView) cell.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static void pullUp(View layout) {
        // A drag that starts 10 px above the bottom edge and moves up 40 and then 200 px, with
        // events 20 ms apart, dispatched straight to the layout in its own coordinates.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        float[] ys = {y, y - 40, y - 200, y - 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent ev = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(ev);
            ev.recycle();
        }
    }

    private static void layout(ThemeHostActivity activity) {
        // The same 480 by 800 measure and layout as in the local tests, so the list creates its
        // visible rows.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }
}
