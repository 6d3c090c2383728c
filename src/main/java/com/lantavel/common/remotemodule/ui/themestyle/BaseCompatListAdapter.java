/*
 * Feeds a ListView or GridView from a list of CompatItem rows, where each row is a poster
 * carousel, a pair of theme tiles or an ad, chosen by the row's mType. getView inflates a layout
 * per type, caches its child views in a holder stored as the row's tag, and then binds the row's
 * data. The adapter also acts as the image-loading listener for theme previews. It shows loading
 * and error drawables, stores the loaded URL in the image view's tag so that setupPreview can skip
 * a repeat load, and records network fetch timings in ImageFetchStats. Clicks and ad binding are
 * passed on to the CompatAdapterListener; while that listener is null, those events are dropped.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.CompatItem;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.LocalResUtils;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.remotemodule.ui.utils.ImageFetchStats;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * [支持ListView和GridView，本地Compat格式的数据进行展示]
 */
public class BaseCompatListAdapter extends BaseAdapter
        implements View.OnClickListener,
        AbsListView.RecyclerListener, ImageLoadingListener,
        SuggestPosterAdapter.PosterAdapterListener {
    private LayoutInflater mLayoutInflater;
    /**
     * The list from the constructor is kept as given, and getCount, getItem and getView read it on
     * every call, so a caller that changes it must then call notifyDataSetChanged.
     */
    private ArrayList<CompatItem> mCompatDataList;

    /**
     * Receives theme and poster clicks, ad binding and image results; every call that forwards to
     * it checks it for null first.
     */
    private CompatAdapterListener mCompatListAdapterListener;

    /**
     * Handed to each SuggestPoster in setupPoster; setting it triggers no rebind, so it reaches
     * posters only on their next bind.
     */
    private RemotePkgInfo mPosterAds = null;

    /**
     * Background, placeholder icon and error icon that the loading callbacks put on preview image
     * views; setupPoster also passes them to SuggestPoster.
     */
    private Drawable mLoadingBk = null;
    private Drawable mLoadingIcon = null;
    private Drawable mLoadErrorIcon = null;

    /**
     * Picks the new or old layouts for theme and ad rows only; poster rows use a single layout.
     */
    private boolean mIsUseNewStyle = false;

    /**
     * Applied to the theme cover view in setupNewThemeView.
     */
    private Drawable mClickDrawable = null;
    private Drawable mSelectedDrawable = null;

    /**
     * Applied behind the theme title in setupNewThemeView; mDownloadDrawable replaces the image of
     * the install indicator there.
     */
    private Drawable mTitleDrawable = null;
    private Drawable mDownloadDrawable= null;

    /**
     * Zero means the title colour is left unchanged, because setupNewThemeView applies a colour
     * only when it is non-zero; fully transparent black therefore cannot be chosen.
     */
    private int mSelectedTitleColor = 0;
    private int mUnSelectedTitleColor = 0;

    /**
     * Clears the listener, the item and loading drawables and the stats object; the list, the
     * style drawables, the colours and the typeface stay. Later binds then clear item backgrounds
     * through setupItemBk, and loading callbacks set null placeholders.
     */
    public void release() {
        mCompatListAdapterListener = null;
        mPosterBk = null;
        mThemeBk = null;
        mLoadingBk = null;
        mLoadingIcon = null;
        mLoadErrorIcon = null;
        mImageFetchStats = null;
    }

    /**
     * No rebind is triggered here, so rows already on screen keep their old colour until they are
     * bound again.
     */
    public void setTitleColor(int selectedColor, int unSelectedColor) {
        mSelectedTitleColor = selectedColor;
        mUnSelectedTitleColor = unSelectedColor;
    }

    /**
     * notifyDataSetChanged makes the visible rows bind again, so the new drawables show at once.
     */
    public void setClickAndSelectedBackground(Drawable clickBackground, Drawable selectedBackground, Drawable titleBackground, Drawable downloadDrawable) {
        mClickDrawable = clickBackground;
        mSelectedDrawable = selectedBackground;
        mTitleDrawable = titleBackground;
        mDownloadDrawable = downloadDrawable;
        notifyDataSetChanged();
    }

    /**
     * mTypeface and mTitleSize are refreshed from the listener on each setupNewThemeView call;
     * with no listener, the last values read are kept.
     */
    private TypefaceListener mTypefaceListener;
    private Typeface mTypeface;
    private float mTitleSize;

    public void setTypefaceListener(TypefaceListener typefaceListener) {
        mTypefaceListener = typefaceListener;
    }

    /**
     * Implemented by the host to receive results and events that the adapter cannot handle by
     * itself.
     */
    public static interface CompatAdapterListener {
        public void onLoadImgDone(String filePath, boolean isSuccess);

        /**
         * The adapter passes itself as imageLoadingHandler, so ad images can share the
         * placeholders and fetch statistics used for previews.
         */
        void onBindAds(AdsViewHolder viewHolder, AdsInfo adsInfo, ImageLoadingListener imageLoadingHandler);
        void onUnBindPosterAds(ViewGroup adsContainer, RemoteAdsInfo adsInfo);
        void onBindPosterAds(ViewGroup adsContainer, RemoteAdsInfo adsInfo, ImageLoadingListener imageLoadingHandler);

        void onThemeClick(ThemeInfo item);
        void onPosterClick(String pkgName);
    }

    /**
     * mThemeBk is used as the background of both theme slot containers and ad rows; mPosterBk is
     * used only for poster rows.
     */
    private Drawable mPosterBk;
    private Drawable mThemeBk;

    /**
     * Values of zero or below leave the SuggestPoster's own ratio in place.
     */
    private float mPosterRatio;

    /**
     * Read during binding: the title flag in setupTitle, the installed flag in setupNewThemeView
     * and setupOldThemeView.
     */
    private boolean mNeedShowTitle;
    private boolean mNeedShowInstalled;
    private ImageFetchStats mImageFetchStats;

    /**
     * The application context is used for inflation and resources, so row layouts use the
     * application's theme rather than an activity's.
     */
    public Context mContext;
    public int mThemeWidth;
    public int mThemeHeight;

    public BaseCompatListAdapter(Context context,
                                 ArrayList<CompatItem> compatDataList,
                                 Drawable posterBk,
                                 Drawable themeBk,
                                 Drawable loadingBk,
                                 Drawable loadingIcon,
                                 Drawable loadErrorIcon,
                                 boolean needShowTitle,
                                 boolean needShowInstalled,
                                 ImageFetchStats imageFetchStats) {
        mContext = context.getApplicationContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        mCompatDataList = compatDataList;
        mPosterBk = posterBk;
        mThemeBk = themeBk;
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrorIcon;
        mNeedShowTitle = needShowTitle;
        mNeedShowInstalled = needShowInstalled;
        mImageFetchStats = imageFetchStats;
        // Takes a snapshot of ThemeFragment's static flag; a later change to that flag does not
        // affect an adapter that already exists.
        mIsUseNewStyle = ThemeFragment.mIsUseNewStyle;
    }

    /**
     * Each row compares its stored source drawable with the new one in setupItemBk, so only rows
     * whose background really changed get a new copy.
     */
    public void setItemBk(Drawable posterBk, Drawable themeBk) {
        mPosterBk = posterBk;
        mThemeBk = themeBk;
        notifyDataSetChanged();
    }

    /**
     * No rebind is triggered; the new drawables apply to the next load that starts or fails.
     */
    public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon) {
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrorIcon;
    }

    public void setCompatListAdapterListener(CompatAdapterListener compatListAdapterListener) {
        mCompatListAdapterListener = compatListAdapterListener;
    }

    /**
     * Only stores the size; no rebind is triggered.
     */
    public void setThemeSize(int width, int height) {
        mThemeWidth = width;
        mThemeHeight = height;
    }

    public void setPosterRatio(float posterRatio) {
        mPosterRatio = posterRatio;
        notifyDataSetChanged();
    }

    /**
     * Rebinds, because setupNewThemeView and setupOldThemeView read the flag on every bind.
     */
    public void needShowInstalled(boolean need) {
        mNeedShowInstalled = need;
        notifyDataSetChanged();
    }

    public void needShowTitle(boolean need) {
        mNeedShowTitle = need;
        notifyDataSetChanged();
    }

    public void setPosterAdsInfo(RemotePkgInfo adsInfo) {
        mPosterAds = adsInfo;
    }

    public void setImageFetchStats(ImageFetchStats imageFetchStats) {
        mImageFetchStats = imageFetchStats;
    }

    /**
     * A null list gives an empty adapter instead of an error.
     */
    @Override
    public int getCount() {
        return mCompatDataList == null ? 0 : mCompatDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from ArrayList.get; only a null list returns null.
        return mCompatDataList == null ? null : mCompatDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so IDs do not stay with an item when the list is reordered.
        return position;
    }

    /**
     * An out-of-range position gives -1, which AbsListView treats as a view type it does not
     * recycle; valid mType values must lie below getViewTypeCount or the recycler fails.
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
        // The recycler keeps one scrap pool per type, so this must be greater than every mType in
        // the list.
        return CompatItem.MAX_ITEM_TYPE;
    }

    /**
     * Because getItemViewType returns mType, a recycled convertView comes from a row of the same
     * type, so the holder cast normally succeeds. When the item is null, has an unknown type or
     * lacks its payload, convertView is returned unchanged and nothing is bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        if (mCompatDataList != null && position >= 0 && position < mCompatDataList.size()) {
            CompatItem compatItem = mCompatDataList.get(position);
            if (compatItem != null) {
                // item types: 0 = poster, 1 = theme pair, 2 = ads
                if (CompatItem.TYPE_THEME == compatItem.mType) {
                    // A theme row with no ThemeInfo entries skips binding completely.
                    if (compatItem.mThemeInfos != null && compatItem.mThemeInfos.length > 0) {
                        ThemeViewHolder viewHolder = null;
                        if (convertView == null) {
                            if(mIsUseNewStyle) {
                                // Inflating with a null root drops the layout parameters of the
                                // layout root; the list view gives the row its own.
                                contentView = mLayoutInflater.inflate(R.layout.new_remote_compat_theme_list_item, null);
                            } else {
                                contentView = mLayoutInflater.inflate(R.layout.remote_compat_theme_list_item, null);
                            }
                            viewHolder = initThemeViewHolder(contentView);
                        } else {
                            contentView = convertView;
                            try {
                                // If the tag is not a ThemeViewHolder, the exception is logged,
                                // the holder stays null and the row is returned unbound.
                                viewHolder = (ThemeViewHolder) contentView.getTag();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (viewHolder != null) {
                            setupThemeView(viewHolder.mView1, compatItem.mThemeInfos[0]);
                            // A row with a single theme passes null for the second slot, which
                            // hides that slot while keeping its space. Example: three themes split
                            // into rows of [a, b] and [c] leave the right-hand slot of the second
                            // row INVISIBLE.
                            setupThemeView(viewHolder.mView2, compatItem.mThemeInfos.length > 1 ? compatItem.mThemeInfos[1] : null);
                        }
                    }
                } else if (CompatItem.TYPE_POSTER == compatItem.mType) {
                    if (compatItem.mPosterList != null) {
                        PosterViewHolder viewHolder = null;
                        if (convertView == null) {
                            contentView = mLayoutInflater.inflate(R.layout.remote_compat_poster_list_item, null);
                            viewHolder = initPosterViewHolder(contentView);
                        } else {
                            contentView = convertView;
                            try {
                                viewHolder = (PosterViewHolder) contentView.getTag();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (viewHolder != null) {
                            // Each bind passes the whole poster list again, along with the current
                            // ads, drawables and ratio.
                            setupPoster(viewHolder.mSuggestPoster, compatItem.mPosterList);
                        }
                    }
                } else if (CompatItem.TYPE_ADS == compatItem.mType) {
                    if (compatItem.mAdsInfo != null) {
                        AdsViewHolder viewHolder = null;
                        if (convertView == null) {
                            if(mIsUseNewStyle) {
                                contentView = mLayoutInflater.inflate(R.layout.new_remote_compat_ads_item, null);
                            } else {
                                contentView = mLayoutInflater.inflate(R.layout.remote_compat_ads_item, null);
                            }
                            viewHolder = initAdsViewHolder(contentView);
                        } else {
                            contentView = convertView;
                            try {
                                viewHolder = (AdsViewHolder) contentView.getTag();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (viewHolder != null) {
                            // Ad rows get their background and size first, and the host then fills
                            // in the content.
                            setupAdsInfo(viewHolder, compatItem.mAdsInfo);
                        }
                    }
                }
            }
        }
        return contentView;
    }

    /**
     * One theme row holds two side-by-side slots, each with its own preview, title, markers and
     * click cover.
     */
    public class ThemeViewHolder {
        class ThemeView {
            View mContainer;

            ImageView mIvPreview;
            ImageView mIvInstalled;
            ImageView mIvSelected;

            TextView mTvTitle;

            View mCoverView;

            View mTitleBackgroundView;
        }

        View mItemContainer;

        ThemeView mView1 = new ThemeView();
        ThemeView mView2 = new ThemeView();
    }

    /**
     * findViewById returns null for an id that the inflated layout lacks; each setup step checks
     * the views it uses for null. The tag lets getView find this holder when the row is recycled.
     */
    private ThemeViewHolder initThemeViewHolder(View contentView) {
        ThemeViewHolder holder = new ThemeViewHolder();
        holder.mItemContainer = contentView.findViewById(R.id.remote_compat_theme_container);

        holder.mView1.mContainer = contentView.findViewById(R.id.remote_compat_theme_container1);
        holder.mView1.mIvPreview = (ImageView) contentView.findViewById(R.id.remote_compat_theme_list_img);
        holder.mView1.mTvTitle = (TextView) contentView.findViewById(R.id.remote_compat_theme_list_title);
        holder.mView1.mIvSelected = (ImageView) contentView.findViewById(R.id.remote_compat_theme_list_selected);
        holder.mView1.mIvInstalled = (ImageView) contentView.findViewById(R.id.remote_compat_theme_list_downloaded);
        holder.mView1.mCoverView = contentView.findViewById(R.id.remote_compat_theme_cover);
        holder.mView1.mTitleBackgroundView = contentView.findViewById(R.id.remote_theme_list_title_background1);

        holder.mView2.mContainer = contentView.findViewById(R.id.remote_compat_theme_container2);
        holder.mView2.mIvPreview = (ImageView) contentView.findViewById(R.id.remote_compat_theme_list_img2);
        holder.mView2.mTvTitle = (TextView) contentView.findViewById(R.id.remote_theme_list_title2);
        holder.mView2.mIvSelected = (ImageView) contentView.findViewById(R.id.remote_compat_theme_list_selected2);
        holder.mView2.mIvInstalled = (ImageView) contentView.findViewById(R.id.remote_compat_theme_list_downloaded2);
        holder.mView2.mCoverView = contentView.findViewById(R.id.remote_compat_theme_cover2);
        holder.mView2.mTitleBackgroundView = contentView.findViewById(R.id.remote_theme_list_title_background2);

        contentView.setTag(holder);
        return holder;
    }
    /**
     * Runs the preview, title and cover steps in that order; setupCoverView makes the container
     * visible again, undoing an INVISIBLE left by an earlier bind of the recycled row with a
     * single theme.
     */
    private void setupThemeView(ThemeViewHolder.ThemeView themeView, ThemeInfo themeInfo) {
        if (themeInfo != null) {
            setupPreview(themeView, themeInfo);
            setupTitle(themeView, themeInfo);
            setupCoverView(themeView, themeInfo);
        } else {
            if (themeView.mContainer != null) {
                themeView.mContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * New-style decoration for a slot: selection marker, title colour, install indicator,
     * typeface, text size and the click, selection and title backgrounds. Title colour is applied
     * only when the slot has a selected-marker view.
     */
    public void setupNewThemeView(ThemeViewHolder.ThemeView themeView, ThemeInfo themeInfo) {
        if (themeInfo != null) {
            if (themeView.mIvSelected != null) {
                themeView.mIvSelected.setVisibility(themeInfo.mUsed ? View.VISIBLE : View.GONE);
                if(themeInfo.mUsed) {
                    if(mSelectedTitleColor != 0) {
                        themeView.mTvTitle.setTextColor(mSelectedTitleColor);
                    }
                } else {
                    if(mUnSelectedTitleColor != 0) {
                        themeView.mTvTitle.setTextColor(mUnSelectedTitleColor);
                    }
                }
            }

            if (themeView.mIvInstalled != null) {
                // Here the indicator is shown for themes that are not installed, using
                // mDownloadDrawable; the old style shows it for installed themes instead.
                if (mNeedShowInstalled) {
                    if (themeInfo.mInstalled) {
                        themeView.mIvInstalled.setVisibility(View.GONE);
                    } else {
                        themeView.mIvInstalled.setVisibility(View.VISIBLE);
                    }
                } else {
                    themeView.mIvInstalled.setVisibility(View.GONE);
                }

                if(mDownloadDrawable!= null) {
                    themeView.mIvInstalled.setImageDrawable(mDownloadDrawable);
                }
            }

            // Asks the listener again on each slot bind, so a typeface change takes effect on the
            // next bind.
            if(mTypefaceListener != null) {
                mTypeface = mTypefaceListener.getItemTitleTypeface();
                mTitleSize = mTypefaceListener.getItemTitleSize();
            }

            if(mTypeface != null) {
                themeView.mTvTitle.setTypeface(mTypeface);
            }

            // TextView.setTextSize(float) reads the value as scaled pixels (sp); zero or below
            // keeps the layout's size.
            if(mTitleSize > 0) {
                themeView.mTvTitle.setTextSize(mTitleSize);
            }

            if (themeView.mCoverView != null) {
                setupItemBk(themeView.mCoverView, mClickDrawable);
            }

            if (themeView.mIvSelected != null) {
                setupItemBk(themeView.mIvSelected, mSelectedDrawable);
            }

            if(themeView.mTitleBackgroundView != null) {
                setupItemBk(themeView.mTitleBackgroundView, mTitleDrawable);
            }
        }
    }

    /**
     * Old-style decoration: the selected marker follows mUsed, and the installed marker shows only
     * when mNeedShowInstalled and mInstalled are both true.
     */
    public void setupOldThemeView(ThemeViewHolder.ThemeView themeView, ThemeInfo themeInfo) {
        if (themeInfo != null) {
            if (themeView.mIvSelected != null) {
                themeView.mIvSelected.setVisibility(themeInfo.mUsed ? View.VISIBLE : View.GONE);
            }

            if (themeView.mIvInstalled != null) {
                if (mNeedShowInstalled) {
                    if (themeInfo.mInstalled) {
                        themeView.mIvInstalled.setVisibility(View.VISIBLE);
                    } else {
                        themeView.mIvInstalled.setVisibility(View.GONE);
                    }
                } else {
                    themeView.mIvInstalled.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Skips loading when the view's tag equals the URL. The tag is set to a URL only by
     * onLoadingComplete and cleared when a load starts or fails. Example: a row bound again with a
     * preview already loaded from "u" finds tag "u" and posts nothing; after a failed load the tag
     * is null, so the load is posted again.
     */
    public void setupPreview(ThemeViewHolder.ThemeView themeView, ThemeInfo themeInfo) {
        if (themeView.mIvPreview != null && themeInfo.mPreviewSUrl != null) {
            themeView.mIvPreview.setVisibility(View.VISIBLE);
            boolean shouldLoad = true;
            Object oldPreview = themeView.mIvPreview.getTag();
            if (oldPreview != null) {
                // The cast holds because the loading callbacks put only URL strings or null in a
                // preview's tag.
                String strOldPreview = (String) oldPreview;
                if (strOldPreview.equals(themeInfo.mPreviewSUrl)) {
                    shouldLoad = false;
                }
            }
            if (shouldLoad) {
                ImageLoaderWrapper.postDisplayTask(themeInfo.mPreviewSUrl, themeView.mIvPreview, this, null);
            }
        }
    }

    /**
     * When titles are hidden, the text is left unchanged and only the view's visibility is set.
     */
    public void setupTitle(ThemeViewHolder.ThemeView themeView, ThemeInfo themeInfo) {
        if (themeView.mTvTitle != null) {
            if (mNeedShowTitle) {
                themeView.mTvTitle.setText(themeInfo.mName);
                themeView.mTvTitle.setVisibility(View.VISIBLE);
            } else {
                themeView.mTvTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The cover carries the ThemeInfo as its tag, and onClick reads that tag to report which theme
     * was tapped; the adapter is the click listener for every cover.
     */
    public void setupCoverView(ThemeViewHolder.ThemeView themeView, ThemeInfo themeInfo) {
        if (themeView.mCoverView != null) {
            themeView.mCoverView.setVisibility(View.VISIBLE);
            themeView.mCoverView.setTag(themeInfo);
            themeView.mCoverView.setOnClickListener(this);
        }

        if (themeView.mContainer != null) {
            setupItemBk(themeView.mContainer, mThemeBk);
            themeView.mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the view's existing layout params; when there are none, it creates FrameLayout params
     * with the given size.
     */
    public void adjustThemeSize(View itemView, int width, int height) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
        } else {
            lp = new FrameLayout.LayoutParams(width, height);
        }
        itemView.setLayoutParams(lp);
    }


    /**
     * Holds only the carousel view; onMovedToScrapHeap uses it to clean the carousel when the row
     * scrolls away.
     */
    private class PosterViewHolder {
        SuggestPoster mSuggestPoster;
    }

    private PosterViewHolder initPosterViewHolder(View contentView) {
        PosterViewHolder holder = new PosterViewHolder();
        holder.mSuggestPoster = (SuggestPoster) contentView.findViewById(R.id.remote_suggest_poster);
        contentView.setTag(holder);
        return holder;
    }

    /**
     * The indicator drawables are loaded from resources on every bind. A null mPosterBk leaves
     * whatever background the poster already has, unlike theme rows, where a null background is
     * cleared. Registering the adapter as listener sends poster clicks and poster-ad binding back
     * through onPosterClick, onBindPosterAds and onUnBindPosterAds.
     */
    private void setupPoster(SuggestPoster suggestPoster, ArrayList<RemotePkgInfo> posterList) {
        if (suggestPoster != null) {
            Resources res = mContext.getResources();
            suggestPoster.setPosterAds(mPosterAds);
            suggestPoster.setSuggestList(posterList);
            suggestPoster.setIndicatorDrawable(res.getDrawable(R.drawable.remote_suggest_poster_indicator_normal),
                    res.getDrawable(R.drawable.remote_suggest_poster_indicator_selected));
            suggestPoster.setLoadingRes(mLoadingBk, mLoadingIcon, mLoadErrorIcon);
            if (mPosterBk != null) {
                setupItemBk(suggestPoster, mPosterBk);
            }
            if (mPosterRatio > 0) {
                suggestPoster.setImgRatio(mPosterRatio);
            }
            suggestPoster.setPosterAdapterListener(this);
        }
    }


    /**
     * The row root itself is used as the ads container, so the ad layout's root must be a
     * ViewGroup for the cast to hold.
     */
    private AdsViewHolder initAdsViewHolder(View contentView) {
        AdsViewHolder holder = new AdsViewHolder();
        holder.mAdsContainer = (ViewGroup)contentView;
        holder.mPosterContainer = contentView.findViewById(R.id.remote_compat_ads_poster_container);
        holder.mAdsTagContainer = (ViewGroup)contentView.findViewById(R.id.remote_compat_ads_tag_container);
        holder.mIvAdsTag = (ImageView)contentView.findViewById(R.id.remote_compat_ads_tag);
        holder.mIvPoster = contentView.findViewById(R.id.remote_compat_ads_poster);
        holder.mIvIcon = (ImageView)contentView.findViewById(R.id.remote_compat_ads_icon);
        holder.mTvTitle = (TextView)contentView.findViewById(R.id.remote_compat_ads_title);
        holder.mTvDesc = (TextView)contentView.findViewById(R.id.remote_compat_ads_desc);
        holder.mActionView = (TextView)contentView.findViewById(R.id.remote_compat_ads_action);

        contentView.setTag(holder);
        return holder;
    }

    private void setupAdsInfo(AdsViewHolder viewHolder, AdsInfo adsInfo) {
        setupItemBk(viewHolder.mAdsContainer, mThemeBk);
        adjustAdsPosterSize(viewHolder, adsInfo);
        if (mCompatListAdapterListener != null) {
            mCompatListAdapterListener.onBindAds(viewHolder, adsInfo, this);
        }
    }

    /**
     * The target ratio is width over height; a FrameAdsContainer receives it straight away. The
     * explicit size is set only once the view has a measured width, so a freshly inflated row,
     * still at width 0, gets only the ratio. Example: a 1200×628 poster gives a ratio of about
     * 1.9108, and a measured width of 600 gives a height of (int)(600 / 1.9108) = 314.
     */
    private void adjustAdsPosterSize(AdsViewHolder viewHolder, AdsInfo adsInfo) {
        View view = viewHolder.mPosterContainer;
        float targetRatio = (float) adsInfo.mPosterWidth / (float) adsInfo.mPosterHeight;
        if(view instanceof FrameAdsContainer) {
            ((FrameAdsContainer)view).setRatio(targetRatio);
        }


        int dstW = view.getMeasuredWidth();
        if (view != null && dstW > 0 && adsInfo.mPosterWidth > 0 && adsInfo.mPosterHeight > 0) {
            int dstH = (int) ((float)dstW / targetRatio);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(dstW, dstH);
            } else {
                lp.width = dstW;
                lp.height = dstH;
            }
            view.setLayoutParams(lp);
        }
    }

    /**
     * The tag under remote_item_bk_tag_key keeps the source drawable, not the background that was
     * actually set. Comparing it with bk detects a change of source, so binding a row again with
     * the same drawable skips cloneDrawableWithState. A null bk clears both the background and the
     * tag, so a later non-null drawable is applied again.
     */
    private void setupItemBk(View itemView, Drawable bk) {
        if (itemView != null) {
            if (bk == null) {
                itemView.setBackgroundDrawable(bk);
                itemView.setTag(R.integer.remote_item_bk_tag_key, null);
            } else {
                try {
                    Drawable cloneBk = (Drawable) itemView.getTag(R.integer.remote_item_bk_tag_key);
                    if (cloneBk != bk) {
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
     * Only the two theme cover ids are handled; any other view registered with this listener is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.remote_compat_theme_cover || viewId == R.id.remote_compat_theme_cover2) {
            if (mCompatListAdapterListener != null && view.getTag() != null) {
                ThemeInfo item = null;
                try {
                    item = (ThemeInfo) view.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCompatListAdapterListener.onThemeClick(item);
            }
        }
    }

    /**
     * Runs only when the list view has this adapter set as its recycler listener. It cancels
     * pending preview loads so a late result cannot land on a reused row, and it cleans poster
     * carousels; ad rows need no work here.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            if (tag instanceof ThemeViewHolder) {
                ThemeViewHolder viewHolder = (ThemeViewHolder) tag;
                if (viewHolder != null) {
                    if (viewHolder.mView1 != null) {
                        ImageLoaderWrapper.cancelLoadTask(viewHolder.mView1.mIvPreview);
                    }
                    if (viewHolder.mView2 != null) {
                        ImageLoaderWrapper.cancelLoadTask(viewHolder.mView2.mIvPreview);
                    }
                }
            } else if (tag instanceof PosterViewHolder) {
                PosterViewHolder viewHolder = (PosterViewHolder) tag;
                if (viewHolder != null) {
                    viewHolder.mSuggestPoster.clean();
                }
            }
        }
    }

    /**
     * Passes a poster tap from SuggestPoster on to the host listener.
     */
    @Override
    public void onPosterClick(String pkgName) {
        if (mCompatListAdapterListener != null) {
            mCompatListAdapterListener.onPosterClick(pkgName);
        }
    }

    /**
     * Passes poster-ad binding on to the host, together with the image handler chosen by
     * SuggestPoster.
     */
    @Override
    public void onBindPosterAds(ViewGroup adsContainer, RemoteAdsInfo adsInfo, ImageLoadingListener imageLoadingHandler) {
        if (mCompatListAdapterListener != null) {
            mCompatListAdapterListener.onBindPosterAds(adsContainer, adsInfo, imageLoadingHandler);
        }
    }

    @Override
    public void onUnBindPosterAds(ViewGroup adsContainer, RemoteAdsInfo adsInfo) {
        if (mCompatListAdapterListener != null) {
            mCompatListAdapterListener.onUnBindPosterAds(adsContainer, adsInfo);
        }
    }

    /**
     * Shows the placeholder and clears the tag, so an interrupted load is never taken for a
     * finished one. Only loads not served from the disk cache are timed; cancelSample before
     * startSample restarts the timer when the same URL begins again.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundDrawable(mLoadingBk);
            imageView.setImageDrawable(mLoadingIcon);
            imageView.setTag(null);
        }

        if(mImageFetchStats != null && !ImageLoaderWrapper.isUrlFromDiskCache(imageUri)) {
            mImageFetchStats.cancelSample(imageUri);
            mImageFetchStats.startSample(imageUri, System.currentTimeMillis());
        }
    }

    /**
     * The stats sample is completed as failed only if one is waiting for this URL, and the host
     * hears of the failure only when the cause is a network error.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setBackgroundDrawable(mLoadingBk);
            imageView.setImageDrawable(mLoadErrorIcon);
            imageView.setTag(null);
        }

        if(mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(imageUri)) {
            mImageFetchStats.completeSample(imageUri, System.currentTimeMillis(), false);
            if(ImageLoaderWrapper.isNetworkError(failReason)) {
                if (mCompatListAdapterListener != null) {
                    mCompatListAdapterListener.onLoadImgDone(imageUri, false);
                }
            }
        }
    }

    /**
     * A null bitmap leaves the view as it is, yet a waiting sample is still completed as a
     * success. Storing the URL in the tag lets setupPreview skip the same URL later.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (loadedImage != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(loadedImage);
                imageView.setBackgroundDrawable(null);
                imageView.setTag(imageUri);
            }
        }

        if(mImageFetchStats != null && mImageFetchStats.isSampleWaitComplete(imageUri)) {
            mImageFetchStats.completeSample(imageUri, System.currentTimeMillis(), true);
            if (mCompatListAdapterListener != null) {
                mCompatListAdapterListener.onLoadImgDone(imageUri, true);
            }
        }
    }

    /**
     * Nothing is reset here: the placeholder stays and the tag, cleared at start, stays null, so
     * the next bind loads the image again.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
