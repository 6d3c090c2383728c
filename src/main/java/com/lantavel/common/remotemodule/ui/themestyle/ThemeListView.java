/*
 * Shows themes as a grid of preview cells. The view keeps its own ThemeInfo list and sizes every
 * cell from its measured width, column count, spacing and an image aspect ratio. It serves as the
 * image-loading listener for each preview, so it swaps in loading and error drawables, marks
 * loaded cells and, when stats are on, times network fetches and reports results to a
 * ThemeListListener. Clicks on a cell's cover view are passed to the same listener with that
 * cell's ThemeInfo. The adapter is picked once in init; the public mutators edit the list and
 * notify it, and after release() they do nothing.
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
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.lantavel.common.utilsmodule.CompatUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 主题列表自定义GridView类。
 */
public class ThemeListView extends GridView implements ImageLoadingListener, AbsListView.RecyclerListener, View.OnClickListener {
	private static final String TAG = ThemeListView.class.getSimpleName();
	
	private Context mContext = null;												// Context对象
	private LayoutInflater mLayoutInflater = null;									// LayoutInflater对象
	
	/**
	 * Set in onMeasure and read by both adapters' adjustItemSize. It stays 0 until a measure pass
	 * with a positive width and ratio.
	 */
	private int mItemWidth = 0;														// 单个条目的宽度
	private int mItemHeight = 0;													// 单个条目的高度
	/**
	 * Width divided by height of the image area, so a larger ratio gives shorter cells. onMeasure
	 * only recomputes sizes while this is greater than 0.
	 */
	private float mImgRatio = 0;													// 单个主题图片的长宽比
	private boolean mNeedShowTitle = false;											// 是否需要显示主题标题
	private boolean mNeedShowInstalled = true;										// 是否需要显示主题已安装标识
	/**
	 * Allocated once and refilled on each measure, so onMeasure does not allocate.
	 */
	private Rect mImgBkPaddingRect = null;											// 主题Icon图片缩放背景内间距
	private Drawable mItemBk = null;												// 列表项的背景
	private Drawable mLoadingBk = null;												// 图片正处于加载中时显示的背景
	private Drawable mLoadingIcon = null;											// 图片正处于加载中时显示的前景
	private Drawable mLoadErrorIcon = null;											// 图片加载失败时显示的前景
	private ArrayList<ThemeInfo> mListData = null;									// 列表的主题数据
	private BaseListViewAdapter mListAdapter = null;								// ListView适配器
	private GestureDetector mGestureDetector = null;								// 手势检测器
	private ImageFetchStats mImageFetchStats = null;								// 图片加载状态统计对像
	private ThemeListListener mThemeListListener = null;							// 主题列表监听器
	
	/**
	 * Used only by NewListViewAdapter. While it is null, setupItemBk clears the matching view's
	 * background on every bind.
	 */
	private Drawable mClickDrawable;
	private Drawable mSelectedDrawable;
	private Drawable mTitleDrawable;
	
	/**
	 * Fetched lazily from mTypefaceListener in setupNewThemeStyle. It is asked again on each bind
	 * until both this and mItemTitleSize are usable.
	 */
	private Typeface mTypeface;
	private int mItemTitleSize;
	/**
	 * A value of 0 means no color is applied, so 0 cannot be used as a real color here.
	 */
	private int mSelectedTitleColor;
	private int mUnselectedTitleColor;
	private TypefaceListener mTypefaceListener;

	public ThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context, attrs);
	}
	
	public ThemeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context, attrs);
	}
	
	/**
	 * 初始化
	 * @param context Context对象
	 * @param attrs 属性集合对象
	 */
	private void init(Context context, AttributeSet attrs) {
		// Without attributes (the view is built in code), the same defaults as the attribute
		// fallbacks are used: ratio 1.303, title and installed marks shown, stats off.
		if(attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThemeListView, 0, 0);
			mImgRatio = array.getFloat(R.styleable.ThemeListView_listThemeRatio, 1.303f);
			mItemBk = array.getDrawable(R.styleable.ThemeListView_listItemBk);
			mLoadingBk = array.getDrawable(R.styleable.ThemeListView_listLoadingBk);
			mLoadingIcon = array.getDrawable(R.styleable.ThemeListView_listLoadingIcon);
			mLoadErrorIcon = array.getDrawable(R.styleable.ThemeListView_listLoadErrorIcon);
			
			boolean needFetchStats = array.getBoolean(R.styleable.ThemeListView_listNeedFetchStats, false);
			mNeedShowTitle = array.getBoolean(R.styleable.ThemeListView_listNeedTitle, true);
			mNeedShowInstalled = array.getBoolean(R.styleable.ThemeListView_listNeedInstalled, true);
			
			// Stats only exist when the listListNeedFetchStats attribute is set. They can be
			// switched later with needImageFetchStats.
			if(needFetchStats) {
				mImageFetchStats = new ImageFetchStats();
			} else {
				mImageFetchStats = null;
			}
			
			array.recycle();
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
		mListData = new ArrayList<ThemeInfo>();
		// The adapter type is chosen only here. Changing ThemeFragment.mIsUseNewStyle later does
		// not swap the adapter.
		if (ThemeFragment.mIsUseNewStyle) {
			mListAdapter = new NewListViewAdapter();
		} else {
			mListAdapter = new ListViewAdapter();
		}
		
		this.setAdapter(mListAdapter);
		this.setSelector(R.drawable.remote_list_selector);
		// Lets onMovedToScrapHeap cancel image loads for cells leaving the screen.
		this.setRecyclerListener(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Runs after super.onMeasure, so getMeasuredWidth is final. The item background's padding
		// is removed from the image area before the ratio is applied.
		if(mImgRatio > 0) {
			if(mItemBk != null) {
				mItemBk.getPadding(mImgBkPaddingRect);
			} else {
				mImgBkPaddingRect.set(0, 0, 0, 0);
			}
			
			int width = getMeasuredWidth();
			int colNum = getNumColumns();
			
			// Skipped while the width is unknown or there is no positive column count. In that
			// case the last item size is kept.
			if(width > 0 && colNum >= 1) {
				int spacingH = 0;
				
				if(colNum >= 2) {
					spacingH = CompatUtils.gridview_getHorizontalSpacing(this);
					spacingH = (colNum - 1) * spacingH;
				}
				
				// Example: width 720, padding 10+10, 3 columns with 15 spacing gives spacingH 30
				// and (720-20-30)/3 = 223 by integer division. With padding 4 on each side,
				// (223-8)/1.303 = 165.0 gives 165, so the height is 8+165 = 173.
				mItemWidth = (getMeasuredWidth() - (getPaddingLeft() + getPaddingRight()) - spacingH) / colNum;
				int temp = (int)((mItemWidth - (mImgBkPaddingRect.left + mImgBkPaddingRect.right)) / mImgRatio);
				mItemHeight = mImgBkPaddingRect.top + mImgBkPaddingRect.bottom + temp;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handle = false;
		
		// The gesture detector gets each event first. When it consumes one, GridView's own
		// scrolling and selection do not see it.
		if(mGestureDetector != null) {
			handle |= mGestureDetector.onTouchEvent(event);
		}
		
		if(!handle) {
			handle = super.onTouchEvent(event);
		}
		
		return handle;
	}

	@Override
	public void onClick(View view) {
		ThemeInfo info = null;
		
		// The tag is the ThemeInfo that getView put on the cover view. A failed cast leaves info
		// null, and the listener is still called with null.
		try {
			info = (ThemeInfo)view.getTag();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		if(mThemeListListener != null) {
			mThemeListListener.onThemeClick(info);
		}
	}
	
	@Override
	public void onMovedToScrapHeap(View view) {
		// Cancelling here stops a load started for the old position before the recycled view is
		// bound to a new one.
		ImageView image = (ImageView)view.findViewById(R.id.remote_theme_list_img);
		
		if(image != null) {
			ImageLoaderWrapper.cancelLoadTask(image);
		}
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if(view instanceof ImageView) {
			ImageView img = (ImageView)view;
			
			// Placeholders are set only when both drawables exist. Clearing the tag means
			// setupPreview no longer treats this cell as already showing a URL.
			if(mLoadingIcon != null && mLoadingBk != null) {
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img.setBackgroundDrawable(mLoadingBk);
				img.setImageDrawable(mLoadingIcon);
				img.setTag(null);
			}
		}
		
		// Only URLs not served from the disk cache are timed. Any open sample for the URL is
		// cancelled before a new one starts with the current time.
		if(mImageFetchStats != null && !ImageLoaderWrapper.isUrlFromDiskCache(imageUri)) {
			mImageFetchStats.cancelSample(imageUri);
			mImageFetchStats.startSample(imageUri, System.currentTimeMillis());
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if(view instanceof ImageView) {
			ImageView img = (ImageView)view;
			
			if(mLoadErrorIcon != null && mLoadingBk != null) {
				img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				img.setBackgroundDrawable(mLoadingBk);
				img.setImageDrawable(mLoadErrorIcon);
				img.setTag(null);
			}
		}
		
		// The failure is recorded only for a sample still waiting to complete. The listener hears
		// only about network errors, never about other fail reasons.
		if(mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(imageUri)) {
			mImageFetchStats.completeSample(imageUri, System.currentTimeMillis(), false);
			
			if(ImageLoaderWrapper.isNetworkError(failReason)) {
				if(mThemeListListener != null) {
					mThemeListListener.onLoadImgDone(imageUri, false);
				}
			}
		}
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(view instanceof ImageView) {
			ImageView img = (ImageView)view;
			
			if(loadedImage != null) {
				// The URL stored as the tag is what setupPreview compares against to skip
				// reloading. Clearing the background removes the loading background from behind
				// the bitmap.
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setImageBitmap(loadedImage);
				img.setBackgroundDrawable(null);
				img.setTag(imageUri);
			}
		} 
		
		// onLoadImgDone is reached only while stats are enabled. Without stats, the listener never
		// learns of load results.
		if(mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(imageUri)) {
			mImageFetchStats.completeSample(imageUri, System.currentTimeMillis(), true);
			
			if(mThemeListListener != null) {
				mThemeListListener.onLoadImgDone(imageUri, true);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// 无须操作
	}
	
	/**
	 * 释放资源
	 */
	public void release() {
		// Bitmaps are dropped from the children before the adapter is detached, while the child
		// views are still attached.
		releaseReference();
		this.setAdapter(null);
		
		mListData.clear();
		// Nulling the list makes every guarded mutator a no-op. getItemCount then returns 0 and
		// getExternalThemeNum returns -1.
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
	 * 释放GridView所有ImageView的引用，以便于GC加快回收Bitmap
	 */
	private void releaseReference() {
		ImageView imgView = null;
		int count = getChildCount();
		
		// Only the currently attached children are walked. An exception on one child is swallowed
		// so the rest are still cleared.
		for(int i = 0; i < count; i++) {
			try {
				imgView = (ImageView)getChildAt(i).findViewById(R.id.remote_theme_list_img);
				
				if(imgView != null) {
					imgView.setImageBitmap(null);
				}
			} catch(Exception e) {
			}
		}
	}

	/**
	 * 设置点击、选中和标题的背景
	 */
	public void setClickAndSelectedBackground(Drawable clickDrawable,
			Drawable selectedDrawable,
			Drawable titleDrawable) {
		// These are read only by NewListViewAdapter, and take effect as cells are bound again in
		// getView.
		this.mClickDrawable = clickDrawable;
		this.mSelectedDrawable = selectedDrawable;
		this.mTitleDrawable = titleDrawable;
		requestLayout();
		invalidate();
	}

	/**
	 * 设置字体监听器
	 * @param typefaceListener
	 */
	public void setTypefaceListener(TypefaceListener typefaceListener) {
		this.mTypefaceListener = typefaceListener;
	}

	/**
	 * 设置标题颜色
	 * @param selectedTitleColor
	 * @param unselectedTitleColor
	 */
	public void setTitleColor(int selectedTitleColor, int unselectedTitleColor) {
		// Applied only in setupNewThemeStyle, where 0 means leave the current text color.
		this.mSelectedTitleColor = selectedTitleColor;
		this.mUnselectedTitleColor = unselectedTitleColor;
		requestLayout();
		invalidate();
	}
	
	/**
	 * 设置主题列表项目背景
	 * @param themeBk
	 */
	public void setItemBk(Drawable themeBk) {
		// Changes both the padding that onMeasure subtracts and, in the old style, the cell
		// background, so a new layout is requested.
		mItemBk = themeBk;
		requestLayout();
		invalidate();
	}
	
	/**
	 * 设置图片加载时的Loading相关资源
	 * @param loadingBk 背景图资源
	 * @param loadingIcon 图标资源
	 * @param loadErrorIcon 图表资源
	 */
	public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon){
		// No relayout is requested. The new drawables apply from the next load start or failure,
		// and a placeholder needs the background plus the matching icon.
		mLoadingBk = loadingBk;
		mLoadingIcon = loadingIcon;
		mLoadErrorIcon = loadErrorIcon;
	}
	
	/**
	 * 设置主题图的长宽比
	 * @param ratio
	 */
	public void setThemeRatio(float ratio) {
		// A ratio of 0 or less stops onMeasure from recomputing. Cells then keep their last size.
		mImgRatio = ratio;
		requestLayout();
		invalidate();
	}
	
	/**
	 * 获得列表视图的主题总数
	 */
	public int getItemCount(){
		return (mListData == null ? 0 : mListData.size());
	}
	
	/**
	 * 设置主题集合的所有数据集合
	 * @param themeInfoList
	 */
	public void setThemeInfoList(ArrayList<ThemeInfo> themeInfoList) {
		// The internal list object is kept and the argument's elements are copied into it. Later
		// changes to the passed list do not show until this is called again.
		if(mListData != null) {
			mListData.clear();
			mListData.addAll(themeInfoList);
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加新的主题到集合中
	 * @param themeInfoList 新的主题集合
	 */
	public void addThemeInfoList(ArrayList<ThemeInfo> themeInfoList) {
		// Unlike addThemeInfo, this appends without checking for package names already in the
		// list.
		if(themeInfoList != null && !themeInfoList.isEmpty() && mListData != null) {
			mListData.addAll(themeInfoList);
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加单个新的主题对像，如果该主题已存在（根据主题包名名称判断），则更新为最新的数据
	 * @param themeInfo 新的主题对像
	 */
	public void addThemeInfo(ThemeInfo themeInfo) {
		if(themeInfo != null && mListData != null) {
			// A theme with a null mPkgName never matches an existing entry, so it is always
			// appended. Copying into the old object keeps its place in the list.
			ThemeInfo oldThemeInfo = this.getExistedTheme(themeInfo.mPkgName);
			
			if(oldThemeInfo == null) {
				mListData.add(themeInfo);
			} else {
				oldThemeInfo.copyFrom(themeInfo);
			}
			
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 更新已存在的主题对像
	 * @param themeInfo 最新的对像
	 */
	public void updateThemeInfo(ThemeInfo themeInfo) {
		if(themeInfo != null && mListData != null) {
			ThemeInfo oldThemeInfo = this.getExistedTheme(themeInfo.mPkgName);
			
			// A theme not already in the list is ignored here rather than added.
			if(oldThemeInfo != null) {
				oldThemeInfo.copyFrom(themeInfo);
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 清空所有列表主题数据
	 */
	public void clearThemeInfo() {
		if(mListData != null){
			mListData.clear();
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 删除单个已有的主题对像
	 * @param pkgName 主题包名称（主题对像唯一标识）
	 */
	public void removeThemeInfo(String pkgName) {
		if(pkgName != null && mListData != null) {
			ThemeInfo oldThemeInfo = this.getExistedTheme(pkgName);
			
			// Only the first entry with this package name is found and removed.
			if(oldThemeInfo != null) {
				mListData.remove(oldThemeInfo);
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 标记主题为已安装
	 * @param pkgName 主题包名称（主题对像唯一标识）
	 */
	public void markThemeInstalled(String pkgName) {
		if(mListData != null) {
			// A null or unknown package name finds nothing, so the list is unchanged and nothing
			// is redrawn.
			ThemeInfo oldThemeInfo = this.getExistedTheme(pkgName);
			
			if(oldThemeInfo != null) {
				oldThemeInfo.mInstalled = true;
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 标记主题为未安装
	 * @param pkgName 主题包名称（主题对像唯一标识）
	 */
	public void markThemeUninstall(String pkgName) {
		if(mListData != null) {
			ThemeInfo oldThemeInfo = this.getExistedTheme(pkgName);
			
			if(oldThemeInfo != null) {
				oldThemeInfo.mInstalled = false;
				mListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 设置当前使用的主题
	 * @param pkgName 主题包名称（主题对像唯一标识）
	 */
	public void setCurrentTheme(String pkgName) {
		if(mListData != null) {
			ThemeInfo themeInfo = null;
			
			// Every entry with a package name is reset first, so a null or unknown pkgName clears
			// the current mark on all of them. Entries lacking a package name keep their old
			// mUsed.
			for(int i = 0; i < mListData.size(); i++) {
				themeInfo = mListData.get(i);
				
				if(themeInfo == null || themeInfo.mPkgName == null) {
					continue;
				}
				
				themeInfo.mUsed = false;
				
				if(themeInfo.mPkgName.equals(pkgName)) {
					themeInfo.mUsed = true;
				}
			}
			
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获得单个主题图片的加载耗时
	 * @return 加载耗时, -99表示无效数据
	 */
	public int getSingleImageFetchTime() {
		int avgFetchTime = ImageFetchStats.NO_SAMPLE;
		
		// With stats disabled, the NO_SAMPLE marker is returned unchanged.
		if(mImageFetchStats != null) {
			avgFetchTime = mImageFetchStats.getSingleFetchTime();
		}
		
		return avgFetchTime;
	}
	
	/**
	 * 获得图片加载成功率，单位为%
	 * @return 图片加载成功率
	 */
	public int getImageFetchSuccessPercent() {
		int percent = ImageFetchStats.NO_SAMPLE;
		
		if(mImageFetchStats != null) {
			percent = mImageFetchStats.getFetchSuccessPercent();
		}
		
		return percent;
	}
	
	/**
	 * 设置主题列表监听器
	 * @param listener
	 */
	public void setThemeListListener(ThemeListListener listener) {
		mThemeListListener = listener;
	}
	
	/**
	 * 设置手势检测器
	 * @param gestureDetector 手势检测器
	 */
	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}
	
	/**
	 * 设置是否需要显示主题已安装标识
	 * @param show
	 */
	public void needShowInstalled(boolean show) {
		mNeedShowInstalled = show;
		
		if(mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置是否需要显示主题标题
	 * @param show
	 */
	public void needShowTitle(boolean show) {
		mNeedShowTitle = show;
		
		if(mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置是否需要显示图片加载状态的统计信息
	 * @param need
	 */
	public void needImageFetchStats(boolean need) {
		if(need) {
			// Turning stats on keeps any existing samples. Turning them off discards them, so
			// enabling again starts from empty.
			if(mImageFetchStats == null) {
				mImageFetchStats = new ImageFetchStats();
			}
		} else {
			mImageFetchStats = null;
		}
	}
	
	/**
	 * 根据主题包名查找对应的主题
	 * @param pkgName 主题包名称（主题对像唯一标识）
	 * @return 存在时返回该主题，否则返回null
	 */
	public ThemeInfo getExistedTheme(String pkgName) {
		ThemeInfo oldThemeInfo = null;
		
		if(mListData != null) {
			ThemeInfo themeInfo = null;
			
			// A linear scan that returns the first match. Null entries and entries without a
			// package name are skipped, and a null pkgName never matches.
			for(int i = 0; i < mListData.size(); i++) {
				themeInfo = mListData.get(i);
				
				if(themeInfo == null || themeInfo.mPkgName == null) {
					continue;
				}
				
				if(themeInfo.mPkgName.equals(pkgName)) {
					oldThemeInfo = themeInfo;
					break;
				}
			}
		}
		
		return oldThemeInfo;
	}
	
	/**
	 * 根据主题包名查找主题是否已存在
	 * @param pkgName 主题包名称（主题对像唯一标识）
	 * @return 存在时返回true，否则返回false
	 */
	private boolean isThemeExisted(String pkgName) {
		ThemeInfo oldThemeInfo = this.getExistedTheme(pkgName);
		
		return (oldThemeInfo != null);
	}
	
	/**
	 * 获取主题列表中已安装的主题总数
	 * @return mListData未初始化返回-1，否则返回主题数
	 */
	public int getExternalThemeNum(){
		// Counts entries whose mInstalled is set. The -1 result tells a released view apart from a
		// list with no installed themes.
		int localNum = 0;
		if(mListData != null){
			ThemeInfo temp = null;
			for(int index = 0; index < mListData.size(); index++){
				temp = mListData.get(index);
				if(temp.mInstalled){
					localNum += 1;
				}
			}
		}else{
			localNum = -1;
		}
		
		return localNum;
	}
	
	/**
	 * 自定义GridView类监听器定义
	 */
	public interface ThemeListListener {
		/**
		 * 当点击主题时执行
		 * @param themeInfo 主题对像
		 */
		void onThemeClick(ThemeInfo themeInfo);
		
		/**
		 * 当单个主题图片加载执行完成时触发
		 * @param url 主题图片URL
		 * @param success true表示成功，否则表示失败
		 */
		void onLoadImgDone(String url, boolean success);
	}

	/**
	 * 自定义适配器基类
	 */
	private class BaseListViewAdapter extends BaseAdapter {

		/**
		 * 条目视图类
		 */
		public class ViewHolder {
			ImageView mIvPreview;										//列表条目主题图
			TextView mTvTitle;											//列表条目主题标题
			ImageView mIvInstalled;										//列表条目主题是否已下载标识
			ImageView mIvSelected;										//列表条目主题是否选中标识
			/**
			 * Carries the bound ThemeInfo as its tag and receives clicks. Both are set on every
			 * bind, so recycled cells point to their current theme.
			 */
			View mCoverView;											//列表条目主题覆盖视图
			/**
			 * In the new style it gets mTitleDrawable as its background.
			 */
			View mTitleContainer;
		}
		
		public BaseListViewAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Returns 0 after release(), since the list is then null.
			return (mListData == null ? 0 : mListData.size());
		}

		@Override
		public Object getItem(int position) {
			return (mListData == null ? null : mListData.get(position));
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift when entries are added or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View convert = null;
			
			// Inflating with a null parent leaves the cell without layout params. The subclasses'
			// adjustItemSize then creates AbsListView.LayoutParams for it.
			if (convertView == null) {
				if (ThemeFragment.mIsUseNewStyle) {
					convert = mLayoutInflater.inflate(R.layout.new_remote_theme_list_item, null);
				} else {
					convert = mLayoutInflater.inflate(R.layout.remote_theme_list_item, null);
				}
				
				holder = new ViewHolder();
				holder.mIvPreview = (ImageView)convert.findViewById(R.id.remote_theme_list_img);
				holder.mTvTitle = (TextView)convert.findViewById(R.id.remote_theme_list_title);
				holder.mIvSelected = (ImageView)convert.findViewById(R.id.remote_theme_list_selected);
				holder.mIvInstalled = (ImageView)convert.findViewById(R.id.remote_theme_list_downloaded);
				holder.mCoverView = convert.findViewById(R.id.remote_theme_list_cover);
				holder.mTitleContainer = convert.findViewById(R.id.remote_theme_title_container);
				convert.setTag(holder);
			} else {
				convert = convertView;
				
				// If the recycled view's tag is not a ViewHolder, holder stays null and the
				// binding below is skipped.
				try {
					holder = (ViewHolder)convert.getTag();
				} catch(Exception e) {
				}
			}
			
			// The range check covers positions that are out of bounds after the list changed.
			if(mListData != null && position >= 0 && position < mListData.size()) {
				ThemeInfo themeInfo = mListData.get(position);
				
				if(themeInfo != null && holder != null) {
					setupPreview(holder, themeInfo);
					setupTitle(holder, themeInfo);
					
					if(holder.mIvInstalled != null) {
						if(mNeedShowInstalled) {
							holder.mIvInstalled.setVisibility(themeInfo.mInstalled ? View.VISIBLE : View.GONE);
						} else {
							holder.mIvInstalled.setVisibility(View.GONE);
						}
					}
					
					if(holder.mCoverView != null) {
						holder.mCoverView.setTag(themeInfo);
						holder.mCoverView.setOnClickListener(ThemeListView.this);
					}
				}
			}
			
			return convert;
		}
		
		/**
		 * 设置图片新风格样式的相关设置
		 * @param holder 自定义对像
		 * @param themeInfo 主题资料
		 */
		public void setupNewThemeStyle(ViewHolder holder, ThemeInfo themeInfo) {
			if(holder.mIvSelected != null) {
				if(themeInfo.mUsed) {
					// The selected and unselected colors are applied only inside the mIvSelected
					// check. A color of 0 leaves the title's current color.
					if (mSelectedTitleColor != 0)
						holder.mTvTitle.setTextColor(mSelectedTitleColor);
					
					holder.mIvSelected.setVisibility(View.VISIBLE);
				} else {
					if (mUnselectedTitleColor != 0)
						holder.mTvTitle.setTextColor(mUnselectedTitleColor);
					
					holder.mIvSelected.setVisibility(View.GONE);
				}
			}
			
			// The listener is asked again while the typeface is null or the size is not positive.
			// After both are set, the cached values are reused for every cell.
			if ((mTypeface == null || mItemTitleSize <= 0)
					&& mTypefaceListener != null) {
				mTypeface = mTypefaceListener.getItemTitleTypeface();
				mItemTitleSize = mTypefaceListener.getItemTitleSize();
			}
			
			if (mTypeface != null) {
				holder.mTvTitle.setTypeface(mTypeface);
			}
			
			if (mItemTitleSize > 0) {
				// TextView.setTextSize with one argument treats the value as scaled pixels.
				holder.mTvTitle.setTextSize(mItemTitleSize);
			}
		}
		
		/**
		 * 设置图片旧风格样式的相关设置
		 * @param holder 自定义对像
		 * @param themeInfo 主题资料
		 */
		public void setupOldThemeStyle(ViewHolder holder, ThemeInfo themeInfo) {
			if(holder.mIvSelected != null) {
				holder.mIvSelected.setVisibility(themeInfo.mUsed ? View.VISIBLE : View.GONE);
			}
		}
		
		/**
		 * 设置主题预览图
		 * @param holder 自定义对像
		 * @param themeInfo 主题资料
		 */
		public void setupPreview(ViewHolder holder, ThemeInfo themeInfo) {
			if(holder.mIvPreview != null && themeInfo.mPreviewSUrl != null) {
				boolean load = true;
				// The tag holds a URL only after onLoadingComplete. Example: a cell showing URL A
				// rebound to A posts no task, while one rebound to B, or whose tag was cleared,
				// posts a new load.
				String preUrl = (String)holder.mIvPreview.getTag();
				
				if(preUrl != null && preUrl.equals(themeInfo.mPreviewSUrl)) {
					load = false;
				}
				
				if(load) {
					ImageLoaderWrapper.postDisplayTask(themeInfo.mPreviewSUrl, holder.mIvPreview, ThemeListView.this, null);
				}
			}
		}
		
		/**
		 * 设置主题标题
		 * @param holder 自定义对像
		 * @param themeInfo 主题资料
		 */
		public void setupTitle(ViewHolder holder, ThemeInfo themeInfo) {
			if(holder.mTvTitle != null) {
				if(mNeedShowTitle) {
					holder.mTvTitle.setText(themeInfo.mName);
					holder.mTvTitle.setVisibility(View.VISIBLE);
				} else {
					holder.mTvTitle.setVisibility(View.GONE);
				}
			}
		}
		
		/**
		 * 设置主题图与要展示的图片的背景
		 * @param view ImageView视图
		 * @param bk 背景图资源
		 */
		public void setupItemBk(View view, Drawable bk) {
			if(view != null) {
				// A null bk clears both the background and the remembered source drawable.
				if(bk == null) {
					view.setBackgroundDrawable(bk);
					view.setTag(R.integer.remote_item_bk_tag_key, null);
				} else {
					try {
						// The tag keeps the source drawable last applied, so rebinding with the
						// same bk skips cloning. The background actually set is the clone from
						// LocalResUtils.cloneDrawableWithState.
						Drawable cloneBk = (Drawable)view.getTag(R.integer.remote_item_bk_tag_key);
						
						if(cloneBk != bk) {
							cloneBk = LocalResUtils.cloneDrawableWithState(mContext, bk);
							view.setBackgroundDrawable(cloneBk);
							
							view.setTag(R.integer.remote_item_bk_tag_key, bk);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 自定适配器类
	 */
	private class ListViewAdapter extends BaseListViewAdapter {
		
		private ListViewAdapter() {
			super();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convert = super.getView(position, convertView, parent);
			
			// Errors while styling one cell are printed and the cell is still returned, so one bad
			// bind does not stop the grid.
			try {
				ViewHolder holder = (ViewHolder)convert.getTag();
				ThemeInfo themeInfo = mListData.get(position);
				
				setupOldThemeStyle(holder, themeInfo);
				adjustItemSize(convert);
				
				// The background is applied only while mItemBk is set. It is skipped entirely when
				// mItemBk is null.
				if(mItemBk != null) {
					setupItemBk(convert, mItemBk);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return convert;
		}
		
		/**
		 * 根据比例调整条目的大小
		 * @param convert 条目主视图
		 */
		private void adjustItemSize(View convert) {
			// Uses mItemWidth and mItemHeight from the latest onMeasure. A view without params
			// gets new AbsListView.LayoutParams.
			ViewGroup.LayoutParams param = convert.getLayoutParams();
			
			if(param != null) {
				param.width = mItemWidth; 
				param.height = mItemHeight;
			} else {
				param = new AbsListView.LayoutParams(mItemWidth, mItemHeight);
			}
			
			convert.setLayoutParams(param);
		}
	}
	
	/**
	 * Adapter for the new style. Cells are taller by a title bar height, and the click, selected
	 * and title drawables are applied to their views on every bind.
	 */
	private class NewListViewAdapter extends BaseListViewAdapter {
		
		private NewListViewAdapter() {
			super();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convert = super.getView(position, convertView, parent);
			
			try {
				ViewHolder holder = (ViewHolder)convert.getTag();
				ThemeInfo themeInfo = mListData.get(position);
				
				// Size is set before the style and backgrounds so every path through this bind
				// gets the current cell size.
				adjustItemSize(convert);
				setupNewThemeStyle(holder, themeInfo);
				
				if(holder.mCoverView != null) {
					// With mClickDrawable still null, this clears the cover view's background on
					// each bind. The same holds for the selected and title drawables below.
					setupItemBk(holder.mCoverView, mClickDrawable);
				}
				
				if(holder.mIvSelected != null) {
					setupItemBk(holder.mIvSelected, mSelectedDrawable);
				}
				
				if (holder.mTitleContainer != null) {
					setupItemBk(holder.mTitleContainer, mTitleDrawable);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return convert;
		}
		
		/**
		 * 根据比例调整条目的大小，高度加上标题栏高度
		 * @param convert 条目主视图
		 */
		private void adjustItemSize(View convert) {
			ViewGroup.LayoutParams param = convert.getLayoutParams();
			// getDimension returns pixels as a float, which is truncated. Example: mItemHeight 173
			// plus a 40.0 px title height gives a cell height of 213.
			int dimen = mItemHeight + (int)mContext.getResources().getDimension(R.dimen.new_remote_item_title_height);
			
			if(param != null) {
				param.width = mItemWidth; 
				param.height = dimen;
			} else {
				param = new AbsListView.LayoutParams(mItemWidth, dimen);
			}
			
			convert.setLayoutParams(param);
		}
	}
}
