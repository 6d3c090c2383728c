/*
 * Builds the theme store's main screen in onCreate: the layout, a toolbar whose navigation icon
 * opens the drawer, the drawer items and the tab pager. The subclass supplies the styles in
 * changeConfig and the tabs in configShowPager. The add*Fragment methods collect tabs into two
 * parallel lists, titles and fragments, and applyFragment turns them into the pager adapter and a
 * row of text tabs, so every add call must come before applyFragment. The online theme fragment
 * reports back through mOnlineFragmentListener, which sends the callbacks that have a hook to the
 * overridable compatOnline* methods. It passes the rest on only when the subclass itself
 * implements ThemeFragment.ThemeFragmentListener. Static helpers also read and write small UTF-8
 * files in the app's private files directory.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.ui.themestyle.AdsViewHolder;
import com.lantavel.common.remotemodule.ui.themestyle.OnlineThemeFragment;
import com.lantavel.common.remotemodule.ui.themestyle.ThemeFragment;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sms.common.fontpickermodule.FontPickerFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Base of the theme store's main screen: the splash container, a toolbar with the menu, the navigation drawer
 * and the pager of tabs that the subclass registers in {@link #configShowPager()}.
 */
public abstract class CommonKeyboardActivity extends FragmentActivity
        implements KeyboardDrawerView.DrawerViewListener, TypefaceListener {
    public static final String WALL_PAPER_BG_FILE = "wallpaper_bg";
    protected static final String SOURCE_ID = "themelist";
    private static final String EXTRA_NEED_SPLASH = "need_splash";
    /**
     * Page size handed to the online fragment by compatOnlineFragmentConfig.
     */
    private static final int ONLINE_PAGE_ITEM_NUM = 20;

    /**
     * Milliseconds before the splash container is hidden when the intent asks for no splash; 0
     * hides it on the next pass of the UI message queue.
     */
    protected static int REMOVE_SPLASH_DELAYED = 0;
    protected static boolean sSmsTheme = false;
    /**
     * Passed as is to setOnlineInfos; it stays null unless a subclass sets it, and being static it
     * is shared by every instance.
     */
    protected static String sThemeId;

    protected String mWallPaperAppId;
    protected String mCurrentTheme;
    /**
     * The selected tab's title color in selectTab; every other tab gets mTabUnSelectedColor.
     */
    protected int mTabSelectedColor;
    protected int mTabUnSelectedColor;
    /**
     * Item title colors of the online fragment, handed over in compatOnlineFragmentConfig.
     */
    protected int mSelectedTitleColor;
    protected int mUnSelectedTitleColor;
    /**
     * Read by onCreate right after changeConfig, so the toolbar only shows what changeConfig has
     * set by then.
     */
    protected Drawable mToolbarNavigationIcon;
    protected String mToolbarTitle;
    protected Drawable mItemClickDrawable;
    protected Drawable mItemSelectedBackground;
    protected Drawable mItemTitleBackground;
    protected Drawable mItemDownloadIcon;
    protected int mZeroAdsDlgWidth;
    protected int mZeroAdsDlgHeight;

    protected View mSplashContent;
    protected KeyboardDrawerView mDrawerView;
    protected FragmentManager mFragmentManager;
    protected ThemeFragment mOnlineThemeFragment;

    private DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;
    private LinearLayout mTabContainer;
    /**
     * mTabFragments and mTabTitles are parallel: index i of each belongs to the same tab, which is
     * why only addTab appends to them, always together.
     */
    private ArrayList<Fragment> mTabFragments = new ArrayList<Fragment>();
    private ArrayList<String> mTabTitles = new ArrayList<String>();
    /**
     * Pager position of the online theme tab, which applyFragment opens first; it stays 0, the
     * first tab, when no online tab is added.
     */
    private int mOnlineTabIndex = 0;
    /**
     * Created on the first showKeyboardPreview and reused for every later preview.
     */
    private ThemePreviewDialog mPreviewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs come anew from configShowPager, with their listeners: the saved fragments are not restored
        super.onCreate(null);
        setContentView(R.layout.common_keyboard_layout);
        mFragmentManager = getSupportFragmentManager();
        // Registered before any tab fragment exists, so the emoji plugin and sticker tabs added
        // later are set up as soon as their views are created.
        EmojiPluginActivity.setUpMoreAppFragments(this);
        // Must run before the toolbar is built below, since the toolbar reads mToolbarTitle and
        // mToolbarNavigationIcon.
        changeConfig();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(mToolbarTitle);
        toolbar.setNavigationIcon(mToolbarNavigationIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDrawerLayout is only assigned further down, but this listener reads it on a
                // click, after onCreate has finished.
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        toolbar.inflateMenu(R.menu.keyboard_action_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onActionBarMoreClick(item);
                // Returning true marks every menu item as handled here; subclasses react in
                // onActionBarMoreClick.
                return true;
            }
        });

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerView = (KeyboardDrawerView) findViewById(R.id.keyboard_drawer_view);
        mDrawerView.setOnDrawerViewListener(this);
        // Runs after the drawer view listener is set, so the subclass's items report to this
        // activity.
        setDrawerItemList();

        mSplashContent = findViewById(R.id.splash_content);
        mTabContainer = (LinearLayout) findViewById(R.id.keyboard_tab_container);
        mViewPager = (ViewPager) findViewById(R.id.keyboard_view_pager);
        // Last step, because adding and applying tabs needs mTabContainer and mViewPager found
        // above.
        configShowPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDrawerView.destroy();
        // The dialog exists only after a showKeyboardPreview; its references are released before
        // it is dismissed.
        if (mPreviewDialog != null) {
            mPreviewDialog.releaseReference();
            mPreviewDialog.dismiss();
            mPreviewDialog = null;
        }
    }

    /**
     * Returns a private file's text decoded as UTF-8, or null when the file does not exist or
     * reading throws.
     */
    public static String readContentFromFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized to the whole file; the int cast limits this to files under 2 GB.
            byte[] data = new byte[(int) file.length()];
            // One read call may return fewer bytes than the file holds, so only the bytes actually
            // read are decoded; Math.max turns a -1 end-of-stream result into an empty string
            // instead of an exception.
            int read = in.read(data);
            return new String(data, 0, Math.max(read, 0), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void saveContentToFile(String fileName, String content) {
        // A null content deletes the file, so a later readContentFromFile returns null for it.
        if (content == null) {
            deleteFile(fileName);
            return;
        }
        // MODE_PRIVATE replaces any existing content rather than appending; write errors are only
        // printed.
        try (FileOutputStream out = openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the splash fragment over the main screen; it stays until it removes itself.
     */
    protected void startWithSplash(Fragment splashFragment) {
        // The extra defaults to true, so the splash shows unless the intent carries need_splash
        // set to false.
        if (getIntent().getBooleanExtra(EXTRA_NEED_SPLASH, true)) {
            mSplashContent.setVisibility(View.VISIBLE);
            mFragmentManager.beginTransaction().replace(R.id.splash_content, splashFragment).commit();
        } else {
            // Posted on the view so the hiding runs on the UI thread after REMOVE_SPLASH_DELAYED
            // milliseconds.
            mSplashContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSplashContent.setVisibility(View.GONE);
                }
            }, REMOVE_SPLASH_DELAYED);
        }
    }

    protected void showKeyboardPreview(String where, String pkg) {
        if (mPreviewDialog == null) {
            mPreviewDialog = new ThemePreviewDialog(this, true);
        }
        // Each call points the same dialog at the new package before showing it, then posts a
        // preview event with where and pkg.
        mPreviewDialog.setPreviewPkg(pkg);
        mPreviewDialog.show();
        ThemePreviewDialog.postThemePreviewEvent(this, where, pkg);
    }

    protected void addEmojiPluginFragment() {
        // The emoji plugin tab lists this app's own default plugin too, unlike the sticker tab
        // below.
        addTab(R.string.keyboard_tab_emoji, EmojiPluginActivity.newMoreAppFragment(EmojiPluginActivity.EMOJI_PLUGIN_APPID, true));
    }

    protected void addOnlineThemeFragment() {
        mOnlineThemeFragment = new OnlineThemeFragment();
        mOnlineThemeFragment.setListener(mOnlineFragmentListener);
        mOnlineThemeFragment.setTypefaceListener(this);
        // Taken before addTab appends, so it is the new tab's position: with two tabs already
        // added it is 2.
        mOnlineTabIndex = mTabFragments.size();
        addTab(R.string.keyboard_tab_theme, mOnlineThemeFragment);
    }

    protected void addEmojiStickerFragment() {
        addTab(R.string.keyboard_tab_sticker, EmojiPluginActivity.newMoreAppFragment(EmojiPluginActivity.EMOJI_STICKER_APPID, false));
    }

    protected void addSoundFragment() {
        addTab(R.string.keyboard_tab_sound, SoundActivity.newSoundFragment(this, this));
    }

    protected void addFontFragment() {
        addTab(R.string.keyboard_tab_font, new FontPickerFragment());
    }

    private void addTab(int titleId, Fragment fragment) {
        mTabTitles.add(getString(titleId));
        mTabFragments.add(fragment);
    }

    protected void applyFragment() {
        // The limit equals the tab count, so every tab fragment stays alive once created instead
        // of being torn down on swipes.
        mViewPager.setOffscreenPageLimit(mTabFragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mTabFragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabFragments.size();
            }
        });
        for (int i = 0; i < mTabTitles.size(); i++) {
            TextView tab = new TextView(this);
            tab.setText(mTabTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Copied into a final local so each click listener keeps its own tab index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colors in step with swipes; tab clicks go through setCurrentItem
                // and end up here too.
                selectTab(position);
            }
        });
        // The direct selectTab call colors the tabs even when setCurrentItem reports no page
        // change, as happens when the index is already the current item, 0.
        mViewPager.setCurrentItem(mOnlineTabIndex);
        selectTab(mOnlineTabIndex);
    }

    private void selectTab(int position) {
        // Child i gets the selected color only when it equals position; the cast assumes the
        // container holds only the TextViews added by applyFragment.
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            ((TextView) mTabContainer.getChildAt(i)).setTextColor(i == position ? mTabSelectedColor : mTabUnSelectedColor);
        }
    }

    protected abstract void addSmsOnlineThemeFragment();

    protected abstract void initSmsOnlineFragment();

    /**
     * Called in onCreate before the toolbar is built; it is where the style fields must be set.
     */
    protected abstract void changeConfig();

    /**
     * Called last in onCreate; the tabs are registered here through the add*Fragment methods.
     */
    protected abstract void configShowPager();

    protected abstract void setDrawerItemList();

    public abstract void startAnimation();

    protected void onActionBarMoreClick(MenuItem item) {
    }

    /**
     * After this hook the fragment is given mCurrentTheme, so an override that updates
     * mCurrentTheme moves the current mark to the picked theme.
     */
    protected abstract void onlineFragmentThemeClick(ThemeInfo themeInfo);

    protected abstract void compatOnlineFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> list);

    /**
     * The online fragment is created: hand it the styles and start fetching.
     */
    protected void compatOnlineFragmentConfig() {
        // mOnlineThemeFragment is only set by addOnlineThemeFragment; without an online tab this
        // does nothing.
        if (mOnlineThemeFragment != null) {
            mOnlineThemeFragment.setTitleColor(mSelectedTitleColor, mUnSelectedTitleColor);
            mOnlineThemeFragment.setClickAndSelectedBackground(mItemClickDrawable, mItemSelectedBackground,
                    mItemTitleBackground, mItemDownloadIcon);
            mOnlineThemeFragment.setOnlineInfos(sThemeId, ONLINE_PAGE_ITEM_NUM, true, null, null);
            mOnlineThemeFragment.setUIStyles(true, true, true);
            mOnlineThemeFragment.setCurrentTheme(mCurrentTheme);
            // Started last, so fetching begins with the styles, page size and current theme
            // already set.
            mOnlineThemeFragment.startWorking();
        }
    }

    protected void compatOnlineFragmentBindAds(AdsViewHolder holder, AdsInfo info, ImageLoadingListener l) {
    }

    /**
     * The activity itself when the subclass implements ThemeFragmentListener, else null; used for
     * callbacks without a compatOnline* hook.
     */
    private ThemeFragment.ThemeFragmentListener getOwnListener() {
        return this instanceof ThemeFragment.ThemeFragmentListener ? (ThemeFragment.ThemeFragmentListener) this : null;
    }

    /**
     * The online fragment's callbacks: those with a compatOnline* hook go there, the others to the subclass when it
     * listens to theme fragments itself.
     */
    private ThemeFragment.ThemeFragmentListener mOnlineFragmentListener = new ThemeFragment.ThemeFragmentListener() {
        @Override
        public void onCompatFragmentConfig() {
            compatOnlineFragmentConfig();
        }

        @Override
        public void onCompatFragmentThemeClick(ThemeInfo remoteThemeInfo) {
            onlineFragmentThemeClick(remoteThemeInfo);
            // Marks mCurrentTheme again after the subclass hook, which may have changed it.
            mOnlineThemeFragment.setCurrentTheme(mCurrentTheme);
        }

        @Override
        public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> listData) {
            compatOnlineFragmentApplySuggestPosterPolicy(listData);
        }

        @Override
        public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener l) {
            compatOnlineFragmentBindAds(holder, adsInfo, l);
        }

        @Override
        public void onCompatFragmentSuggestPosterClick(String data) {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentSuggestPosterClick(data);
            }
        }

        @Override
        public void onCompatFragmentBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo, ImageLoadingListener l) {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentBindPosterAds(container, adsInfo, l);
            }
        }

        @Override
        public void onCompatFragmentUnBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo) {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentUnBindPosterAds(container, adsInfo);
            }
        }

        @Override
        public ThemeInfo onCompatFragmentCreateThemeInfo(String packageName) {
            // Without a subclass listener the fragment gets null as the theme info.
            return getOwnListener() != null ? getOwnListener().onCompatFragmentCreateThemeInfo(packageName) : null;
        }

        @Override
        public void onCompatFragmentLoadImgDone(String imgUrl, boolean isSuccess) {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentLoadImgDone(imgUrl, isSuccess);
            }
        }

        @Override
        public void onCompatFragmentThemeListFetchTimeStat(long time) {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentThemeListFetchTimeStat(time);
            }
        }

        @Override
        public void onCompatFragmentThemeListFetchStatusStat(String result) {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentThemeListFetchStatusStat(result);
            }
        }

        @Override
        public void onCompatFragmentThemeImgFetchStat(int size, int count) {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentThemeImgFetchStat(size, count);
            }
        }

        @Override
        public void onCompatFragmentThemeFetchNoData() {
            if (getOwnListener() != null) {
                getOwnListener().onCompatFragmentThemeFetchNoData();
            }
        }
    };
}
