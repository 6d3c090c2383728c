package com.lantavel.themestudio.common;

import android.app.Application;

import com.lantavel.barley.common.AdsUtils;
import com.lantavel.common.moreappmodule.MoreAppUtils;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.utilsmodule.AppUtils;
import com.lantavel.themestudio.pinkfatpig.BuildConfig;

/**
 * the application: the start-up that the modules leave to it.
 */
public class ThemeApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // the modules' debug switch (logging)
        MoreAppUtils.setBuildType(isDebugBuild());
        // the image loader of all theme lists and posters
        ImageLoaderWrapper.init(this);
        // the banner of the keyboard preview (ThemePreviewDialog)
        AdsUtils.sFbAdsBannerId = AppUtils.getValueFromMetaData(this, "PREVIEW_BANNER_ADSID", "");
        AdsUtils.sGmsAdsBannerId = AppUtils.getValueFromMetaData(this, "PREVIEW_BANNER_AM_ADSID", "");
    }

    public static boolean isDebugBuild() {
        return BuildConfig.DEBUG;
    }
}
