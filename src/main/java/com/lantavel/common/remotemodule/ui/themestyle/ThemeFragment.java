/*
 * Base class for the theme store fragments. It offers a factory that builds one of five subclasses
 * from a class name and puts it into an activity's container. It also offers a set of
 * configuration setters, many of them empty here so that subclasses can override them. onCreate
 * stores the application context and the debug flag. onCreateView and onDestroy are final and wrap
 * subclass hooks: the listener's config callback runs after the view is built, and the context and
 * listener are dropped after teardown. The listener interface holds every callback a host
 * supplies, including clicks, ad binding and statistics.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lantavel.common.remotemodule.core.data.AdsInfo;
import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;
import com.lantavel.common.remotemodule.core.utils.TypefaceListener;
import com.lantavel.common.remotemodule.core.utils.Utils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 各个在线主题相关Fragment的基类。
 */
public abstract class ThemeFragment extends Fragment {
    /**
     * Static, so every fragment instance in the process shares one value.
     */
    public static boolean mIsUseNewStyle = false;

    /***********************************************************
     * 类库内使用的常量定义
     **********************************************************/
    // 主题列表数据拉取，当suggest_list接口失败时的重试次数
    protected static final int SUGGEST_RETRY_COUNT = 3;
    // 分页接口当前默认拉取的page的item数量
    protected static final int DEFAULT_PAGE_ITEM_NUM = 10;

    protected static final int UI_NORMAL = 0;
    protected static final int UI_LOADING = 1;
    protected static final int UI_NO_DATA = 2;

    protected TypefaceListener mTypefaceListener;

    /***********************************************************
     * 调试测试使用的数据
     **********************************************************/
    protected boolean mIsDebug = false;

    // 应用的Context
    protected Context mContext = null;

    /**
     * Set by the host through setListener and cleared in onDestroy after onDestroyImpl has run.
     */
    protected ThemeFragmentListener mListener = null;

    /**
     * Only stores the flag set through enableThemePkgAddReceiver.
     */
    protected boolean mNeedInstallReceiver = false;

    /***********************************************************
     * 对外暴露的API
     **********************************************************/
    /**
     * 使用FragmentManager直接嵌入一个主题商店到一个Activity中。
     *
     * @param activity     嵌入主题商店的Activity
     * @param contentViewId 主题商店的id
     * @param fragmentName  想嵌入的主题商店的类名
     * @return 嵌入的主题商店的实例
     */
    public static ThemeFragment makeAndAddFragment(Activity activity, int contentViewId, String fragmentName) {
        ThemeFragment themeFragment = null;
        if (activity == null) {
            return themeFragment;
        }

        // Matching uses the fully qualified class name; a null activity or an unknown name returns
        // null without touching the activity.
        if (OnlineThemeFragment.class.getName().equals(fragmentName)) {
            themeFragment = new OnlineThemeFragment();
        } else if (LocalThemeFragment.class.getName().equals(fragmentName)) {
            themeFragment = new LocalThemeFragment();
        } else if (LocalThemeDoubleAdsFragment.class.getName().equals(fragmentName)) {
            themeFragment = new LocalThemeDoubleAdsFragment();
        } else if (LocalThemeSingleAdsFragment.class.getName().equals(fragmentName)) {
            themeFragment = new LocalThemeSingleAdsFragment();
        } else if (SoundThemeFragment.class.getName().equals(fragmentName)) {
            themeFragment = new SoundThemeFragment();
        }
        if (null == themeFragment) {
            return themeFragment;
        }

        // The cast needs a FragmentActivity; a plain Activity throws ClassCastException here.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // replace removes any fragment already in that container, and commitAllowingStateLoss lets
        // the change run even after the activity has saved its state.
        fm.beginTransaction()
                .replace(contentViewId, themeFragment)
                .commitAllowingStateLoss();

        return themeFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application context is kept rather than the activity, so showTip does not hold on to
        // the activity.
        super.onCreate(savedInstanceState);

        // 获取context
        mContext = getActivity().getApplicationContext();

        // 判断是否是debug版本
        mIsDebug = Utils.isDebugBuild();
    }

    /**
     * 不要重写该函数，请重写{@link #onCreateViewImpl(LayoutInflater, ViewGroup, Bundle)}
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The subclass builds the view first, and then the host's config callback runs, when the
        // view already exists.
        View view = onCreateViewImpl(inflater, container, savedInstanceState);

        if (mListener != null) {
            mListener.onCompatFragmentConfig();
        }
        return view;
    }

    /**
     * 不要重写该函数，请重写{@link #onDestroyImpl()}
     */
    @Override
    public final void onDestroy() {
        // onDestroyImpl runs before the context and listener are cleared, so subclass cleanup can
        // still use them.
        super.onDestroy();
        onDestroyImpl();

        mContext = null;
        mListener = null;
    }

    /**
     * Optional hook with an empty default.
     */
    protected void onDestroyImpl() {
    }

    protected abstract View onCreateViewImpl(LayoutInflater inflater, ViewGroup container,
                                             Bundle savedInstanceState);

    /**
     * 设置该基类需要的回调接口。
     *
     * @param listener 回调接口
     */
    public void setListener(ThemeFragmentListener listener) {
        mListener = listener;
    }

    public void setTypefaceListener(TypefaceListener typefaceListener) {
        // Once a non-null listener is set, later calls leave it in place; setting null first
        // leaves the field open for the next call.
        if (mTypefaceListener == null) {
            mTypefaceListener = typefaceListener;
        }
    }

    /**
     * 设置在线主题的相关信息，默认需要海报。
     *
     * @param themeId 当前使用的主题的id
     */
    public final void setOnlineInfos(String themeId, int pageItemNum) {
        // Sets needPoster to true and delegates.
        setOnlineInfos(themeId, pageItemNum, true);
    }

    public final void setOnlineInfos(String themeId, int pageItemNum, boolean needPoster) {
        // Delegates with no preset posters or themes.
        setOnlineInfos(themeId, pageItemNum, needPoster, null, null);
    }

    /**
     * 设置在线主题的相关信息。
     *
     * @param internalPosters 预置的海报
     * @param internalThemes  预置的主题
     */
    public void setOnlineInfos(String themeId, int pageItemNum, boolean needPoster, ArrayList<RemotePkgInfo> internalPosters,
                               ArrayList<ThemeInfo> internalThemes) {
    }

    /**
     * 设置各个容器的背景图以及加载中的图片。
     *
     * @param posterBk 海报容器的背景图
     * @param themeBk  主题容器的背景图
     */
    public void setUIDrawables(Drawable posterBk, Drawable themeBk, Drawable loadingBk, Drawable loadingIcon, Drawable loadErrorIcon) {
    }

    /**
     * 设置一些开关控制。
     */
    public void setUIStyles(boolean needTitle, boolean needInstalled, boolean needFetchStats) {
    }

    /**
     * 设置控件的背景图.
     */
    public void setClickAndSelectedBackground(Drawable clickBackground, Drawable selectedBackground, Drawable titleBackground,
                                              Drawable downloadDrawable) {
    }

    /**
     * 设置点击和非点击状态下标题的字体颜色
     */
    public void setTitleColor(int selectedColor, int unSelectedColor) {
    }

    /**
     * 设置海报和主题缩略图的宽高比。
     *
     * @param posterRatio  海报的宽高比
     * @param themeRatio   主题缩略图的宽高比
     */
    public void setUISize(float posterRatio, float themeRatio) {
    }

    /**
     * 设置一般本地主题的包名前缀，以及打入包中的主题配置。
     *
     * @param packagePrefix  主题包名前缀
     * @param themeList 打入安装包中的主题配置
     */
    public final void setLocalThemes(String packagePrefix, ArrayList<ThemeInfo> themeList) {
        // Wraps the single prefix in a one-element list for the list overload and clears it
        // afterwards, so an override that keeps that list finds it empty.
        ArrayList<String> prefixs = new ArrayList<String>(1);
        prefixs.add(packagePrefix);
        setLocalThemes(prefixs, themeList);
        prefixs.clear();
    }

    /**
     * 设置一般本地主题的包名前缀，以及打入包中的主题配置。
     *
     * @param packagePrefixs  主题包名前缀
     * @param themeList 打入安装包中的主题配置
     */
    public void setLocalThemes(ArrayList<String> packagePrefixs, ArrayList<ThemeInfo> themeList) {
    }

    /**
     * 在所有数据相关参数都set完毕后，调用本函数，类内部会启动服务器数据拉取等工作。
     */
    public void startWorking() {
    }

    /**
     * 设置当前正在使用的主题的packageName。
     */
    public void setCurrentTheme(String packageName) {
    }

    /**
     * 设置广告信息。
     */
    public void setAdsInfo(AdsInfo adsInfo) {
    }

    /**
     * 设置运营海报的广告信息。
     */
    public void setPosterAdsInfo(RemoteAdsInfo adsInfo) {
    }

    protected void showTip(String tip) {
        // Uses mContext, which is set only between onCreate and onDestroy.
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }

    protected void showTip(int strId) {
        Toast.makeText(mContext, strId, Toast.LENGTH_SHORT).show();
    }

    // 开启或关闭主题包安装的监听处理
    public void enableThemePkgAddReceiver(boolean started) {
        // Only records the flag; no receiver is registered in this class.
        mNeedInstallReceiver = started;
    }

    /***********************************************************
     * 各种主题商店的调用方需要实现的回调接口
     **********************************************************/
    /**
     * 主题商店相关的回调函数
     */
    public interface ThemeFragmentListener {

        /**
         * Called from onCreateView after the subclass has built its view.
         */
        void onCompatFragmentConfig();

        void onCompatFragmentThemeClick(ThemeInfo remoteThemeInfo);

        void onCompatFragmentSuggestPosterClick(String data);

        void onCompatFragmentApplySuggestPosterPolicy(ArrayList<RemotePkgInfo> mListData);

        /**
         * 绑定banner广告。
         */
        void onCompatFragmentBindAds(AdsViewHolder holder, AdsInfo adsInfo, ImageLoadingListener imgLoadingListener);

        void onCompatFragmentBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo,
                                           ImageLoadingListener imgLoadingListener);

        void onCompatFragmentUnBindPosterAds(ViewGroup container, RemoteAdsInfo adsInfo);

        ThemeInfo onCompatFragmentCreateThemeInfo(String packageName);

        void onCompatFragmentLoadImgDone(String imgUrl, boolean isSuccess);

        /**********************************************
         * 统计相关
         **********************************************/
        void onCompatFragmentThemeListFetchTimeStat(long time);

        void onCompatFragmentThemeListFetchStatusStat(String result);

        void onCompatFragmentThemeImgFetchStat(int size, int count);

        void onCompatFragmentThemeFetchNoData();
    }
}
