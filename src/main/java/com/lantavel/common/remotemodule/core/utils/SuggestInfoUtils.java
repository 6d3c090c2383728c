package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;

import com.lantavel.common.remotemodule.core.zero.ZeroUtils;

/**
 * install / launch / rate helpers of suggested apps and themes; a package name may carry its install source
 * ("<pkg>&referrer=utm_source%3D<source>").
 */
public class SuggestInfoUtils {

    public static boolean isApkInstalled(Context context, String pkgName) {
        return ZeroUtils.isApkInstalled(context, pkgName);
    }

    public static String getPkgNameFromInstallSource(String pkgSource) {
        return ZeroUtils.getPkgNameFromInstallSource(pkgSource);
    }

    public static void goToInstallApk(Context context, String apkPkgName, String fromPkg, String sourceId) {
        ZeroUtils.goToInstallApk(context, apkPkgName, fromPkg, sourceId);
    }

    public static void launchAppMainActivity(Context context, String installPkgSource) {
        ZeroUtils.launchAppMainActivity(context, installPkgSource);
    }

    /**
     * the store page of pkgName, where the user rates the app: Google Play when installed, else the browser.
     */
    public static void goToRateApk(Context context, String pkgName) {
        ZeroUtils.install(context, getPkgNameFromInstallSource(pkgName));
    }
}
