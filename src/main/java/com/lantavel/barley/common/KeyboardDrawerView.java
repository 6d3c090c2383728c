/*
 * A drawer panel inflated from layout XML that shows a logo and title, a list of items supplied by
 * the host, and a native ad block. onFinishInflate binds the child views and attaches the inner
 * list adapter. Unless UpdateVersion.getStatusEx returns true, it also creates a NativeAd and
 * posts a message that the main-looper handler turns into loadAd 200 ms later. When the ad loads,
 * onAdLoaded swaps the logo for the ad content, fills in its images and text, and registers the
 * content view for ad interaction. Item clicks go to the DrawerViewListener with the clicked row,
 * and destroy releases the ad and cancels any pending load.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.inbuymodule.UpdateVersion;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.utilsmodule.AppUtils;

import java.util.ArrayList;

public class KeyboardDrawerView extends LinearLayout implements View.OnClickListener
        ,AdListener,com.facebook.ads.ImpressionListener,AdapterView.OnItemClickListener {
    private float downY;
    /**
     * Manifest meta-data key that holds the ad placement id.
     */
    private static final String KEY_DRAWERADS_ID = "DRAWER_NATIVE_ADSID";
    private static final String DRAWERADS_VALUE = "";
    private NativeAd mNativeAd = null;

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {


        // Visibility is switched before the ad is checked, so the check below guards only the
        // filling of the content.
        if(mDrawerLogo.getVisibility() == View.VISIBLE){
            mDrawerLogo.setVisibility(View.INVISIBLE);
            mAdsContentView.setVisibility(View.VISIBLE);
        }else{
            mAdsContentView.setVisibility(View.VISIBLE);
        }
        // Ignores callbacks for any ad other than the current mNativeAd, including after destroy
        // has cleared it.
        if (mNativeAd == null || !ad.equals(mNativeAd)) {
            return;
        }

        NativeAd.Image posterImage = mNativeAd.getAdCoverImage();
        if (posterImage != null) {
            ImageLoaderWrapper.postDisplayTask(posterImage.getUrl(), mAdsPoster);
        }

        NativeAd.Image iconImage = mNativeAd.getAdIcon();
        if (iconImage != null) {
            ImageLoaderWrapper.postDisplayTask(iconImage.getUrl(), mAdsIcon);
        }

        // The container is emptied before the new choices view is added, so repeated loads leave a
        // single AdChoicesView.
        AdChoicesView choicesView = new AdChoicesView(getContext(), mNativeAd, true);
        mAdsTagContainer.removeAllViews();
        mAdsTagContainer.addView(choicesView);

        mAdsTitle.setText(mNativeAd.getAdTitle());
        mAdsDesc.setText(mNativeAd.getAdBody());

        // Drops any earlier registration before the content view is registered again for this ad.
        mNativeAd.unregisterView();
        mNativeAd.registerViewForInteraction(mAdsContentView);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
    private DrawerViewListener mDrawerViewListener;

    /**
     * A null listener is ignored, so this method cannot clear an existing listener.
     */
    public void setOnDrawerViewListener(DrawerViewListener listener) {
        if (listener != null) {
            mDrawerViewListener = listener;
        }
    }

    public KeyboardDrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    public KeyboardDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * mActivity is set only when the context is a CommonKeyboardActivity and stays null otherwise.
     * The handler is created here so it exists before onFinishInflate posts to it.
     */
    private void init(Context context) {
        mContext = context;
        if (mContext instanceof CommonKeyboardActivity) {
            mActivity = (CommonKeyboardActivity) mContext;
        }
        initHandle();
    }

    private static final int MSG_DELAY_LOAD_DRAWER_ADS = 201;

    /**
     * Reads the placement id from manifest meta-data and builds the ad on the application context,
     * with this view as its listener. Loading is deferred by posting a message that is handled 200
     * ms later.
     */
    private void showNativeAd() {
        String adsid = AppUtils.getValueFromMetaData(getContext(), KEY_DRAWERADS_ID, DRAWERADS_VALUE);
        mNativeAd = new NativeAd(getContext().getApplicationContext(), adsid);
        mNativeAd.setAdListener(this);
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_LOAD_DRAWER_ADS,200);
    }
    private void initHandle() {
        // Bound to the main looper so loadAd runs on the UI thread. The callback returns true only
        // for the load message, so other messages fall through to the Handler's default handling.
        mHandler = new Handler(Looper.getMainLooper(),new Handler.Callback(){
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = false;
                switch (msg.what) {
                    case  MSG_DELAY_LOAD_DRAWER_ADS:
                        // destroy may have cleared mNativeAd before the delayed message runs.
                        if(mNativeAd != null){
                            mNativeAd.loadAd();
                        }
                        result = true;
                        break;
                }
                return result;
            }
        });
    }

    /**
     * Clears the listener before destroying so no further callbacks reach this view. It also
     * removes any queued load message so a destroyed drawer does not start a load.
     */
    public void destroy(){
        if(mNativeAd != null) {
            mNativeAd.setAdListener(null);
            mNativeAd.destroy();
        }
        mNativeAd = null;
        if(mDrawerLogo != null){
            mDrawerLogo.setImageDrawable(null);
        }
        mHandler.removeMessages(MSG_DELAY_LOAD_DRAWER_ADS);
    }
    /**
     * Runs after the layout's children are inflated, so findViewById works here. The adapter is
     * attached only here, so a list passed to setDrawerItemList earlier is shown once inflation
     * finishes.
     */
    @Override
    public void onFinishInflate() {
        mDrawerLogo = (ImageView) findViewById(R.id.keyboard_drawer_logo);
        mAppNameTextView = (TextView)findViewById(R.id.title_text_view);
        mDrawerLogo.setVisibility(View.VISIBLE);
        mAdsContentView = (ViewGroup)findViewById(R.id.ads_content);
        mAdsPoster = (ImageView)findViewById(R.id.keyboard_drawer_ads_poster);

        mAdsTagContainer = (ViewGroup)findViewById(R.id.keyboard_drawer_ads_tag_container);
        mAdsIcon = (ImageView)findViewById(R.id.keyboard_drawer_ads_icon);
        mAdsTitle = (TextView)findViewById(R.id.keyboard_drawer_ads_title);
        mAdsDesc = (TextView)findViewById(R.id.keyboard_drawer_ads_desc);
        mFunctionViewContent = (ViewGroup) findViewById(R.id.function_view_content);
        mDrawerListView = (ListView) findViewById(R.id.drawer_item_list_view);
        mDrawerListAdapter = new DrawerListAdapter();
        mDrawerListView.setAdapter(mDrawerListAdapter);
        mDrawerListView.setOnItemClickListener(this);
        applyClickResult();
        if(! UpdateVersion.getStatusEx(getContext())){
            showNativeAd();
        }
    }

    /**
     * Gives every direct LinearLayout child of the function area the theme_drawer_select
     * background; children of other types keep theirs.
     */
    private void applyClickResult() {
        int bkResId = R.drawable.theme_drawer_select;
        for (int i = 0; i < mFunctionViewContent.getChildCount(); i++) {
            View childView = mFunctionViewContent.getChildAt(i);
            if (childView != null && childView instanceof LinearLayout) {
                childView.setBackgroundResource(bkResId);
            }
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show only after another call.
     * Before inflation the adapter is null, and the list is read once the adapter is attached.
     */
    public void setDrawerItemList(ArrayList<DrawerItem> drawerItemList) {
        mDrawerItemList = drawerItemList;
        if (null != mDrawerListAdapter) {
            mDrawerListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Only the clicked row view is passed on. Its tag holds the item's integer tag when getView
     * set one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mDrawerViewListener != null) {
            mDrawerViewListener.onDrawerViewClick(view);
        }
    }

    /**
     * One drawer row made of an icon, a name and an int tag. The row is filled only when the name
     * is non-empty and the tag is non-zero.
     */
    public static class DrawerItem {
        private Drawable mItemIcon;
        private String mItemName;
        private int mTag;

        public DrawerItem(Drawable textIcon, String itemName, int tag) {
            mItemIcon = textIcon;
            mItemName = itemName;
            mTag = tag;
        }

        public void setItemIcon(Drawable temIcon) {
            mItemIcon = temIcon;
        }

        public void setItemName(String itemName) {
            mItemName = itemName;
        }

        public void setTag(int tag) {
            mTag = tag;
        }
    }

    /**
     * Reads mDrawerItemList directly. getCount reports 0 when the list is null, so the ListView
     * never asks getView for an item of a null list.
     */
    private class DrawerListAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mDrawerItemList == null ? 0 : mDrawerItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDrawerItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so no icon,
            // color or tag from a previous item carries over.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_item_layout, parent, false);

            ImageView itemIconView = (ImageView) convertView.findViewById(R.id.item_icon);
            TextView itemNameView = (TextView) convertView.findViewById(R.id.item_name);

            DrawerItem drawerItem = mDrawerItemList.get(position);
            // An item with an empty name or tag 0 produces a blank row with no tag, and
            // onItemClick still passes that row on.
            if (!TextUtils.isEmpty(drawerItem.mItemName) && drawerItem.mTag != 0) {
                convertView.setTag(drawerItem.mTag);
                itemNameView.setText(drawerItem.mItemName);
                // Items tagged 8 get red name text.
                if (drawerItem.mTag == 8) {
                    itemNameView.setTextColor(Color.RED);
                }
                if (drawerItem.mItemIcon != null) {
                    itemIconView.setImageDrawable(drawerItem.mItemIcon);
                }
            }

            return convertView;
        }
    }
    /**
     * Does nothing before inflation or for a null drawable.
     */
    public void setLogoDrawable(Drawable drawerLogo) {
        if (mDrawerLogo != null && drawerLogo != null) {
            mDrawerLogo.setImageDrawable(drawerLogo);
        }
    }

    /**
     * Does nothing before inflation or for a null or empty title, so this method cannot clear the
     * current title.
     */
    public void setTitleText(String titleText) {
        if (mAppNameTextView != null && !TextUtils.isEmpty(titleText)) {
            mAppNameTextView.setText(titleText);
        }
    }
    /**
     * Receives the clicked row view; the item tag can be read from it with getTag.
     */
    public interface DrawerViewListener {
        void onDrawerViewClick(View view);
    }

    private ImageView mDrawerLogo;
    private TextView mAppNameTextView;
    private TextView mText;
    private TextView mFeedbackiText;
    private TextView mFontText;
    private TextView mEmojiText;
    private TextView mSoundText;
    private TextView mSettingText;
    private TextView mRateText;
    private ImageView mRightIcon;
    private ListView mDrawerListView;
    private DrawerListAdapter mDrawerListAdapter;
    private ViewGroup mFunctionViewContent;
    private ArrayList<DrawerItem> mDrawerItemList;
    private TextView mAdsTitle;
    private TextView mAdsDesc;
    private ImageView mAdsPoster;
    private ImageView mAdsIcon;
    private ViewGroup mAdsTagContainer;
    private ViewGroup mAdsContentView;

    private CommonKeyboardActivity mActivity = null;
    private Handler mHandler;
    private Context mContext;
}
