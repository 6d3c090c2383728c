/*
 * Reads package metadata through PackageManager: manifest meta-data values, version name and code,
 * and whole days since first install, falling back to "", 0 or a given default when the package or
 * value is missing. Two methods forward to OwnAdsActivity.
 */
package com.lantavel.common.utilsmodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lantavel.common.adscustom.OwnAdsActivity;

public class AppUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * value of the manifest meta-data key, as a String; defValue when the key is missing.
     */
    public static String getValueFromMetaData(Context context, String key, String defValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Uses get(key) rather than a typed getter, so integer or boolean meta-data comes back
            // as text, e.g. 5 becomes "5".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static String getLastPkgName(String pkgName) {
        return OwnAdsActivity.getLastPkgName(pkgName);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return OwnAdsActivity.startActivitySafely(context, intent);
    }

    public static String getAppVersionName(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * days since the package was first installed.
     */
    public static int getUserDay(Context context, String pkgName) {
        PackageInfo info = getPackageInfo(context, pkgName);
        // A missing package or an unset install time counts as day 0.
        if (info == null || info.firstInstallTime <= 0) {
            return 0;
        }
        // Integer division truncates to whole days: 36 hours since install gives 1, 23 hours gives
        // 0.
        return (int) ((System.currentTimeMillis() - info.firstInstallTime) / DAY_MILLIS);
    }

    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        try {
            // Any exception, including NameNotFoundException for an uninstalled package, becomes
            // null, which each caller maps to its own default.
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
