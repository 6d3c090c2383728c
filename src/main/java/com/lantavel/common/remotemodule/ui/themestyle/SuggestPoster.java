/*
 * Shows a swipeable strip of poster pages through a ViewPager and a page indicator, and keeps its
 * height equal to its width divided by a configured ratio. Callers set an optional ad item with
 * setPosterAds and then a list with setSuggestList, which merges both into the one list the
 * adapter also reads and then notifies the adapter. An inner DataSetObserver reacts to each
 * adapter change. It sets the indicator's page count, runs auto-scroll and shows the indicator for
 * two or more pages, and stops and hides them otherwise. Auto-scroll is a main-looper Handler
 * message that re-posts itself every four seconds, moving forward one page and wrapping to the
 * first. The pager and indicator are looked up in onFinishInflate, so data and scroll calls depend
 * on inflation having finished.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Printer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.ui.R;
import com.lantavel.common.uimodule.PageIndicator;

import java.util.ArrayList;

/**
 * 在线主题下部的运营海报滑动区。
 */
public class SuggestPoster extends FrameLayout implements ViewPager.OnPageChangeListener, Printer {
    // 自动滑动的延迟时间
    private static final int AUTO_SCROLL_DELAY = 4000;
    // 自动滑动处理消息
    private static final int MSG_AUTO_SCROLL = 100;

    /**
     * Built in init over mListData itself, so clearing or filling mListData changes what the
     * adapter reports as its count once it is notified.
     */
    private SuggestPosterAdapter mPageAdapter = null;
    // 海报数据列表
    private ArrayList<RemotePkgInfo> mListData = null;
    // 海报广告
    private RemotePkgInfo mPosterAds = null;
    // 显示图片的 宽高比
    private float mImgRatio = 0f;
    // 分页控件
    private ViewPager mViewPager = null;
    // 是否要停止自动滑动
    private boolean mStopAutoScroll = false;
    // 分页指示器
    private PageIndicator mPageIndicator = null;
    // 各种异步task以及消息处理的handler
    private Handler mUIHandler = null;

    /**
     * Registered on the adapter by each setSuggestList call and unregistered by clean; it controls
     * the indicator count, the indicator visibility and auto-scroll.
     */
    private PageDataSetObserver mObserver = null;

    /**
     * Only attribute-based constructors exist, and both go through init.
     */
    public SuggestPoster(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SuggestPoster(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // posterRatio defaults to 0, which turns off the ratio-driven height in onMeasure.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestPoster, 0, 0);
            mImgRatio = a.getFloat(R.styleable.SuggestPoster_posterRatio, 0f);
            a.recycle();
        } else {
            mImgRatio = 0f;
        }

        mListData = new ArrayList<>();
        // The adapter receives this same list instance, which both classes then share.
        mPageAdapter = new SuggestPosterAdapter(context, mListData);
        mObserver = new PageDataSetObserver();

        initHandler();
    }

    // 初始化相关Handler
    private void initHandler() {
        // Bound to the main looper so that autoScroll always changes the pager on the UI thread.
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                boolean retVal = true;

                switch (msg.what) {
                    case SuggestPoster.MSG_AUTO_SCROLL: {
                        autoScroll();
                        break;
                    }
                    default: {
                        // Returning false leaves unknown message codes to the Handler's own
                        // handleMessage.
                        retVal = false;
                        break;
                    }
                }

                return retVal;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 需要根据宽度和比率重新计算高度
        if (mImgRatio > 0f) {
            // With a width of 1080 and a ratio of 2.0, the height becomes 540 and is forced
            // EXACTLY; a width of 0 keeps the parent's height spec.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            if (w > 0) {
                int h = (int) (w / mImgRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 滑动到下一页
    private void autoScroll() {
        if (mListData != null) {
            // With 3 posters and current item 2, the index becomes 3 and wraps to 0; an empty list
            // also gives 0.
            int index = mViewPager.getCurrentItem();
            int size = mListData.size();
            index++;
            if (index >= size) {
                index = 0;
            }
            mViewPager.setCurrentItem(index, true);

            // The next tick is queued only while scrolling is not stopped, so stopAutoScroll ends
            // the chain after removing the pending message.
            if (!mStopAutoScroll) {
                mUIHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
            }
        }
    }

    // 清理apapter的数据，停止自动滑动
    public void clean() {
        // Clearing the list and then notifying lets the observer see size 0, which stops
        // auto-scroll and hides the indicator before the observer is unregistered.
        mListData.clear();
        mPageAdapter.notifyDataSetChanged();

        // 调用这个是避免DataSetObserver的内存泄露
        try {
            // DataSetObservable throws if the observer is not registered, for example on a second
            // clean, and the catch ignores that.
            mPageAdapter.unregisterDataSetObserver(mObserver);
        } catch (Exception e) {
            // Do Nothing
        }
    }

    /**
     * Order matters: releaseReference and clean still use the pager, adapter and indicator, so
     * they run before the fields are set to null. Afterwards setSuggestList returns early.
     */
    public void release() {
        releaseReference();
        clean();

        mListData = null;
        mPageAdapter = null;
        mViewPager = null;
        mPageIndicator = null;
        mUIHandler = null;
    }

    // 释放一些控件的资源，防止内存泄露
    private void releaseReference() {
        ImageView imgView = null;
        View coverView = null;
        ViewGroup itemView = null;

        // Removes the drawables from each page currently attached to the pager; a child whose cast
        // or lookup fails is skipped.
        final int count = mViewPager.getChildCount();
        for (int i = 0; i < count; ++i) {
            try {
                itemView = (ViewGroup) mViewPager.getChildAt(i);
                imgView = (ImageView) itemView.findViewById(R.id.remote_poster_img);
                coverView = itemView.findViewById(R.id.remote_poster_cover);
                if (imgView != null) {
                    imgView.setImageDrawable(null);
                    imgView.setBackgroundDrawable(null);
                }
                if (coverView != null) {
                    coverView.setBackgroundDrawable(null);
                }
            } catch (Exception e) {
                // Do Nothing
            }
        }

        // The adapter drops its loading drawables and its list reference, so its count becomes 0.
        mPageAdapter.releaseReference();
        mPageIndicator.releaseReference();
    }

    /**
     * 设置数据，并且刷新View。
     *
     * @param listData 海报数据
     */
    public void setSuggestList(ArrayList<RemotePkgInfo> listData) {
        try {
            // Registering an observer that is already registered throws, and the catch ignores it,
            // so repeated calls keep a single registration.
            mPageAdapter.registerDataSetObserver(mObserver);
        } catch (Exception e) {
            // Do Nothing
        }

        // True after release, when nothing more is done.
        if ((mListData == null) || (mPageAdapter == null)) {
            return;
        }

        // size counts the posters plus one slot for the ad, for example 4 plus 1 gives 5. The
        // offscreen limit was set to the previous size below, so comparing with it detects a
        // change in the item count.
        int size = (listData != null) ? listData.size() : 0;
        if (mPosterAds != null) {
            ++size;
        }
        boolean sizeChanged = (size != mViewPager.getOffscreenPageLimit());

        // 先清除旧数据
        mListData.clear();
        // When the count changes, the adapter is notified while the list is empty so that the old
        // pages are dropped, and then every page is kept alive offscreen.
        if (sizeChanged) {
            mPageAdapter.notifyDataSetChanged();
            mViewPager.setOffscreenPageLimit(size);
        }

        // 再放入新数据
        if (listData != null) {
            mListData.addAll(listData);
        }
        if (mPosterAds != null) {
            // The ad's position is clamped to the range 0 to list size: with 3 posters, 7 becomes
            // 3 (the end) and -2 becomes 0.
            int position = mPosterAds.mRemoteAdsInfo.mPosition;
            if (position < 0) {
                position = 0;
            } else if (position > mListData.size()) {
                position = mListData.size();
            }
            mListData.add(position, mPosterAds);
        }

        if (sizeChanged) {
            // forceUpdate forgets the tracked page views so that every page is rebuilt; otherwise
            // a plain notify keeps the existing pages.
            mPageAdapter.forceUpdate();
        } else {
            mPageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置海报广告数据，在setSuggestList之前设置。
     *
     * @param adsInfo 广告数据
     */
    public void setPosterAds(RemotePkgInfo adsInfo) {
        // Only an item whose hasAds() is true is stored, and anything else clears an earlier ad;
        // the change shows at the next setSuggestList.
        if ((adsInfo != null) && adsInfo.hasAds()) {
            mPosterAds = adsInfo;
        } else {
            mPosterAds = null;
        }
    }

    // 根据宽高比和窗口宽度，决定控件高度
    public void setImgRatio(float imgRatio) {
        mImgRatio = imgRatio;
        // requestLayout makes onMeasure recompute the height from the new ratio.
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing after release, when the adapter is null.
     */
    public void setLoadingRes(Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon) {
        if (mPageAdapter != null) {
            mPageAdapter.setLoadingRes(loadingBk, loadingIcon, loadErrorIcon);
        }
    }

    public void setIndicatorDrawable(Drawable drNormal, Drawable drSelected) {
        if (mPageIndicator != null) {
            mPageIndicator.setIndicatorDrawable(drNormal, drSelected);
        }
    }

    public void setPosterAdapterListener(SuggestPosterAdapter.PosterAdapterListener listener) {
        if (mPageAdapter != null) {
            mPageAdapter.setPosterAdapterListener(listener);
        }
    }

    // 启动自动滑动
    public void startAutoScroll() {
        mStopAutoScroll = false;

        mStopAutoScroll = false;
        if (mUIHandler != null) {
            // Removing the queued tick first keeps a single pending message, so repeated starts do
            // not make scrolling faster.
            mUIHandler.removeMessages(MSG_AUTO_SCROLL);
            mUIHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, AUTO_SCROLL_DELAY);
        }
    }

    // 关闭自动滑动
    public void stopAutoScroll() {
        // The flag also stops a tick that is already being handled from queuing another one.
        mStopAutoScroll = true;

        if (mUIHandler != null) {
            mUIHandler.removeMessages(MSG_AUTO_SCROLL);
        }
    }

    // 初始化成员
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children come from the inflated layout; the indicator starts at zero pages until
        // the observer reports a count.
        mViewPager = (ViewPager) findViewById(R.id.remote_suggest_poster_pager);
        mPageIndicator = (PageIndicator) findViewById(R.id.remote_suggest_poster_indicator);

        mPageIndicator.setTotalPage(0);
        mPageIndicator.setCurrentPage(0);
        mViewPager.setAdapter(mPageAdapter);
    }

    // 设置滑动监听器
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mViewPager.addOnPageChangeListener(this);
    }

    // 释放滑动监听器，停止自动滑动
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clean stops auto-scroll through the observer and unregisters it, so setSuggestList must
        // run again after reattaching to show posters.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            clean();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator on the page the pager has selected, including pages reached by
        // auto-scroll.
        if (mPageIndicator != null) {
            mPageIndicator.setCurrentPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing
    }

    @Override
    public void println(String x) {
        // Sends each line given to this Printer to the debug log under the tag "test".
        Log.d("test", "dump: " + x);
    }

    /**
     * Both callbacks apply the same rule: zero or one page stops scrolling and hides the
     * indicator, and two or more restart the four-second timer and show it.
     */
    private class PageDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            if (mListData != null) {
                mPageIndicator.setTotalPage(mListData.size());

                if (mListData.size() <= 1) {
                    stopAutoScroll();
                    mPageIndicator.setVisibility(View.GONE);
                } else {
                    startAutoScroll();
                    mPageIndicator.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onInvalidated() {
            if (mListData != null) {
                mPageIndicator.setTotalPage(mListData.size());

                if (mListData.size() <= 1) {
                    stopAutoScroll();
                    mPageIndicator.setVisibility(View.GONE);
                } else {
                    startAutoScroll();
                    mPageIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
