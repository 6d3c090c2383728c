/*
 * Forwards install checks, install-page launches and rating requests for suggested apps to
 * ZeroUtils and SuggestInfoUtils, adding no logic of its own.
 */
package com.android.common.inbuymodule;

import android.content.Context;

import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.core.zero.ZeroUtils;

public class SuggestApkUtils {
    public static boolean isApkInstalled(Context context, String pkgName) {
        return ZeroUtils.isApkInstalled(context, pkgName);
    }

    public static void goToInstallApk(Context context, String apkPkgName, String fromPkg, String sourceId) {
        ZeroUtils.goToInstallApk(context, apkPkgName, fromPkg, sourceId);
    }

    /**
     * SuggestInfoUtils strips any install-source suffix from pkgName before opening the store
     * page.
     */
    public static void goToRateApk(Context context, String pkgName) {
        SuggestInfoUtils.goToRateApk(context, pkgName);
    }
}
