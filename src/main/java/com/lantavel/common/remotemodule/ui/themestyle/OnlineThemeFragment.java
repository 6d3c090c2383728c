/*
 * Shows a paged online list of themes, wallpapers or "more apps", with an optional row of suggest
 * posters above it. The host calls setOnlineInfos after onCreate and setGetDataType before
 * startWorking. startWorking shows the built-in items, then asks RemoteInteractor for cached JSON.
 * Each cached reply is shown and then triggers a network fetch. A network reply either replaces or
 * appends list items, and refreshes the cache. Replies are told apart only by matching their URL
 * against the three stored request URLs. A pull from the bottom moves mCurrentPage forward, and an
 * empty or failed page moves it back. onPause cancels requests and unregisters the listener;
 * onResume re-registers it and fetches again whatever is still missing.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;
import com.lantavel.common.remotemodule.core.network.RemoteRawDecoder;
import com.lantavel.common.remotemodule.core.network.RemoteUrlFactory;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * RemoteResponseListener delivers cache, network and error results for the three URLs.
 * OnRefreshListener handles the bottom pull that loads the next page. CompatListListener receives
 * the list's clicks and bind events, which are forwarded to mListener.
 */
public class OnlineThemeFragment extends ThemeFragment implements RemoteInteractor.RemoteResponseListener,
        SwipeRefreshLayout.OnRefreshListener, CompatListView.CompatListListener {
    // application's id
    private String mAppId = null;

    // current theme in using
    private String mCurrentTheme = "";

    // get theme list url
    private String mGetThemeListUrl = null;
    /**
     * URL for the page before mCurrentPage, rebuilt in nextPage; postFetchThemeData cancels any
     * request still pending for it before posting the new page.
     */
    private String mOldGetThemeListUrl = null;

    // get suggest url
    private String mGetSuggestListUrl = null;

    // get more apps list url
    private String mGetMoreAppListUrl = null;

    // used to calculate fetch spend time
    private long mGetThemeListStartTime = 0;
    /**
     * Set when a request is posted and reset when its reply arrives, so the spend time is the gap
     * between them, e.g. posted at 1000 ms and answered at 1350 ms gives 350 ms.
     */
    private long mGetSuggestListStartTime = 0;

    // strings
    private String mStrFetchThemeError = null;

    // single page item num
    private int mPageItemNum = DEFAULT_PAGE_ITEM_NUM;

    // current page to get
    private int mCurrentPage = 0;

    // suggest retry count, if it failed each time.
    private int mSuggestRetryCount = 0;

    // in resume, isFirstFetch used to check it
    private boolean mIsFirstFetch = true;

    // is need get poster
    private boolean mIsNeedPoster = true;

    // suggest parsed posters
    private ArrayList<RemotePkgInfo> mSuggestInfoBuffer = null;

    // theme parsed data
    private ArrayList<ThemeInfo> mThemeInfoBuffer = null;

    // internal poster info list
    private ArrayList<RemotePkgInfo> mInternalPosters = null;

    // internal theme info list
    private ArrayList<ThemeInfo> mInternalThemes = null;

    // online theme UI list component
    private CompatListView mCompatListView = null;

    // theme layout refresh
    private SwipeRefreshLayout mRefreshLayout = null;

    // for delay show refresh token, constant
    private Handler mUIHandler = null;
    /**
     * Only message handled by mUIHandler; its arrival forces the loading spinner on.
     */
    private static final int MSG_SHOW_REFRESH = 9000;
    /**
     * After cached data is shown, the spinner waits 500 ms; a network reply that switches the UI
     * to normal or no-data cancels it first, so a fast reply never flashes the spinner.
     */
    private static final long SHOW_REFRESH_DELAY = 500;

    // package install / uninstall receiver
    private InstallReceiver mInstallReceiver = null;

    // response type code
    private static final int DATA_UNKNOWN = 0;
    /**
     * getResponseType returns only DATA_UNKNOWN, DATA_SUGGEST, DATA_THEME or DATA_MORE_APP.
     */
    private static final int DATA_SUGGEST = 1;
    private static final int DATA_THEME = 2;
    /**
     * Public so callers can pass it to setGetDataType; this mode loads from mGetMoreAppListUrl and
     * has no paging.
     */
    public static final int DATA_MORE_APP = 3;
    /**
     * Only ever a value of mDataType: wallpaper replies come back on mGetThemeListUrl, are classed
     * as DATA_THEME and are then decoded with the wallpaper decoder.
     */
    public static final int DATA_WALLPAPER = 4;

    private static final String TAG = OnlineThemeFragment.class.getSimpleName();

    @SuppressWarnings("unused")
    private boolean mIsUseNewStyle = false;
    /**
     * Chooses which list startWorking, onResume and onRefresh load, and which decoder
     * onGetThemeDataResponse uses; it must be set before startWorking.
     */
    private int mDataType = DATA_THEME;// 默认获取主题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroyImpl, so installed marks follow package
        // changes for the whole life of the fragment.
        if (mNeedInstallReceiver) {
            setThemePkgAddReceiver();
        }

        // These lists exist from onCreate onward; setOnlineInfos appends into them, so it must not
        // run before onCreate.
        mInternalPosters = new ArrayList<RemotePkgInfo>();
        mInternalThemes = new ArrayList<ThemeInfo>();
    }

    /**
     * The null check stops the receiver being registered twice. The "package" data scheme is
     * needed because package broadcasts carry a package: URI, and a filter without a scheme would
     * not match them.
     */
    private void setThemePkgAddReceiver() {
        if (null == mInstallReceiver) {
            mInstallReceiver = new InstallReceiver();
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            iFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            iFilter.addDataScheme("package");
            // If registration throws, the error is only printed and mInstallReceiver stays set;
            // the unregister call in onDestroyImpl sits in its own try block.
            try {
                mContext.registerReceiver(mInstallReceiver, iFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the installed badges in the list in step with package installs and removals, keyed by
     * package name.
     */
    private class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }

            // The list is null after onDestroyImpl, or before the view exists, so such broadcasts
            // are dropped.
            if (null == mCompatListView) {
                return;
            }

            // For a URI such as package:com.example.app, this gives com.example.app.
            String pkgName = data.getSchemeSpecificPart();

            if (pkgName == null) {
                return;
            }

            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                mCompatListView.markThemeInstalled(pkgName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                mCompatListView.markThemeUninstall(pkgName);
            }
        }
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.remote_online_theme_fragment, container, false);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.remote_online_refresh_layout);
        mCompatListView = (CompatListView) view.findViewById(R.id.remote_online_list_view);

        mRefreshLayout.setColorScheme(R.color.remote_refresh_color1, R.color.remote_refresh_color2,
                R.color.remote_refresh_color3, R.color.remote_refresh_color4);

        // Refresh is triggered only by pulling at the bottom, which onRefresh treats as a request
        // for the next page.
        mRefreshLayout.setRefreshMode(SwipeRefreshLayout.MODE_BOTTOM);

        // mTypefaceListener comes from the base class and is passed on only when the host has set
        // one.
        if (null != mTypefaceListener) {
            mCompatListView.setTypefaceListener(mTypefaceListener);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // All three pending requests are canceled and the listener is removed, so no reply is
        // handled while paused; onResume decides what to fetch again.
        ImageLoaderWrapper.pauseImageLoader();
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetSuggestListUrl);
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetThemeListUrl);
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetMoreAppListUrl);
        RemoteInteractor.getInstance(mContext).removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        ImageLoaderWrapper.resumeImageLoader();

        // Pairs with removeListener in onPause; replies are delivered to this fragment only while
        // it is resumed.
        RemoteInteractor.getInstance(mContext).addListener(this);

        // if visible, fresh suggest retry count
        mSuggestRetryCount = 0;

        // Skipped while mIsFirstFetch is still true, that is, before any postFetch* call; until
        // then, startWorking's cache replies are what start the first network fetch.
        if (!mIsFirstFetch && null != mCompatListView) {
            // also fetch again the page that was being fetched (cancelled at pause)
            if (mCompatListView.getThemeCount() <= 0 || mRefreshLayout.isRefreshing()) {
                // An empty list, or a spinner still running from a request canceled in onPause,
                // means the page must be fetched again. It reuses mGetThemeListUrl without calling
                // nextPage, so the page number stays the same.
                if (DATA_MORE_APP == mDataType) {
                    postFetchMoreAppData();
                } else {
                    postFetchThemeData();
                }
            }
            // Posters are fetched again only when they are enabled and none are shown yet.
            if (mIsNeedPoster && mCompatListView.getPosterCount() <= 0) {
                postFetchSuggestData();
            }

        }
    }

    @Override
    protected void onDestroyImpl() {
        // unregister receiver
        if (null != mInstallReceiver) {
            try {
                mContext.unregisterReceiver(mInstallReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // release item list
        if (null != mCompatListView) {
            // The image-fetch statistics are read from the list before release() and the null
            // assignment, which would otherwise make them unreachable.
            if (null != mListener) {
                mListener.onCompatFragmentThemeImgFetchStat(mCompatListView.getSingleImageFetchTime(),
                        mCompatListView.getImageFetchSuccessPercent());
            }
            mCompatListView.release();
            mCompatListView = null;
        }

        // clear buffers
        if (null != mSuggestInfoBuffer) {
            mSuggestInfoBuffer.clear();
            mSuggestInfoBuffer = null;
        }

        if (null != mThemeInfoBuffer) {
            mThemeInfoBuffer.clear();
            mThemeInfoBuffer = null;
        }

        if (null != mInternalPosters) {
            mInternalPosters.clear();
            mInternalPosters = null;
        }

        if (null != mInternalThemes) {
            mInternalThemes.clear();
            mInternalThemes = null;
        }

        if (null != mRefreshLayout) {
            mRefreshLayout.setOnClickListener(null);
            mRefreshLayout = null;
        }

        RemoteInteractor.getInstance(mContext).removeListener(this);
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetSuggestListUrl);
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetThemeListUrl);

        // remove delay show refresh
        cancelDelayShowRefresh();
        // Nulled after cancelDelayShowRefresh, so any later delayShowRefresh or
        // cancelDelayShowRefresh does nothing.
        mUIHandler = null;
    }

    /**
     * Stores the request settings used by startWorking. The internal lists are appended to, not
     * replaced, so calling this twice repeats their entries.
     */
    @Override
    public void setOnlineInfos(String appId, int pageItemNum, boolean needPoster,
            ArrayList<RemotePkgInfo> internalPosters, ArrayList<ThemeInfo> internalThemes) {
        mAppId = appId;
        mPageItemNum = pageItemNum;
        mIsNeedPoster = needPoster;

        // A page size of 0 or less falls back to DEFAULT_PAGE_ITEM_NUM, e.g. 0 becomes the default
        // size.
        if (pageItemNum <= 0) {
            mPageItemNum = DEFAULT_PAGE_ITEM_NUM;
        }

        // Setting the count to the limit makes the retry condition in onErrorResponse false from
        // the start.
        if (!mIsNeedPoster) {
            // poster not needed, so skip suggest retries
            mSuggestRetryCount = SUGGEST_RETRY_COUNT;
        }

        if (null != internalPosters) {
            mInternalPosters.addAll(internalPosters);
        }

        if (null != internalThemes) {
            mInternalThemes.addAll(internalThemes);
        }
    }

    /**
     * Like the other UI setters below, this only forwards to the list when the view exists; a call
     * made before onCreateViewImpl is dropped.
     */
    @Override
    public void setUIDrawables(Drawable suggestBk, Drawable themeBk, Drawable themeLoadingBk, Drawable themeLoadingIcon,
            Drawable themeLoadFailIcon) {
        if (null != mCompatListView) {
            mCompatListView.setItemBk(suggestBk, themeBk);
            mCompatListView.setLoadingRes(themeLoadingBk, themeLoadingIcon, themeLoadFailIcon);
        }
    }

    @Override
    public void setClickAndSelectedBackground(Drawable clickBackground, Drawable selectedBackground,
            Drawable title_bg, Drawable downIcon) {
        if (null != mCompatListView) {
            mCompatListView.setClickAndSelectedBackground(clickBackground, selectedBackground, title_bg, downIcon);
        }
    }

    @Override
    public void setTitleColor(int selectedColor, int unSelectedColor) {
        if (null != mCompatListView) {
            mCompatListView.setTitleColor(selectedColor, unSelectedColor);
        }
    }

    @Override
    public void setUIStyles(boolean showTitle, boolean suggestPosterNeedInstalled, boolean needImageFetchStats) {
        if (null != mCompatListView) {
            mCompatListView.needShowTitle(showTitle);
            mCompatListView.needShowInstalled(suggestPosterNeedInstalled);
            mCompatListView.needImageFetchStats(needImageFetchStats);
        }
    }

    @Override
    public void setUISize(float posterRatio, float themeRatio) {
        if (null != mCompatListView) {
            mCompatListView.setPosterRatio(posterRatio);
            mCompatListView.setThemeRatio(themeRatio);
        }
    }

    /**
     * Needs onCreateViewImpl and setOnlineInfos to have run first, because mCompatListView and the
     * internal lists are used here without null checks. The buffers and mUIHandler are created
     * before any cache request is posted, because the reply handlers use both.
     */
    @Override
    public void startWorking() {
        // set listeners
        if (null != mRefreshLayout) {
            mRefreshLayout.setOnRefreshListener(this);
        }

        if (null != mCompatListView) {
            mCompatListView.setCompatListListener(this);
        }

        // get strings
        mStrFetchThemeError = getResources().getString(R.string.remote_fetch_theme_error);

        mThemeInfoBuffer = new ArrayList<ThemeInfo>();
        mSuggestInfoBuffer = new ArrayList<RemotePkgInfo>();

        // create urls, only getSuggestListUrl needed
        mGetSuggestListUrl = RemoteUrlFactory.assembleGetAdsListUrl(mAppId);

        // init ui handler
        initHandler();

        // first load internal datas to show first, and then try to get online data
        if (!mInternalPosters.isEmpty()) {
            // Built-in items are shown at once, so the list has content before any cache or
            // network reply.
            mCompatListView.setPosterList(mInternalPosters);
        }

        if (!mInternalThemes.isEmpty()) {
            mCompatListView.setThemeInfoList(mInternalThemes);
        }
        // The "more apps" mode reads the cache for its own URL and never pages.
        if (DATA_MORE_APP == mDataType) {
            postGetMoreAppDataCache();
        } else {
            // Moves mCurrentPage from 0 to 1 and builds the page-1 URL, so the cache lookup and
            // the first fetch both target page 1.
            nextPage();
            postGetThemeDataCache();
        }
        // then, load cached suggest data
        postGetSuggestDataCache();
    }

    /**
     * Bound to the main looper, so the delayed spinner change runs on the UI thread. Unknown
     * messages return false so they fall through to default handling.
     */
    private void initHandler() {
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                boolean ret = true;

                switch (msg.what) {
                    case MSG_SHOW_REFRESH:
                        // force=true turns an already running spinner off before turning it on
                        // again.
                        switchThemeUI(UI_LOADING, true);
                        break;

                    default:
                        ret = false;
                        break;
                }

                return ret;
            }
        });
    }

    /**
     * Stored even without a view, because the decoders use mCurrentTheme to mark the theme in use
     * when later replies arrive.
     */
    @Override
    public void setCurrentTheme(String currentTheme) {
        mCurrentTheme = currentTheme;
        if (null != mCompatListView) {
            mCompatListView.setCurrentTheme(mCurrentTheme);
        }
    }

    @Override
    public void setAdsInfo(AdsInfo adsInfo) {
        if (null != mCompatListView) {
            mCompatListView.setAdsInfo(adsInfo);
        }
    }

    @Override
    public void setPosterAdsInfo(RemoteAdsInfo adsInfo) {
        if (null != mCompatListView) {
            mCompatListView.setPosterAdsInfo(adsInfo);
        }
    }

    /**
     * The direction is ignored. In theme and wallpaper mode it loads the next page, e.g. from page
     * 2 to page 3; in "more apps" mode it fetches the whole list again.
     */
    @Override
    public void onRefresh(int direction) {
        // show refreshing
        switchThemeUI(UI_LOADING);

        if (DATA_THEME == mDataType || DATA_WALLPAPER == mDataType) {
            nextPage();
            postFetchThemeData();
        } else {
            postFetchMoreAppData();
        }
    }

    /**
     * This and the following callbacks forward list events to mListener unchanged, and do nothing
     * when no listener is set.
     */
    @Override
    public void onCompatSuggestPosterClick(String clickPkgName) {
        if (null != mListener) {
            mListener.onCompatFragmentSuggestPosterClick(clickPkgName);
        }
    }

    @Override
    public void onCompatThemeClick(ThemeInfo themeInfo) {
        if (null != mListener) {
            mListener.onCompatFragmentThemeClick(themeInfo);
        }
    }

    @Override
    public void onCompatLoadImgDone(String url, boolean success) {
        if (null != mListener) {
            mListener.onCompatFragmentLoadImgDone(url, success);
        }
    }

    @Override
    public void onCompatBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener listener) {
        if (null != mListener) {
            mListener.onCompatFragmentBindAds(holder, adsInfo, listener);
        }
    }

    @Override
    public void onCompatBindPosterAds(ViewGroup adsContainer, RemoteAdsInfo ads,
            ImageLoadingListener imageLoadingListener) {
        if (null != mListener) {
            mListener.onCompatFragmentBindPosterAds(adsContainer, ads, imageLoadingListener);
        }
    }

    @Override
    public void onCompatUnBindPosterAds(ViewGroup adsContainer, RemoteAdsInfo ads) {
        if (null != mListener) {
            mListener.onCompatFragmentUnBindPosterAds(adsContainer, ads);
        }
    }

    /**
     * Network reply: the URL decides the type, and a URL not currently stored is ignored.
     */
    @Override
    public void onResponse(String url, Object obj) {
        int type = getResponseType(url);

        if (DATA_UNKNOWN == type) {
            return;
        }

        // If obj is not a JSONObject, the cast throws, the error is printed, and jsonObj stays
        // null for the handler.
        JSONObject jsonObj = null;
        try {
            jsonObj = (JSONObject) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        long spendTime = 0;

        // Suggest and theme replies log their elapsed time; only theme replies report it to
        // mListener.
        switch (type) {
            case DATA_SUGGEST:
                // receive only when online theme fragment resumed.
                spendTime = System.currentTimeMillis() - mGetSuggestListStartTime;
                mGetSuggestListStartTime = System.currentTimeMillis();
                if (mIsDebug) {
                    Log.d(TAG, "fetch url=" + url + " cost time " + spendTime + " ms");
                }

                onGetSuggestDataResponse(jsonObj, false);
                break;
            case DATA_THEME:
                spendTime = System.currentTimeMillis() - mGetThemeListStartTime;
                mGetThemeListStartTime = System.currentTimeMillis();
                if (mIsDebug) {
                    Log.d(TAG, "fetch url=" + url + " cost time " + spendTime + " ms");
                }

                if (null != mListener) {
                    mListener.onCompatFragmentThemeListFetchTimeStat(spendTime);
                    // Only a page-1 reply counts as a successful update; later pages are "load
                    // more" and are not counted.
                    if (1 == mCurrentPage) {
                        // 第一页才认为是更新xxx，后面的页都不算失败，除nonedata的时候
                        mListener.onCompatFragmentThemeListFetchStatusStat("update_s");
                    }
                }

                onGetThemeDataResponse(jsonObj, false);
                break;
            case DATA_MORE_APP:
                onGetMoreAppDataResponse(jsonObj, false);
                break;
            default:
                break;
        }
    }

    /**
     * Cache reply: no timing is recorded, and each handler, given isFromCache true, shows the
     * cached data and then starts the network fetch.
     */
    @Override
    public void onCacheResponse(String url, Object obj) {
        int type = getResponseType(url);

        if (DATA_UNKNOWN == type) {
            return;
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = (JSONObject) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (type) {
            case DATA_SUGGEST:
                onGetSuggestDataResponse(jsonObj, true);
                break;
            case DATA_THEME:
                onGetThemeDataResponse(jsonObj, true);
                break;
            case DATA_MORE_APP:
                onGetMoreAppDataResponse(jsonObj, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a user tip from the error class and status code; e.g. an error with no
     * networkResponse yields the fetch-error text followed by the class name and "error code
     * unkown".
     */
    @Override
    public void onErrorResponse(String url, VolleyError error) {
        int type = getResponseType(url);

        if (DATA_UNKNOWN == type) {
            return;
        }

        String tip = mStrFetchThemeError;
        String dbgMsg = "get request url: " + url + " error: ";
        if (null == error) {
            dbgMsg += " unkown";
            tip += " unkown";
        } else if (null == error.networkResponse) {
            dbgMsg += error.getClass().getSimpleName() + " status code null";
            tip += error.getClass().getSimpleName() + " error code unkown";
        } else {
            dbgMsg += error.getClass().getSimpleName() + " status code: " + error.networkResponse.statusCode;
            tip += error.getClass().getSimpleName() + " error code: " + error.networkResponse.statusCode;
        }

        if (mIsDebug) {
            Log.d(TAG, dbgMsg);
        }

        switch (type) {
            // A failed poster fetch retries only while no poster is shown and the count is below
            // SUGGEST_RETRY_COUNT; onResume resets the count to 0.
            case DATA_SUGGEST:
                // if network error occur and first fetch, retry limit
                if (null != mCompatListView && mCompatListView.getPosterCount() <= 0
                        && mSuggestRetryCount < SUGGEST_RETRY_COUNT) {
                    mSuggestRetryCount++;
                    Log.d(TAG, "retry No." + mSuggestRetryCount + " to fetch suggest info !!");
                    postFetchSuggestData();
                }
                break;
            case DATA_THEME:
                // Set only when page 1 fails with an empty list, so mListener can record a no-data
                // event.
                boolean isNoneData = false;
                if (null != mCompatListView) {
                    int count = mCompatListView.getThemeCount();
                    // On page 1, the status is "update_f" if cached or built-in items are already
                    // shown, and "none" if the list is empty.
                    if (null != mListener && 1 == mCurrentPage) {
                        // 第一页才认为是更新xxx，后面的页都不算失败，除nonedata的时候
                        if (count > 0) {
                            mListener.onCompatFragmentThemeListFetchStatusStat("update_f");
                        } else {
                            mListener.onCompatFragmentThemeListFetchStatusStat("none");
                            isNoneData = true;
                        }
                    }

                    // Rolls back the page that nextPage advanced, e.g. page 3 fails and becomes 2,
                    // so the next pull requests page 3 again.
                    if (mCurrentPage > 1) {
                        // if mCurrentPage > 1, this is load more, so fetch failed,
                        // recover page index
                        mCurrentPage--;
                    }

                    // UI_NO_DATA hides the refresh layout, and UI_NORMAL keeps the current items
                    // visible.
                    if (count <= 0) {
                        switchThemeUI(UI_NO_DATA);
                    } else {
                        switchThemeUI(UI_NORMAL);
                    }

                    showTip(tip);
                }
                if (null != mListener) {
                    // 没有数据的时候需要记录
                    if (isNoneData) {
                        mListener.onCompatFragmentThemeFetchNoData();
                    }
                    // -1 is sent as the elapsed time to mark a failed theme fetch.
                    mListener.onCompatFragmentThemeListFetchTimeStat(-1);
                }
                break;
            case DATA_MORE_APP:
                // The "more apps" failure only updates the view state and shows the tip; it has no
                // retry or paging.
                int count = mCompatListView.getThemeCount();

                if (count <= 0) {
                    switchThemeUI(UI_NO_DATA);
                } else {
                    switchThemeUI(UI_NORMAL);
                }

                showTip(tip);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the posters into the shared buffer and puts the built-in posters at index 0, so they
     * come first. mListener may change the buffer before it is shown. A cache reply always leads
     * to a network fetch, even when the cache was empty. A network reply is cached and shown only
     * when it is not empty, so an empty server reply leaves the current posters and cache as they
     * are.
     */
    private void onGetSuggestDataResponse(JSONObject jsonObj, boolean isFromCache) {
        if (null != mCompatListView) {
            mSuggestInfoBuffer.clear();

            RemoteRawDecoder.decodeRemoteListRaw(mSuggestInfoBuffer, jsonObj);

            if (isFromCache) {
                // show cached data, then fetch from network
                if (!mSuggestInfoBuffer.isEmpty()) {
                    if (!mInternalPosters.isEmpty()) {
                        mSuggestInfoBuffer.addAll(0, mInternalPosters);
                    }
                    if (null != mListener) {
                        mListener.onCompatFragmentApplySuggestPosterPolicy(mSuggestInfoBuffer);
                    }
                    mCompatListView.setPosterList(mSuggestInfoBuffer);
                }
                postFetchSuggestData();
            } else {
                // when get from server, put to cache and show
                if (!mSuggestInfoBuffer.isEmpty()) {
                    if (!mInternalPosters.isEmpty()) {
                        mSuggestInfoBuffer.addAll(0, mInternalPosters);
                    }
                    if (null != mListener) {
                        mListener.onCompatFragmentApplySuggestPosterPolicy(mSuggestInfoBuffer);
                    }

                    mCompatListView.setPosterList(mSuggestInfoBuffer);

                    // cache it.
                    RemoteInteractor.getInstance(mContext).postCacheJson(mGetSuggestListUrl, jsonObj);
                }
            }
        }
    }

    /**
     * Decodes a theme or wallpaper page into mThemeInfoBuffer, marking mCurrentTheme. A cached
     * page is shown, then fetched again with a delayed spinner. A network page 1 replaces the list
     * and is cached, while later pages are appended. The cache holds raw JSON, so the built-in
     * themes are prepended again on every read.
     */
    private void onGetThemeDataResponse(JSONObject jsonObj, boolean isFromCache) {
        if (null != mCompatListView) {
            mThemeInfoBuffer.clear();

            if (DATA_WALLPAPER == mDataType) {
                RemoteRawDecoder.decodeWallpaperRaw(mThemeInfoBuffer, jsonObj, mContext, mCurrentTheme);
            } else {
                RemoteRawDecoder.decodeThemeListRaw(mThemeInfoBuffer, jsonObj, mContext, mCurrentTheme);
            }

            if (isFromCache) {
                // show cached data, then fetch from network
                if (!mThemeInfoBuffer.isEmpty()) {
                    if (!mInternalThemes.isEmpty()) {
                        mThemeInfoBuffer.addAll(0, mInternalThemes);
                    }
                    mCompatListView.setThemeInfoList(mThemeInfoBuffer);
                }
                postFetchThemeData();
                delayShowRefresh();
            } else {
                if (mThemeInfoBuffer.isEmpty()) {
                    Log.i(TAG, "fetch theme page is empty, current page=" + mCurrentPage + ", may be is not more data");

                    if (mCurrentPage > 1) {
                        // if mCurrentPage > 1, this is load more, so fetch failed,
                        // recover page index
                        mCurrentPage--;
                    }

                    showTip(R.string.remote_no_more_theme);
                } else {
                    Log.i(TAG, "fetch done, current page=" + mCurrentPage);

                    // Only page 1 is cached, because startWorking always reads the cache under the
                    // page-1 URL.
                    if (1 == mCurrentPage) {
                        // cache it.
                        if (!mInternalThemes.isEmpty()) {
                            mThemeInfoBuffer.addAll(0, mInternalThemes);
                        }
                        RemoteInteractor.getInstance(mContext).postCacheJson(mGetThemeListUrl, jsonObj);
                        mCompatListView.setThemeInfoList(mThemeInfoBuffer);
                    } else {
                        mCompatListView.addThemeInfoList(mThemeInfoBuffer);
                    }
                }

                // The final view state depends on the list's total item count after the update,
                // not on this page alone.
                if (mCompatListView.getItemCount() <= 0) {
                    switchThemeUI(UI_NO_DATA);
                } else {
                    switchThemeUI(UI_NORMAL);
                }
            }

            // Cleared again so the buffer holds no page between replies.
            mThemeInfoBuffer.clear();
        }
    }

    /**
     * Turns the decoded package entries into ThemeInfo rows, after a "Default" row for the host
     * app. The image URL becomes the preview, the data field the package name and the title the
     * name. The installed state of every row is then recomputed. Both cache and network replies
     * replace the whole list, because this mode has no paging.
     */
    private void onGetMoreAppDataResponse(JSONObject jsonObj, boolean isFromCache) {
        if (null != mCompatListView) {
            mThemeInfoBuffer.clear();

            addDefaultPlugin();

            ArrayList<RemotePkgInfo> pkgInfoList = new ArrayList<RemotePkgInfo>();
            RemoteRawDecoder.decodeRemoteListRaw(pkgInfoList, jsonObj);
            for (RemotePkgInfo pkgInfo : pkgInfoList) {
                ThemeInfo themeInfo = new ThemeInfo();
                themeInfo.mInstalled = false;
                themeInfo.mIsInternal = false;
                themeInfo.mPreviewSUrl = pkgInfo.mImgUrl;
                themeInfo.mPkgName = pkgInfo.mData;
                // The row whose package matches mCurrentTheme is marked as in use.
                if (mCurrentTheme.equals(themeInfo.mPkgName))
                    themeInfo.mUsed = true;
                themeInfo.mName = pkgInfo.mTitle;

                mThemeInfoBuffer.add(themeInfo);
            }
            // Overwrites mInstalled for every buffered row, including the default row that
            // addDefaultPlugin marked installed.
            checkEmojiPluginInstalled();
            if (isFromCache) {
                // show cached data, then fetch from network
                if (!mThemeInfoBuffer.isEmpty()) {
                    mCompatListView.setThemeInfoList(mThemeInfoBuffer);
                }

                postFetchMoreAppData();
                delayShowRefresh();
            } else {
                if (mThemeInfoBuffer.isEmpty()) {
                    Log.i(TAG, "fetch theme page is empty, current page=" + mCurrentPage + ", may be is not more data");

                    if (mCurrentPage > 1) {
                        // if mCurrentPage > 1, this is load more, so fetch failed,
                        // recover page index
                        mCurrentPage--;
                    }

                    showTip(R.string.remote_no_more_theme);
                } else {
                    mCompatListView.setThemeInfoList(mThemeInfoBuffer);

                    // cache it.
                    RemoteInteractor.getInstance(mContext).postCacheJson(mGetMoreAppListUrl, jsonObj);
                }

                if (mCompatListView.getItemCount() <= 0) {
                    switchThemeUI(UI_NO_DATA);
                } else {
                    switchThemeUI(UI_NORMAL);
                }
            }

            mThemeInfoBuffer.clear();
        }
    }

    /**
     * Matches the URL exactly against the stored request URLs, checking suggest first. A reply for
     * a URL that has since been replaced is treated as unknown and dropped, e.g. a page-2 reply
     * that arrives after nextPage moved mGetThemeListUrl to page 3.
     */
    private int getResponseType(String url) {
        int type = DATA_UNKNOWN;
        if (null != url) {
            if (url.equals(mGetSuggestListUrl)) {
                type = DATA_SUGGEST;
            } else if (url.equals(mGetThemeListUrl)) {
                type = DATA_THEME;
            } else if (url.equals(mGetMoreAppListUrl)) {
                type = DATA_MORE_APP;
            }
        }
        return type;
    }

    private void switchThemeUI(int showMode) {
        switchThemeUI(showMode, false);
    }

    /**
     * Needs both views. UI_NORMAL shows the layout and stops the spinner, UI_LOADING shows it and
     * starts the spinner, and any other mode hides the layout. The normal and hidden modes also
     * cancel a pending delayed spinner.
     */
    private void switchThemeUI(int showMode, boolean force) {
        if (null != mCompatListView && null != mRefreshLayout) {
            if (UI_NORMAL == showMode) {
                cancelDelayShowRefresh();

                mRefreshLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setRefreshing(false);
            } else if (UI_LOADING == showMode) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (force && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                mRefreshLayout.setRefreshing(true);
            } else {
                cancelDelayShowRefresh();

                mRefreshLayout.setVisibility(View.GONE);
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Removing the pending message first leaves at most one delayed spinner queued, and restarts
     * the 500 ms wait.
     */
    private void delayShowRefresh() {
        if (null != mUIHandler) {
            mUIHandler.removeMessages(MSG_SHOW_REFRESH);
            mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_REFRESH, SHOW_REFRESH_DELAY);
        }
    }

    private void cancelDelayShowRefresh() {
        if (null != mUIHandler) {
            mUIHandler.removeMessages(MSG_SHOW_REFRESH);
        }
    }

    /**
     * The old URL is built from the page number before the increment; e.g. at page 1 with 10
     * items, the old URL is for page 1 and the new one for page 2.
     */
    private void nextPage() {
        // keep the previous page url, then advance to the next page
        mOldGetThemeListUrl = RemoteUrlFactory.assembleGetThemeListUrl(mAppId, mCurrentPage, mPageItemNum);

        mCurrentPage++;
        mGetThemeListUrl = RemoteUrlFactory.assembleGetThemeListUrl(mAppId, mCurrentPage, mPageItemNum);
    }

    /**
     * Clears mIsFirstFetch so onResume may fetch again later, and cancels any pending request for
     * the same URL before posting a new one.
     */
    private void postFetchSuggestData() {
        mIsFirstFetch = false;
        mGetSuggestListStartTime = System.currentTimeMillis();
        RemoteInteractor.getInstance(mContext).cancelRequest(mGetSuggestListUrl);
        RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mGetSuggestListUrl, true, true);
        if (mIsDebug) {
            Log.d(TAG, "postFetchSuggestData: " + mGetSuggestListUrl);
        }
    }

    /**
     * Does nothing when posters are disabled, so no suggest request, cache read or retry starts.
     */
    private void postGetSuggestDataCache() {
        if (mIsNeedPoster) {
            RemoteInteractor.getInstance(mContext).cancelRequest(mGetSuggestListUrl);
            RemoteInteractor.getInstance(mContext).postGetCacheJson(mGetSuggestListUrl);
            if (mIsDebug) {
                Log.d(TAG, "postGetSuggestDataCache: " + mGetSuggestListUrl);
            }
        }
    }

    /**
     * Starts the spinner and cancels the previous page's request before posting the current page.
     */
    private void postFetchThemeData() {
        mIsFirstFetch = false;
        mGetThemeListStartTime = System.currentTimeMillis();

        switchThemeUI(UI_LOADING);

        RemoteInteractor.getInstance(mContext).cancelRequest(mOldGetThemeListUrl);
        RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mGetThemeListUrl, true, true);
        if (mIsDebug) {
            Log.d(TAG, "postFetchThemeData: " + mGetThemeListUrl);
        }
    }

    /**
     * The spinner runs while the cache is read; the cache reply then starts the network fetch,
     * which keeps it running.
     */
    private void postGetThemeDataCache() {

        switchThemeUI(UI_LOADING);

        RemoteInteractor.getInstance(mContext).cancelRequest(mGetThemeListUrl);
        RemoteInteractor.getInstance(mContext).postGetCacheJson(mGetThemeListUrl);
        if (mIsDebug) {
            Log.d(TAG, "postGetThemeDataCache: " + mGetThemeListUrl);
        }
    }

    /**
     * Forwarded only when the view exists; earlier calls are lost.
     */
    public void setAdsPosition(int adsPos) {
        if (null != mCompatListView) {
            mCompatListView.setAdsPosition(adsPos);
        }
    }

    /**
     * Reuses the theme start time; the whole list is fetched again each time, with no page number.
     */
    private void postFetchMoreAppData() {
        switchThemeUI(UI_LOADING);

        mIsFirstFetch = false;
        mGetThemeListStartTime = System.currentTimeMillis();

        RemoteInteractor.getInstance(mContext).cancelRequest(mGetMoreAppListUrl);
        RemoteInteractor.getInstance(mContext).postGetJsonObjectRequest(mGetMoreAppListUrl, true, true);
    }

    private void postGetMoreAppDataCache() {
        switchThemeUI(UI_LOADING);

        RemoteInteractor.getInstance(mContext).cancelRequest(mGetMoreAppListUrl);
        RemoteInteractor.getInstance(mContext).postGetCacheJson(mGetMoreAppListUrl);
    }

    /**
     * Read by startWorking, onResume, onRefresh and the decoders, so it must be set before
     * startWorking.
     */
    public void setGetDataType(int type) {
        this.mDataType = type;
    }

    /**
     * A null or empty URL is ignored and the previous URL is kept.
     */
    public void setMoreAppListUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.mGetMoreAppListUrl = url;
        }
    }

    /**
     * Adds a row for the host app's own package, using a local drawable as its preview. It needs
     * the fragment attached, because getActivity() supplies the package name.
     */
    public void addDefaultPlugin() {
        String title = "Default";
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.mInstalled = true;
        themeInfo.mPkgName = getActivity().getPackageName();
        themeInfo.mName = title;
        themeInfo.mPreviewSUrl = LocalResUtils.assembleInstalledResUrl(R.drawable.emoji_plugin_default, "drawable",
                getActivity().getPackageName());
        if (mCurrentTheme.equals(themeInfo.mPkgName))
            themeInfo.mUsed = true;
        themeInfo.mIsInternal = false;
        mThemeInfoBuffer.add(themeInfo);
    }

    /**
     * Each stored package name is first mapped through getPkgNameFromInstallSource, and the result
     * is what is checked for installation.
     */
    public void checkEmojiPluginInstalled() {
        if (null == mThemeInfoBuffer || mThemeInfoBuffer.isEmpty()) {
            return;
        }

        for (ThemeInfo theme : mThemeInfoBuffer) {
            String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(theme.mPkgName);
            theme.mInstalled = SuggestInfoUtils.isApkInstalled(getActivity(), pkgName);
        }

    }

}
