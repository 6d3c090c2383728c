/*
 * Runs EmojiPluginActivity against a server from ThemeApiStub, whose base URL is given to
 * RemoteUrlFactory before each test, and checks the plugin list the screen shows. The tests cover
 * titles and order, the icon URL loaded into the first row, and row width under both width measure
 * modes. They also cover clicks that open a store page or launch an installed package, and the
 * lists shown once the server is stopped, with and without an earlier load. The open helper polls
 * the main looper until the list reaches a given item count, and the click helper finds a row by
 * package name through the adapter. tearDown stops the server and releases the RemoteInteractor
 * for the application after every test.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.moreappmodule.MoreAppListView;
import com.lantavel.common.moreappmodule.R;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ThemeApiStub;

@RunWith(RobolectricTestRunner.class)
public class EmojiPluginActivityTest {
    /**
     * Package names used both to match rows through mSuggestInfo.mData and to register packages in
     * the shadow PackageManager.
     */
    private static final String KITKAT = "com.crazystudio.emoji.kitkat";
    private static final String TWEMOJI = "com.crazystudio.emoji.twemoji";

    private Application mApp;
    private ThemeApiStub mStub;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mStub = ThemeApiStub.start(0);
        RemoteUrlFactory.setApiServer(mStub.baseUrl());
    }

    @After
    public void tearDown() {
        // Runs after each test, including those that already called mStub.stop themselves.
        mStub.stop();
        RemoteInteractor.getInstance(mApp).release();
    }

    /** opens the screen and waits until its list holds count items */
    private MoreAppListView open(int count) throws Exception {
        // The list fills asynchronously after setup returns, so the loop below waits for it.
        EmojiPluginActivity activity = Robolectric.buildActivity(EmojiPluginActivity.class).setup().get();
        MoreAppListView list = (MoreAppListView) activity.findViewById(R.id.more_app_list);
        // Polls for up to 10 seconds: each pass runs queued main-looper tasks, then sleeps 20 ms
        // so background work can post more. If the deadline passes with fewer than count items,
        // the list is still returned and the caller's asserts report the shortfall.
        long end = System.currentTimeMillis() + 10000;
        while (list.getItemCount() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs tasks posted during the final sleep, after the count check already
        // passed.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<String> titles(MoreAppListView list) {
        List<String> titles = new ArrayList<String>();
        // Reads the adapter rather than child views, so items not laid out on screen are included
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((MoreAppInfo) list.getAdapter().getItem(i)).mSuggestInfo.mTitle);
        }
        return titles;
    }

    private static void click(MoreAppListView list, String pkg) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched on mSuggestInfo.mData holding the package name. The click goes to
            // the pressed overlay inside a newly built row view, not to the list item itself.
            if (pkg.equals(((MoreAppInfo) adapter.getItem(i)).mSuggestInfo.mData)) {
                adapter.getView(i, null, list).findViewById(R.id.more_app_emoji_plugin_pressed_view).performClick();
                return;
            }
        }
        // Reached only when no adapter item carries that package, failing the test with the
        // package named.
        throw new AssertionError(pkg + " not listed");
    }

    @Test
    public void listsThePluginsOfTheStandInWithTheirIcons() throws Exception {
        MoreAppListView list = open(4);

        // The asserted order is the adapter order, with the default plugin last.
        assertEquals(Arrays.asList("KitKat Emoji", "Twemoji", "EmojiOne", "Default Plugin"), titles(list));
        // the icon the stand-in serves, loaded into the first row shown
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.more_app_img_background);
        // Icons arrive after the rows, so a second loop waits up to 10 seconds for the URL tag to
        // be set on the image view.
        long end = System.currentTimeMillis() + 10000;
        while (icon.getTag(R.id.more_app_tag_url) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(mStub.baseUrl() + "/img/plugin_kitkat.png", icon.getTag(R.id.more_app_tag_url));
        // Row 1 is Twemoji per the order above; with its package not installed, the download
        // button is shown.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.more_app_download_btn).getVisibility());
    }

    @Test
    public void rowsAreAsWideInAListThatWrapsItsWidth() throws Exception {
        MoreAppListView list = open(4);
        // The list is measured 480 wide first with EXACTLY, then with AT_MOST as a wrap_content
        // parent passes. After each pass, the image container width of a fresh row 0 is recorded.
        int[] widths = new int[2];
        int[] modes = {View.MeasureSpec.EXACTLY, View.MeasureSpec.AT_MOST};
        for (int i = 0; i < modes.length; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, modes[i]),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            widths[i] = list.getAdapter().getView(0, null, list)
                    .findViewById(R.id.more_app_img_container).getLayoutParams().width;
        }
        // Requiring a positive first width stops two zero widths from passing the equality check.
        assertTrue(widths[0] > 0);
        assertEquals(widths[0], widths[1]);
    }

    @Test
    public void clickOnAMissingPluginOpensItsStorePage() throws Exception {
        MoreAppListView list = open(4);
        click(list, TWEMOJI);

        // getNextStartedActivity returns the earliest recorded start, so this is the intent the
        // click produced.
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data string is the failure message, so a mismatch shows the URL actually built.
        assertTrue(intent.getDataString(), intent.getDataString().contains("details?id=" + TWEMOJI));
    }

    @Test
    public void clickOnAnInstalledPluginLaunchesIt() throws Exception {
        // KITKAT is registered with a MAIN/LAUNCHER activity before the screen opens, so the click
        // below is expected to start exactly this component.
        PackageInfo info = new PackageInfo();
        info.packageName = KITKAT;
        shadowOf(mApp.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(KITKAT, KITKAT + ".MainActivity");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(main, filter);

        MoreAppListView list = open(4);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is KitKat; with it installed, down_emoji is shown in place of the download button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.down_emoji).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.more_app_download_btn).getVisibility());
        click(list, KITKAT);

        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(main, intent.getComponent());
    }

    @Test
    public void serverDownShowsTheCachedList() throws Exception {
        // The first open fills the list from the running server; stopping it then means the second
        // open can only show what was kept from that load.
        open(4);
        mStub.stop();

        assertEquals(Arrays.asList("KitKat Emoji", "Twemoji", "EmojiOne", "Default Plugin"), titles(open(4)));
    }

    @Test
    public void serverDownWithoutCacheShowsOnlyTheDefaultPlugin() throws Exception {
        mStub.stop();
        MoreAppListView list = open(1);
        // After one item appears, a further 500 ms sleep and idle let any late reply or extra rows
        // arrive, so the single-item assertion cannot pass early.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Default Plugin"), titles(list));
    }
}
