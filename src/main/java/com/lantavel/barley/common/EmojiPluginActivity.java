package com.lantavel.barley.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lantavel.common.moreappmodule.MoreAppFragment;
import com.lantavel.common.moreappmodule.MoreAppInfo;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;

import java.util.ArrayList;

/**
 * The emoji plugin screen: the list of emoji plugin apps (MoreAppFragment, /v2/ads/list of the plugin appid).
 * A click opens an installed plugin, or the install page of a missing one.
 * The main screen's emoji plugin and sticker tabs are the same fragment: newMoreAppFragment(appId, ...) creates one,
 * setUpMoreAppFragments(host) sets each up once its view exists.
 */
public class EmojiPluginActivity extends FragmentActivity {

    public static final String EMOJI_PLUGIN_APPID = "emoji_plugin";
    public static final String EMOJI_STICKER_APPID = "emoji_sticker";

    private static final String ARG_APPID = "more_app_appid";
    private static final String ARG_DEFAULT_PLUGIN = "more_app_default_plugin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_plugin_activity);
        setUpMoreAppFragments(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.emoji_plugin_container, newMoreAppFragment(EMOJI_PLUGIN_APPID, true))
                    .commit();
        }
    }

    /**
     * @param appId the appid of the /v2/ads/list the fragment shows
     * @param defaultPlugin true to list this app's own default plugin too
     */
    public static MoreAppFragment newMoreAppFragment(String appId, boolean defaultPlugin) {
        MoreAppFragment fragment = new MoreAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_APPID, appId);
        args.putBoolean(ARG_DEFAULT_PLUGIN, defaultPlugin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets up each MoreAppFragment of newMoreAppFragment in the host whenever its view is created
     * (its setters work on the view); call once in the host's onCreate.
     */
    public static void setUpMoreAppFragments(FragmentActivity host) {
        host.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v,
                            Bundle savedInstanceState) {
                        Bundle args = f.getArguments();
                        if (f instanceof MoreAppFragment && args != null && args.getString(ARG_APPID) != null) {
                            MoreAppFragment fragment = (MoreAppFragment) f;
                            if (args.getBoolean(ARG_DEFAULT_PLUGIN)) {
                                fragment.setDefaultPlugin();
                            }
                            fragment.setLocalMoreAppInfo(new ArrayList<MoreAppInfo>());
                            fragment.setMoreAppListener(new PluginClickListener(f.getActivity(),
                                    args.getString(ARG_APPID)));
                        }
                    }
                }, false);
    }

    private static class PluginClickListener implements MoreAppFragment.MoreAppListener {
        private Context mContext;
        private String mAppId;

        PluginClickListener(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public void beforeFetchData(ArrayList<MoreAppInfo> dataList) {
        }

        @Override
        public void afterFetchData(ArrayList<MoreAppInfo> dataList) {
        }

        @Override
        public void clickItem(MoreAppInfo info, ArrayList<MoreAppInfo> dataList) {
            String pkg = info.mSuggestInfo.mData;
            if (SuggestInfoUtils.isApkInstalled(mContext, pkg)) {
                SuggestInfoUtils.launchAppMainActivity(mContext, pkg);
            } else {
                SuggestInfoUtils.goToInstallApk(mContext, pkg, mContext.getPackageName(), mAppId);
            }
        }

        @Override
        public String getAppId() {
            return mAppId;
        }
    }
}
