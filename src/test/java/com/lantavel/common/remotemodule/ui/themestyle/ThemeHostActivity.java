/*
 * A test host that embeds a theme fragment the way a caller does. The fragment class named in the
 * intent is added into a FrameLayout content view, gets this activity as listener and typeface
 * listener, and is configured when it calls onCompatFragmentConfig. There the host sets either
 * online paging or local prefixes with an internal theme, then marks CURRENT_THEME and calls
 * startWorking. Theme clicks and image-load results go into mClicks and mImgLoads for this
 * package's tests to read, and several other callbacks are left empty.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A caller of the theme store module, as the app's screens embed it: makeAndAddFragment with the fragment class
 * named in the intent, its listener, typeface and colours, and in onCompatFragmentConfig the data settings and
 * startWorking (online: as the main screen will do it; local: the caller's theme package prefixes).
 */
public class ThemeHostActivity extends FragmentActivity implements ThemeFragment.ThemeFragmentListener,
        TypefaceListener {
    static final String EXTRA_FRAGMENT = "fragment";
    /**
     * The package the local tests install as beta; its cell is the one expected to show the
     * selection mark.
     */
    static final String CURRENT_THEME = "com.lantavel.theme.beta";
    static final List<String> LOCAL_PREFIXES = Arrays.asList("com.lantavel.theme.", "com.lantavel.skin.");
    /**
     * Title of the internal theme that local lists show alongside installed packages.
     */
    static final String INTERNAL_THEME = "Pink Fat Pig";

    ThemeFragment mFragment;
    /**
     * Fragment container, and the root that the local tests scan for cells.
     */
    ViewGroup mContent;
    final List<ThemeInfo> mClicks = new ArrayList<ThemeInfo>();
    final Map<String, Boolean> mImgLoads = new HashMap<String, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = new FrameLayout(this);
        // The generated id is what makeAndAddFragment uses to place the fragment into this
        // container.
        mContent.setId(View.generateViewId());
        setContentView(mContent);

        mFragment = ThemeFragment.makeAndAddFragment(this, mContent.getId(), getIntent().getStringExtra(EXTRA_FRAGMENT));
        // Lets the fragment react to package-added broadcasts, which the local test sends.
        mFragment.enableThemePkgAddReceiver(true);
        mFragment.setListener(this);
        mFragment.setTypefaceListener(this);
        mFragment.setTitleColor(Color.RED, Color.GRAY);
        mFragment.setClickAndSelectedBackground(null, null, null, null);
    }

    boolean isOnline() {
        return mFragment instanceof OnlineThemeFragment;
    }

    @Override
    public void onCompatFragmentConfig() {
        if (isOnline()) {
            // The online test's row counts assume this page size of 20.
            mFragment.setOnlineInfos("pinkfatpig", 20, true, null, null);
            mFragment.setUIStyles(true, true, true);
        } else {
            ArrayList<ThemeInfo> internals = new ArrayList<ThemeInfo>();
            // The internal theme uses this app's own package name.
            internals.add(new ThemeInfo(null, getPackageName(), INTERNAL_THEME));
            // The fragment is handed a copy of the prefixes, not LOCAL_PREFIXES itself.
            mFragment.setLocalThemes(new ArrayList<String>(LOCAL_PREFIXES), internals);
            mFragment.setUIStyles(true, true, false);
        }
        mFragment.setCurrentTheme(CURRENT_THEME);
        // Called last, after the data and style settings.
        mFragment.startWorking();
    }

    // the theme of an installed package: its label as the name
    @Override
    public ThemeInfo onCompatFragmentCreateThemeInfo(String packageName) {
        // Builds the theme from the package's label, marks it installed, and marks it used only
        // for CURRENT_THEME; an unknown package gives null.
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            ThemeInfo themeInfo = new ThemeInfo(null, packageName, pm.getApplicationLabel(info).toString());
            themeInfo.mInstalled = true;
            themeInfo.mUsed = CURRENT_THEME.equals(packageName);
            return themeInfo;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onCompatFragmentThemeClick(ThemeInfo remoteThemeInfo) {
        // Clicks are kept in order, so tests can check both their count and their package.
        mClicks.add(remoteThemeInfo);
    }

    @Override
    public Typeface getItemTitleTypeface() {
        return null;
    }

    @Override
    public int getItemTitleSize() {
        return 0;
    }

    @Override
    public void onCompatFragmentSuggestPosterClick(String data) {
    }

    @Override
    public void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> mListData) {
    }

    @Override
    public void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener imgLoadingListener) {
    }

    @Override
    public void onCompatFragmentBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo,
                                              ImageLoadingListener imgLoadingListener) {
    }

    @Override
    public void onCompatFragmentUnBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo) {
    }

    @Override
    public void onCompatFragmentLoadImgDone(String imgUrl, boolean isSuccess) {
        // Keyed by URL, so a repeated load of the same URL overwrites the earlier result.
        mImgLoads.put(imgUrl, isSuccess);
    }

    @Override
    public void onCompatFragmentThemeListFetchTimeStat(long time) {
    }

    @Override
    public void onCompatFragmentThemeListFetchStatusStat(String result) {
    }

    @Override
    public void onCompatFragmentThemeImgFetchStat(int size, int count) {
    }

    @Override
    public void onCompatFragmentThemeFetchNoData() {
    }
}
