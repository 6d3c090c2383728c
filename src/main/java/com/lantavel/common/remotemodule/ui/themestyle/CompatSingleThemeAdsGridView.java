/*
 * Shows theme previews in a grid with one ad cell inserted into the sequence, and drives their
 * image loading. Theme data enters through the set, add, update and remove methods into mListData.
 * reArrangeCompatList turns that list into CompatItem entries in mCompatDataList, which the inner
 * GridViewAdapter binds, so each change to the theme list must be followed by that rebuild and
 * notifyDataSetChanged. onMeasure derives the cell size that getView later applies to each theme
 * cell. The grid is its own image-loading listener: it swaps in loading and error drawables and
 * can sample fetch time and success. As recycler listener it cancels loads for cells leaving the
 * screen, and it passes clicks, load results and ad binding to a ThemeListListener.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.lantavel.common.utilsmodule.CompatUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class CompatSingleThemeAdsGridView extends GridView implements
		ImageLoadingListener, View.OnClickListener, AbsListView.RecyclerListener {

	private final static String TAG = CompatSingleThemeAdsGridView.class
			.getSimpleName();
	/**
	 * Index in mCompatDataList where the ad cell is inserted. With the value 1 the ad follows the
	 * first theme, and it appears only once at least two themes are listed (see
	 * reArrangeCompatList).
	 */
	private int mThemeAdsPosition = 1;

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Ad shown in the grid; when it is null, reArrangeCompatList adds no ad cell.
	 */
	private AdsInfo mAdsInfo;
	/**
	 * Cell size in pixels, computed in onMeasure and applied to theme cells by adjustItemSize. It
	 * stays 0 until a measure runs with a positive width and ratio.
	 */
	private int mItemWidth = 0;
	private int mItemHeight = 0;
	/**
	 * Preview width divided by height; a value of 0 or less makes onMeasure skip the cell size
	 * computation.
	 */
	private float mImgRatio = 0;
	private boolean mNeedShowTitle = false;
	private boolean mNeedShowInstalled = true;
	/**
	 * Buffer allocated once in init that onMeasure fills with the item background's padding on
	 * each pass.
	 */
	private Rect mImgBkPaddingRect = null;

	private Drawable mItemBk = null;
	/**
	 * Drawables for a preview that is loading or has failed; they come from attributes or
	 * setLoadingRes and are applied in the image-loading callbacks.
	 */
	private Drawable mLoadingBk = null;
	private Drawable mLoadingIcon = null;
	private Drawable mLoadErrorIcon = null;
	/**
	 * Cells actually displayed, rebuilt from mListData by reArrangeCompatList; the adapter reads
	 * only this list.
	 */
	private ArrayList<CompatItem> mCompatDataList = null;
	/**
	 * Themes in caller order. The CompatItems hold references to these same objects, so in-place
	 * edits show after notifyDataSetChanged without a rebuild. release sets it to null, after
	 * which the changing methods do nothing.
	 */
	private ArrayList<ThemeInfo> mListData = null;
	private GridViewAdapter mListAdapter = null;
	private GestureDetector mGestureDetector = null;
	/**
	 * Null when fetch sampling is off; every stats call checks for null first.
	 */
	private ImageFetchStats mImageFetchStats = null;
	private ThemeListListener mThemeListListener = null;

	public CompatSingleThemeAdsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CompatSingleThemeAdsGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Reads the ThemeListView attributes, or applies the same defaults when created without
	 * attributes: ratio 1.303, title and installed mark shown, no stats. It then builds the
	 * adapter and registers this view as recycler listener so that onMovedToScrapHeap is called.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.ThemeListView, 0, 0);
			mImgRatio = typedArray.getFloat(R.styleable.ThemeListView_listThemeRatio,
					1.303f);
			mItemBk = typedArray.getDrawable(R.styleable.ThemeListView_listItemBk);
			mLoadingBk = typedArray.getDrawable(R.styleable.ThemeListView_listLoadingBk);
			mLoadingIcon = typedArray.getDrawable(R.styleable.ThemeListView_listLoadingIcon);
			mLoadErrorIcon = typedArray.getDrawable(R.styleable.ThemeListView_listLoadErrorIcon);
			boolean needFetchStats = typedArray.getBoolean(
					R.styleable.ThemeListView_listNeedFetchStats, false);
			mNeedShowTitle = typedArray.getBoolean(R.styleable.ThemeListView_listNeedTitle, true);
			mNeedShowInstalled = typedArray.getBoolean(
					R.styleable.ThemeListView_listNeedInstalled, true);
			if (needFetchStats) {
				mImageFetchStats = new ImageFetchStats();
			} else {
				mImageFetchStats = null;
			}
			// Recycled only after every attribute has been read, since the TypedArray must not be
			// used afterwards.
			typedArray.recycle();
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
		mListAdapter = new GridViewAdapter();
		setAdapter(mListAdapter);
		setSelector(R.drawable.remote_list_selector);
		setRecyclerListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The grid's own measurement runs first so getMeasuredWidth is valid. Only the cell size
		// fields are derived here; the grid's own dimensions stay as measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mImgRatio > 0) {
			if (mItemBk != null) {
				// Background padding is removed from the width before the ratio is applied and
				// added back to the height, so the image area inside the frame keeps the ratio.
				mItemBk.getPadding(mImgBkPaddingRect);
			} else {
				mImgBkPaddingRect.set(0, 0, 0, 0);
			}
			int width = getMeasuredWidth();
			int colNum = getNumColumns();
			if (width > 0 && colNum >= 1) {
				int spaceH = 0;
				if (colNum >= 2) {
					// Spacing counts only between columns, hence colNum - 1 gaps.
					int spacingH = CompatUtils.gridview_getHorizontalSpacing(this);
					spaceH = (colNum - 1) * spacingH;
				}
				// Example: width 720, padding 10 and 10, 3 columns and spacing 15 give spaceH 30
				// and itemW (720-20-30)/3 = 223. With 5 px background padding on each side, itemH
				// is (223-10)/1.303 = 163 after truncation, so mItemHeight is 173.
				int itemW = (getMeasuredWidth() - (getPaddingLeft() + getPaddingRight()) - spaceH)
						/ colNum;
				mItemWidth = itemW;
				int itemH = (int) ((itemW - (mImgBkPaddingRect.left + mImgBkPaddingRect.right)) / mImgRatio);
				mItemHeight = mImgBkPaddingRect.top + mImgBkPaddingRect.bottom
						+ itemH;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The caller's gesture detector sees each event first. When it consumes one, the grid's
		// own scrolling and selection handling is skipped for that event.
		boolean ret = false;
		if (mGestureDetector != null) {
			ret = mGestureDetector.onTouchEvent(ev);
		}
		if (ret) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// The cover view's tag holds the ThemeInfo set in getView. A tag of another type is caught
		// and reported to the listener as a null theme.
		ThemeInfo themeInfo;
		try {
			themeInfo = (ThemeInfo) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
			themeInfo = null;
		}
		if (mThemeListListener != null) {
			mThemeListListener.onThemeClick(themeInfo);
		}
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Cancels a pending preview load for a cell being recycled, so an image for its old
		// position is not shown after the cell is rebound.
		ImageView itemImage = (ImageView) view
				.findViewById(R.id.remote_theme_list_img);
		if (itemImage != null) {
			ImageLoaderWrapper.cancelLoadTask(itemImage);
		}
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
	}

	/**
	 * Records the URL as the image's tag; getView compares that tag with the theme's preview URL
	 * to skip reloading a cell that already shows it. Success reaches the listener only when stats
	 * are on and isSampleWaitComplete accepts the url.
	 */
	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (bitmap != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(bitmap);
				// Clears the loading background so only the cropped bitmap shows.
				imageView.setBackgroundDrawable(null);
				imageView.setTag(url);
			}
		}
		if (mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(url)) {
			mImageFetchStats.completeSample(url, System.currentTimeMillis(), true);
			if (mThemeListListener != null) {
				mThemeListListener.onLoadImgDone(url, true);
			}
		}
	}

	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (mLoadErrorIcon != null && mLoadingBk != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setBackgroundDrawable(mLoadingBk);
				imageView.setImageDrawable(mLoadErrorIcon);
				imageView.setTag(null);
			}
		}
		if (mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(url)) {
			mImageFetchStats.completeSample(url, System.currentTimeMillis(), false);
			if (ImageLoaderWrapper.isNetworkError(failReason)
					&& mThemeListListener != null) {
				mThemeListListener.onLoadImgDone(url, false);
			}
		}
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setBackgroundDrawable(mLoadingBk);
			imageView.setImageDrawable(mLoadingIcon);
			imageView.setTag(null);
		}
		if (mImageFetchStats != null
				&& !ImageLoaderWrapper.isUrlFromDiskCache(url)) {
			mImageFetchStats.cancelSample(url);
			mImageFetchStats.startSample(url, System.currentTimeMillis());
		}
	}

	/**
	 * Tears the grid down: bitmaps are detached from attached cells, the adapter is removed, and
	 * data and listeners are dropped. Afterwards mListData is null, so getItemCount returns 0 and
	 * the list-changing methods return without effect.
	 */
	public void release() {
		releaseReference();
		setAdapter(null);
		mListData.clear();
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
	 * Clears the preview bitmap of each attached cell. An exception for one child is swallowed so
	 * the loop still reaches the remaining children.
	 */
	private void releaseReference() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			try {
				ImageView childView = (ImageView) getChildAt(i).findViewById(R.id.remote_theme_list_img);
				if (childView != null) {
					childView.setImageBitmap(null);
				}
			} catch (Exception e) {
			}
		}
	}

	public void setThemeAdsPosition(int themeAdsPosition) {
	}

	/**
	 * requestLayout is needed because onMeasure reads this drawable's padding to size cells; cells
	 * pick up the new background as they are rebound.
	 */
	public void setItemBk(Drawable themeBk) {
		mItemBk = themeBk;
		requestLayout();
		invalidate();
	}

	/**
	 * Only stores the drawables; they take effect on the next loading callbacks, and existing
	 * cells are not redrawn.
	 */
	public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon,
			Drawable loadErrorIcon) {
		mLoadingBk = loadingBk;
		mLoadingIcon = loadingIcon;
		mLoadErrorIcon = loadErrorIcon;
	}

	/**
	 * Triggers a new measure so that onMeasure recomputes the cell height from the new ratio.
	 */
	public void setThemeRatio(float ratio) {
		mImgRatio = ratio;
		requestLayout();
		invalidate();
	}

	public int getItemCount() {
		return mListData == null ? 0 : mListData.size();
	}

	/**
	 * Replaces all themes. The argument is passed to addAll, so it must be non-null; after release
	 * nothing happens.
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
	 * A null argument removes the ad cell on the rebuild; the adapter check keeps this call
	 * harmless after release.
	 */
	public void setAdsInfo(AdsInfo adsInfo) {
		mAdsInfo = adsInfo;
		reArrangeCompatList();
		if(mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	// Rebuilds the displayed list: one item per theme, with the ad item
	// inserted at mThemeAdsPosition when ads are available.
	private void reArrangeCompatList() {
		// Trace with three themes, an ad and position 1: after t0 the list is [t0]. After t1 it is
		// [t0, t1] and itemCount equals 1, so the ad goes in at index 1, giving [t0, ad, t1]. t2
		// then appends, giving [t0, ad, t1, t2]. With a single theme the position is never reached
		// and no ad is shown.
		mCompatDataList.clear();
		if(mListData != null) {
			int itemCount = 0;
			for(int i = 0; i < mListData.size(); i++) {
				CompatItem compatItem = new CompatItem();
				// Each theme cell wraps exactly one ThemeInfo, the same object held in mListData.
				compatItem.mThemeInfos = new ThemeInfo[1];
				compatItem.mThemeInfos[0] = mListData.get(i);
				compatItem.mType = CompatItem.TYPE_THEME;
				mCompatDataList.add(compatItem);
				if(mAdsInfo != null) {
					if (mThemeAdsPosition == itemCount){
						CompatItem adsItem = new CompatItem();
						adsItem.mAdsInfo = mAdsInfo;
						adsItem.mType = CompatItem.TYPE_ADS;
						mCompatDataList.add(mThemeAdsPosition,adsItem);
					}
				}
				itemCount++;
			}
		}
	}

	/**
	 * Appends themes; a null or empty list, or a released grid, leaves everything unchanged.
	 */
	public void addThemeInfoList(ArrayList<ThemeInfo> themeInfoList) {
		if (themeInfoList != null && !themeInfoList.isEmpty()
				&& mListData != null) {
			mListData.addAll(themeInfoList);
			reArrangeCompatList();
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keyed by mPkgName: a new package is appended and the cells are rebuilt. A known package is
	 * overwritten in place through copyFrom, which needs no rebuild because its cell references
	 * that same object.
	 */
	public void addThemeInfo(ThemeInfo themeInfo) {
		if (themeInfo != null && mListData != null) {
			ThemeInfo old = getExistedTheme(themeInfo.mPkgName);
			if (old == null) {
				mListData.add(themeInfo);
				reArrangeCompatList();
			} else {
				old.copyFrom(themeInfo);
			}
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only updates a theme already present; an unknown package is ignored and no refresh happens.
	 */
	public void updateThemeInfo(ThemeInfo themeInfo) {
		if (themeInfo != null && mListData != null) {
			ThemeInfo old = getExistedTheme(themeInfo.mPkgName);
			if (old != null) {
				old.copyFrom(themeInfo);
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public void clearThemeInfo() {
		if(mListData != null) {
			mListData.clear();
			reArrangeCompatList();
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first theme whose mPkgName equals pkgName, then rebuilds so the ad position is
	 * recomputed over the shorter list.
	 */
	public void removeThemeInfo(String pkgName) {
		if (pkgName != null && mListData != null) {
			ThemeInfo old = getExistedTheme(pkgName);
			if (old != null) {
				mListData.remove(old);
				reArrangeCompatList();
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sets the flag getView reads for the installed mark; a null or unknown package changes
	 * nothing.
	 */
	public void markThemeInstalled(String pkgName) {
		if (mListData != null) {
			ThemeInfo old = getExistedTheme(pkgName);
			if (old != null) {
				old.mInstalled = true;
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Counterpart of markThemeInstalled; the mark is hidden on the next bind.
	 */
	public void markThemeUninstall(String pkgName) {
		if (mListData != null) {
			ThemeInfo old = getExistedTheme(pkgName);
			if (old != null) {
				old.mInstalled = false;
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Clears mUsed on every theme that has a package name and sets it on each one whose name
	 * equals pkgName. A null pkgName leaves none marked, and themes with a null mPkgName keep
	 * their old flag.
	 */
	public void setCurrentTheme(String pkgName) {
		if (mListData != null) {
			for (int i = 0; i < mListData.size(); i++) {
				ThemeInfo themeInfo = mListData.get(i);
				if (themeInfo != null && themeInfo.mPkgName != null) {
					themeInfo.mUsed = false;
					if (themeInfo.mPkgName.equals(pkgName)) {
						themeInfo.mUsed = true;
					}
				}
			}
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns ImageFetchStats.NO_SAMPLE while sampling is off.
	 */
	public int getSingleImageFetchTime() {
		return mImageFetchStats != null ? mImageFetchStats.getSingleFetchTime()
				: ImageFetchStats.NO_SAMPLE;
	}

	public int getImageFetchSuccessPercent() {
		return mImageFetchStats != null ? mImageFetchStats
				.getFetchSuccessPercent() : ImageFetchStats.NO_SAMPLE;
	}

	public void setThemeListListener(ThemeListListener themeListListener) {
		mThemeListListener = themeListListener;
	}

	/**
	 * The detector gets first look at every touch in onTouchEvent.
	 */
	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	/**
	 * getView reads this flag, so the refresh applies it to visible cells.
	 */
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
	 * Turning sampling on keeps an existing stats object and its samples; turning it off discards
	 * them.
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
	 * Linear search that returns the first match. Entries with a null package are skipped, and a
	 * null pkgName matches nothing because equals(null) is false.
	 */
	public ThemeInfo getExistedTheme(String pkgName) {
		if (mListData != null) {
			for (int i = 0; i < mListData.size(); i++) {
				ThemeInfo themeInfo = mListData.get(i);
				if (themeInfo != null && themeInfo.mPkgName != null
						&& themeInfo.mPkgName.equals(pkgName)) {
					return themeInfo;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	private boolean isThemeExisted(String pkgName) {
		ThemeInfo themeInfo = getExistedTheme(pkgName);
		return themeInfo == null ? false : true;
	}

	/**
	 * Binds mCompatDataList to cells, inflating one layout per item type and reusing convertView
	 * through a holder stored in the view's tag.
	 */
	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCompatDataList == null ? 0 : mCompatDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCompatDataList == null ? null : mCompatDataList
					.get(position);
		}

		/**
		 * Types must lie in 0..MAX_ITEM_TYPE-1 so the recycler hands back only a convertView built
		 * for the same type; that is why getView can cast the tag to its branch's holder. The
		 * value -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, which keeps a view from being recycled.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = -1;
			if (mCompatDataList != null && position < mCompatDataList.size()) {
				type = mCompatDataList.get(position).mType;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return CompatItem.MAX_ITEM_TYPE;
		}

		/**
		 * Positions serve as ids, so ids shift whenever the ad cell or a theme is inserted or
		 * removed.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View contentView = convertView;

			if (mCompatDataList == null || position < 0
					|| position >= mCompatDataList.size()) {
				contentView = null;
			}

			if(mCompatDataList != null
					&& mCompatDataList.get(position) != null) {
				CompatItem compatItem = mCompatDataList.get(position);
					if(CompatItem.TYPE_THEME == compatItem.mType) {
						ViewHolder viewHolder;
					// Inflated without a parent, so the root has no layout params yet and
					// adjustItemSize creates AbsListView params for it.
					if (convertView == null) {
						contentView = mLayoutInflater.inflate(
								R.layout.remote_theme_list_item, null);
						viewHolder = new ViewHolder();
						viewHolder.mIvPreview = (ImageView) contentView.findViewById(R.id.remote_theme_list_img);
						viewHolder.mTvTitle = (TextView) contentView.findViewById(R.id.remote_theme_list_title);
						viewHolder.mIvSelected = (ImageView) contentView.findViewById(R.id.remote_theme_list_selected);
						viewHolder.mIvInstalled = (ImageView) contentView.findViewById(R.id.remote_theme_list_downloaded);
						viewHolder.mCoverView = contentView.findViewById(R.id.remote_theme_list_cover);
						contentView.setTag(viewHolder);
					} else {
						contentView = convertView;
						viewHolder = null;
						try {
							viewHolder = (ViewHolder) contentView.getTag();
						} catch (Exception e) {
						}
					}

					if (compatItem.mThemeInfos != null
							&& compatItem.mThemeInfos.length > 0) {
						ThemeInfo themeInfo = compatItem.mThemeInfos[0];
						if (themeInfo != null && viewHolder != null) {
							// Applies the cell size from onMeasure on every bind, since it can
							// change between binds.
							adjustItemSize(contentView);
							if (viewHolder.mIvPreview != null
									&& themeInfo.mPreviewSUrl != null) {
								boolean shouldLoad = true;
								// The tag holds the URL of a successfully shown bitmap, set in
								// onLoadingComplete. A match means the cell already shows this
								// preview, so no new load is posted.
								String url = (String) viewHolder.mIvPreview
										.getTag();
								if (url != null
										&& url.equals(themeInfo.mPreviewSUrl)) {
									shouldLoad = false;
								}
								if (shouldLoad) {
									ImageLoaderWrapper.postDisplayTask(
											themeInfo.mPreviewSUrl,
											viewHolder.mIvPreview,
											CompatSingleThemeAdsGridView.this, null);
								}
							}
							if (viewHolder.mTvTitle != null) {
								if (mNeedShowTitle) {
									viewHolder.mTvTitle
											.setText(themeInfo.mName);
									viewHolder.mTvTitle
											.setVisibility(View.VISIBLE);
								} else {
									viewHolder.mTvTitle
											.setVisibility(View.GONE);
								}
							}
							if (viewHolder.mIvSelected != null) {
								viewHolder.mIvSelected
										.setVisibility(themeInfo.mUsed ? View.VISIBLE
												: View.GONE);
							}

							if (viewHolder.mIvInstalled != null) {
								if (mNeedShowInstalled) {
									viewHolder.mIvInstalled
											.setVisibility(themeInfo.mInstalled ? View.VISIBLE
													: View.GONE);
								} else {
									viewHolder.mIvInstalled
											.setVisibility(View.GONE);
								}
							}

							// The cover view carries the theme for onClick and routes clicks to
							// the grid.
							if (viewHolder.mCoverView != null) {
								viewHolder.mCoverView.setTag(themeInfo);
								viewHolder.mCoverView.setOnClickListener(CompatSingleThemeAdsGridView.this);
							}

							// This call resolves to the adapter's own setupItemBk.
							if (mItemBk != null) {
								setupItemBk(contentView, mItemBk);
							}
						}
					}
				} else if(CompatItem.TYPE_ADS == compatItem.mType) {
						// An ad cell reuses the AdsViewHolder of convertView, and setupAdsInfo
						// hands content binding to the listener.
						if (compatItem.mAdsInfo != null) {
							AdsViewHolder viewHolder;
						if (convertView == null) {
							contentView = mLayoutInflater.inflate(
									R.layout.remote_compat_single_ads_item, null);
							viewHolder = initAdsViewHolder(contentView);
						} else {
							contentView = convertView;
							try {
								viewHolder = (AdsViewHolder) contentView.getTag();
							} catch (Exception e) {
								e.printStackTrace();
								viewHolder = null;
							}
						}

						if (viewHolder != null) {
							setupAdsInfo(viewHolder, compatItem.mAdsInfo);
						}
					}
				}
			}
			return contentView;
		}

		/**
		 * Overwrites existing params in place, or creates AbsListView params for a view that has
		 * none. setLayoutParams runs in both cases so the change triggers a layout.
		 */
		private void adjustItemSize(View itemView) {
			ViewGroup.LayoutParams itemParam = itemView.getLayoutParams();
			if (itemParam != null) {
				itemParam.width = mItemWidth;
				itemParam.height = mItemHeight;
			} else {
				itemParam = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
			}
			itemView.setLayoutParams(itemParam);
		}

		/**
		 * Gives each cell its own clone of the background so drawable state is not shared between
		 * cells. The tag stores the source drawable rather than the clone, so a rebind with the
		 * same source skips cloning. A null source clears both background and tag. If cloning
		 * throws, the error is printed and the cell keeps its old background.
		 */
		private void setupItemBk(View itemView, Drawable bk) {
			if (itemView != null) {
				if(bk == null) {
					itemView.setBackgroundDrawable(bk);
					itemView.setTag(R.integer.remote_item_bk_tag_key, null);
				} else {
					try {
						Drawable cloneBk = (Drawable) itemView.getTag(R.integer.remote_item_bk_tag_key);
						if(cloneBk != bk) {
							cloneBk = LocalResUtils.cloneDrawableWithState(mContext, bk);
							itemView.setBackgroundDrawable(cloneBk);
							itemView.setTag(R.integer.remote_item_bk_tag_key, bk);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		/**
		 * Holds a theme cell's child views so a recycled cell is bound without repeated
		 * findViewById calls.
		 */
		private class ViewHolder {
			ImageView mIvPreview;
			ImageView mIvSelected;
			TextView mTvTitle;
			ImageView mIvInstalled;
			View mCoverView;
		}
	}

	
	/**
	 * The root of the inflated ad layout must be a ViewGroup; the holder is stored as its tag so
	 * getView can reuse it.
	 */
	private AdsViewHolder initAdsViewHolder(View contentView) {
        AdsViewHolder holder = new AdsViewHolder();
        holder.mAdsContainer = (ViewGroup) contentView;
        holder.mPosterContainer = contentView.findViewById(R.id.remote_compat_theme_ads_poster_container);
        holder.mAdsTagContainer = (ViewGroup) contentView.findViewById(R.id.remote_compat_theme_ads_tag_container);
        holder.mIvAdsTag = (ImageView) contentView.findViewById(R.id.remote_compat_theme_ads_tag);
        holder.mIvPoster = contentView.findViewById(R.id.remote_compat_theme_ads_poster);
        holder.mTvTitle = (TextView) contentView.findViewById(R.id.remote_compat_theme_ads_title);
        contentView.setTag(holder);
        return holder;
    }
	
	/**
	 * Background and poster size are set before the listener binds content. The grid is passed as
	 * ImageLoadingListener, so ad images the listener loads can report through the same callbacks
	 * and stats.
	 */
	private void setupAdsInfo(AdsViewHolder viewHolder, AdsInfo adsInfo) {
        setupItemBk(viewHolder.mAdsContainer, mItemBk);
        adjustAdsPosterSize(viewHolder, adsInfo);
        if (mThemeListListener != null) {
            mThemeListListener.onCompatBindAds(viewHolder, adsInfo, this);
        }
    }

	/**
	 * Same caching rule as the adapter's setupItemBk; this copy serves ad cells bound through
	 * setupAdsInfo.
	 */
	private void setupItemBk(View itemView, Drawable bk) {
        if (itemView != null) {
            if(bk == null) {
                itemView.setBackgroundDrawable(bk);
                itemView.setTag(R.integer.remote_item_bk_tag_key, null);
            } else {
               try {
                   Drawable cloneBk = (Drawable) itemView.getTag(R.integer.remote_item_bk_tag_key);
                   if(cloneBk != bk) {
                       cloneBk = LocalResUtils.cloneDrawableWithState(mContext, bk);
                       itemView.setBackgroundDrawable(cloneBk);
                       itemView.setTag(R.integer.remote_item_bk_tag_key, bk);
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
        }
    }

	/**
	 * Sizes the poster container to the poster's own aspect ratio at its current width. Example:
	 * width 600 and a 1200 by 500 poster give ratio 2.4 and height 250. Before the container is
	 * measured its width is 0, and the size is left unchanged.
	 */
	private void adjustAdsPosterSize(AdsViewHolder viewHolder, AdsInfo adsInfo) {
        String posterUrl = adsInfo.mPosterUrl;
        View view = viewHolder.mPosterContainer;
        if (view instanceof FrameAdsContainer) {
            ((FrameAdsContainer) view).setRatio(mImgRatio);
        }
        int dstW = view.getMeasuredWidth();
        if(view != null && dstW > 0 && adsInfo.mPosterWidth > 0 && adsInfo.mPosterHeight > 0) {
            float targetRatio = (float)adsInfo.mPosterWidth / (float)adsInfo.mPosterHeight;
            int dstH = (int)(dstW / targetRatio);
            ViewGroup.LayoutParams lp =  view.getLayoutParams();
            if(lp == null) {
                lp = new LinearLayout.LayoutParams(dstW, dstH);
            } else {
                lp.width = dstW;
                lp.height = dstH;
            }
            view.setLayoutParams(lp);
        }
    }

	/**
	 * Callbacks to the owner for image results, theme clicks (the theme may be null) and binding
	 * of ad content.
	 */
	public interface ThemeListListener {
		public void onLoadImgDone(String url, boolean success);

		public void onThemeClick(ThemeInfo themeInfo);

		public void onCompatBindAds(AdsViewHolder viewHolder, AdsInfo adsInfo, ImageLoadingListener imgLoadingListener);
	}
}
