/*
 * Shows locally installed theme packages in a grid that can also hold an ad, and keeps the grid in
 * step with package installs and removals. The host calls setLocalThemes with package-name
 * prefixes and built-in themes, then calls startWorking. startWorking hands a LocalThemeWorker a
 * scan message, and the worker's handler walks the installed apps. For each package whose name
 * starts with a prefix, the handler asks mListener to build a ThemeInfo and posts the result to
 * the UI handler, which appends it to mListView. An optional InstallReceiver adds or removes grid
 * entries as packages come and go, while clicks, image-load results and ad binding are passed on
 * to mListener.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.InstalledPackageManager;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.utilsmodule.ThreadWorker;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class LocalThemeSingleAdsFragment extends ThemeFragment implements CompatSingleThemeAdsGridView.ThemeListListener {
    private static final String TAG = LocalThemeSingleAdsFragment.class.getSimpleName();
    /**
     * Package-name prefixes that mark an app as a theme. setLocalThemes replaces them as a whole,
     * and both the scan and InstallReceiver read them.
     */
    private ArrayList<String> mPkgPrefixs = null;
    private CompatSingleThemeAdsGridView mListView = null;
    /**
     * Created on each startWorking call, then destroyed and nulled in onDestroyImpl.
     */
    private LocalThemeWorker mThemeWorker = null;

    /**
     * Stays null unless mNeedInstallReceiver was true in onCreate.
     */
    private InstallReceiver mInstallReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that setLocalThemes, the scan and onDestroyImpl can use it without null
        // checks, provided onCreate has run first.
        mPkgPrefixs = new ArrayList<String>();

        if (mNeedInstallReceiver) {
            setThemePkgAddReceiver();
        }
    }

    /**
     * The null check keeps the receiver from being registered twice. Package broadcasts carry the
     * package as a package: URI, so the filter needs the "package" data scheme as well as the two
     * actions, or nothing would match. A registration failure is printed and swallowed, and the
     * grid then gets no live updates.
     */
    private void setThemePkgAddReceiver() {
        if (mInstallReceiver == null) {
            mInstallReceiver = new InstallReceiver();

            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            try {
                mContext.registerReceiver(mInstallReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image loading runs only while the fragment is resumed; onPause pauses it again.
        ImageLoaderWrapper.resumeImageLoader();
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoaderWrapper.pauseImageLoader();
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.remote_local_theme_compat_fragment, container, false);
        // Every setter below checks mListView, so calls made before this view exists are silently
        // dropped.
        mListView = (CompatSingleThemeAdsGridView) view.findViewById(R.id.remote_local_ads_grid_view);

        return view;
    }

    @Override
    protected void onDestroyImpl() {
        try {
            // This runs even when no receiver was registered; any exception from unregistering is
            // caught and printed.
            mContext.unregisterReceiver(mInstallReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The worker is stopped before the grid is released. A scan result still queued after that
        // finds mListView null in onUIScannedLocalTheme and does nothing.
        if (mThemeWorker != null) {
            mThemeWorker.destroy();
            mThemeWorker = null;
        }

        if (mListView != null) {
            mListView.release();
            mListView = null;
        }

        mPkgPrefixs.clear();
    }

    @Override
    public void setLocalThemes(ArrayList<String> pkgPrefixs, ArrayList<ThemeInfo> internalThemes) {
        // The prefixes are copied into this fragment's own list rather than keeping the caller's.
        // The scan reads this list, so it must be filled before startWorking for the scan to find
        // anything.
        mPkgPrefixs.clear();
        mPkgPrefixs.addAll(pkgPrefixs);

        if (mListView != null) {
            // Built-in themes go to the grid in one call; scanned and newly installed packages are
            // added one at a time through addThemeInfo.
            mListView.setThemeInfoList(internalThemes);
        }
    }

    @Override
    public void setUIDrawables(Drawable posterBk, Drawable themeBk, Drawable loadingBk,
                               Drawable loadingIcon, Drawable loadErrorIcon) {
        if (mListView != null) {
            mListView.setItemBk(themeBk);
            mListView.setLoadingRes(loadingBk, loadingIcon, loadErrorIcon);
        }
    }

    @Override
    public void setUIStyles(boolean needTitle, boolean needInstalled, boolean needFetchStats) {
        if (mListView != null) {
            mListView.needShowTitle(needTitle);
            mListView.needShowInstalled(needInstalled);

            mListView.needImageFetchStats(needFetchStats);
        }
    }

    @Override
    public void setUISize(float posterRatio, float themeRatio) {
        if (mListView != null) {
            mListView.setThemeRatio(themeRatio);
        }
    }

    @Override
    public void startWorking() {
        if (mListView != null) {
            // The listener is set here rather than when the view is created, so clicks and ad
            // binding reach mListener only after startWorking.
            mListView.setThemeListListener(this);
        }

        mThemeWorker = new LocalThemeWorker();
        // postScanLocalTheme cancels the worker's current work before it queues the scan.
        mThemeWorker.postScanLocalTheme();
    }

    @Override
    public void setCurrentTheme(String pkgName) {
        if (mListView != null) {
            mListView.setCurrentTheme(pkgName);
        }
    }

    @Override
    public void setAdsInfo(AdsInfo adsInfo) {
        if (mListView != null) {
            mListView.setAdsInfo(adsInfo);
        }
    }

    @Override
    public void onThemeClick(ThemeInfo themeInfo) {
        if (mListener != null) {
            mListener.onCompatFragmentThemeClick(themeInfo);
        }
    }

    @Override
    public void onLoadImgDone(String url, boolean isSuccess) {
        if (mListener != null) {
            mListener.onCompatFragmentLoadImgDone(url, isSuccess);
        }
    }

    @Override
    public void onCompatBindAds(AdsViewHolder viewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingHandler) {
        if (mListener != null) {
            mListener.onCompatFragmentBindAds(viewHolder, adsInfo, imageLoadingHandler);
        }
    }

    /**
     * A ThreadWorker with two handlers: onWorkHandler runs the scan for MSG_WORK_SCAN_LOCAL_THEME,
     * and onUIHandler applies each MSG_UI_SCANNED_LOCAL_THEME result. The two codes differ so that
     * each handler recognises only its own messages.
     */
    private class LocalThemeWorker extends ThreadWorker {
        private static final int MSG_WORK_SCAN_LOCAL_THEME = 100;

        private static final int MSG_UI_SCANNED_LOCAL_THEME = 200;

        public LocalThemeWorker() {

        }

        @Override
        protected boolean onWorkHandler(Message msg) {
            // Returns true only for the scan message and false for any other code.
            boolean ret = false;
            switch (msg.what) {
                case MSG_WORK_SCAN_LOCAL_THEME: {
                    onWorkScanLocalTheme();
                    ret = true;
                    break;
                }
                default:
                    break;
            }
            return ret;
        }

        @Override
        protected boolean onUIHandler(Message msg) {
            boolean ret = false;
            // The cast of msg.obj to ThemeInfo and the grid update are guarded together; any
            // exception is printed and reported as not handled.
            try {
                switch (msg.what) {
                    case MSG_UI_SCANNED_LOCAL_THEME: {
                        onUIScannedLocalTheme((ThemeInfo) msg.obj);
                        ret = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                ret = false;
            }
            return ret;
        }

        private void onWorkScanLocalTheme() {
            final PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                ThemeInfo themeInfo = null;

                final List<ApplicationInfo> appInfoList = InstalledPackageManager.getInstance()
                        .getInstalledApplicationInfoList(mContext);

                // Prefixes form the outer loop and apps the inner one, so results arrive grouped
                // by prefix. Example: with the prefix x.theme. and installed packages x.theme.red
                // and x.other, only x.theme.red matches and one UI message is posted. A null
                // ThemeInfo from mListener posts nothing.
                for (String pkgPrefix : mPkgPrefixs) {
                    if (pkgPrefix != null) {
                        for (ApplicationInfo appInfo : appInfoList) {
                            // While mListener is null nothing matches, so the scan posts no
                            // results.
                            if (appInfo != null && appInfo.packageName != null && mListener != null) {
                                if (appInfo.packageName.startsWith(pkgPrefix)) {
                                    themeInfo = mListener.onCompatFragmentCreateThemeInfo(appInfo.packageName);
                                    if (themeInfo != null) {
                                        notifyScannedLocalTheme(themeInfo);
                                    }

                                    // shouldInterruptCurrentWork is checked after each match and
                                    // again after each prefix, so an interrupt ends the scan
                                    // without walking the remaining apps.
                                    if (shouldInterruptCurrentWork()) {
                                        break;
                                    }
                                }
                            }
                        }

                        if (shouldInterruptCurrentWork()) {
                            break;
                        }
                    }
                }

                appInfoList.clear();
            }
        }

        // UI Thread
        private void onUIScannedLocalTheme(ThemeInfo themeInfo) {
            if (mListView != null) {
                mListView.addThemeInfo(themeInfo);
            }
        }

        // --------------------------  Worker post message begin ----------------------------

        public void postScanLocalTheme() {
            // Does nothing without a work handler. Otherwise it cancels the current work, then
            // stores the scan message in mCurrentWork and sends it.
            if (mWorkHandler != null) {
                cancelCurrentWork();
                mCurrentWork = Message.obtain(mWorkHandler, MSG_WORK_SCAN_LOCAL_THEME, 0, 0, null);
                mWorkHandler.sendMessage(mCurrentWork);
            }
        }

        private void notifyScannedLocalTheme(ThemeInfo themeInfo) {
            // Called from the scan; the ThemeInfo travels in msg.obj to onUIHandler, which updates
            // the grid on the UI thread.
            if (mUIHandler != null) {
                Message msg = Message.obtain(mUIHandler, MSG_UI_SCANNED_LOCAL_THEME, 0, 0, themeInfo);
                mUIHandler.sendMessage(msg);
            }
        }

        // --------------------------  Worker post message end ----------------------------
    }

    private class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A package broadcast's data URI has the form package:x.theme.red, and
            // getSchemeSpecificPart returns x.theme.red. Once the grid has been released,
            // broadcasts are ignored.
            final Uri uri = intent.getData();
            if (uri != null) {
                if (mListView != null) {
                    final String pkgName = uri.getSchemeSpecificPart();
                    if (pkgName != null) {
                        final String action = intent.getAction();
                        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                            ThemeInfo themeInfo = null;

                            if (mListener != null) {
                                // An added package is put in the grid once for each non-empty
                                // prefix it starts with. Empty prefixes are skipped because they
                                // would match every package.
                                for (String pkgPrefix : mPkgPrefixs) {
                                    if (!TextUtils.isEmpty(pkgPrefix)) {
                                        if (pkgName.startsWith(pkgPrefix)) {
                                            themeInfo = mListener.onCompatFragmentCreateThemeInfo(pkgName);
                                            mListView.addThemeInfo(themeInfo);
                                        }
                                    }
                                }
                            }
                        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            // The removed package name goes to removeThemeInfo without any prefix
                            // check.
                            mListView.removeThemeInfo(pkgName);
                        }
                    }
                }
            }
        }
    }
}
