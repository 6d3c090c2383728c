/*
 * Declares an abstract activity base that listens for remote responses, view clicks, poster
 * adapter events and theme grid events. Subclasses supply the theme name, icon and local poster
 * resource, and decide what a poster click or a theme click does. The rest is constants and
 * per-instance state, with every field starting as null, zero or a fixed default.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.network.RemoteInteractor;

import java.util.ArrayList;

public abstract class AbsThemeActivity extends Activity implements RemoteInteractor.RemoteResponseListener,
        View.OnClickListener, SuggestPosterAdapter.PosterAdapterListener, ThemeGridView.ThemeGridListener {
    protected static final String KEY_THEME_ID = "THEME_APPID";
    protected static final String KEY_ADS_ID = "THEME_ADSID";
    protected static final String KEY_FBADS_ID = "THEME_FBADSID";
    /**
     * Protected, like the three keys above, so subclasses read the same values as this class.
     */
    protected static final String DEFAULT_KEYBOARD_PKG = "com.crazystudio.emoji.kitkat";

    private static final String TAG = AbsThemeActivity.class.getSimpleName();

    /**
     * Width and height limits of 1024 each, so one full-size image is 1,048,576 pixels.
     */
    private static final int MAX_CACHE_W = 1024;
    private static final int MAX_CACHE_H = 1024;

    private static final String ONLINE_THEME_ID_PREFIX = "theme-id-";

    private static final String ONLINE_SUGGEST_PKG_PREFIX = "theme-suggest-apk-";
    private static final String ONLINE_ADS_ID_PREFIX = "publish-exitbanner-adsid-";
    private static final String ONLINE_FBADS_ID_PREFIX = "publish-exitbanner-fbadsid-";

    /**
     * Three distinct codes, 0 to 2; they must stay distinct so a check on one state cannot match
     * another.
     */
    private static final int UI_WTIH_DATA = 0;
    private static final int UI_LOADING = 1;
    private static final int UI_NO_DATA = 2;

    private static final int SUGGEST_RETRY_COUNT = 3;

    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes, that is 15 MiB.
     */
    private static final int MEMORY_CACHE_SIZE = 15 * 1024 * 1024;

    /**
     * RGB_565 stores 2 bytes per pixel and keeps no alpha channel, so a 1024 by 1024 image takes
     * 2,097,152 bytes, about a seventh of the 15 MiB figure above.
     */
    private static final Bitmap.Config IMG_CONFIG = Bitmap.Config.RGB_565;

    protected abstract String getThemeName();

    protected abstract Drawable getThemeIcon();

    protected abstract String getLocalPosterRes();

    protected abstract void posterClickImpl(String pkg);

    protected abstract void themeClickImpl(ThemeInfo item);

    private String mStrFetchThemeError;

    protected String mPkgName = null;
    protected String mSuggestPkg = null;

    private StringBuffer mBuffer = null;
    private String mGetThemeListUrl = null;
    private String mGetSuggestListUrl = null;

    private Drawable mLoadingIcon = null;
    private Drawable mLoadErrorIcon = null;

    private Drawable mLoadingBk = null;

    protected String mAppId = null;

    /**
     * Starts at 9, unlike the other counters here, which start at zero.
     */
    private int mPageItemNum = 9;
    private int mCurrentPage = 0;
    private int mCommentNum = 0;
    private int mLikeNum = 0;
    private float mRateNum = 0;
    /**
     * Counts upward from zero, with SUGGEST_RETRY_COUNT giving the value 3 to compare it against.
     */
    private int mSuggestRetryCount = 0;

    private RemotePkgInfo mLocalPosterInfo = null;

    private ArrayList<RemotePkgInfo> mSuggestBuffer = null;
    private ArrayList<RemotePkgInfo> mSuggestInfoList = null;
    private ArrayList<ThemeInfo> mThemeInfoList = null;

    private Menu mMenu = null;

    /**
     * Handler message codes are plain ints, so 100 must not clash with any other code sent to the
     * same handler.
     */
    private static final int MSG_LOAD_ADS = 100;
    private Handler mUIHandler = null;
    private String mAdsId = null;
    private String mFbAdsId = null;
    private DialogInterface.OnClickListener mAdsCloseListener = null;
    private TextView mBtnComment = null;
    private TextView mBtnLike = null;
    private TextView mBtnRate = null;
    private Button mBtnPosterAction = null;
    private View mIvRefersh = null;
    private static final long DELAY_LOAD_ADS = 500;

    private SuggestPoster mSuggestPoster = null;

    private ThemeGridView mThemeListView = null;

    private View mNoDataView = null;

    private RateDialog mRateDlg = null;
    private ObjectAnimator mAnimRefersh = null;

    /**
     * Fixed marker string kept apart from the ad id fields above.
     */
    private static final String NO_ADS = "noads";
}
