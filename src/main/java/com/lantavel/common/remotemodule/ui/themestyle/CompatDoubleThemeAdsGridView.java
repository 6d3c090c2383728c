/*
 * Shows themes as rows of two previews each inside a GridView, with one advertisement row inserted
 * after the second theme row. Callers change the ThemeInfo list through the set, add, update and
 * remove methods; most of these rebuild mCompatDataList by pairing themes and inserting the ad,
 * then notify the inner adapter, which inflates or reuses a row layout per item type and binds
 * both halves. onMeasure works out the row width and image height that the adapter applies to
 * every theme row. Preview images load through ImageLoaderWrapper with this view as the listener,
 * whose callbacks swap loading, error and loaded drawables and record fetch timings when stats are
 * enabled. Clicks, image results and ad binding go to a ThemeListListener, and after release()
 * most data methods do nothing.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.CompatItem;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CompatDoubleThemeAdsGridView extends GridView implements ImageLoadingListener, View.OnClickListener,
        AbsListView.RecyclerListener {
    private static final String TAG = CompatDoubleThemeAdsGridView.class.getSimpleName();

    /**
     * Index of the theme row after which the ad row is placed in reArrangeCompatList; with value 1
     * the ad follows the second row, so it needs at least three themes to appear.
     */
    private static final int ADS_POSITION = 1;
    
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Full inner width of a row, which holds two cells, not the width of a single cell; set in
     * onMeasure and read by adjustItemSize.
     */
    private int mItemWidth = 0;
    /**
     * Height of one preview image plus the vertical padding of mItemBk, computed in onMeasure.
     */
    private int mItemHeight = 0;
    /**
     * Zero or a negative value turns off the size calculation in onMeasure, leaving mItemWidth and
     * mItemHeight at their last values.
     */
    private float mImgRatio = 0.f; // image width/height

    private boolean mNeedShowTitle = false;
    private boolean mNeedShowInstalled = true;
    /**
     * Reused on every measure pass to receive the padding of mItemBk, so no Rect is allocated per
     * layout.
     */
    private Rect mImgBkPaddingRect = null;

    private Drawable mItemBk = null;
    private Drawable mLoadingBk = null;
    private Drawable mLoadingIcon = null;
    //加载图片失败时需要显示的图片
    private Drawable mLoadErrorIcon = null;
    
    /**
     * Flat theme list that callers edit; mCompatDataList is always rebuilt from it and holds
     * references to these same ThemeInfo objects.
     */
    private ArrayList<ThemeInfo> mListData = null;
    private ListViewAdapter mListAdapter = null;
    /**
     * Optional detector given the first look at every touch in onTouchEvent.
     */
    private GestureDetector mGestureDetector = null;

    // no need recycle
    private ImageFetchStats mImageFetchStats = null;

    /**
     * Receives clicks, image load results and the ad binding; every call to it is skipped while it
     * is null.
     */
    private ThemeListListener mThemeListListener = null;
    // the item's click, selected and title backgrounds
    private Drawable mClickDrawable;
    private Drawable mSelectedDrawable;
    /**
     * A colour value of 0 in the two title colour fields below means "not set", so
     * setupNewThemeView leaves the title colour alone.
     */
    private Drawable mTitleDrawable;
    // the item title's color
    private int mSelectedTitleColor;
    private int mUnselectedTitleColor;
    
    /**
     * Fetched lazily from mTypefaceListener the first time a new-style cell is bound and then
     * cached.
     */
    private Typeface mTypeface;
    private int mItemTitleSize;
    
    private TypefaceListener mTypefaceListener;
    
    
    /**
     * Chooses between the new and old row layouts and binding paths; copied once at construction,
     * so later changes to the source are not seen by this view.
     */
    private boolean mIsUseNewStyle = false;
    
    public CompatDoubleThemeAdsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CompatDoubleThemeAdsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Reads the XML attributes when present, otherwise applies the same defaults by hand, then
     * creates the lists and adapter; the lists must exist before setAdapter because the adapter
     * reads mCompatDataList in getCount.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Without attributes the defaults are a 1.303 image ratio, title and installed badge
            // shown, no item or loading drawables, and no fetch statistics.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompatDoubleThemeAdsGridView, 0, 0);
            mImgRatio = a.getFloat(R.styleable.CompatDoubleThemeAdsGridView_adsListThemeRatio,1.303f);
            mItemBk = a.getDrawable(R.styleable.CompatDoubleThemeAdsGridView_adsListItemBk);
            mLoadingBk = a.getDrawable(R.styleable.CompatDoubleThemeAdsGridView_adsListLoadingBk);
            mLoadingIcon = a.getDrawable(R.styleable.CompatDoubleThemeAdsGridView_adsListLoadingIcon);
            mLoadErrorIcon = a.getDrawable(R.styleable.CompatDoubleThemeAdsGridView_adsListLoadErrorIcon);

            boolean needImageFetchStats = a.getBoolean(R.styleable.CompatDoubleThemeAdsGridView_adsListNeedFetchStats,
                false);
            mNeedShowTitle = a.getBoolean(R.styleable.CompatDoubleThemeAdsGridView_adsListNeedTitle, true);
            mNeedShowInstalled = a.getBoolean(R.styleable.CompatDoubleThemeAdsGridView_adsListNeedInstalled, true);
            // Fetch statistics exist only when requested; every stats call elsewhere checks for
            // null first.
            if (needImageFetchStats) {
                mImageFetchStats = new ImageFetchStats();
            } else {
                mImageFetchStats = null;
            }
            // TypedArray must be recycled after reading, as the Android framework requires.
            a.recycle();
        } else {
            mImgRatio = 1.303f;
            mItemBk = null;
            mLoadingBk = null;
            mLoadingIcon = null;
            mLoadErrorIcon = null;
            mNeedShowTitle = true;
            mNeedShowInstalled = true;
            mImageFetchStats = null;
        }
        mImgBkPaddingRect = new Rect();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCompatDataList = new ArrayList<CompatItem>();
        mListData = new ArrayList<ThemeInfo>();
        mListAdapter = new ListViewAdapter();
        setAdapter(mListAdapter);
        setSelector(R.drawable.remote_list_selector);

        // Registers this view so onMovedToScrapHeap runs whenever a row is moved to the scrap heap
        // for reuse.
        setRecyclerListener(this);
        mIsUseNewStyle = ThemeFragment.mIsUseNewStyle;
    }

    /**
     * Cancels any pending image load for a view with id remote_theme_list_img inside the recycled
     * row, if it has one, so a late result is not shown in a row that now shows other data.
     */
    public void onMovedToScrapHeap(View view) {
        final ImageView itemImage = (ImageView)view.findViewById(R.id.remote_theme_list_img);
        if (itemImage != null) {
            ImageLoaderWrapper.cancelLoadTask(itemImage);
        }
    }
    
    /**
     * Lets GridView measure first, then uses the measured width to size each row. Example: width
     * 1080 with 24 px padding per side gives mItemWidth 1032 and a cell of 516; with no background
     * padding the image height is (int)(516 / 1.303) = 396, so mItemHeight is 396.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mImgRatio > 0.f) {


            // The item background's padding is taken off the image width and added back to the
            // height, so the image keeps its ratio inside the frame.
            if (mItemBk != null) {
                mItemBk.getPadding(mImgBkPaddingRect);
            } else {
                mImgBkPaddingRect.set(0, 0, 0, 0);
            }

            // Before the first real measure the width is 0, and the previous item sizes are kept.
            if (getMeasuredWidth() > 0) {
                final int numColumn = 2;
                int spacingH = 0;
                if (numColumn >= 1) {
                    mItemWidth = (getMeasuredWidth()
                        - (getPaddingLeft() + getPaddingRight()) - spacingH);
                    int imgWidth = mItemWidth / numColumn;

                    final int imgHeight = (int)((imgWidth - (mImgBkPaddingRect.left + mImgBkPaddingRect.right)) / mImgRatio);
                    mItemHeight = mImgBkPaddingRect.top + mImgBkPaddingRect.bottom
                            + imgHeight;
                }
            }
        }
    }

    /**
     * Gives the gesture detector the first look at each event; when it consumes one, GridView
     * never sees that event, so it neither scrolls nor selects for it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean ret = false;
        if (mGestureDetector != null) {
            ret = mGestureDetector.onTouchEvent(event);
        }
        if (ret) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Fired by a cell's cover view; its tag holds the ThemeInfo set in setupCoverView, and if the
     * cast fails the listener is still called, with null.
     */
    @Override
    public void onClick(View view) {
        
        ThemeInfo themeInfo = null;
        try {
            themeInfo = (ThemeInfo)view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mThemeListListener != null) {
            mThemeListListener.onThemeClick(themeInfo);
        }
    }

    /**
     * Shows the loading background and icon centred, and clears the tag so setupPreview reloads
     * this view next time. Loads served from the disk cache are left out of the statistics so only
     * real fetches are timed.
     */
    @Override
    public void onLoadingStarted(final String imageUri, View view) {
        if (view instanceof ImageView) {
            final ImageView imageView = (ImageView)view;

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundDrawable(mLoadingBk); // must set background first
            imageView.setImageDrawable(mLoadingIcon);
            // do not recycle bitmap when view free
            imageView.setTag(null);
        }
        if (mImageFetchStats != null && !ImageLoaderWrapper.isUrlFromDiskCache(imageUri)) {
            // here we not check if image url exist before, deal as a new load,
            // so cancel exist load sample
            mImageFetchStats.cancelSample(imageUri);
            mImageFetchStats.startSample(imageUri, System.currentTimeMillis());
        }
    }

    /**
     * Shows the error icon only when both the error icon and the loading background are set;
     * otherwise the loading state stays on screen.
     */
    @Override
    public void onLoadingFailed(final String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView) {
            final ImageView imageView = (ImageView)view;
            if (mLoadErrorIcon != null && mLoadingBk != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundDrawable(mLoadingBk); // must set background first
                imageView.setImageDrawable(mLoadErrorIcon);
                imageView.setTag(null);
            }
        }
        // The sample is closed as a failure only if one is still open for this URL; the listener
        // hears only about failures that ImageLoaderWrapper reports as network errors.
        if (mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(imageUri)) {
            mImageFetchStats.completeSample(imageUri,
                System.currentTimeMillis(), false);

            if (ImageLoaderWrapper.isNetworkError(failReason)) {
                if (mThemeListListener != null) {
                    mThemeListListener.onLoadImgDone(imageUri, false);
                }
            }
        }
    }

    /**
     * On success the bitmap is cropped to fill, the placeholder background removed, and the URL
     * stored as the tag, which is what lets setupPreview skip a reload of the same image.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            final ImageView imageView = (ImageView)view;
            if (loadedImage != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(loadedImage);
                imageView.setBackgroundDrawable(null);
                // cancel recycle bitmap when view free
                imageView.setTag(imageUri);
            }
        }
        // The success sample is closed and reported only if one was still open, so loads from the
        // disk cache, which never started a sample, are not reported.
        if (mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(imageUri)) {
            mImageFetchStats.completeSample(imageUri, System.currentTimeMillis(), true);

            if (mThemeListListener != null) {
                mThemeListListener.onLoadImgDone(imageUri, true);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Clears child bitmaps, detaches the adapter and drops data, drawables and listeners.
     * Afterwards mListData is null, so the list methods that check it become no-ops and
     * getExternalThemeNum returns -1.
     */
    public void release() {
        releaseReference();
        
        setAdapter(null);
        mListData.clear();
        // mCompatDataList is cleared but not set to null, so reArrangeCompatList still works if
        // setAdsInfo is called after release.
        mCompatDataList.clear();
        mListData = null;
        mListAdapter = null;
        mLoadingBk = null;
        mLoadErrorIcon = null;
        mLoadingIcon = null;
        mImageFetchStats = null;
        mThemeListListener = null;
        mGestureDetector = null;
    }

    /**
     * Walks the attached rows and clears both preview images in each one; any exception, such as a
     * failed cast, is swallowed so one odd child does not stop the loop.
     */
    private void releaseReference() {
        int childCount = getChildCount();
        ImageView childView = null;
        for(int i = 0; i < childCount; i++) {
            try {
                for (int id : new int[] {R.id.remote_compat_theme_list_img, R.id.remote_compat_theme_list_img2}) {
                    childView = (ImageView)getChildAt(i).findViewById(id);
                    if(childView != null) {
                        childView.setImageBitmap(null);
                    }
                }
            } catch(Exception e) {
                
            }
        }
    }
    
    /**
     * Changing the item background changes the padding used in onMeasure, hence the new layout
     * pass.
     */
    public void setItemBk(Drawable bkDrawable) {
        mItemBk = bkDrawable;
        requestLayout();
        invalidate();
    }

    public void setClickAndSelectedBackground(Drawable clickDrawable, Drawable selectedDrawable, Drawable titleDrawable) {
        mClickDrawable = clickDrawable;
        mSelectedDrawable = selectedDrawable;
        mTitleDrawable = titleDrawable;
        requestLayout();
        invalidate();
    }
    
    public void setTitleColor(int selectedTitleColor, int unselectedTitleColor) {
        mSelectedTitleColor = selectedTitleColor;
        mUnselectedTitleColor = unselectedTitleColor;
    }
    
    /**
     * Only stored; views already showing loading or error drawables keep them until their next
     * load callback.
     */
    public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrIcon) {
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrIcon;
    }

    /**
     * Width divided by height of the preview image, for example 1.303; a new value triggers a
     * layout so onMeasure recomputes the row height.
     */
    public void setThemeRatio(float themeRatio) {
        mImgRatio = themeRatio;
        requestLayout();
        invalidate();
    }

    /**
     * Counts themes, not grid rows; returns 0 after release.
     */
    public int getItemCount() {
        return (mListData == null) ? 0 : mListData.size();
    }
    
    /**
     * Replaces the whole theme list with a copy of the given one's contents and rebuilds the rows.
     */
    public void setThemeInfoList(ArrayList<ThemeInfo> themeInfoList) {
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(themeInfoList);
            reArrangeCompatList();
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Passing null removes the ad row at the next rebuild, which happens right here.
     */
    public void setAdsInfo(AdsInfo adsInfo) {
        mAdsInfo = adsInfo;
        reArrangeCompatList();
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<CompatItem> mCompatDataList = null;
    private AdsInfo mAdsInfo = null;
    // pairs themes into rows of two and inserts the ads row after the ADS_POSITION-th row
    private void reArrangeCompatList() {
        mCompatDataList.clear();
        if (mListData != null) {
            CompatItem compatItem;
            for (int i = 0, j = 0; i < mListData.size(); i += 2, j++) {
                compatItem = new CompatItem();
                compatItem.mThemeInfos = new ThemeInfo[2];
                compatItem.mThemeInfos[0] = mListData.get(i);
                if ((i + 1) >= mListData.size()) {
                    // An odd count leaves the second slot null, and setupThemeView hides that half
                    // of the row.
                    compatItem.mThemeInfos[1] = null; // tail is empty
                } else {
                    compatItem.mThemeInfos[1] = mListData.get(i + 1);
                }
                compatItem.mType = CompatItem.TYPE_THEME;
                mCompatDataList.add(compatItem);
                // add ads item
                if (mAdsInfo != null && ADS_POSITION == j ) {
                    compatItem = new CompatItem();
                    compatItem.mAdsInfo = mAdsInfo;
                    compatItem.mType = CompatItem.TYPE_ADS;
                    mCompatDataList.add(compatItem);
                }
            }
        }
    }
    
    /**
     * A null or empty list, or a released view, leaves everything unchanged and triggers no
     * refresh.
     */
    public void addThemeInfoList(ArrayList<ThemeInfo> themeInfoList) {
        if ((themeInfoList != null) && !themeInfoList.isEmpty() && (mListData != null)) {
            mListData.addAll(themeInfoList);
            reArrangeCompatList();
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Package name is the identity: a new package is appended, while a known one is updated in
     * place so it keeps its row and slot.
     */
    public void addThemeInfo(ThemeInfo themeInfo) {
        if ((themeInfo != null) && (mListData != null)) {
            ThemeInfo existTheme = getExistedTheme(themeInfo.mPkgName);
            if (existTheme == null) {
                // not exist, add to the last
                mListData.add(themeInfo);
            } else {
                // exist, copy new data into old and keep position
                existTheme.copyFrom(themeInfo);
            }
            reArrangeCompatList();
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * No rebuild is needed, because the rows hold references to the same ThemeInfo objects and the
     * in-place copy shows up on refresh; unknown packages are ignored.
     */
    public void updateThemeInfo(ThemeInfo themeInfo) {
        if ((themeInfo != null) && (mListData != null)) {
            ThemeInfo existTheme = getExistedTheme(themeInfo.mPkgName);
            if (existTheme != null) {
                // exist, copy new data into old and keep position
                existTheme.copyFrom(themeInfo);
                mListAdapter.notifyDataSetChanged();
            }
        }
    }
    
    public void clearThemeInfo() {
        if (mListData != null) {
            mListData.clear();
            reArrangeCompatList();
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Removing shifts every later theme up one slot, so the pairs and the ad position are
     * recomputed.
     */
    public void removeThemeInfo(String pkgName) {
        if ((pkgName != null) && (mListData != null)) {
            ThemeInfo existTheme = getExistedTheme(pkgName);
            if (existTheme != null) {
                mListData.remove(existTheme);
                reArrangeCompatList();
                mListAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Clears the used flag on every theme with a package name, then sets it on the match; null or
     * an unknown name leaves no theme marked, and themes without a package name keep their flag.
     */
    public void setCurrentTheme(String currentUsedTheme) {
        if (mListData != null) {
            ThemeInfo themeInfo;
            for (int i = 0; i < mListData.size(); i++) {
                themeInfo = mListData.get(i);
                if ((themeInfo != null) && (themeInfo.mPkgName != null) ) {
                    themeInfo.mUsed = false; // first clear all used flag
                    if (themeInfo.mPkgName.equals(currentUsedTheme) ) {
                        themeInfo.mUsed = true;
                    }
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Returns ImageFetchStats.NO_SAMPLE when statistics are turned off.
     */
    public int getSingleImageFetchTime() {
        return (mImageFetchStats != null) ? mImageFetchStats.getSingleFetchTime() : ImageFetchStats.NO_SAMPLE;
    }
    
    public int getImageFetchSuccessPercent() {
        return (mImageFetchStats != null) ? mImageFetchStats.getFetchSuccessPercent() : ImageFetchStats.NO_SAMPLE;
    }
    
    public void setThemeListListener(ThemeListListener themeListListener) {
        mThemeListListener = themeListListener;
    }
    
    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }
    
    public void needShowInstalled(boolean needShowInstalled) {
        mNeedShowInstalled = needShowInstalled;
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    public void needShowTitle(boolean needShowTitle) {
        mNeedShowTitle = needShowTitle;
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Turning stats on keeps an existing collector and its samples; turning them off discards
     * everything collected so far.
     */
    public void needImageFetchStats(boolean needImageFetchStats) {
        if (needImageFetchStats) {
            if (mImageFetchStats == null) {
                mImageFetchStats = new ImageFetchStats();
            }
        } else {
            mImageFetchStats = null;
        }
    }

    /**
     * Linear search that returns the first theme whose package name equals pkgName; null never
     * matches, because equals(null) is false.
     */
    public ThemeInfo getExistedTheme(String pkgName) {
        ThemeInfo ret = null;
        if (mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                ThemeInfo themeInfo = mListData.get(i);
                if ((themeInfo != null) && (themeInfo.mPkgName != null) && themeInfo.mPkgName.equals(pkgName)) {
                    ret = themeInfo;
                    break;
                }
            }
        }
        return ret;
    }
    
    private boolean isThemeExisted(String pkgName) {
        return (getExistedTheme(pkgName) != null);
    }

    /**
     * Holds the views of one theme row: the outer container that adjustItemSize resizes, and one
     * ThemeView per half.
     */
    private class ThemeViewHolder {
        View mItemContainer;
        private class ThemeView {
            View mContainer;
            ImageView mIvPreview;
            TextView mTvTitle;
            ImageView mIvSelected;
            ImageView mIvInstalled;
            View mCoverView;
            View mTitleBackgroundView;
        };
        ThemeView mView1 = new ThemeView();
        ThemeView mView2 = new ThemeView();
    };
    
    /**
     * Serves mCompatDataList to the GridView; each entry is either a pair of themes or a single
     * ad, and its mType is both the view type and the choice of layout.
     */
    private class ListViewAdapter extends BaseAdapter {

        public ListViewAdapter() {
            
        }
        
        @Override
        public int getCount() {
            return (mCompatDataList == null) ? 0 : mCompatDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return (mCompatDataList == null) ? null : mCompatDataList.get(position);
        }

        /**
         * Returns -1 for a position outside the list; for valid positions the framework requires a
         * value below getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            int type = -1;
            if ((mCompatDataList != null) && (position < mCompatDataList.size())) {
                type = mCompatDataList.get(position).mType;
            }
            return type;
        }
        
        private class ViewHolder {
            ImageView mIvPreview;
            TextView mTvTitle;
            // selected view maybe means installed
            ImageView mIvSelected;
            // installed view show for download theme
            ImageView mIvInstalled;
            // just for click to avoid listview item click stop scroll
            View mCoverView;
        };


        @Override
        public int getViewTypeCount() {
            return CompatItem.MAX_ITEM_TYPE; 
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row layout for a new view, or reads the holder back from the tag of a reused
         * one, then binds it. A reused view whose tag is not the expected holder type is caught
         * and returned unbound.
         */
        public View getView(int position, View itemView, ViewGroup viewGroup) {
            View contentView = itemView;
            if ((mCompatDataList != null) && (position >= 0) && (position < mCompatDataList.size())) {
                CompatItem compatItem = mCompatDataList.get(position);
                if (compatItem != null) {
                    if (CompatItem.TYPE_THEME == compatItem.mType) {
                        if ((compatItem.mThemeInfos != null) && (compatItem.mThemeInfos.length > 0)) {
                            ThemeViewHolder holder;
                            if (itemView == null) {
                                if (mIsUseNewStyle) {
                                    // Inflating without a parent drops the root layout params from
                                    // XML, and adjustItemSize sets the size that matters
                                    // afterwards.
                                    contentView = mLayoutInflater.inflate(R.layout.new_remote_compat_theme_list_item, null);
                                } else {
                                    contentView = mLayoutInflater.inflate(R.layout.remote_compat_theme_list_item, null);
                                }
                                holder = initThemeViewHolder(contentView);
                            } else {
                                contentView = itemView;
                                try {
                                    holder = (ThemeViewHolder)contentView.getTag();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    holder = null;
                                }
                            }
                            if (holder != null) {
                                // The second slot may be null for an odd last theme;
                                // setupThemeView hides that half.
                                setupThemeView(holder.mView1, compatItem.mThemeInfos[0]);
                                setupThemeView(holder.mView2, compatItem.mThemeInfos[1]);
                                
                                // Sizes the inner container, not the returned root view.
                                adjustItemSize(holder.mItemContainer);
                            }
                        }
                    } else if (CompatItem.TYPE_ADS == compatItem.mType) {
                        if (compatItem.mAdsInfo != null) {
                            AdsViewHolder holder;
                            if (itemView == null) {
                                if (mIsUseNewStyle) {
                                    contentView = mLayoutInflater.inflate(R.layout.new_remote_compat_double_ads_item, null);
                                } else {
                                    contentView = mLayoutInflater.inflate(R.layout.remote_compat_double_ads_item, null);
                                }
                                holder = initAdsViewHolder(contentView);
                            } else {
                                contentView = itemView;
                                try {
                                    holder = (AdsViewHolder)contentView.getTag();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    holder = null;
                                }
                            }
                            if (holder != null) {
                                setupAdsInfo(holder, compatItem.mAdsInfo);
                            }
                        }
                    }
                }
            }

            return contentView;
        }

        /**
         * Sets the container to the full row width and the image height; the new style adds the
         * title strip's height, as its title lies below the image. When the view has no params,
         * new list params are made from the measured sizes.
         */
        private void adjustItemSize(View contentView) {
            // adjust GrideView's item width and height
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mItemWidth;
                if (mIsUseNewStyle) {
                    layoutParams.height = mItemHeight + (int)mContext.getResources().getDimension(R.dimen.new_remote_item_title_height);
                } else {
                    layoutParams.height = mItemHeight;
                }
            } else {
                layoutParams = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
            }
            contentView.setLayoutParams(layoutParams);
        }
    };

    /**
     * The ad row only gets its background and poster size here; filling in its content is left to
     * the listener, which receives this view as the image loading listener so poster loads go
     * through the same callbacks and statistics.
     */
    private void setupAdsInfo(AdsViewHolder holder, AdsInfo adsInfo) {
        setupItemBk(holder.mAdsContainer, mItemBk);
        
        adjustAdsPosterSize(holder, adsInfo);
        
        if (mThemeListListener != null) {
            mThemeListListener.onBindAds(holder, adsInfo, this);
        }
    }

    /**
     * A null background clears both the background and the remembered source. Otherwise the view
     * gets a copy made by LocalResUtils.cloneDrawableWithState, and the tag keeps the source
     * drawable, not the copy, so binding the same source again on a reused view skips copying.
     */
    private void setupItemBk(View view, Drawable itemBk) {
        if (view != null) {
            if (null == itemBk) {
                view.setBackgroundDrawable(itemBk);
                view.setTag(R.integer.remote_item_bk_tag_key, null);
            } else {
                try {
                    Drawable cloneDrawable = (Drawable)view.getTag(R.integer.remote_item_bk_tag_key);
                    if (cloneDrawable != itemBk) {
                        cloneDrawable = LocalResUtils.cloneDrawableWithState(mContext, itemBk);
                        view.setBackgroundDrawable(cloneDrawable);
                        view.setTag(R.integer.remote_item_bk_tag_key, itemBk);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The poster ratio goes to FrameAdsContainer in both styles. Only the old style also sets an
     * explicit height. Example: a 1200x628 poster gives a ratio of about 1.911, and a measured
     * width of 1000 gives a height of 523.
     */
    private void adjustAdsPosterSize(AdsViewHolder holder, AdsInfo adsInfo) {
        // adjust poster
        View poster = holder.mPosterContainer;
        String posterUrl = adsInfo.mPosterUrl;
        float posterRatio = (float)adsInfo.mPosterWidth / adsInfo.mPosterHeight;
        if (poster instanceof FrameAdsContainer) {
            ((FrameAdsContainer)poster).setRatio(posterRatio);
        }
        // do not adjust in new style
        if (!mIsUseNewStyle) {
            // A poster not yet measured has width 0, and then its size is not changed on this
            // bind.
            int posterWidth = poster.getMeasuredWidth();
            if ((poster != null) && (posterWidth > 0) && (adsInfo.mPosterWidth > 0) && (adsInfo.mPosterHeight > 0)) {
                int posterHeight = (int)(posterWidth / posterRatio);
                ViewGroup.LayoutParams layoutParams = poster.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(posterWidth, posterHeight);
                } else {
                    layoutParams.width = posterWidth;
                    layoutParams.height = posterHeight;
                }
                poster.setLayoutParams(layoutParams);
            }
        }
    }
    
    /**
     * Looks up both halves' views once and stores the holder in the root tag for reuse; any id
     * missing from the layout leaves that field null, and the setup methods check most of them
     * before use.
     */
    private ThemeViewHolder initThemeViewHolder(View contentView) {
        ThemeViewHolder holder = new ThemeViewHolder();
        holder.mItemContainer = contentView.findViewById(R.id.remote_compat_theme_container);
        
        holder.mView1.mContainer = contentView.findViewById(R.id.remote_compat_theme_container1);
        holder.mView1.mIvPreview = (ImageView)contentView.findViewById(R.id.remote_compat_theme_list_img);
        holder.mView1.mTvTitle = (TextView)contentView.findViewById(R.id.remote_compat_theme_list_title);
        holder.mView1.mIvSelected = (ImageView)contentView.findViewById(R.id.remote_compat_theme_list_selected);
        holder.mView1.mIvInstalled = (ImageView)contentView.findViewById(R.id.remote_compat_theme_list_downloaded);
        holder.mView1.mCoverView = contentView.findViewById(R.id.remote_compat_theme_cover);
        holder.mView1.mTitleBackgroundView = contentView.findViewById(R.id.remote_theme_list_title_background1);

        holder.mView2.mContainer = contentView.findViewById(R.id.remote_compat_theme_container2);
        holder.mView2.mIvPreview = (ImageView)contentView.findViewById(R.id.remote_compat_theme_list_img2);
        holder.mView2.mTvTitle = (TextView)contentView.findViewById(R.id.remote_theme_list_title2);
        holder.mView2.mIvSelected = (ImageView)contentView.findViewById(R.id.remote_compat_theme_list_selected2);
        holder.mView2.mIvInstalled = (ImageView)contentView.findViewById(R.id.remote_compat_theme_list_downloaded2);
        holder.mView2.mCoverView = contentView.findViewById(R.id.remote_compat_theme_cover2);
        holder.mView2.mTitleBackgroundView = contentView.findViewById(R.id.remote_theme_list_title_background2);
        contentView.setTag(holder);
        return holder;
    }
    
    /**
     * Binds one half of a row, or makes it INVISIBLE when there is no theme, so it keeps its space
     * and a lone last theme stays in the left half.
     */
    private void setupThemeView(ThemeViewHolder.ThemeView holder, ThemeInfo themeInfo) {
        if (themeInfo != null) {
            setupPreview(holder, themeInfo);
            setupTitle(holder, themeInfo);
            
            setupCoverView(holder, themeInfo);
            
            if (mIsUseNewStyle) {
                setupNewThemeView(holder, themeInfo);
            } else {
                setupOldThemeView(holder, themeInfo);
            }
        } else {
            // hide unused theme item
            if (holder.mContainer != null) {
                holder.mContainer.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Colours the title by used state when a colour is set, shows the selected mark for the theme
     * in use, and always hides the installed badge. It also applies the cached typeface and size,
     * and the click, selected and title backgrounds.
     */
    public void setupNewThemeView(ThemeViewHolder.ThemeView holder, ThemeInfo themeInfo) {
        if (holder.mIvSelected != null) {
            if (themeInfo.mUsed) {
                if (mSelectedTitleColor != 0) {
                    holder.mTvTitle.setTextColor(mSelectedTitleColor);
                }
            } else {
                if (mUnselectedTitleColor != 0) {
                    holder.mTvTitle.setTextColor(mUnselectedTitleColor);
                }
            }
            holder.mIvSelected.setVisibility(themeInfo.mUsed ? View.VISIBLE : View.GONE);
        }
        if (holder.mIvInstalled != null) {
            holder.mIvInstalled.setVisibility(View.GONE);
        }
        
        // Asks the listener only while the typeface or size is still missing, and caches the
        // results for later cells.
        if (mTypeface == null || mItemTitleSize <= 0) {
            if (mTypefaceListener != null) {
                mTypeface = mTypefaceListener.getItemTitleTypeface(); 
                mItemTitleSize = mTypefaceListener.getItemTitleSize();
            }
        }
        if (mTypeface != null) {
            holder.mTvTitle.setTypeface(mTypeface);
        }
        if (mItemTitleSize > 0) {
            // TextView reads this number as scaled pixels.
            holder.mTvTitle.setTextSize(mItemTitleSize);
        }
        if (holder.mCoverView != null) {
            setupItemBk(holder.mCoverView, mClickDrawable);
        }
        if (holder.mIvSelected != null) {
            setupItemBk(holder.mIvSelected, mSelectedDrawable);
        }
        if (holder.mTitleBackgroundView != null) {
            setupItemBk(holder.mTitleBackgroundView, mTitleDrawable);
        }
    }
    
    /**
     * The installed badge shows only when badges are enabled and the theme is installed.
     */
    public void setupOldThemeView(ThemeViewHolder.ThemeView holder, ThemeInfo themeInfo) {
        if (holder.mIvSelected != null) {
            holder.mIvSelected.setVisibility(themeInfo.mUsed ? View.VISIBLE : View.GONE);
        }
        if (holder.mIvInstalled != null) {
            if (mNeedShowInstalled) {
                holder.mIvInstalled.setVisibility(themeInfo.mInstalled ? View.VISIBLE : View.GONE);
            } else {
                holder.mIvInstalled.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Skips the load when the image view's tag already equals this URL, which happens only after
     * that exact image loaded into it; otherwise it posts a load with this view as the listener,
     * so the callbacks above run for it.
     */
    public void setupPreview(ThemeViewHolder.ThemeView holder, ThemeInfo themeInfo) {
        if (holder.mIvPreview != null && themeInfo.mPreviewSUrl != null) {
            boolean needLoadImg = true;
            String oldUrl = (String)holder.mIvPreview.getTag();
            if ((oldUrl != null) && oldUrl.equals(themeInfo.mPreviewSUrl)) {
                // do not reload if exist
                needLoadImg = false;
            }
            if (needLoadImg) {
                ImageLoaderWrapper.postDisplayTask(themeInfo.mPreviewSUrl, holder.mIvPreview, this, null);
            }
        }
    }
    
    /**
     * The title's visibility is set on every bind, because a reused view may carry the other
     * state.
     */
    public void setupTitle(ThemeViewHolder.ThemeView holder, ThemeInfo themeInfo) {
        if (holder.mTvTitle != null) {
            if (mNeedShowTitle) {
                holder.mTvTitle.setText(themeInfo.mName);
                holder.mTvTitle.setVisibility(View.VISIBLE);
            } else {
                holder.mTvTitle.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Stores the theme on the cover view for onClick, and makes the container visible again, since
     * a reused row may have had this half hidden.
     */
    public void setupCoverView(ThemeViewHolder.ThemeView holder, ThemeInfo themeInfo) {
        if (holder.mCoverView != null) {
            holder.mCoverView.setTag(themeInfo);
            holder.mCoverView.setOnClickListener(this);
        }

        if (holder.mContainer != null) {
            if (mItemBk != null) {
                setupItemBk(holder.mContainer, mItemBk);
            }
            holder.mContainer.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The ads layout's root must be a ViewGroup, since it is cast to one and used as the ad
     * container; the holder is stored in the root tag for reuse.
     */
    private AdsViewHolder initAdsViewHolder(View contentView) {
        AdsViewHolder holder = new AdsViewHolder();
        holder.mAdsContainer = (ViewGroup)contentView;
        holder.mPosterContainer = contentView.findViewById(R.id.remote_compat_double_ads_poster_container);
        holder.mAdsTagContainer = (ViewGroup)contentView.findViewById(R.id.remote_compat_double_ads_tag_container);
        holder.mIvAdsTag = (ImageView)contentView.findViewById(R.id.remote_compat_double_ads_tag);
        holder.mIvPoster = contentView.findViewById(R.id.remote_compat_double_ads_poster);
        holder.mIvIcon = (ImageView)contentView.findViewById(R.id.remote_compat_double_ads_icon);
        holder.mTvTitle = (TextView)contentView.findViewById(R.id.remote_compat_double_ads_title);
        holder.mTvDesc = (TextView)contentView.findViewById(R.id.remote_compat_double_ads_desc);
        holder.mActionView = (TextView)contentView.findViewById(R.id.remote_compat_double_ads_action);
        contentView.setTag(holder);
        return holder;
    }
    
    /**
     * Counts themes flagged as installed; returns -1 after release, when the list is gone.
     */
    public int getExternalThemeNum() {
        int ret = -1;
        if (mListData != null) {
            ret = 0;
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).mInstalled) {
                    ret++;
                }
            }
        }
        return ret;
    }
    
    public void setTypefaceListener(TypefaceListener typefaceListener) {
        mTypefaceListener = typefaceListener;
    }
    
    /**
     * Callbacks to the owner of the grid: a theme tap, the end of a timed preview load, and
     * binding an ad row's content.
     */
    public interface ThemeListListener {
        public void onThemeClick(ThemeInfo info);
        public void onLoadImgDone(String url, boolean success);
        public void onBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener imageLoadingListener);
    };
}
