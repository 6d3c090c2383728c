/*
 * Supplies ViewPager pages for a list it shares with its owner, inflating one layout per item.
 * Each page shows either an ad container that a listener fills or a plain poster image that loads
 * asynchronously. The adapter is also the image loading listener, switching the image between
 * loading, error and loaded looks. It is also the click listener, mapping a cover view's tag back
 * to its item. Pages it creates are recorded in mUpdatedItems and getItemPosition treats any other
 * page as gone, so clearing that list through forceUpdate makes the next notifyDataSetChanged
 * rebuild every page.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.ui.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 在线主题下部运营海报滑动区的Adapter。
 */
public class SuggestPosterAdapter extends PagerAdapter implements View.OnClickListener, ImageLoadingListener {
    private static final String TAG = SuggestPosterAdapter.class.getSimpleName();

    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * The owner's list instance, not a copy, so the count follows the owner's edits whenever it is
     * notified.
     */
    private ArrayList<RemotePkgInfo> mListData;
    private Drawable mLoadingBk = null;
    private Drawable mLoadingIcon = null;
    private Drawable mLoadErrorIcon = null;
    /**
     * Page views created by instantiateItem; a page in this list is kept on a data change, and any
     * other page is recreated.
     */
    private ArrayList<Object> mUpdatedItems;
    private PosterAdapterListener mPosterAdapterListener = null;

    public SuggestPosterAdapter(Context context, ArrayList<RemotePkgInfo> listData) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mListData = listData;
        mUpdatedItems = new ArrayList<>();
    }

    public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon) {
        mLoadingBk = loadingBk;
        mLoadingIcon = loadingIcon;
        mLoadErrorIcon = loadErrorIcon;
    }

    public void setPosterAdapterListener(PosterAdapterListener listener) {
        mPosterAdapterListener = listener;
    }

    /**
     * After this call getCount returns 0 and the loading callbacks apply null drawables.
     */
    public void releaseReference() {
        mLoadingBk = null;
        mLoadingIcon = null;
        mLoadErrorIcon = null;
        mListData = null;
        mUpdatedItems.clear();
    }

    // 强制重新创建所有页面
    public void forceUpdate() {
        mUpdatedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mListData == null) ? 0 : mListData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages in the list get the base result, which keeps them in place; POSITION_NONE makes
        // the pager destroy the page and instantiate it again.
        if (mUpdatedItems.contains(object)) {
            return super.getItemPosition(object);
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        RemotePkgInfo itemData = null;

        // A position out of range or a null item returns null and adds no page.
        if ((mListData != null) && (position >= 0) && (position < mListData.size())) {
            itemData = mListData.get(position);
            if (itemData == null) {
                return itemView;
            }

            // Inflated without a parent and added to the container by hand below.
            itemView = mLayoutInflater.inflate(R.layout.remote_suggest_poster_item, null);
            View posterContent = itemView.findViewById(R.id.remote_poster_content);
            ViewGroup posterAdsContent = (ViewGroup) itemView.findViewById(R.id.remote_poster_ads_content);
            if (itemData.hasAds()) {
                posterContent.setVisibility(View.GONE);
                posterAdsContent.setVisibility(View.VISIBLE);

                // 填充广告海报
                if (mPosterAdapterListener != null) {
                    // Passes this adapter as the image listener so that ad images get the same
                    // loading and error looks.
                    mPosterAdapterListener.onBindPosterAds(posterAdsContent, itemData.mRemoteAdsInfo, this);
                }
            } else {
                posterContent.setVisibility(View.VISIBLE);
                posterAdsContent.setVisibility(View.GONE);

                // 填充普通海报
                ImageView imgView = (ImageView) itemView.findViewById(R.id.remote_poster_img);
                View coverView = itemView.findViewById(R.id.remote_poster_cover);
                // onClick reads this position back from the tag.
                coverView.setTag(position);
                coverView.setOnClickListener(this);
                ImageLoaderWrapper.postDisplayTask(itemData.mImgUrl, imgView, this, null);
            }

            container.addView(itemView);
            mUpdatedItems.add(itemView);
        }

        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the page view itself.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewGroup itemView = null;
        RemotePkgInfo itemData = null;

        try {
            // A failed cast is printed and leaves itemView null, so the page is only removed.
            itemView = (ViewGroup) object;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (itemView == null) {
            container.removeView(itemView);
            return;
        }
        // If the list has shrunk or been released, the page is removed without unbinding.
        if ((mListData == null) || (position < 0) || (position >= mListData.size())) {
            container.removeView(itemView);
            return;
        }
        itemData = mListData.get(position);
        if (itemData == null) {
            container.removeView(itemView);
            return;
        }

        if (itemData.hasAds()) {
            if (mPosterAdapterListener != null) {
                ViewGroup posterAdsContainer = (ViewGroup) itemView.findViewById(R.id.remote_poster_container);
                // Lets the host release what it bound to the ad page.
                mPosterAdapterListener.onUnBindPosterAds(posterAdsContainer, itemData.mRemoteAdsInfo);
            }
        } else {
            // Removes the click listener so the removed page no longer refers to this adapter.
            itemView.findViewById(R.id.remote_poster_cover).setOnClickListener(null);
        }
        container.removeView(itemView);
    }

    @Override
    public void onClick(View v) {
        int position = -1;
        RemotePkgInfo itemData = null;

        try {
            // A missing or non-Integer tag throws and is caught, which leaves itemData null so no
            // callback runs.
            position = (Integer) v.getTag();
            if ((mListData != null) && (position >= 0) && (position < mListData.size())) {
                itemData = mListData.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((itemData != null) && (mPosterAdapterListener != null)) {
            mPosterAdapterListener.onPosterClick(itemData.mData);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (view instanceof ImageView) {
            ImageView imgView = (ImageView) view;
            // CENTER_INSIDE shows the loading or error icon at its own size over the loading
            // background.
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgView.setBackgroundDrawable(mLoadingBk);
            imgView.setImageDrawable(mLoadingIcon);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView) {
            ImageView imgView = (ImageView) view;
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgView.setBackgroundDrawable(mLoadingBk);
            imgView.setImageDrawable(mLoadErrorIcon);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView imgView = (ImageView) view;
            // A null bitmap keeps the loading look; otherwise CENTER_CROP fills the page and the
            // background is cleared.
            if (loadedImage != null) {
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgView.setBackgroundDrawable(null);
                imgView.setImageBitmap(loadedImage);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // do nothing
    }

    /**
     * Implemented by the host to fill and release ad pages and to handle poster clicks.
     */
    public interface PosterAdapterListener {

        /**
         * 绑定广告海报容器
         *
         * @param container  用来显示海报广告的容器
         * @param adsInfo    调用方绑定的广告信息
         * @param imgLoadingListener 图片加载的回调
         */
        void onBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo, ImageLoadingListener imgLoadingListener);

        /**
         * Called from destroyItem when an ad page is removed.
         */
        void onUnBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo);

        /**
         * 海报被点击时的回调函数
         *
         * @param data 点击的海报的跳转信息
         */
        void onPosterClick(String data);
    }
}
