/*
 * Drives three widgets the way their callers do and checks them after a real layout pass. For
 * ScrollIndicator it checks page marking, item sizes and click reports. For ChangeSizeDragView it
 * checks clamped resizing, listener callbacks and frame drawing. For ThemeGridView it checks the
 * item height when no image ratio is set. Each test builds its widget on a fresh activity and
 * sizes it through show(). Listener calls are recorded as strings in mCalls, so one toString
 * comparison checks both what was called and in what order.
 */
package com.lantavel.common.uimodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** ScrollIndicator and ChangeSizeDragView set up the way a caller sets them up. */
@RunWith(RobolectricTestRunner.class)
public class UiWidgetsTest {
    /**
     * Rebuilt by setUp before each test; every widget is built on this activity and shown as its
     * content view.
     */
    private Activity mActivity;
    /**
     * Listener calls in arrival order; JUnit makes a new test instance for each test, so the list
     * starts empty every time.
     */
    private final ArrayList<String> mCalls = new ArrayList<String>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets the view as the whole content with the given layout params, then idles the main looper
     * so the pending measure and layout run and getWidth and getHeight return real sizes.
     */
    private void show(View view, int width, int height) {
        mActivity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scrollIndicatorMarksTheCurrentPageAndReportsClicks() {
        ScrollIndicator indicator = new ScrollIndicator(mActivity);
        ArrayList<ScrollIndicator.ScrollIndicatorItemData> items = new ArrayList<ScrollIndicator.ScrollIndicatorItemData>();
        for (int i = 0; i < 3; i++) {
            items.add(new ScrollIndicator.ScrollIndicatorItemData(new ColorDrawable(Color.RED), new ColorDrawable(Color.GRAY)));
        }
        Drawable normalBackground = new ColorDrawable(Color.WHITE);
        Drawable selectedBackground = new ColorDrawable(Color.BLACK);
        indicator.setIndicator(items);
        indicator.setItemBackground(normalBackground, selectedBackground);
        indicator.setRichListener(new ScrollIndicator.RichIndicatorListener() {
            @Override
            public void OnIndicatorItemClick(int position) {
                mCalls.add("click " + position);
            }
        });
        indicator.setCurrentPager(1);
        indicator.setCurrentPager(3); // no such page: kept on 1
        show(indicator, 300, 60);

        assertEquals(3, indicator.getChildCount());
        // A width of 300 split over three items gives 100 per child; only item 1, the current
        // page, gets the selected drawable and background, and the rest get the normal ones.
        for (int i = 0; i < 3; i++) {
            ImageView icon = (ImageView) indicator.getChildAt(i).findViewById(R.id.scroll_indicator_icon);
            assertEquals(100, indicator.getChildAt(i).getWidth());
            assertEquals(60, icon.getWidth());
            assertSame(i == 1 ? items.get(i).mSelectedDrawable : items.get(i).mNormalDrawable, icon.getDrawable());
            assertSame(i == 1 ? selectedBackground : normalBackground, icon.getBackground());
        }
        // Position 2 reaches the listener unchanged, so exactly one call "click 2" is recorded.
        indicator.performItemClick(indicator.getChildAt(2), 2, 2);
        assertEquals("[click 2]", mCalls.toString());
    }

    /**
     * Sends one event straight to dispatchTouchEvent, with the down time equal to the event time
     * and no meta state; recycle hands the event back to the MotionEvent pool once it has been
     * dispatched.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // the drag view as inflating the caller's layout with its default-size button makes it
    private ChangeSizeDragView newChangeSizeDragView() {
        ChangeSizeDragView view = new ChangeSizeDragView(mActivity);
        Button defaultButton = new Button(mActivity);
        defaultButton.setId(R.id.set_default_button);
        view.addView(defaultButton, new ViewGroup.LayoutParams(40, 20));
        // The button is added before onFinishInflate, as inflation would order it, so the view can
        // find it by R.id.set_default_button; the test later clicks it through findViewById.
        view.onFinishInflate();
        return view;
    }

    @Test
    public void changeSizeDragViewResizesWithinItsLimits() {
        // Robolectric's screen is 320 x 470: in portrait the keyboard may be 256..320 wide, 141..211 high
        ChangeSizeDragView view = newChangeSizeDragView();
        view.setListener(new ChangeSizeDragView.ChangeSizeListener() {
            @Override
            public void changeSize(int width, int height, int left) {
                mCalls.add(width + "x" + height + "+" + left);
            }

            @Override
            public void setDefaultSize() {
                mCalls.add("default");
            }
        });
        // Width 320 and height 160 with orientation 1, Configuration's portrait value (the
        // landscape test passes 2). The view's own height is the largest allowed keyboard height
        // plus the last argument, 211 + 30 = 241, and its width is the full 320.
        view.setSize(320, 160, 1, 0, 30);
        show(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        assertEquals(320, view.getWidth());
        assertEquals(211 + 30, view.getHeight());

        // the left edge dragged 20 right and the top 10 down
        touch(view, MotionEvent.ACTION_DOWN, 20, 100);
        // Dragging the left edge from x 20 to 40 and the top from y 100 to 110 gives width 320 -
        // 20 = 300, height 160 - 10 = 150 and left 20, the first call recorded.
        touch(view, MotionEvent.ACTION_MOVE, 40, 110);
        touch(view, MotionEvent.ACTION_UP, 40, 110);
        // then the right edge dragged far left and the top far up: held at the least width and the most height
        touch(view, MotionEvent.ACTION_DOWN, 300, 100);
        // Moving from 300 to 0 would leave a width of 0, so it is held at 256; moving the top up
        // 100 would give 150 + 100 = 250, so it is held at 211; left stays 20.
        touch(view, MotionEvent.ACTION_MOVE, 0, 0);
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        // The default button calls setDefaultSize and hides the whole view, which the GONE check
        // confirms.
        view.findViewById(R.id.set_default_button).performClick();
        assertEquals("[300x150+20, 256x211+20, default]", mCalls.toString());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void changeSizeDragViewDrawsItsFrameToItsNewHeight() {
        ChangeSizeDragView view = newChangeSizeDragView();
        view.setSize(320, 160, 1, 0, 30);
        show(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ArrayList<Rect> rects = new ArrayList<Rect>();
        // A Canvas that only records the rectangles passed to drawRect, copying each one so that
        // later changes to the passed Rect do not alter what was recorded.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(Rect r, Paint paint) {
                rects.add(new Rect(r));
            }
        };
        view.onDraw(canvas);
        assertEquals(211 + 30, rects.get(0).bottom);

        // turned to landscape: the keyboard may be up to 312 high, and the frame reaches the new bottom
        view.setSize(320, 160, 2, 0, 30);
        // Idling the looper runs the relayout that the new size asks for, so getHeight already
        // reports 312 + 30 = 342 before the next draw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(312 + 30, view.getHeight());
        rects.clear();
        view.onDraw(canvas);
        assertEquals(312 + 30, rects.get(0).bottom);
        // Both the first and the second rectangle drawn must reach the new bottom of 342, not the
        // old 241.
        assertEquals(312 + 30, rects.get(1).bottom);
    }

    @Test
    public void themeGridWithoutAnImageRatioShowsItsThemes() {
        // Built with no attribute set, so no image ratio is configured.
        ThemeGridView grid = new ThemeGridView(mActivity, null);
        GradientDrawable loading = new GradientDrawable();
        // The loading drawable's intrinsic size is 40 x 30, and the same drawable fills all three
        // loading slots.
        loading.setSize(40, 30);
        grid.setLoadingRes(loading, loading, loading);
        ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
        // The preview path points to a file that is not there, so the item keeps showing the
        // loading image and takes its height.
        themes.add(new ThemeInfo("file:///no/such/preview.png", "com.test.theme01", "Theme 01"));
        grid.setThemeInfoList(themes);
        show(grid, 300, 400);
        // the item keeps its own height: the loading image's
        assertEquals(30, grid.getChildAt(0).getHeight());
    }
}
