/*
 * Helps an Android app send the user to install or open another app. A package string may carry an
 * install source after its first '&', as in "com.foo.bar&referrer=utm_source%3Dkeyboard_42".
 * getPkgNameFromInstallSource strips that part off for package checks and launching, while
 * goToInstallApk keeps or builds it and hands it to install. install opens the Play Store app when
 * its package is present and otherwise a web link. No state is shared; each method works only on
 * its arguments and the given Context.
 */
package com.lantavel.common.remotemodule.core.zero;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lantavel.common.remotemodule.core.utils.Utils;
import com.lantavel.common.utilsmodule.AppUtils;

public class ZeroUtils {
    private static final String TAG = ZeroUtils.class.getSimpleName();
    private static final String DEFAULT_SOURCE = "unknow";
    private static final String SOURCE_ID_KEY = "_";
    private static final String INSTALL_SOURCE = "&referrer=utm_source%3D";

    /**
     * Checks the bare package, so a string that carries an install source still counts as
     * installed. The PackageManager throws for a missing package, and the catch turns that into
     * false, as does a null input.
     */
    public static boolean isApkInstalled(Context context, String apkPkg) {
        boolean isInstalled = false;
        String realPkg = getPkgNameFromInstallSource(apkPkg);
        if (null != realPkg) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(realPkg, 0);
                isInstalled = info != null;
            } catch (Exception e) {
                // not installed
            }
        }
        return isInstalled;
    }

    /**
     * A null apkPkg does nothing. An input that already carries an install source is passed on
     * untouched; only a bare package gets a new one.
     */
    public static void goToInstallApk(Context context, String apkPkg, String fromPkg, String id) {
        if (apkPkg != null) {
            String installSource = apkPkg;
            String apkRealPkg = getPkgNameFromInstallSource(apkPkg);
            // no install source, assemble a new one
            if (apkPkg.equals(apkRealPkg)) {
                installSource = assembleInstallSource(apkRealPkg, fromPkg, id);
            }

            if (Utils.isDebugBuild()) {
                Log.d(TAG, "assembleInstallSource: " + installSource);
            }

            install(context, installSource);
        }
    }

    /**
     * The install source is stripped before the lookup. Start failures are caught and only
     * printed, and a package with no launch activity is just logged.
     */
    public static void launchAppMainActivity(Context context, String apkPkg) {
        String apkRealPkg = getPkgNameFromInstallSource(apkPkg);
        try {
            Intent intent = assembleLaunchIntent(context, apkRealPkg);
            if (intent != null) {
                context.startActivity(intent);
            } else {
                Log.w(TAG, "can't find launch activity from: " + apkRealPkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cuts at the first '&' only, which is the first character of INSTALL_SOURCE. A string without
     * one comes back unchanged, and null stays null.
     */
    public static String getPkgNameFromInstallSource(String apkSource) {
        String result = apkSource;
        // strip the install source part to get the real package name
        if (null != result) {
            int sourceIndex = result.indexOf(INSTALL_SOURCE.charAt(0));
            if (sourceIndex > -1)
                result = result.substring(0, sourceIndex);
        }

        return result;
    }

    /**
     * Example: fromPkg "com.example.keyboard" with id "42" gives source "keyboard", so the result
     * is apkPkg + "&referrer=utm_source%3Dkeyboard_42". A null fromPkg, or one without a dot, uses
     * DEFAULT_SOURCE instead. A null id is appended as the text "null".
     */
    private static String assembleInstallSource(String apkPkg, String fromPkg, String id) {
        String from = null;
        if (fromPkg == null) {
            from = DEFAULT_SOURCE;
        } else {
            int index = fromPkg.lastIndexOf(".");
            if (index > -1 && index < fromPkg.length()) {
                from = fromPkg.substring(index + 1, fromPkg.length());
            } else {
                from = DEFAULT_SOURCE;
            }
        }
        StringBuffer sb = new StringBuffer(apkPkg);
        sb.append(INSTALL_SOURCE).append(from + SOURCE_ID_KEY + id);

        return sb.toString();
    }

    /**
     * Keeps only the activity class from the package's launch intent and rebuilds a MAIN/LAUNCHER
     * intent for it. NEW_TASK is set because the context need not be an Activity. Returns null
     * when the package has no launch intent.
     */
    private static Intent assembleLaunchIntent(Context context, String pkg) {
        String actName = "";
        Intent resultIntent = null;
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkg);
        if (intent != null) {
            if (intent.getComponent() != null) {
                actName = intent.getComponent().getClassName();
            }
            resultIntent = new Intent(Intent.ACTION_MAIN);
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resultIntent.setComponent(new ComponentName(pkg, actName));
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return resultIntent;
    }

    public static void install(Context context, String apkPkg) {
        if (ZeroUtils.checkGooglePlay(context)) {
            ZeroUtils.installWithMarket(context, apkPkg);
        } else {
            ZeroUtils.installWithBrowser(context, apkPkg);
        }
    }

    /**
     * createPackageContext throws when the Play Store package is absent, which leaves googleCtx
     * null and the result false.
     */
    public static boolean checkGooglePlay(Context context) {
        Context googleCtx = null;
        try {
            googleCtx = context.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
        }

        return googleCtx != null;
    }

    public static void installWithBrowser(Context context, String apkPkg) {
        // apkPkg is appended as is, so an install source after '&' becomes extra query parameters
        // of this link.
        StringBuffer buffer = new StringBuffer("http://market.android.com/details?id=");
        buffer.append(apkPkg);
        Uri uri = Uri.parse(buffer.toString());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.startActivitySafely(context, intent);
    }

    public static void installWithMarket(Context context, String apkPkg) {
        StringBuffer buffer = new StringBuffer("market://details?id=");
        buffer.append(apkPkg);
        buffer.append("&feature=top-free");

        Uri uri = Uri.parse(buffer.toString());

        Intent intent = new Intent();
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limiting the intent to the Play Store package keeps other apps from answering the
        // market: link.
        intent.setPackage("com.android.vending");
        AppUtils.startActivitySafely(context, intent);
    }

    public static void openWithBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.startActivitySafely(context, intent);
    }
}
