/*
 * Hosts the function panel: a toolbar strip with a close button above a GridView of function
 * entries, sized from the dimensions and suggestion strip passed in beforehand. Callers must call
 * setKeyboard, setLayoutHeight, the background setters and setCloseImage before init, since init
 * reads them once while it inflates and lays out the views. A tap becomes a code from 0 to 5, and
 * handleClickEvent starts the matching screen, share sheet or rating action; subclasses may
 * override the click_ methods or initFunctionGridViewAdapter. release drops the views, adapter and
 * preferences so that isInit turns false and init can run again.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.common.inbuymodule.SuggestApkUtils;
import com.google.analytics.module.TrackerSingleInstance;
import com.lantavel.barley.common.ga.TrackerHelper;

import java.util.ArrayList;

public class FunctionPager extends LinearLayout implements
        FunctionGridViewAdapter.FunctionGridViewItemClickListener, AdapterView.OnItemClickListener {

    protected String[] mFunctionNameList;
    protected static final String PLAY_STORE_LINK_APP = "https://app-link.example/keyboard";

    protected static final int FUNCTION_SETTINGS_CODE = 0;
    protected static final int FUNCTION_THEME_CODE = 1;
    protected static final int FUNCTION_FONT_CODE = 2;
    protected static final int FUNCTION_EMOJI_CODE = 3;
    protected static final int FUNCTION_SHARE_CODE = 4;
    protected static final int FUNCTION_RATE_CODE = 5;

    private ImageView mFunctionImageView;

    protected GridView mFunctionGridView;
    protected FunctionGridViewAdapter mFunctionGridViewAdapter;
    protected int mGridViewItemHeight;
    /**
     * Stays null unless a subclass sets it; onItemClick then uses the grid position itself as the
     * click code.
     */
    protected ArrayList<FunctionEntry> mFunctionItemList;

    private LinearLayout mFunctionToolBarLayout;
    private LinearLayout mFunctionImageLayout;
    private LinearLayout mFunctionPagerLayout;

    /**
     * Divisor for the close-button column, which gets one fifth of the occupied width.
     */
    private int mFunctionToolBarAllWidth = 5;
    private int mOccupiedWidth;
    private int mOccupiedHeight;
    private int mGridViewHeight;
    private View mSuggestionStripContainer;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    private int mVersionCode;
    private Drawable mFunctionToolBarDrawable;
    private Drawable mFunctionGridViewDrawable;
    private Drawable mFunctionPagerLayoutDrawable;

    protected Class<?> mSettingCls;
    protected Class<?> mNewThemeCls;

    private Drawable mFunctionCloseImage;

    public void setmSettingCls(Class<?> cls) {
        mSettingCls = cls;
    }

    public void setmNewThemeCls(Class<?> cls) {
        mNewThemeCls = cls;
    }

    /**
     * Requires init first: the adapter exists only between init and release.
     */
    public boolean getHaveRedDot() {
        return mFunctionGridViewAdapter.getHaveRedDot();
    }

    public boolean isInit() {
        return (mFunctionGridView != null);
    }

    /**
     * Does nothing before init; afterwards nulls every view and preference field so isInit returns
     * false and a later init builds them again.
     */
    public void release() {
        if (isInit()) {
            Log.d("Function", "Function release");
            mFunctionGridView = null;
            mFunctionImageView = null;
            mFunctionToolBarLayout = null;
            mFunctionImageLayout = null;
            mFunctionPagerLayout = null;
            mPreferences = null;
            mEditor = null;
            mFunctionGridViewAdapter = null;
            if (mFunctionItemList != null) {
                mFunctionItemList.clear();
                mFunctionItemList = null;
            }
        }
    }

    public void init() {
        // init view
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mEditor = mPreferences.edit();
        mVersionCode = getVersionCode(getContext());
        ThemeManager tm = ThemeManager.get(getContext());
        mFunctionNameList = tm.getFunctionNameList(R.array.functions_name);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.tool_function, this);

        mFunctionImageView = (ImageView) findViewById(R.id.tool_function_exit);
        mFunctionImageView.setImageDrawable(mFunctionCloseImage);
        // The close button only hides the panel; it does not release it.
        mFunctionImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setVisibility(INVISIBLE);
            }
        });

        mFunctionGridView = (GridView) findViewById(R.id.tool_function_view);

        mFunctionToolBarLayout = (LinearLayout) findViewById(R.id.tool_function_layout);
        mFunctionImageLayout = (LinearLayout) findViewById(R.id.tool_function_image_layout);
        mFunctionPagerLayout = (LinearLayout) findViewById(R.id.tool_function_pager_layout);
        setFunctionBackground();
        initLayoutHeight();

        initFunctionImageViewLayoutWidth();
        initFunctionGridViewAdapter();
        mFunctionGridView.setAdapter(mFunctionGridViewAdapter);
        // Below API 19 clicks go through the adapter's own view listener, which passes the entry's
        // click id; from 19 on the GridView's item listener is used, which passes the position.
        if(Build.VERSION.SDK_INT < 19){
            mFunctionGridViewAdapter.setFunctionGridViewItemClickListener(this);
        }else {
            mFunctionGridView.setOnItemClickListener(this);
        }
    }

    protected  void initFunctionGridViewAdapter() {
        mFunctionGridViewAdapter = new FunctionGridViewAdapter(getContext(), mGridViewItemHeight);
    }

    public FunctionPager(Context context) {
        super(context);
    }

    public FunctionPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Changes nothing while the view has no layout params. Otherwise width becomes horizontal
     * padding plus width, and both grid heights become vertical padding plus height: 20 + 600 + 20
     * gives 640, which the adapter halves to 320 per cell.
     */
    public void setKeyboard(int width, int height) {
        mOccupiedWidth = width;
        mOccupiedHeight = height;
        if(getLayoutParams() != null) {
            getLayoutParams().width = getPaddingLeft() + width + getPaddingRight();
            mGridViewHeight = getPaddingTop() + height + getPaddingBottom();
            mGridViewItemHeight = getPaddingTop() + height + getPaddingBottom();
        }
    }

    /**
     * Only stores the strip; initLayoutHeight reads its height and dereferences it, so this must
     * be called before init.
     */
    public void setLayoutHeight(View suggestionStrip) {
        mSuggestionStripContainer = suggestionStrip;
    }

    public void setFunctionToolBarLayoutBackground(Drawable drawable) {
        mFunctionToolBarDrawable = drawable;
    }

    public void setFunctionGridVIewBackground(Drawable drawable) {
        mFunctionGridViewDrawable = drawable;
    }

    public void setFunctionPagerLayoutBackground(Drawable drawable) {
        mFunctionPagerLayoutDrawable = drawable;
    }

    /**
     * Each section gets its supplied drawable, or a transparent background when none was set
     * before init.
     */
    private void setFunctionBackground() {
        if (mFunctionPagerLayoutDrawable != null) {
            mFunctionPagerLayout.setBackgroundDrawable(mFunctionPagerLayoutDrawable);
        } else {
            mFunctionPagerLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (mFunctionGridViewDrawable != null) {
            mFunctionGridView.setBackgroundDrawable(mFunctionGridViewDrawable);
        }else {
            mFunctionGridView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mFunctionToolBarDrawable != null) {
            mFunctionToolBarLayout.setBackgroundDrawable(mFunctionToolBarDrawable);
        } else {
            mFunctionToolBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Skipped while the strip has no height yet. Otherwise the toolbar matches the strip height,
     * the grid gets mGridViewHeight, and the panel grows by the strip: 600 plus a 120 strip gives
     * 720.
     */
    protected void initLayoutHeight() {
        if (mSuggestionStripContainer.getHeight() > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFunctionToolBarLayout.getLayoutParams();
            layoutParams.height = mSuggestionStripContainer.getHeight();
            mFunctionToolBarLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams gridLayoutParams = mFunctionGridView.getLayoutParams();
            gridLayoutParams.height = mGridViewHeight;
            mFunctionGridView.setLayoutParams(gridLayoutParams);
            if (getLayoutParams() != null) {
                // add space for toolbar
                getLayoutParams().height = mOccupiedHeight + mSuggestionStripContainer.getHeight();
            }
        }
    }

    private void initFunctionImageViewLayoutWidth() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mFunctionImageLayout
                .getLayoutParams();
        // Integer division: an occupied width of 1080 gives 216; without a setKeyboard call the
        // width is 0.
        layoutParams.width = mOccupiedWidth / mFunctionToolBarAllWidth;
        mFunctionImageLayout.setLayoutParams(layoutParams);
    }

    /**
     * Codes follow the index order of the icon arrays; any other code, such as 6 or 7, is ignored.
     */
    protected void handleClickEvent(int whichOne){
        switch (whichOne) {
            case FUNCTION_SETTINGS_CODE:
                click_FunctionSettings();
                break;
            case FUNCTION_THEME_CODE:
                click_FunctionTheme();
                break;
            case FUNCTION_FONT_CODE:
                click_FunctionFont();
                break;
            case FUNCTION_EMOJI_CODE:
                click_FunctionEmoji();
                break;
            case FUNCTION_SHARE_CODE:
                click_FunctionShare();
                break;
            case FUNCTION_RATE_CODE:
                click_FunctionRate();
                break;
            default:
                break;
        }
    }

    private int getVersionCode(Context ctx) {
        // Returns -1 on lookup failure, making red-dot keys end in -1.
        int versionCode = -1;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onItemClick(int whichOne) {
        handleClickEvent(whichOne);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the tap to analytics first, reading the entry through the GridView's adapter.
        TrackerHelper.sendFunctionEntry(TrackerSingleInstance.get(getContext()), ((FunctionEntry) parent.getItemAtPosition(position)).getFunctionName());
        if (mFunctionItemList == null) {
            handleClickEvent(position);
        } else {
            handleClickEvent(mFunctionItemList.get(position).getmFunctionClickId());
            // Clearing the flag and storing false under name plus version keeps the dot gone for
            // this version; the adapter is notified so the cell redraws without it.
            if (mFunctionItemList.get(position).getmHaveRedDot()) {
                mFunctionItemList.get(position).setmHaveRedDot(false);
                mEditor.putBoolean(mFunctionItemList.get(position).getFunctionName() + mVersionCode, false).commit();
                mFunctionGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setCloseImage(Drawable drawable) {
        mFunctionCloseImage = drawable;
    }

    /**
     * No-op until setmSettingCls supplies a target class.
     */
    protected void click_FunctionSettings() {
        if(mSettingCls != null) {
            Intent pageView = new Intent(getContext(), mSettingCls);
            // Starting an Activity from a non-Activity Context requires FLAG_ACTIVITY_NEW_TASK, so
            // every launch here adds it whatever Context the view holds.
            pageView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(pageView);
        }
    }

    protected void click_FunctionTheme() {
        if (mNewThemeCls == null) {
            return;
        }

        Intent pageView = new Intent(getContext(), mNewThemeCls);
        pageView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Asks the theme screen to show its splash.
        pageView.putExtra("need_splash", true);
        getContext().startActivity(pageView);
    }

    protected void click_FunctionFont() {
        Intent pageView = new Intent(getContext(), FontActivity.class);
        pageView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(pageView);
    }

    protected void click_FunctionEmoji() {
        Intent intent = new Intent(getContext(), EmojiPluginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    protected void click_FunctionShare() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Sends the app link as text with a subject, wrapped in a chooser; the new-task flag goes
        // on the chooser because that is the intent actually started.
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, PLAY_STORE_LINK_APP);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Share EmojiKeyboard with you");
        Intent chooserIntent = Intent.createChooser(sendIntent,"choose a share");
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooserIntent);
    }

    protected void click_FunctionRate() {
        // Delegates to SuggestApkUtils with this app's own package name.
        SuggestApkUtils.goToRateApk(getContext(),getContext().getPackageName());
    }

    /**
     * Same icons as the adapter's array, indexed by the function codes above.
     */
    protected final int[] FUNCTIONS_IMG_DRAWABLE_ID = {
            R.drawable.function_entry_settings_selector,
            R.drawable.function_entry_theme_selector,
            R.drawable.function_entry_typeface_selector,
            R.drawable.function_entry_color_emoji_selector,
            R.drawable.function_entry_share_selector,
            R.drawable.function_entry_evaluate_selector
    };
}
