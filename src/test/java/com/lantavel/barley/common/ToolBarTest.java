/*
 * Builds a keyboard-like input view in a plain Activity, with a ToolBar above a FunctionPager, and
 * gives the toolbar two icons. The first icon is a FunctionToolBarIcon with a red dot that is tied
 * to the pager. The tests check icon widths and images, the red dot, the pager opening and
 * closing, the screen each function entry starts, and the analytics hits. Hits are confirmed with
 * sentHit, which polls the GAv4 log tag because a hit can be logged after the click returns. In
 * setUp the views are attached before setLayoutHeight, and init comes before setKeyboard.
 */
package com.lantavel.barley.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.module.TrackerSingleInstance;
import com.lantavel.barley.common.ga.TrackerHelper;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The keyboard-side toolbar set up the way the keyboard app's input view does it. */
@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {
    /**
     * WIDTH is the keyboard width that the icons share. HEIGHT is both the pager's height and the
     * height handed to setKeyboard and the grid adapter.
     */
    private static final int WIDTH = 300;
    private static final int HEIGHT = 200;

    private Activity mActivity;
    private ToolBar mToolBar;
    private FunctionPager mPager;
    private ColorDrawable mFunctionImage = new ColorDrawable(Color.RED);
    private ColorDrawable mOtherImage = new ColorDrawable(Color.BLUE);

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout inputView = new FrameLayout(mActivity);
        mToolBar = new ToolBar(mActivity);
        mPager = new FunctionPager(mActivity);
        inputView.addView(mToolBar, new FrameLayout.LayoutParams(WIDTH, 40));
        inputView.addView(mPager, new FrameLayout.LayoutParams(WIDTH, HEIGHT));
        mActivity.setContentView(inputView);
        // Called once both views are attached to the content view, so the pager can size itself
        // against the toolbar.
        mPager.setLayoutHeight(mToolBar);

        FunctionToolBarIcon functionIcon = new FunctionToolBarIcon(mActivity);
        functionIcon.setImageDrawable(mFunctionImage);
        // The red dot starts visible and is expected to disappear once this icon has been clicked.
        functionIcon.setRedDot(true);
        functionIcon.setPager(mPager);
        ToolBarIcon otherIcon = new ToolBarIcon(mActivity);
        otherIcon.setImageDrawable(mOtherImage);
        // With item widths 1 and 2, the 300-pixel bar is split into 100 and 200, which the width
        // asserts check.
        otherIcon.setItemWidth(2);
        mToolBar.init(new ToolBarIcon[] {functionIcon, otherIcon});
        // These are the classes the Settings and Theme entries are expected to start.
        mToolBar.setClassName(PreferenceActivity.class, CommonKeyboardActivity.class);
        mToolBar.setKeyboard(WIDTH, HEIGHT);
        // Drains the main looper so the laid-out toolbar items exist before the first test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView icons() {
        return (RecyclerView) mToolBar.findViewById(R.id.tool_bar_view);
    }

    /** waits for Google Analytics' dry-run line of the hit with this action and label */
    private static boolean sentHit(String action, String label) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.contains("ea=" + action + ",") && item.msg.contains("el=" + label + ",")) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void toolBarShowsItsIconsAndOpensTheFunctionPager() throws Exception {
        assertEquals(2, icons().getChildCount());
        View functionItem = icons().getChildAt(0);
        // With WIDTH 300: 300 / 3 = 100 for the first item and 300 * 2 / 3 = 200 for the second.
        assertEquals(WIDTH / 3, functionItem.getWidth());
        assertEquals(WIDTH * 2 / 3, icons().getChildAt(1).getWidth());
        assertSame(mFunctionImage, ((ImageButton) functionItem.findViewById(R.id.tool_bar_image_button)).getDrawable());
        assertSame(mOtherImage, ((ImageButton) icons().getChildAt(1).findViewById(R.id.tool_bar_image_button)).getDrawable());
        assertEquals(View.VISIBLE, functionItem.findViewById(R.id.tool_bar_new_entry).getVisibility());
        assertEquals(View.INVISIBLE, mPager.getVisibility());

        functionItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mPager.getVisibility());
        GridView grid = (GridView) mPager.findViewById(R.id.tool_function_view);
        // Six entries, in the order Settings, Theme, Font, Emoji, Share, Rate, as listed in the
        // next test.
        assertEquals(6, grid.getChildCount());
        assertEquals("Rate", ((TextView) grid.getChildAt(5).findViewById(R.id.function_name_text_view)).getText().toString());
        assertTrue(sentHit("toolbar_entry", "FunctionToolBarIcon"));
        // the red dot goes once the icon is opened, and stays gone for this version
        assertEquals(View.INVISIBLE, icons().getChildAt(0).findViewById(R.id.tool_bar_new_entry).getVisibility());
        // The preference key is the icon's class name followed by "1". After the click it is
        // expected to be stored as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("FunctionToolBarIcon1", true));

        // another icon closes the pager
        icons().getChildAt(1).performClick();
        // No looper idle is needed here: the second icon's click hides the pager at once.
        assertEquals(View.INVISIBLE, mPager.getVisibility());
        assertTrue(sentHit("toolbar_entry", "ToolBarIcon"));
    }

    @Test
    public void functionEntriesStartTheirScreensAndSendTheirStatistics() throws Exception {
        icons().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) mPager.findViewById(R.id.tool_function_view);
        String[] names = {"Settings", "Theme", "Font", "Emoji", "Share", "Rate"};
        Intent[] started = new Intent[names.length];
        for (int i = 0; i < names.length; i++) {
            // Position and id are both i, so entry i is clicked exactly as the grid would report
            // it.
            grid.performItemClick(grid.getChildAt(i), i, i);
            // Each click is expected to start exactly one activity, so started[i] belongs to
            // names[i].
            started[i] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Every entry's intent must carry FLAG_ACTIVITY_NEW_TASK, which is checked by masking
            // the flags.
            assertTrue(names[i], (started[i].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(names[i], sentHit("function_entry", names[i]));
        }
        assertEquals(PreferenceActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(CommonKeyboardActivity.class.getName(), started[1].getComponent().getClassName());
        assertTrue(started[1].getBooleanExtra("need_splash", false));
        // FontActivity is compared by its name string because the test does not reference that
        // class.
        assertEquals("com.lantavel.barley.common.FontActivity", started[2].getComponent().getClassName());
        assertEquals(EmojiPluginActivity.class.getName(), started[3].getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, started[4].getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = started[4].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://app-link.example/keyboard", share.getStringExtra(Intent.EXTRA_TEXT));
        // no Google Play here: the rate page opens in the browser
        assertEquals(Intent.ACTION_VIEW, started[5].getAction());
        assertEquals("http://market.android.com/details?id=" + mActivity.getPackageName(), started[5].getDataString());
    }

    @Test
    public void gridItemViewReusedForAnotherFunctionOpensThatFunction() throws Exception {
        // the adapter's own click, which FunctionPager sets below API 19
        final int[] clicked = {-1};
        FunctionGridViewAdapter adapter = new FunctionGridViewAdapter(mActivity, HEIGHT);
        adapter.setFunctionGridViewItemClickListener(new FunctionGridViewAdapter.FunctionGridViewItemClickListener() {
            public void onItemClick(int clickId) {
                clicked[0] = clickId;
            }
        });
        GridView grid = new GridView(mActivity);
        View settings = adapter.getView(FunctionPager.FUNCTION_SETTINGS_CODE, null, grid);
        // The Settings item view is passed back as convertView for the Rate position. A click on
        // the reused view must then report Rate rather than the position the view was created for.
        adapter.getView(FunctionPager.FUNCTION_RATE_CODE, settings, grid).performClick();
        assertEquals(FunctionPager.FUNCTION_RATE_CODE, clicked[0]);
        assertTrue(sentHit("function_entry", "Rate"));
    }

    @Test
    public void keyboardOpenIsSentWithAZeroOnlineSpacing() throws Exception {
        // count_spacing is set to "0" in the online config preferences with commit(), so it is in
        // place before the hit is built.
        mActivity.getSharedPreferences(MobclickAgent.ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putString("count_spacing", "0").commit();
        TrackerHelper.sendKeyboardOpen(TrackerSingleInstance.get(mActivity), mActivity);
        assertTrue(sentHit("keyboard_open", "0"));
    }
}
