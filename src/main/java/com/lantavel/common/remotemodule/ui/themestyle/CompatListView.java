/*
 * Shows a ListView of theme rows with two themes per row, with an optional poster row at the top
 * and an optional ad row placed among the theme rows. Callers pass poster, theme and ad data
 * through the setters. Each change that can move rows rebuilds the flat row list mCompatDataList
 * with reArrangeCompatList and then notifies the adapter, which was built over that same list.
 * onMeasure works out the theme cell size from the view width and the theme image ratio, then
 * passes it to the adapter. Adapter events come back through CompatAdapterListener and are
 * forwarded to the optional CompatListListener.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.CompatItem;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CompatListView extends ListView implements BaseCompatListAdapter.CompatAdapterListener {
    private static final int COL_NUM = 2;
    /**
     * Zero-based index among theme rows after which the ad row goes. The default of 1 puts the ad
     * after the second theme row.
     */
    private int mAdsPosition = 1;
    private static int sAdsLayoutId = 0;

    private int mThemeWidth;
    private int mThemeHeight;
    private int mColNum;
    /**
     * Holds the padding of mThemeBk. It is refilled on every measure and the same Rect is reused
     * each time.
     */
    private Rect mImgBkPaddingRect;
    /**
     * Width-to-height ratio of a theme image. At zero or below, onMeasure skips the size
     * calculation.
     */
    private float mThemeImgRatio;
    private float mPosterRatio;
    private Context mContext;
    private AdsInfo mAdsInfo;
    private boolean mNeedShowInstalled;
    private boolean mNeedShowTitle;

    private Drawable mThemeBk;
    private Drawable mPosterBk;
    private Drawable mLoadingBk = null, mLoadingIcon = null, mLoadErrorIcon = null;

    private ArrayList<CompatItem> mCompatDataList;
    private ArrayList<ThemeInfo> mThemeList;
    private ArrayList<RemotePkgInfo> mPosterList;

    private CompatListListener mCompatListListener;
    private BaseCompatListAdapter mListAdapter;
    private ImageFetchStats mImageFetchStats;

    public CompatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CompatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads ratios, drawables and flags from XML attributes, then builds the adapter over
     * mCompatDataList. Without attributes it uses the dimen defaults, null drawables, shown titles
     * and installed marks, and no fetch stats. Everything must be read before the adapter
     * constructor, which receives these values.
     */
    private void init(Context ctx, AttributeSet attrs) {
        boolean bNeedFetchStats = false;
        float defaultThemeRatio, defaultPosterRatio;
        TypedArray array = null;
        Resources resources = getResources();

        TypedValue outValue = new TypedValue();
        // getValue with resolveRefs set to true follows resource references, and getFloat reads
        // the stored value as a plain float rather than a dimension.
        resources.getValue(R.dimen.remote_theme_ratio, outValue, true);
        defaultThemeRatio = outValue.getFloat();

        resources.getValue(R.dimen.remote_theme_poster_ratio, outValue, true);
        defaultPosterRatio = outValue.getFloat();

        if (attrs != null) {
            array = ctx.obtainStyledAttributes(attrs, R.styleable.CompatListView, 0, 0);
            mThemeImgRatio = array.getFloat(R.styleable.CompatListView_compatThemeRatio,
                    defaultThemeRatio);
            mPosterRatio = array.getFloat(R.styleable.CompatListView_compatPosterRatio,
                    defaultPosterRatio);
            mThemeBk = array.getDrawable(R.styleable.CompatListView_compatThemeBk);
            mPosterBk = array.getDrawable(R.styleable.CompatListView_compatPosterBk);
            mLoadingBk = array.getDrawable(R.styleable.CompatListView_compatLoadingBk);
            mLoadingIcon = array.getDrawable(R.styleable.CompatListView_compatLoadingIcon);
            mLoadErrorIcon = array.getDrawable(R.styleable.CompatListView_compatLoadErrorIcon);
            bNeedFetchStats = array
                    .getBoolean(R.styleable.CompatListView_compatNeedFetchStats, false);
            mNeedShowTitle = array.getBoolean(R.styleable.CompatListView_compatNeedTitle, true);
            mNeedShowInstalled = array.getBoolean(R.styleable.CompatListView_compatNeedInstalled,
                    true);

            if (bNeedFetchStats) {
                mImageFetchStats = new ImageFetchStats();
            } else {
                mImageFetchStats = null;
            }
            // recycle returns the TypedArray to the system, so array must not be used after this
            // line.
            array.recycle();
        } else {
            mThemeImgRatio = defaultThemeRatio;
            mPosterRatio = defaultPosterRatio;
            mThemeBk = null;
            mPosterBk = null;
            mLoadingBk = null;
            mLoadingIcon = null;
            mLoadErrorIcon = null;
            mNeedShowTitle = true;
            mNeedShowInstalled = true;
            mImageFetchStats = null;
        }

        mImgBkPaddingRect = new Rect();
        // The adapter is given the application context instead of the view's own context.
        mContext = ctx.getApplicationContext();
        mColNum = COL_NUM;
        mCompatDataList = new ArrayList<CompatItem>();

        mThemeList = new ArrayList<ThemeInfo>();
        mPosterList = new ArrayList<RemotePkgInfo>();

        //check whether use new style theme-center
        if (ThemeFragment.mIsUseNewStyle) {
            // The static flag ThemeFragment.mIsUseNewStyle is read only here, so changing it later
            // does not swap the adapter of an existing view. Both adapters take the same
            // arguments.
            mListAdapter = new NewCompatListAdapter(mContext, mCompatDataList,
                    mPosterBk, mThemeBk, mLoadingBk, mLoadingIcon, mLoadErrorIcon,
                    mNeedShowTitle, mNeedShowInstalled, mImageFetchStats);
        } else {
            mListAdapter = new CompatListAdapter(mContext, mCompatDataList,
                    mPosterBk, mThemeBk, mLoadingBk, mLoadingIcon, mLoadErrorIcon,
                    mNeedShowTitle, mNeedShowInstalled, mImageFetchStats);
        }

        // The poster ratio is passed to the adapter now. The theme size reaches it only later, in
        // onMeasure.
        mListAdapter.setPosterRatio(mPosterRatio);
        mListAdapter.setCompatListAdapterListener(this);
        setAdapter(mListAdapter);
        // The adapter also receives the ListView's view-recycling callbacks.
        setRecyclerListener(mListAdapter);
        setDivider(null);
    }

    /**
     * Empties all three lists and notifies the adapter before releasing it, so the list shows no
     * rows. Afterwards, setters that check mListAdapter only update local state, and onMeasure no
     * longer sends sizes. The lists are cleared rather than nulled, so the setters stay usable.
     */
    public void release() {
        mCompatDataList.clear();
        mThemeList.clear();
        mPosterList.clear();
        if (null != mListAdapter) {
            mListAdapter.notifyDataSetChanged();
            mListAdapter.release();
            mListAdapter = null;
        }

        setRecyclerListener(null);

        if (null != mImageFetchStats) {
            mImageFetchStats.destory();
            mImageFetchStats = null;
        }

        mLoadingBk = null;
        mLoadErrorIcon = null;
        mLoadingIcon = null;
        mImageFetchStats = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio at or below zero skips the calculation, so the adapter keeps the last size it
        // was given.
        if (mThemeImgRatio > 0.0f) {
            if (null != mThemeBk) {
                mThemeBk.getPadding(mImgBkPaddingRect);
            } else {
                mImgBkPaddingRect.set(0, 0, 0, 0);
            }

            int width = getMeasuredWidth();
            int colNum = mColNum;

            if (width > 0 && colNum >= 1) {
                int spaceBtwItem = 0;
                int horizonSpace = getPaddingLeft() + getPaddingRight();
                // Worked example: a measured width of 740 with 10 px padding on each side leaves
                // 720. With 10 px background padding left and right and a ratio of 0.75, colWidth
                // is 360 and imgHeight is (360 - 20) / 0.75 = 453 after truncation. Adding 10 px
                // top and bottom padding makes mThemeHeight 473.
                width = getMeasuredWidth() - horizonSpace;
                // mThemeWidth is the full inner width of a row, not one column. Only the height
                // calculation uses the per-column width.
                mThemeWidth = width - spaceBtwItem;
                int colWidth = mThemeWidth / colNum;
                int imgHeight = (int) ((colWidth - (mImgBkPaddingRect.left + mImgBkPaddingRect.right)) / mThemeImgRatio);
                mThemeHeight = imgHeight + (mImgBkPaddingRect.top + mImgBkPaddingRect.bottom);
                if (mListAdapter != null) {
                    mListAdapter.setThemeSize(mThemeWidth, mThemeHeight);
                }
            }
        }
    }

    public void setClickAndSelectedBackground(Drawable clickD, Drawable selectedD,
                                              Drawable titleBackground, Drawable downloadIconDrawable) {
        if (mListAdapter != null) {
            mListAdapter.setClickAndSelectedBackground(clickD, selectedD, titleBackground,
                    downloadIconDrawable);
        }
        // requestLayout runs a new measure so the adapter gets fresh sizes, and invalidate redraws
        // the view with the new drawables.
        requestLayout();
        invalidate();
    }


    public void setTypefaceListener(TypefaceListener typefaceListener) {
        if (null != mListAdapter) {
            mListAdapter.setTypefaceListener(typefaceListener);
        }
    }

    public void setTitleColor(int selectedColor, int unSelectedColor) {
        if (mListAdapter != null) {
            mListAdapter.setTitleColor(selectedColor, unSelectedColor);
        }
        requestLayout();
        invalidate();
    }

    /**
     * The theme background's padding is part of the height calculation in onMeasure, which is why
     * a relayout is requested.
     */
    public void setItemBk(Drawable posterBk, Drawable themeBk) {
        mThemeBk = themeBk;
        mPosterBk = posterBk;
        if (null != mListAdapter) {
            mListAdapter.setItemBk(mPosterBk, mThemeBk);
        }
        requestLayout();
        invalidate();
    }

    /**
     * The ratio is not passed to the adapter directly. It takes effect at the next onMeasure,
     * which delivers the new size through setThemeSize.
     */
    public void setThemeRatio(float fRatio) {
        mThemeImgRatio = fRatio;
        requestLayout();
        invalidate();
    }

    public void setPosterRatio(float posterRatio) {
        mPosterRatio = posterRatio;
        if (null != mListAdapter) {
            mListAdapter.setPosterRatio(mPosterRatio);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Counts rows, including the poster and ad rows, not individual themes.
     */
    public int getItemCount() {
        int ret = 0;
        if (null != mCompatDataList) {
            ret = mCompatDataList.size();
        }
        return ret;
    }

    public int getThemeCount() {
        int ret = 0;

        if (null != mThemeList) {
            ret = mThemeList.size();
        }

        return ret;
    }

    public int getPosterCount() {
        int ret = 0;

        if (null != mPosterList) {
            ret = mPosterList.size();
        }

        return ret;
    }

    /**
     * Replaces the posters. posterList must not be null, because ArrayList.addAll throws
     * NullPointerException on null. The poster row holds mPosterList itself, so that row's
     * contents change along with this list.
     */
    public void setPosterList(ArrayList<RemotePkgInfo> posterList) {
        if (null != mPosterList) {
            mPosterList.clear();
            mPosterList.addAll(posterList);
            reArrangeCompatList();
            if (null != mListAdapter) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * posterList's rule applies here too: the argument must not be null. addAll copies only
     * references, so the ThemeInfo objects stay shared with the caller, and copyFrom, install
     * marks and current-theme marks change them as well.
     */
    public void setThemeInfoList(ArrayList<ThemeInfo> originalThemeList) {
        if (mThemeList != null) {
            mThemeList.clear();
            mThemeList.addAll(originalThemeList);
            reArrangeCompatList();

            if (null != mListAdapter) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passing null removes the ad row when the rows are rebuilt.
     */
    public void setAdsInfo(AdsInfo adsInfo) {
        mAdsInfo = adsInfo;
        reArrangeCompatList();
        if (null != mListAdapter) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps the poster ad in a new RemotePkgInfo for the adapter. mPosterList and the row layout
     * are not touched.
     */
    public void setPosterAdsInfo(RemoteAdsInfo adsInfo) {
        RemotePkgInfo pkgInfo = new RemotePkgInfo();
        pkgInfo.mRemoteAdsInfo = adsInfo;
        if (null != mListAdapter) {
            mListAdapter.setPosterAdsInfo(pkgInfo);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends without checking for package names already in the list. Null or empty input changes
     * nothing and sends no notification.
     */
    public void addThemeInfoList(ArrayList<ThemeInfo> themeInfoList) {
        if (null != themeInfoList && !themeInfoList.isEmpty() && null != mThemeList) {
            mThemeList.addAll(themeInfoList);
            reArrangeCompatList();
            if (null != mListAdapter) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deduplicates by mPkgName. A new package is appended and the rows are rebuilt. An existing
     * one is updated in place with copyFrom, which leaves row positions unchanged, so no rebuild
     * is needed.
     */
    public void addThemeInfo(ThemeInfo themeInfo) {
        if (null != themeInfo && null != mThemeList) {
            ThemeInfo existInfo = getExistedTheme(themeInfo.mPkgName);
            if (null == existInfo) {
                mThemeList.add(themeInfo);
                reArrangeCompatList();
            } else {
                existInfo.copyFrom(themeInfo);
            }

            if (null != mListAdapter) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike addThemeInfo, an unknown package is ignored and no notification is sent.
     */
    public void updateThemeInfo(ThemeInfo themeInfo) {
        if (null != themeInfo && null != mThemeList) {
            ThemeInfo existInfo = getExistedTheme(themeInfo.mPkgName);
            if (null != existInfo) {
                existInfo.copyFrom(themeInfo);
                if (null != mListAdapter) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void clearThemeInfo() {
        if (null != mThemeList) {
            mThemeList.clear();
            reArrangeCompatList();
            if (null != mListAdapter) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes only the first entry with this package name, as found by getExistedTheme. The rows
     * are rebuilt because the themes after it shift into new pairs.
     */
    public void removeThemeInfo(String pkgName) {
        if (null != pkgName && null != mThemeList) {
            ThemeInfo existInfo = getExistedTheme(pkgName);
            if (null != existInfo) {
                mThemeList.remove(existInfo);
                reArrangeCompatList();
                if (null != mListAdapter) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds the flat row list in order: one poster row if any posters exist, then rows of two
     * themes, with the ad row right after theme row number mAdsPosition. Example: with posters,
     * five themes and mAdsPosition 1, the rows are poster, (t0,t1), (t2,t3), ad, (t4,null). A
     * negative mAdsPosition, or one not below the theme row count, adds no ad row. With no themes
     * there are no theme or ad rows.
     */
    private void reArrangeCompatList() {
        mCompatDataList.clear();

        if (null != mPosterList && null != mThemeList) {
            int themeSize = mThemeList.size();
            int k = 0;

            if (!mPosterList.isEmpty()) {
                CompatItem item = new CompatItem();
                item.mPosterList = mPosterList;
                item.mType = CompatItem.TYPE_POSTER;
                mCompatDataList.add(item);
            }

            // Steps by COL_NUM but fills slots 0 and 1 explicitly, so this assumes COL_NUM is 2.
            for (int i = 0; i < themeSize; i += COL_NUM) {
                CompatItem item = new CompatItem();
                item.mThemeInfos = new ThemeInfo[COL_NUM];
                item.mThemeInfos[0] = mThemeList.get(i);

                // With an odd theme count, the second slot of the last row stays null.
                if ((i + 1) >= themeSize) {
                    item.mThemeInfos[1] = null;
                } else {
                    item.mThemeInfos[1] = mThemeList.get(i + 1);
                }

                item.mType = CompatItem.TYPE_THEME;
                mCompatDataList.add(item);

                if (mAdsInfo != null && mAdsPosition == k) {
                    item = new CompatItem();
                    item.mAdsInfo = mAdsInfo;
                    item.mType = CompatItem.TYPE_ADS;
                    mCompatDataList.add(item);
                }
                // k counts theme rows only, so the poster row does not shift the ad position.
                k++;
            }
        }
    }

    /**
     * Sets the flag on the first theme with this package name. Unknown names are ignored and no
     * notification is sent.
     */
    public void markThemeInstalled(String pkgName) {
        if (null != mThemeList) {
            ThemeInfo themeInfo = getExistedTheme(pkgName);
            if (null != themeInfo) {
                themeInfo.mInstalled = true;
                if (null != mListAdapter) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void markThemeUninstall(String pkgName) {
        if (null != mThemeList) {
            ThemeInfo themeInfo = getExistedTheme(pkgName);
            if (null != themeInfo) {
                themeInfo.mInstalled = false;
                if (null != mListAdapter) {
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Marks as used exactly the themes whose package name equals pkgName and clears the flag on
     * the rest. Entries with a null package name keep their flag, and a null pkgName clears all
     * the others.
     */
    public void setCurrentTheme(String pkgName) {
        if (null != mThemeList) {
            int size = mThemeList.size();
            ThemeInfo themeInfo;
            for (int i = 0; i < size; i++) {
                themeInfo = mThemeList.get(i);
                if (null != themeInfo && null != themeInfo.mPkgName) {
                    themeInfo.mUsed = false;
                    if (themeInfo.mPkgName.equals(pkgName)) {
                        themeInfo.mUsed = true;
                    }
                }
            }

            if (null != mListAdapter) {
                mListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear search that returns the first entry whose mPkgName equals pkgName, or null if none
     * does. A null pkgName never matches.
     */
    private ThemeInfo getExistedTheme(String pkgName) {
        if (null != mThemeList) {
            final int itemSize = mThemeList.size();
            ThemeInfo themeInfo;
            for (int i = 0; i < itemSize; i++) {
                themeInfo = mThemeList.get(i);
                if (null != themeInfo && null != themeInfo.mPkgName) {
                    if (themeInfo.mPkgName.equals(pkgName)) {
                        return themeInfo;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Only forwards the drawables to the adapter. No relayout or redraw is requested.
     */
    public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadFailIcon) {
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadFailIcon;
        if (null != mListAdapter) {
            mListAdapter.setLoadingRes(mLoadingBk, mLoadingIcon, mLoadErrorIcon);
        }
    }


    public void setCompatListListener(CompatListListener compatListListener) {
        mCompatListListener = compatListListener;
    }

    public void needShowInstalled(boolean need) {
        mNeedShowInstalled = need;
        if (null != mListAdapter) {
            mListAdapter.needShowInstalled(mNeedShowInstalled);
        }
    }

    public void needShowTitle(boolean need) {
        mNeedShowTitle = need;
        if (null != mListAdapter) {
            mListAdapter.needShowTitle(mNeedShowTitle);
        }
    }

    /**
     * Enabling keeps an existing stats object, so samples already collected survive. Disabling
     * drops the object, and the adapter then receives null.
     */
    public void needImageFetchStats(boolean needFetchStats) {
        if (needFetchStats) {
            if (null == mImageFetchStats) {
                mImageFetchStats = new ImageFetchStats();
            }
        } else {
            mImageFetchStats = null;
        }
        if (null != mListAdapter) {
            mListAdapter.setImageFetchStats(mImageFetchStats);
        }
    }

    /**
     * Returns ImageFetchStats.NO_SAMPLE while stats are disabled. getImageFetchSuccessPercent
     * below does the same.
     */
    public int getSingleImageFetchTime() {
        int singleFetchTime = ImageFetchStats.NO_SAMPLE;
        if (null != mImageFetchStats) {
            singleFetchTime = mImageFetchStats.getSingleFetchTime();
        }

        return singleFetchTime;
    }

    public int getImageFetchSuccessPercent() {
        int fetchSuccessPrecent = ImageFetchStats.NO_SAMPLE;
        if (null != mImageFetchStats) {
            fetchSuccessPrecent = mImageFetchStats.getFetchSuccessPercent();
        }

        return fetchSuccessPrecent;
    }

    /**
     * This callback and the ones below only forward to mCompatListListener, and do nothing when no
     * listener is set.
     */
    @Override
    public void onThemeClick(ThemeInfo themeInfo) {
        if (null != mCompatListListener) {
            mCompatListListener.onCompatThemeClick(themeInfo);
        }
    }

    @Override
    public void onLoadImgDone(String url, boolean success) {
        if (null != mCompatListListener) {
            mCompatListListener.onCompatLoadImgDone(url, success);
        }
    }

    @Override
    public void onPosterClick(String pkgName) {
        if (null != mCompatListListener) {
            mCompatListListener.onCompatSuggestPosterClick(pkgName);
        }
    }

    @Override
    public void onBindAds(AdsViewHolder adsHolder, AdsInfo adsInfo,
                          ImageLoadingListener imageLoadingHandler) {
        if (null != mCompatListListener) {
            mCompatListListener.onCompatBindAds(adsHolder, adsInfo, imageLoadingHandler);
        }
    }

    @Override
    public void onBindPosterAds(ViewGroup viewGroup, RemoteAdsInfo adsInfo, ImageLoadingListener imageLoadingHandler) {
        if (null != mCompatListListener) {
            mCompatListListener.onCompatBindPosterAds(viewGroup, adsInfo, imageLoadingHandler);
        }
    }

    @Override
    public void onUnBindPosterAds(ViewGroup viewGroup, RemoteAdsInfo adsInfo) {
        if (null != mCompatListListener) {
            mCompatListListener.onCompatUnBindPosterAds(viewGroup, adsInfo);
        }
    }

    /**
     * Rebuilds the rows immediately so the ad moves to the new position; reArrangeCompatList
     * applies the index rule.
     */
    public void setAdsPosition(int position){
        mAdsPosition = position;
        reArrangeCompatList();
        if (null != mListAdapter) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    public static void setAdsLayoutId(int layoutId){
        sAdsLayoutId = layoutId;
    }


    /**
     * Receives the list's events: theme and poster clicks, image load results, and ad binding and
     * unbinding. Each is forwarded from the adapter callback with the matching name.
     */
    public interface CompatListListener {
        void onCompatThemeClick(ThemeInfo themeInfo);

        void onCompatLoadImgDone(String url, boolean success);

        void onCompatSuggestPosterClick(String pkgName);

        void onCompatBindAds(AdsViewHolder adsHolder, AdsInfo adsInfo,
                             ImageLoadingListener imageLoadingHandler);

        void onCompatBindPosterAds(ViewGroup viewGroup, RemoteAdsInfo pkgInfo, ImageLoadingListener imageLoadingHandler);

        void onCompatUnBindPosterAds(ViewGroup viewGroup, RemoteAdsInfo pkgInfo);

    }
}
