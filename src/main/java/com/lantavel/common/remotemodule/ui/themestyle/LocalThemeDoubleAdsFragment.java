/*
 * Shows the device's installed theme packages alongside internal themes and ad entries in a
 * CompatDoubleThemeAdsGridView, and keeps that grid in step with package installs and removals.
 * The host first passes package-name prefixes and internal themes to setLocalThemes and styles the
 * grid through the setters, which only work once onCreateViewImpl has created the grid. It then
 * calls startWorking, which queues one scan on a LocalThemeWorker. The worker matches every
 * installed package against each prefix, asks the host listener to build a ThemeInfo for each
 * match, and passes each result back by message to be added to the grid. An InstallReceiver adds
 * or removes entries as packages change, and clicks, image results and ad binding from the grid
 * are forwarded to the listener.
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
import java.util.Iterator;
import java.util.List;

public class LocalThemeDoubleAdsFragment extends ThemeFragment
        implements CompatDoubleThemeAdsGridView.ThemeListListener {

    @SuppressWarnings("unused")
    private static final String TAG = LocalThemeDoubleAdsFragment.class.getSimpleName();

    // =======================================================================
    private ArrayList<String> mPkgPrefixs = null;
    // =======================================================================
    private CompatDoubleThemeAdsGridView mListView = null;
    /**
     * Created anew by each startWorking call and destroyed in onDestroyImpl; results it posts
     * afterwards are dropped once mListView is null.
     */
    private LocalThemeWorker mThemeWorker = null;
    /**
     * Holds the receiver while a registration exists; stopThemePkgAddReceiver sets it back to null
     * so a later setThemePkgAddReceiver can register again, while onDestroyImpl only unregisters.
     */
    private InstallReceiver mInstallReceiver = null;
    // =======================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // =============================
        super.onCreate(savedInstanceState);
        // =============================
        this.mPkgPrefixs = new ArrayList<String>();
        // =============================
        if (this.mNeedInstallReceiver) {
            // The receiver is registered at creation, before any view exists, so broadcasts that
            // arrive before onCreateViewImpl are ignored because mListView is still null. The
            // prefix list is created just above because the receiver reads it.
            this.setThemePkgAddReceiver();
        }
    }

    /**
     * Unregisters the receiver and forgets it so install and removal events stop reaching the
     * grid; an exception from unregisterReceiver, such as the one for a receiver that is not
     * registered, is printed and swallowed, so the field is still cleared.
     */
    public void stopThemePkgAddReceiver() {
        if (this.mInstallReceiver != null) {
            try {
                this.mContext.unregisterReceiver(this.mInstallReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mInstallReceiver = null;
        }
    }

    /**
     * The null check means at most one receiver is registered and repeated calls do nothing. The
     * filter needs the package data scheme because package broadcasts carry a URI such as
     * package:theme.pack.blue, and without a matching scheme these actions are not delivered. If
     * registration throws, the field still holds the receiver, so later calls will not try again.
     */
    public void setThemePkgAddReceiver() {
        if (this.mInstallReceiver == null) {
            this.mInstallReceiver = new InstallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addDataScheme("package");
            try {
                this.mContext.registerReceiver(this.mInstallReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the static image loader each time the fragment resumes, pairing with the pause
        // in onPause.
        ImageLoaderWrapper.resumeImageLoader();
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoaderWrapper.pauseImageLoader();
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup rootContent, Bundle saveInstanceState) {
        // Inflated without attaching to rootContent, because the caller attaches the returned
        // view. The grid kept here is what every setter, the receiver and the worker's UI step
        // check before touching the list.
        View view = inflater.inflate(R.layout.remote_local_theme_ads_fragment, rootContent, false);
        this.mListView = (CompatDoubleThemeAdsGridView) view.findViewById(R.id.remote_local_ads_list_view);
        // The typeface listener reaches the grid only if it was set before the view was created.
        if (this.mTypefaceListener != null) {
            this.mListView.setTypefaceListener(this.mTypefaceListener);
        }
        return view;
    }

    /**
     * Tears down the receiver first, then the worker, then the grid, so no new broadcast or scan
     * result is applied to a released grid; a message already queued is dropped by the null check
     * on mListView. The prefixes are cleared last, so a later scan or broadcast matches nothing.
     */
    @Override
    protected void onDestroyImpl() {
        // =============================
        if (this.mInstallReceiver != null) {
            try {
                this.mContext.unregisterReceiver(this.mInstallReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // =============================
        if (this.mThemeWorker != null) {
            this.mThemeWorker.destroy();
            this.mThemeWorker = null;
        }
        // =============================
        if (this.mListView != null) {
            this.mListView.release();
            this.mListView = null;
        }
        // =============================
        this.mPkgPrefixs.clear();
    }

    /**
     * Replaces the prefixes rather than appending, so two calls with [theme.a, theme.b] leave two
     * entries, not four. It needs onCreate to have created the list and should come before
     * startWorking, since the scan reads the prefixes when it runs. Internal themes go straight to
     * the grid, while installed ones arrive later from the scan.
     */
    @Override
    public void setLocalThemes(ArrayList<String> pkgPrefixs, ArrayList<ThemeInfo> internalThemes) {
        // =============================
        this.mPkgPrefixs.clear();
        this.mPkgPrefixs.addAll(pkgPrefixs);
        // =============================
        if (this.mListView != null) {
            this.mListView.setThemeInfoList(internalThemes);
        }
    }

    @Override
    public void setUIDrawables(Drawable posterBk, Drawable themeBk,
                               Drawable fetchBk, Drawable fetchIcon,
                               Drawable errBk) {

        // Like every setter here, this does nothing until onCreateViewImpl has created the grid,
        // so styling has to follow view creation.
        if (this.mListView != null) {
            this.mListView.setItemBk(themeBk);
            this.mListView.setLoadingRes(fetchBk, fetchIcon, errBk);
        }
    }

    @Override
    public void setClickAndSelectedBackground(Drawable clickBackground,
            Drawable selectedBackground, Drawable titleDrawable, Drawable downloadDrawable) {

        if (this.mListView != null) {
            this.mListView.setClickAndSelectedBackground(clickBackground,
                    selectedBackground, titleDrawable);
        }
    }

    @Override
    public void setTitleColor(int selectedColor, int noSelectedColor) {
        if (this.mListView != null) {
            this.mListView.setTitleColor(selectedColor, noSelectedColor);
        }
    }

    @Override
    public void setUIStyles(boolean needTitle, boolean needInstalled, boolean needFetchStats) {
        if (this.mListView != null) {
            this.mListView.needShowTitle(needTitle);
            this.mListView.needShowInstalled(needInstalled);
            this.mListView.needImageFetchStats(needFetchStats);
        }
    }

    @Override
    public void setUISize(float posterRatio, float themeRatio) {
        if (this.mListView != null) {
            this.mListView.setThemeRatio(themeRatio);
        }
    }

    /**
     * Makes this fragment the grid's listener so clicks, image results and ad binding reach
     * mListener through it, then starts a fresh worker and queues one full scan. If setLocalThemes
     * has not run, the prefix list is empty and the scan adds nothing.
     */
    @Override
    public void startWorking() {
        // =============================
        if (this.mListView !=  null) {
            this.mListView.setThemeListListener(this);
        }
        // =============================
        this.mThemeWorker = new LocalThemeWorker();
        this.mThemeWorker.postScanLocalTheme();
    }

    @Override
    public void setCurrentTheme(String pkgName) {
        if (this.mListView != null) {
            this.mListView.setCurrentTheme(pkgName);
        }
    }

    @Override
    public void setAdsInfo(AdsInfo adsInfo) {
        if (this.mListView != null) {
            this.mListView.setAdsInfo(adsInfo);
        }
    }

    /**
     * Each grid callback is passed to the host listener unchanged, and dropped when no listener is
     * set.
     */
    @Override
    public void onThemeClick(ThemeInfo themeInfo) {
        if (this.mListener != null) {
            this.mListener.onCompatFragmentThemeClick(themeInfo);
        }
    }

    @Override
    public void onLoadImgDone(String url, boolean isSuccess) {
        if (this.mListener != null) {
            this.mListener.onCompatFragmentLoadImgDone(url, isSuccess);
        }
    }

    /**
     * The listener binds the ad view; with no listener set, this fragment leaves the holder
     * unbound.
     */
    @Override
    public void onBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener imgLoadListener) {
        if (this.mListener != null) {
            this.mListener.onCompatFragmentBindAds(holder, adsInfo, imgLoadListener);
        }
    }

    public int getExternalThemeNum() {
        // Returns -1 when there is no grid, so callers can tell 'no view yet' from a grid holding
        // zero external themes.
        return (this.mListView != null) ? this.mListView.getExternalThemeNum() : -1;
    }

    // =======================================================================

    private class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // Intents without data are ignored, and so is every event while the grid is absent,
            // before view creation or after destroy.
            if (data != null && LocalThemeDoubleAdsFragment.this.mListView != null) {
                // For package:theme.pack.blue this yields theme.pack.blue, the name compared with
                // the prefixes.
                String pkgName = data.getSchemeSpecificPart();
                if (pkgName != null) {
                    String action = intent.getAction();
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        if (LocalThemeDoubleAdsFragment.this.mListener != null){
                            Iterator<String> iter = LocalThemeDoubleAdsFragment.this.mPkgPrefixs.iterator();
                            while (iter.hasNext()) {
                                String pkgPrefix = iter.next();
                                // Empty prefixes are skipped because every name starts with an
                                // empty string. Each matching prefix adds its own entry, so with
                                // the prefixes theme. and theme.pack, the package theme.pack.blue
                                // is added twice.
                                if (!TextUtils.isEmpty(pkgPrefix) && pkgName.startsWith(pkgPrefix)) {
                                    ThemeInfo themeInfo = LocalThemeDoubleAdsFragment.this.mListener.onCompatFragmentCreateThemeInfo(pkgName);
                                    LocalThemeDoubleAdsFragment.this.mListView.addThemeInfo(themeInfo);
                                }
                            }
                        }
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        // Removal is requested for any removed package, without checking the
                        // prefixes.
                        LocalThemeDoubleAdsFragment.this.mListView.removeThemeInfo(pkgName);
                    }
                }
            }
        }
    }

    /**
     * Runs the installed-package scan from the work handler and sends each theme it finds as a
     * separate message to the UI handler, so the grid fills in one entry at a time.
     */
    private class LocalThemeWorker extends ThreadWorker {

        /**
         * Code 100 is handled only by onWorkHandler and code 200 only by onUIHandler.
         */
        private static final int MSG_WORK_SCAN_LOCAL_THEME = 100;
        private static final int MSG_UI_SCANNED_LOCAL_THEME = 200;

        public LocalThemeWorker() {}

        @Override
        protected boolean onWorkHandler(Message msg) {
            // Returns true only for the scan code and false for any other code.
            boolean shouldContinue = true;
            // ===============================
            switch (msg.what) {
                case MSG_WORK_SCAN_LOCAL_THEME:
                    // =======================
                    this.onWorkScanLocalTheme();
                    // =======================
                    break;
                default:
                    shouldContinue = false;
                    break;
            }
            // ===============================
            return shouldContinue;
        }

        @Override
        protected boolean onUIHandler(Message msg) {
            boolean shouldContinue = true;
            // =======================
            try {
                // An exception from the cast or the grid update is printed and makes the result
                // false instead of leaving the handler.
                switch (msg.what) {
                    case MSG_UI_SCANNED_LOCAL_THEME:
                        // ===============================
                        ThemeInfo themeInfo = (ThemeInfo) msg.obj;
                        this.onUIScannedLocalTheme(themeInfo);
                        // ===============================
                        break;
                    default:
                        shouldContinue = false;
                        break;
                }
            } catch (Exception e) {
               e.printStackTrace();
               shouldContinue = false;
            }
            // =======================
            return shouldContinue;
        }

        /**
         * Prefixes form the outer loop and packages the inner one, so matches arrive grouped by
         * prefix: with prefixes [a., b.] and packages b.x, a.y, the order is a.y then b.x.
         */
        private void onWorkScanLocalTheme() {
            // Get all packages info in the system...
            PackageManager pm = LocalThemeDoubleAdsFragment.this.mContext.getPackageManager();
            // The package manager is only checked for null here; the list of packages comes from
            // InstalledPackageManager.
            if (pm != null) {
                List<ApplicationInfo> appInfoList = InstalledPackageManager.getInstance()
                        .getInstalledApplicationInfoList(LocalThemeDoubleAdsFragment.this.mContext);
                // =======================
                Iterator<String> iterPkgPrefixs = LocalThemeDoubleAdsFragment.this.mPkgPrefixs.iterator();
                // =======================
                while (iterPkgPrefixs.hasNext()) {
                    // ===================
                    String pkgPrefix = iterPkgPrefixs.next();
                    // Only null prefixes are skipped here, so an empty prefix matches every
                    // installed package, because startsWith with an empty string is always true.
                    if (pkgPrefix != null) {
                        // ===============
                        Iterator<ApplicationInfo> iterAppInfoList = appInfoList.iterator();
                        while (iterAppInfoList.hasNext()) {
                            // ===========
                            ApplicationInfo appInfo = iterAppInfoList.next();
                            // ===========
                            if (appInfo != null
                                    && appInfo.packageName != null
                                    && LocalThemeDoubleAdsFragment.this.mListener != null
                                    && appInfo.packageName.startsWith(pkgPrefix)) {
                                // =======
                                ThemeInfo themeInfo = LocalThemeDoubleAdsFragment.this.
                                            mListener.onCompatFragmentCreateThemeInfo(appInfo.packageName);
                                // ===================
                                if (themeInfo != null) {
                                    // A match is posted only when the listener returns a
                                    // ThemeInfo; a null result skips that package.
                                    this.notifyScannedLocalTheme(themeInfo);
                                }
                                // =======
                                if (this.shouldInterruptCurrentWork()) {
                                    // Interruption is checked only after a match, so a long run of
                                    // packages that do not match is not cut short.
                                    break;
                                }
                            }
                        }
                        // ===============
                        if (this.shouldInterruptCurrentWork()) {
                            // Checked again after each prefix, so an interrupted scan also ends
                            // the outer loop.
                            break;
                        }
                    }
                }
                // Reached whether the scan finished or was interrupted, so the listener is told at
                // the end of every scan.
                if (LocalThemeDoubleAdsFragment.this.mListener != null){
                    LocalThemeDoubleAdsFragment.this.mListener.onCompatFragmentThemeListFetchStatusStat("");
                }

                appInfoList.clear();
            }
        }

        /**
         * Runs from the UI handler; a null mListView means the grid was released, and the result
         * is dropped.
         */
        private void onUIScannedLocalTheme(ThemeInfo themeInfo) {
            // ===============================
            if (LocalThemeDoubleAdsFragment.this.mListView != null) {
                LocalThemeDoubleAdsFragment.this.mListView.addThemeInfo(themeInfo);
            }
        }

        /**
         * Cancels any pending scan before queuing the new one, which is kept as mCurrentWork;
         * without a work handler nothing is queued and no scan runs.
         */
        public void postScanLocalTheme() {
            if (this.mWorkHandler != null) {
                this.cancelCurrentWork();
                this.mCurrentWork = Message.obtain(this.mWorkHandler,
                        MSG_WORK_SCAN_LOCAL_THEME, 0, 0, null);
                this.mWorkHandler.sendMessage(this.mCurrentWork);
            }
        }

        /**
         * Each result is its own message carrying the ThemeInfo in obj, which onUIHandler casts
         * back; with no UI handler the result is discarded.
         */
        private void notifyScannedLocalTheme(ThemeInfo themeInfo) {
            if (this.mUIHandler != null) {
                Message msg = Message.obtain(this.mUIHandler,
                        MSG_UI_SCANNED_LOCAL_THEME, 0, 0, themeInfo);
                this.mUIHandler.sendMessage(msg);
            }
        }
    }
}
