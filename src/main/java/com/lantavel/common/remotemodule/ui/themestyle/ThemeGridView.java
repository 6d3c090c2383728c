/*
 * Shows a grid of theme previews whose cells are sized from a width-to-height ratio, with images
 * loaded through ImageLoaderWrapper and this view as the load listener. init reads the ratio and
 * cell background from XML, caches the background's padding, and installs the inner adapter over
 * mListData. onMeasure turns the measured width, column count, spacing and background padding into
 * mItemWidth and mItemHeight, and getView applies these to each cell before posting its image
 * load. The loading callbacks swap placeholder, error and loaded images and feed ImageFetchStats,
 * which times only loads not served from the disk cache; clicks and finished timed loads go to the
 * ThemeGridListener.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.lantavel.common.utilsmodule.CompatUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 模拟主题列表样式1：GridView形式.
 */
public class ThemeGridView extends GridView implements
        ImageLoadingListener,
        AdapterView.OnItemClickListener {

    private Context                         mContext            = null;
    private LayoutInflater                  mLayoutInflater     = null;

    /**
     * 图片Item尺寸(只限宽高比例>0).
     */
    private int                             mItemWidth          = 0;
    /**
     * Cell height in pixels: the background's top and bottom padding plus the image height derived
     * from mImgRatio; stays 0 until onMeasure runs with a positive ratio.
     */
    private int                             mItemHeight         = 0;
    /**
     * Image width divided by image height; 0 or less turns off cell sizing, so cells keep their
     * layout's own size.
     */
    private float                           mImgRatio           = 0.0f;
    /**
     * Padding of mItemBk, kept so the image area leaves out the background's border; allocated
     * once in init and rewritten in place by setItemBk.
     */
    private Rect                            mImgBkPaddingRect   = null;
    /**
     * Item背景样式.
     */
    private Drawable                        mItemBk             = null;
    /**
     * Background drawn behind the loading and error icons; while it is null, onLoadingStarted and
     * onLoadingFailed leave the image view untouched.
     */
    private Drawable                        mLoadingBk          = null;
    private Drawable                        mLoadingIcon        = null;
    private Drawable                        mLoadErrorIcon      = null;
    /**
     * 数据对象.
     */
    private ListAdapter                     mListAdapter        = null;
    /**
     * Backing list for the adapter; setThemeInfoList copies entries into it rather than keeping
     * the caller's list.
     */
    private ArrayList<ThemeInfo>            mListData           = null;

    /**
     * 用于衡量加载图片情况.
     */
    private ImageFetchStats                 mImageFetchStats    = null;

    /**
     * Callback for the grid's owner: onThemeClick gets the tapped entry, and onLoadImgDone reports
     * the end of a timed image load with its success.
     */
    public interface ThemeGridListener {
        public abstract void onThemeClick(ThemeInfo themeInfo);

        public abstract void onLoadImgDone(boolean success);
    }

    private ThemeGridListener       mThemeGridListener  = null;

    public ThemeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    public ThemeGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化.
     * @param context   上下文
     * @param attrs 属性配置
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A missing ratio attribute defaults to 0, which disables cell sizing, and the
            // TypedArray is recycled as soon as both values are read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThemeGridView, 0, 0);
            mImgRatio = a.getFloat(R.styleable.ThemeGridView_gridThemeRatio, 0.0f);
            mItemBk = a.getDrawable(R.styleable.ThemeGridView_gridItemBk);
            a.recycle();
        } else {
            mImgRatio = 0.0f;
        }
        // The rect is always allocated because onMeasure and setItemBk use it even when no
        // background was given.
        mImgBkPaddingRect = new Rect();
        if (mItemBk != null) {
            mItemBk.getPadding(mImgBkPaddingRect);
        }

        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);

        mListData = new ArrayList<ThemeInfo>();
        mListAdapter = new ListAdapter();
        this.setAdapter(mListAdapter);
        this.setOnItemClickListener(this);

        mImageFetchStats = new ImageFetchStats();
    }

    /*
     * @see android.widget.GridView#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Without a ratio the base measure stands; even with one, only the per-cell size is
        // computed here and the grid's own size is not changed.
        if (mImgRatio <= 0.0f) {
            return;
        }

        int parentWidth = this.getMeasuredWidth();
        int cols = this.getNumColumns();
        // Skips a measure pass that has no width yet, and a column count of 0, which would divide
        // by zero below.
        if (parentWidth <= 0 || cols < 1) {
            return;
        }

        // 计算Item宽高
        int hspcW = 0;
        // Spacing lies only between columns, so there are cols - 1 gaps and a single column has
        // none.
        if (cols >= 2) {
            int horizontalSpacing = 0;
            horizontalSpacing = CompatUtils.gridview_getHorizontalSpacing(this);
            hspcW = (cols - 1) * horizontalSpacing;
        }
        // Example: width 720, padding 10 and 10, 3 columns with spacing 15 give hspcW 30 and itemW
        // (720 - 20 - 30) / 3 = 223; background padding 4 on each side and ratio 0.75 then give
        // imgH (223 - 8) / 0.75 = 286 and mItemHeight 294.
        int itemW = (this.getMeasuredWidth() - (this.getPaddingLeft() + this.getPaddingRight()) - hspcW) / cols;
        mItemWidth = itemW;
        int imgH = (int) ((itemW - (mImgBkPaddingRect.left + mImgBkPaddingRect.right)) / mImgRatio);
        mItemHeight = mImgBkPaddingRect.top + mImgBkPaddingRect.bottom + imgH;
    }

    /**
     * 点击事件.
     * @param parent 父对象
     * @param view 视图对象
     * @param position 位置
     * @param id 条目id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Out-of-range positions and null entries are ignored, so the listener never gets a click
        // without a theme.
        if (mListData != null && (position >= 0 && position < mListData.size())) {
            ThemeInfo themeInfo = mListData.get(position);
            if (themeInfo != null) {
                if (mThemeGridListener != null) {
                    mThemeGridListener.onThemeClick(themeInfo);
                }
            }
        }
    }

    /**
     * 设置主题数据.
     * @param listData 主题数据
     */
    public void setThemeInfoList(ArrayList<ThemeInfo> listData) {
        // The contents are replaced wholesale and the adapter told to rebind; passing null makes
        // addAll throw a NullPointerException after the old entries are cleared.
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(listData);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除主题数据.
     */
    public void clearThemeInfo() {
        if (mListData != null) {
            mListData.clear();
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置图片比例.
     * @param ratio 比例
     */
    public void setImgRatio(float ratio) {
        // requestLayout makes onMeasure recompute the cell size; the new size reaches cells
        // through adjustItemSize when getView binds them.
        mImgRatio = ratio;
        this.requestLayout();
        this.invalidate();
    }

    /**
     * 设置背景样式.
     * @param itemBk 背景样式
     */
    public void setItemBk(Drawable itemBk) {
        // The padding rect is refreshed, or zeroed for no background, so the next measure pass
        // subtracts the right border.
        mItemBk = itemBk;
        if (mItemBk != null) {
            mItemBk.getPadding(mImgBkPaddingRect);
        } else {
            mImgBkPaddingRect.set(0, 0, 0, 0);
        }
        this.requestLayout();
        this.invalidate();
    }

    /**
     * 设置缓冲样式.
     * @param loadingBk 背景样式
     * @param loadingIcon 加载图标
     * @param loadErrorIcon 错误图标
     */
    public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon) {
        // Only the references are stored, taking effect on later loading callbacks; each state is
        // drawn only when the background and its own icon are both set.
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrorIcon;
    }

    public void setThemeGridListener(ThemeGridListener listener) {
        mThemeGridListener = listener;
    }

    /**
     * Item适配器.
     */
    private class ListAdapter extends BaseAdapter {
        public ListAdapter() {
        }

        @Override
        public int getCount() {
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return (mListData == null || position < 0 || position >= mListData.size()) ? null : mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions, so an id does not follow a theme when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled view is reused as it is; otherwise a new cell is inflated from
            // remote_theme_grid_item without a parent.
            if (convertView == null) {
                view = mLayoutInflater.inflate(R.layout.remote_theme_grid_item, null);
            } else {
                view = convertView;
            }

            ThemeInfo themeInfo = null;
            if (mListData != null && (position >= 0 && position < mListData.size())) {
                themeInfo = mListData.get(position);
                if (themeInfo != null) {
                    ImageView imgView;
                    imgView = (ImageView) view.findViewById(R.id.remote_theme_grid_img);
                    if (themeInfo != null && imgView != null) {
                        // 先调整大小，再加载图片
                        adjustItemSize(view);

                        // The grid itself is the listener, so every cell's load drives the
                        // callbacks below and the fetch statistics.
                        ImageLoaderWrapper.postDisplayTask(themeInfo.mPreviewSUrl,
                                imgView,
                                ThemeGridView.this,
                                null);
                    }

                    // The background is set only when one exists, so a recycled view keeps
                    // whatever background it already had.
                    if (mItemBk != null) {
                        view.setBackgroundDrawable(mItemBk);
                    }
                }
            }

            return view;
        }

        /**
         * 调整item尺寸.
         * @param itemView item视图
         */
        private void adjustItemSize(View itemView) {
            // Until onMeasure has produced a positive size, cells keep their layout's own size.
            if (mItemWidth <= 0 || mItemHeight <= 0) {
                return;
            }
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.width = mItemWidth;
                lp.height = mItemHeight;
            } else {
                // A cell inflated without a parent can have no layout params yet, so grid-type
                // params are created with the computed size.
                lp = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
            }
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * 获取一次抓取图片的所需要的时间.
     * @return 若有抓图的话就返回获取图片的时间，否则返回<code>ImageFetchStats.NO_SAMPLE</code>; 若抓图过程出错则返回<code>ImageFetchStats.FETCH_ERROR</code>
     */
    public int getSingleImageFetchTime() {
        return mImageFetchStats.getSingleFetchTime();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView iview = (ImageView) view;
            // A null bitmap leaves the placeholder in place; on success CENTER_CROP fills the cell
            // and the loading background is removed.
            if (loadedImage != null) {
                iview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iview.setImageBitmap(loadedImage);
                iview.setBackgroundDrawable(null);
            }
        }

        // Only a load that startSample is still timing is recorded, so disk-cache hits and repeat
        // completions of the same URL don't call onLoadImgDone.
        if (mImageFetchStats.isSampleWaitComplete(imageUri)) {
            long fetchEnd = System.currentTimeMillis();
            mImageFetchStats.completeSample(imageUri, fetchEnd, true);

            if (mThemeGridListener != null) {
                mThemeGridListener.onLoadImgDone(true);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView) {
            ImageView iview = (ImageView) view;
            if (mLoadingBk != null && mLoadErrorIcon != null) {
                iview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iview.setBackgroundDrawable(mLoadingBk);
                iview.setImageDrawable(mLoadErrorIcon);
            }
        }

        // A failed timed load is dropped from the statistics rather than recorded as a failure,
        // and the listener hears of it only when ImageLoaderWrapper classes the failure as a
        // network error.
        if (mImageFetchStats.isSampleWaitComplete(imageUri)) {
            mImageFetchStats.cancelSample(imageUri);

            boolean isNetworkError = ImageLoaderWrapper.isNetworkError(failReason);
            if (isNetworkError && mThemeGridListener != null) {
                mThemeGridListener.onLoadImgDone(false);
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (view instanceof ImageView) {
            ImageView iview = (ImageView) view;
            if (mLoadingBk != null && mLoadingIcon != null) {
                iview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iview.setBackgroundDrawable(mLoadingBk);
                iview.setImageDrawable(mLoadingIcon);
            }
        }

        // Disk-cache hits get no sample, so isSampleWaitComplete is false for them in the
        // completion callbacks.
        boolean fromDiskCache = ImageLoaderWrapper.isUrlFromDiskCache(imageUri);
        if (fromDiskCache) {
        } else {
            mImageFetchStats.startSample(imageUri, System.currentTimeMillis());
        }
    }
}
