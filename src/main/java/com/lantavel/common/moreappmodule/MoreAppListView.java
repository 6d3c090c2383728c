/*
 * Shows a list of suggested apps as a ListView that owns its adapter, choosing one of two row
 * layouts at construction from the static style flag on MoreAppFragment. Callers push entries with
 * setMoreAppInfo and styling through the setters; each setter stores the value and asks for a new
 * layout or redraw, and rows read those fields each time they are bound. onMeasure turns the list
 * width minus the item background's padding into a row width, and the resource ratio into a
 * height. The view is also the image loader's listener: it swaps in loading, failure or loaded
 * images, tags each ImageView with its loaded URL, and cancels pending loads when rows are
 * recycled.
 */
package com.lantavel.common.moreappmodule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.core.utils.TypefaceUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class MoreAppListView extends ListView implements ImageLoadingListener , AbsListView.RecyclerListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MoreAppInfo> mMoreAppInfo;
	private BaseAdapter mAdapter;
	private Drawable mMoreAppImgLoadingIc;
	private Drawable mMoreAppImgFailIc;
    private ItemClickListener mItemClickListener;    
    /**
     * Padding of the item background, filled by setItemBk; while it is null, onMeasure leaves
     * mItemWidth and mItemHeight at 0.
     */
    private Rect mRcItemBkPadding;
	private int mItemWidth;
	private int mItemHeight;
    private static String sNativeSampleText = 
    		"\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\r\n"
          + "\uD83C\uDF39\uD83D\uDE37\uD83D\uDE22\uD83D\uDE13\uD83D\uDE37\uD83D\uDE22\uD83D\uDCA8\uD83C\uDF39\r\n"
          + "\uD83C\uDF39\uD83D\uDC9D\uD83D\uDC89\uD83C\uDF75\uD83D\uDC8A\uD83D\uDC90\uD83D\uDC9D\uD83C\uDF39\r\n"
          + "\uD83C\uDF39" + 
   				"GetBetter Soon!" + "\uD83C\uDF39\r\n" +
          "\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39\uD83C\uDF39";


	// UI settings
	private float mWidthHeightRatio =2.048f;
	private Drawable mItemBk;
	private Drawable mClickDrawable;
	private Drawable mSelectedDrawable;
	private Drawable mDownloadDrawable;
	private int mSelectedTitleColor;
	private int mUnselectedTitleColor;
	private TypefaceListener mTypefaceListener;

	private boolean mIsUseNewStyle = false;
	
	public interface ItemClickListener {
        void onItemClick(MoreAppInfo info);
    }

	public MoreAppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
    }
	
	public MoreAppListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	/** 
	 * The interface method need typeface from setting is implemented,the setTypefaceListener is called 
	 * before update the UI
	 * */
	public void setTypefaceListener(TypefaceListener listener) {
		mTypefaceListener = listener;
	}
	
	private void init(Context context) {
		mContext = context.getApplicationContext();
		mInflater =	LayoutInflater.from(mContext);
		mMoreAppInfo = new ArrayList<MoreAppInfo>();
		// The style is read once here, so changing MoreAppFragment.mIsUseNewStyle later does not
		// swap the adapter of an existing view.
		mIsUseNewStyle = MoreAppFragment.mIsUseNewStyle;
		
		Resources res = mContext.getResources();
		TypedValue outValue = new TypedValue();
		// The ratio is stored as a float dimen resource, and resolving it replaces the 2.048
		// default set on the field.
		res.getValue(R.dimen.more_app_width_height_ratio, outValue,true);
		mWidthHeightRatio = outValue.getFloat();
		if (mIsUseNewStyle) {
			mAdapter = new NewMoreAppListAdapter();
		} else {
			mAdapter = new MoreAppListAdapter();
		}
		
		setAdapter(mAdapter);
		// Registering as recycler listener lets onMovedToScrapHeap cancel image loads for rows
		// that scroll off.
		setRecyclerListener(this);
	}
	
	/**
	 * Empties the shared list in place without notifying the adapter, so the row count drops to
	 * zero on the adapter's next getCount call; scrap-heap callbacks stop.
	 */
	public void destroy() {
		if (mMoreAppInfo != null ) {
			mMoreAppInfo.clear();
		}
		
		setRecyclerListener(null);
	}
	   
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        if (mRcItemBkPadding != null) {
        	// Example: an exact spec of 720 px with 20 px of padding on each side gives a width of
        	// 680 and, at ratio 2.048, a height of (int)(680 / 2.048) = 332.
        	mItemWidth = mathMeasure(widthMeasureSpec) - mRcItemBkPadding.left - mRcItemBkPadding.right;
            mItemHeight = (int)(mItemWidth / mWidthHeightRatio);
        }
    }
	
	/**
	 * Resolves the list's width from a spec: EXACTLY uses the spec size, AT_MOST caps the width
	 * already measured, and UNSPECIFIED keeps that measured width, so super.onMeasure must run
	 * first.
	 */
	private int mathMeasure(int measureSpec) {
        int result = getMeasuredWidth();
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
        	result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST)  {
        	result = Math.min(result, specSize);
        }
        
        return result;
        
    }

	
	/**
	 * Copies the entries into the view's own list instead of keeping the caller's list, so later
	 * changes to the argument are not seen; null just empties the list.
	 */
	public void setMoreAppInfo(ArrayList<MoreAppInfo> moreAppInfo) {		
		mMoreAppInfo.clear();
		if (moreAppInfo != null) {
			mMoreAppInfo.addAll(moreAppInfo);
		}
		
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Rebinds the visible rows, for use after callers change fields of the entries or call the
	 * styling setters.
	 */
	public void updateView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}
	 
	/**
	 * Older row layout: the image has a fixed width and height, an installed marker replaces the
	 * download button, and the button always gets the purple selector.
	 */
	public class MoreAppListAdapter extends BaseAdapter implements OnClickListener{

		@Override
		public int getCount() {			
			return mMoreAppInfo.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= 0 && position < mMoreAppInfo.size()) {
				return mMoreAppInfo.get(position);
			}

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Both adapters read the outer view's list directly, and getItemCount reports the size
			// of that same list.
			final MoreAppInfo info = mMoreAppInfo.get(position);
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.more_app_list_item, null);
			}		
						
			convertView.setBackgroundDrawable(mItemBk);	
			if (info != null) {
				View imageContainer = convertView.findViewById(R.id.more_app_img_container);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.more_app_img_background);
				View clickView = convertView.findViewById(R.id.more_app_emoji_plugin_pressed_view);
				ImageView selectedImgView = (ImageView)convertView.findViewById(R.id.select_emoji);
				ImageView downloadImgView = (ImageView)convertView.findViewById(R.id.down_emoji);
				ImageButton download = (ImageButton)convertView.findViewById(R.id.more_app_download_btn);
				// The row position is stored on the button and on clickView, so the single onClick
				// handler can look up the entry when a click happens.
				download.setTag(R.id.more_app_tag_position, Integer.valueOf(position));
				download.setOnClickListener(this);
				TextView tvTitle = (TextView)convertView.findViewById(R.id.more_app_btn_title);
				tvTitle.setText(info.mSuggestInfo.mTitle);	
				download.setBackgroundResource(R.drawable.more_app_dldbtn_purple_selector);
				
				clickView.setTag(R.id.more_app_tag_position, Integer.valueOf(position));
				clickView.setOnClickListener(this); 
				
				// set image
				boolean updateImg = true;
				// The URL tag is set only when a load completes and is cleared when a loading or
				// failure icon is shown, so a recycled row that already shows this entry's image
				// skips a new load.
				String url = (String)imageView.getTag(R.id.more_app_tag_url);
				if (url != null) { 
					updateImg = ! url.equals(info.mSuggestInfo.mImgUrl);
				}	
				
				if (updateImg) {
					ImageLoaderWrapper.postDisplayTask(info.mSuggestInfo.mImgUrl,
		    				imageView, MoreAppListView.this, null);	
				}

				
				// set item size
	            ViewGroup.LayoutParams lpContainer = imageContainer.getLayoutParams();
	            // mItemWidth and mItemHeight stay 0 until setItemBk has been called and a measure
	            // pass has run.
	            if (lpContainer == null) {
	            	lpContainer = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
	            } else {
	            	lpContainer.width = mItemWidth;
	            	lpContainer.height = mItemHeight;
	            }
	            
	            imageContainer.setLayoutParams(lpContainer);

							
				// set download button
				if (info.mInstalled) {
					downloadImgView.setVisibility(View.VISIBLE);
					download.setVisibility(View.GONE);
				} else {
					downloadImgView.setVisibility(View.GONE);
					download.setVisibility(View.VISIBLE);
				}
								
				// set selected flag
				if (info.mSelected) {
					selectedImgView.setVisibility(View.VISIBLE);
				} else {
					selectedImgView.setVisibility(View.GONE);
				}				
			}
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// Only views that carry a position tag react, and the bounds check drops clicks whose
			// position no longer exists after the list was replaced or cleared.
			if (v.getTag(R.id.more_app_tag_position) != null) {
				int position = (Integer)v.getTag(R.id.more_app_tag_position);						
				if (mItemClickListener != null && mMoreAppInfo != null &&
					position >= 0 && position < mMoreAppInfo.size() ) {
					mItemClickListener.onItemClick(mMoreAppInfo.get(position));
				}
			}
		}
	}
	
	/**
	 * Newer row layout: the image container fills the row width and only its height follows the
	 * ratio, installed entries just hide the download button, and the styling from
	 * setViewBackground, setTitleColor and the typeface listener is applied to each row.
	 */
	public class NewMoreAppListAdapter extends BaseAdapter implements OnClickListener{
		/**
		 * Cached on the adapter across rows: once a typeface is found or a size is positive, it
		 * stays in use even if the listener is later removed.
		 */
		private Typeface mTypeface;
		private int mItemTitleSize;

		@Override
		public int getCount() {			
			return mMoreAppInfo.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= 0 && position < mMoreAppInfo.size()) {
				return mMoreAppInfo.get(position);
			}

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MoreAppInfo info = mMoreAppInfo.get(position);
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.new_more_app_list_item, null);
			}		
						
			convertView.setBackgroundDrawable(mItemBk);	
			if (info != null) {
				View imageContainer = convertView.findViewById(R.id.more_app_img_container);
				ImageView imageView = (ImageView)convertView.findViewById(R.id.more_app_img_background);
				View clickView = convertView.findViewById(R.id.more_app_emoji_plugin_pressed_view);
				ImageView selectedImgView = (ImageView)convertView.findViewById(R.id.select_emoji);
				ImageButton download = (ImageButton)convertView.findViewById(R.id.more_app_download_btn);
				download.setTag(R.id.more_app_tag_position, Integer.valueOf(position));
				download.setOnClickListener(this);
				if(mDownloadDrawable != null){
					download.setImageDrawable(mDownloadDrawable);
				}
				
				TextView tvTitle = (TextView)convertView.findViewById(R.id.more_app_btn_title);
				tvTitle.setText(info.mSuggestInfo.mTitle);	
				
				clickView.setTag(R.id.more_app_tag_position, Integer.valueOf(position));
				clickView.setOnClickListener(this); 
				if(mClickDrawable != null){
					Drawable clickBk;
					try {
						// Each row gets its own copy from cloneDrawableWithState once, tracked by
						// this tag, rather than sharing the single mClickDrawable instance; any
						// exception is printed and the row keeps its current background.
						clickBk = (Drawable) clickView.getTag(R.integer.more_app_tag_drawable);
						if(clickBk == null){
							clickBk = LocalResUtils.cloneDrawableWithState(mContext, mClickDrawable);
							clickView.setBackgroundDrawable(clickBk);
							clickView.setTag(R.integer.more_app_tag_drawable,mClickDrawable);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(mSelectedDrawable != null){
					selectedImgView.setBackgroundDrawable(mSelectedDrawable);
				}
				// set image
				boolean updateImg = true;
				String url = (String)imageView.getTag(R.id.more_app_tag_url);
				if (url != null) { 
					updateImg = ! url.equals(info.mSuggestInfo.mImgUrl);
				}	
				
				if (updateImg) {
					ImageLoaderWrapper.postDisplayTask(info.mSuggestInfo.mImgUrl,
		    				imageView, MoreAppListView.this, null);	
				}

				
				// set item size
	            ViewGroup.LayoutParams lpContainer = imageContainer.getLayoutParams();
	            if (lpContainer == null) {
	            	// FILL_PARENT takes the full row width, so only the height from onMeasure
	            	// applies here.
	            	lpContainer = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, mItemHeight);
	            } else {
	            	lpContainer.height = mItemHeight;
	            }
	            
	            imageContainer.setLayoutParams(lpContainer);

							
				// set download button
				if (info.mInstalled) {
					download.setVisibility(View.GONE);
				} else {
					download.setVisibility(View.VISIBLE);
				}
				
								
				// set selected flag
				if (info.mSelected) {
					selectedImgView.setVisibility(View.VISIBLE);
					// A colour of 0 counts as unset and leaves the title colour from the layout or
					// from the row's earlier binding.
					if(mSelectedTitleColor !=0){
						tvTitle.setTextColor(mSelectedTitleColor);
					}
				} else {
					selectedImgView.setVisibility(View.GONE);
					if(mUnselectedTitleColor !=0){
						tvTitle.setTextColor(mUnselectedTitleColor);
					}
				}		
				
				// When set, the listener overrides both values on every bind; if it returns a null
				// typeface, the TypefaceUtil item typeface is used instead.
				if (mTypefaceListener != null) {
					mTypeface = mTypefaceListener.getItemTitleTypeface();
					mItemTitleSize = mTypefaceListener.getItemTitleSize();
				}

				if (mTypeface == null) {
					TypefaceUtil typefaceUtil = TypefaceUtil.getInstance(mContext);
					mTypeface = typefaceUtil.getItemTypeface();
				}

				if (mTypeface != null) {
					tvTitle.setTypeface(mTypeface);
				}
				
				// setTextSize with a plain number takes scaled pixels; 0 or less keeps the size
				// from the layout.
				if (mItemTitleSize > 0) {
					tvTitle.setTextSize(mItemTitleSize);
				}

			}
			
			return convertView;
		}

		@Override
		public void onClick(View v) {
			if (v.getTag(R.id.more_app_tag_position) != null) {
				int position = (Integer)v.getTag(R.id.more_app_tag_position);
				// A click replaces the background with a fresh copy of mClickDrawable before the
				// listener is told.
				if(mClickDrawable != null){
					v.setBackgroundDrawable(LocalResUtils.cloneDrawableWithState(mContext, mClickDrawable));
				}
					
				if (mItemClickListener != null && mMoreAppInfo != null &&
					position >= 0 && position < mMoreAppInfo.size() ) {
					mItemClickListener.onItemClick(mMoreAppInfo.get(position));
				}
			}
		}
	}

	
	 /**
	  * While loading, the icon is centred and only scaled down, and the URL tag is cleared so a
	  * rebind before completion starts the load again; with no icon set, the view and tag are left
	  * alone.
	  */
	 @Override
	public void onLoadingStarted(String imageUri, View view) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView)view;	
			if (mMoreAppImgLoadingIc != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setImageDrawable(mMoreAppImgLoadingIc);
				imageView.setTag(R.id.more_app_tag_url, null);
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView)view;	
			if (mMoreAppImgFailIc != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setImageDrawable(mMoreAppImgFailIc);
				imageView.setTag(R.id.more_app_tag_url, null);
			}
		}
	}

	/**
	 * Only a non-null bitmap is shown, cropped to fill the view, and its URI is recorded for the
	 * skip check in getView.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView)view;	
			if (loadedImage != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(loadedImage);
				imageView.setTag(R.id.more_app_tag_url, imageUri);
			}
		}
	}

	/**
	 * A cancelled load leaves whatever the view last showed.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	@Override
	public void onMovedToScrapHeap(View view) {
		// The recycled row's image view has its pending load cancelled, so a late result does not
		// land in a row reused for another entry.
		ImageView imageView = (ImageView)view.findViewById(R.id.more_app_img_background);
		if (imageView != null ) {
			ImageLoaderWrapper.cancelLoadTask(imageView);
		}
	}
	
	public int getItemCount() {
		return (mMoreAppInfo == null ? 0 : mMoreAppInfo.size());
	}
	
	
	public void setItemClickListener(ItemClickListener listener) {
		mItemClickListener = listener;
	}
	
	public void setLoadingRes(Drawable loading, Drawable loadfailed) {
		mMoreAppImgLoadingIc = loading;
		mMoreAppImgFailIc = loadfailed;
	}
	
	/**
	 * itembk must not be null. Its padding is subtracted from the width in onMeasure, which is why
	 * a layout pass is requested; until the first call, item sizes stay 0.
	 */
	public void setItemBk(Drawable itembk) {
		mRcItemBkPadding = new Rect();
		mItemBk = itembk;
		mItemBk.getPadding(mRcItemBkPadding);
		requestLayout();
		invalidate();
	}
	
	
	
	/**
	 * Null arguments keep the layout's own drawables, since the new adapter applies each only when
	 * non-null; rows already bound keep their clone of the earlier click drawable.
	 */
	public void setViewBackground(Drawable clickProg, Drawable selectedImg, Drawable download) {
		mClickDrawable = clickProg;
		mSelectedDrawable = selectedImg;
		mDownloadDrawable = download;

		requestLayout();
		invalidate();
	}
	
	/**
	 * A value of 0 for either colour leaves new-style rows unchanged; the old-style adapter
	 * ignores both.
	 */
	public void setTitleColor(int selectColor, int unSelectedColor) {
		mSelectedTitleColor = selectColor;
		mUnselectedTitleColor = unSelectedColor;

		requestLayout();
		invalidate();
	}
}
