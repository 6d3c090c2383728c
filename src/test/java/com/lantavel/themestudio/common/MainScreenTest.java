/*
 * Launches the app through MainScreen against the theme API server on MainScreen.API_PORT, which
 * is started before and stopped after each test, and checks what the main screen shows and where
 * its entries lead. Five of the six tests use MainScreen.start, which waits out the splash; those
 * that click on the screen first dismiss the keyboard-install hint. Started activities are read
 * from the shadow application's queue, and getNextStartedActivity removes the intent it returns,
 * so each assertion sees the intent started by the step just before it.
 */
package com.lantavel.themestudio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.adsbase.module.NoNetwork;
import com.lantavel.barley.common.EmojiPluginActivity;
import com.lantavel.barley.common.FontActivity;
import com.lantavel.barley.common.SoundActivity;
import com.lantavel.common.adscustom.OwnAdsActivity;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.ui.themestyle.HintDialog;
import com.lantavel.common.remotemodule.ui.themestyle.SoundThemeFragment;
import com.lantavel.themestudio.common.admobwrapper.AdmobThemeWrapper;
import com.sms.common.fontpickermodule.FontPickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.ThemeApiStub;

/**
 * The program's start: the launcher activity through the splash to the main screen. Run alone it is the README's
 * start command: it prints what the main screen shows and saves target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Started in setUp for every test and stopped in tearDown.
     */
    private ThemeApiStub mStub;
    /**
     * Assigned by each test; tearDown pauses, stops and destroys it only when set, so a test that
     * fails before assigning it still has its server stopped.
     */
    private ActivityController<AdmobThemeWrapper> mController;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mStub = MainScreen.startServer();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mStub.stop();
    }

    @Test
    public void startsThroughTheSplashToTheMainScreen() throws Exception {
        // start returns after the splash countdown and a 480 x 800 layout, so the splash content
        // is already GONE.
        mController = MainScreen.start();
        AdmobThemeWrapper activity = mController.get();
        assertEquals(View.GONE, activity.findViewById(R.id.splash_content).getVisibility());

        List<String> themes = waitForThemes(activity);
        String title = ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
        // A tab's label is either the tab view itself or its android.R.id.text1 child; texts
        // handles both.
        List<String> tabs = texts((ViewGroup) activity.findViewById(R.id.keyboard_tab_container), android.R.id.text1);
        List<String> drawer = texts((ListView) activity.findViewById(R.id.drawer_item_list_view), R.id.item_name);
        System.out.println("Toolbar: " + title);
        System.out.println("Tabs: " + tabs);
        System.out.println("Drawer: " + drawer);
        System.out.println("Online themes: " + themes);
        // The screenshot needs the decor laid out at a non-zero size, which MainScreen.layout has
        // given it.
        saveScreenshot(activity, new File("target/main-screen.png"));

        assertEquals("Pink Fat Pig", title);
        assertEquals("[Emoji, Themes, Sticker, Sound, Font]", tabs.toString());
        assertEquals("[Color Emoji, Font, Sound, Rate us, Feedback]", drawer.toString());
        assertTrue(themes.toString(), themes.contains("Pink Bunny"));
        // The hint dialog opens after the splash; the other tests dismiss it or click its buttons
        // before using the screen.
        assertTrue("the keyboard-install hint after the splash", ShadowDialog.getLatestDialog() instanceof HintDialog);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.keyboard_view_pager);
        // Adapter positions 3 and 4 match the Sound and Font tabs asserted above.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof SoundThemeFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof FontPickerFragment);
    }

    @Test
    public void drawerAndMenuEntriesOpenTheirScreens() throws Exception {
        mController = MainScreen.start();
        dismissHint();
        ListView drawer = (ListView) mController.get().findViewById(R.id.drawer_item_list_view);
        Class<?>[] screens = {EmojiPluginActivity.class, FontActivity.class, SoundActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Drawer rows 0 to 2 each start one activity, in the order of the screens array; each
            // getNextStartedActivity call takes that intent off the queue.
            drawer.performItemClick(drawer.getChildAt(i), i, 0);
            assertEquals(screens[i].getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        }
        // Row 3, Rate us, starts a market view for this app's own package.
        drawer.performItemClick(drawer.getChildAt(3), 3, 0);
        assertEquals("http://market.android.com/details?id=" + mApp.getPackageName(),
                shadowOf(mApp).getNextStartedActivity().getDataString());
        ((Toolbar) mController.get().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_action_more_app, 0);
        // The toolbar's more-apps action opens EmojiPluginActivity as well, the same screen as
        // drawer row 0.
        assertEquals(EmojiPluginActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hintDialogButtons() throws Exception {
        mController = MainScreen.start();
        HintDialog hint = (HintDialog) ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and starts nothing, which the empty queue shows.
        hint.findViewById(R.id.remote_hint_dlg_btn_cancel).performClick();
        assertFalse(hint.isShowing());
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // Shown again so the OK button can be tried on the same dialog; OK closes it and opens a
        // page whose data names the keyboard package.
        hint.show();
        hint.findViewById(R.id.remote_hint_dlg_btn_ok).performClick();
        assertFalse(hint.isShowing());
        assertTrue(shadowOf(mApp).getNextStartedActivity().getDataString()
                .contains("com.crazystudio.emoji.kitkat"));
    }

    @Test
    public void themeClickWithTheKeyboardInstalledOpensTheClickedThemesStorePage() throws Exception {
        // The keyboard package is marked installed on the shadow package manager before launch.
        // Launching without waiting for the splash is enough because the click handler is called
        // directly.
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "com.crazystudio.emoji.kitkat";
        shadowOf(mApp.getPackageManager()).installPackage(keyboard);
        mController = MainScreen.launch();
        ThemeInfo theme = new ThemeInfo();
        theme.mPkgName = "com.lantavel.theme.pinkbunny";
        theme.mName = "Pink Bunny";
        mController.get().onCompatFragmentThemeClick(theme);
        Intent store = shadowOf(mApp).getNextStartedActivity();
        // With the keyboard installed, the click opens the store page of the clicked theme's
        // package rather than the keyboard's.
        assertTrue(store.getDataString().contains("details?id=" + theme.mPkgName));
    }

    @Test
    public void backOpensTheExitScreenWhoseResultFinishes() throws Exception {
        mController = MainScreen.start();
        dismissHint();
        AdmobThemeWrapper activity = mController.get();
        activity.onBackPressed();
        // Back starts OwnAdsActivity for a result instead of finishing the main screen.
        Intent exit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OwnAdsActivity.class.getName(), exit.getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // Delivering OwnAdsActivity.RESULT_CODE for that request is what finishes the activity.
        shadowOf(activity).receiveResult(exit, OwnAdsActivity.RESULT_CODE, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedMainScreenListsTheThemesAndTheSoundsAgain() throws Exception {
        mController = MainScreen.start();
        dismissHint();
        // recreate destroys the activity and builds a new instance through the controller, so the
        // new instance must fill both lists again.
        mController.recreate();
        AdmobThemeWrapper activity = mController.get();
        assertTrue(waitForThemes(activity).contains("Pink Bunny"));
        // Sound titles are read from the local list through remote_theme_list_title.
        List<String> sounds = texts((ViewGroup) activity.findViewById(R.id.remote_local_list_view),
                R.id.remote_theme_list_title);
        assertTrue(sounds.toString(), sounds.contains("Pop"));
    }

    /**
     * Each poll lays the activity out again so the list creates rows for data that has arrived,
     * and it stops once any visible title is found; the final call reads the titles once more to
     * return them.
     */
    private static List<String> waitForThemes(final AdmobThemeWrapper activity) throws Exception {
        final ListView online = (ListView) activity.findViewById(R.id.remote_online_list_view);
        NoNetwork.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                MainScreen.layout(activity);
                return !onlineThemes(online).isEmpty();
            }
        });
        return onlineThemes(online);
    }

    /**
     * Closes the latest dialog, which after start is the keyboard-install hint, then lays the
     * screen out again so clicks reach laid-out views.
     */
    private void dismissHint() {
        ShadowDialog.getLatestDialog().dismiss();
        MainScreen.layout(mController.get());
    }

    /**
     * Collects one text per child of the group, in child order: the child itself when it is a
     * TextView, otherwise its descendant with textId.
     */
    private static List<String> texts(ViewGroup group, int textId) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView text = (TextView) (child instanceof TextView ? child : child.findViewById(textId));
            texts.add(text.getText().toString());
        }
        return texts;
    }

    /**
     * A row can show titles under two ids; each visible one is added in row order, so a row whose
     * second title is hidden adds only one.
     */
    private static List<String> onlineThemes(ListView online) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < online.getChildCount(); i++) {
            for (int id : new int[] {R.id.remote_compat_theme_list_title, R.id.remote_theme_list_title2}) {
                View title = online.getChildAt(i).findViewById(id);
                if (title instanceof TextView && title.isShown()) {
                    titles.add(((TextView) title).getText().toString());
                }
            }
        }
        return titles;
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap of its laid-out size and writes it as PNG at
     * quality 100; the class's NATIVE graphics mode makes the drawing produce real pixels.
     */
    private static void saveScreenshot(AdmobThemeWrapper activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + file.getPath());
    }
}
