/*
 * Shows a full-screen promotional poster for another app and, on a tap, either opens that app or
 * sends the user to its store page. onCreate reads an optional poster URI and target package from
 * the launching intent, builds an OwnAppView sized from the display height, and registers itself
 * as its listener. Install and exit clicks both end in finished(), which sets RESULT_CODE before
 * closing. The static helpers strip any '&...' referrer suffix to get the bare package and check
 * whether it is installed. They also build a store URI carrying a utm_source referrer, opened
 * through the store app when present or as a web URL otherwise.
 */
package com.lantavel.common.adscustom;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class OwnAdsActivity extends Activity implements OwnAppView.OwnAppViewListener {
    public static final String OWN_VIEW_POSTER_INTENT_NAME = "own_view_poster";
    public static final String OWN_VIEW_PKG_INTENT_NAME = "own_view_pkg";
    public static final String OWN_APP_ADS_CURRENT_THEME = "own_view_app_ads";

    /**
     * Set by finished() on both the install and the exit path, so a caller started for result gets
     * the same code either way.
     */
    public static final int RESULT_CODE = 5;
    public static final String PKG_NAME_KEYBOARD7 = "com.crazygame.inputmethod.keyboard7";

    private OwnAppView mOwnAppView;
    private FrameLayout mOwnAppLayoutAds;

    /**
     * 默认的来源应用包名，如果传入给定的应用来源没有指定来源包名，默认使用该默认值
     */
    private static final String DEFAULT_SOURCE = "unknow";
    /**
     * Appended after the package name by assembleInstallSource; %3D is the URL-encoded '=' so the
     * referrer value stays inside one query parameter, and its leading '&' is the marker
     * getPkgNameFromInstallSource cuts at.
     */
    private static final String INSTALL_SOURCE = "&referrer=utm_source%3D";
    /**
     * Joins the source name to the identification, e.g. source 'demo' and id 'custom_own_ads' give
     * 'demo_custom_own_ads'.
     */
    private static final String SOURCE_ID_KEY = "_";

    @Override
    public void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.own_activity_layout);

        WindowManager wm = this.getWindowManager();
        // Display height in pixels; the poster view caps its own height at half of this.
        int deviceHeight = wm.getDefaultDisplay().getHeight();

        Intent intent = getIntent();
        String description = intent.getStringExtra(OWN_VIEW_POSTER_INTENT_NAME);
        String pkg = intent.getStringExtra(OWN_VIEW_PKG_INTENT_NAME);

        mOwnAppLayoutAds = (FrameLayout)findViewById(R.id.own_app_container);
        mOwnAppView = new OwnAppView(this);
        // setScreenHeight must run before init, because init copies the stored height into the
        // poster view; in the other order the poster's cap would be zero.
        mOwnAppView.setScreenHeight(deviceHeight);
        mOwnAppView.init(this);
        // A custom poster needs both extras; if either is missing, OwnAppView falls back to the
        // host app's resources or its built-in poster.
        if(TextUtils.isEmpty(description) || TextUtils.isEmpty(pkg)) {
            mOwnAppView.setPosterDrawable(null, "");
        } else {
            mOwnAppView.setPosterDrawable(description, pkg);
        }
        mOwnAppView.setOwnAppViewListener(this);
        mOwnAppLayoutAds.addView(mOwnAppView);
    }

    /**
     * Detaches child views and drops the references; runs whenever finish() is called.
     */
    private void destroyAllView() {
        if(mOwnAppView != null) {
            mOwnAppView.removeAllViews();
            mOwnAppView = null;
        }
        if(mOwnAppLayoutAds != null) {
            mOwnAppLayoutAds.removeAllViews();
            mOwnAppLayoutAds = null;
        }
    }

    @Override
    public void finish() {
        destroyAllView();
        super.finish();
    }

    @Override
    public void onInstallClick(String own_pkg) {
        if(!isApkInstalled(this, own_pkg)) {
            goToInstallApk(this, own_pkg, getPackageName(), "custom_own_ads");
        } else {
            launchAppMainActivity(this, own_pkg);
        }
        finished();
    }

    @Override
    public void onExitClick() {
        finished();
    }

    private void finished() {
        setResult(RESULT_CODE);
        finish();
    }

    /**
     * 检测包名是否已经曾安装在手机上。
     */
    public static boolean isApkInstalled(Context context, String pkgName) {
        boolean result = false;
        pkgName = getPkgNameFromInstallSource(pkgName);
        if (pkgName != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageinfo = packageManager.getPackageInfo(pkgName, 0);
                if (packageinfo != null) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 从给定的来源安装包名中解析出最原始的安装包名，常用于检测应用是否已经安装的情况。
     *
     * @param pkgSource，来源包名，如果给定的来源包名就是安装包名，则直接返回该字串。
     * @return 返回原始安装包名
     */
    public static String getPkgNameFromInstallSource(String pkgSource) {
        if (pkgSource != null) {
            int index = pkgSource.indexOf('&');
            if (index > -1) {
                pkgSource = pkgSource.substring(0, index);
            }
        }
        return pkgSource;
    }

    /**
     * go to market装APK
     */
    public static void goToInstallApk(Context ctx, String apkPkgName, String fromPkg, String id) {
        if (apkPkgName != null) {
            String installPkgSource = apkPkgName;
            String oriApkPkgName = getPkgNameFromInstallSource(apkPkgName);
            if (apkPkgName.equals(oriApkPkgName)) {
                installPkgSource = assembleInstallSource(oriApkPkgName, fromPkg, id);
            }
            installApk(ctx, installPkgSource);
        }
    }

    /**
     * 返回当前输入法发布了海报以及指定跳转的包名.
     */
    public static String getOwnLocalAppPkg() {
        return PKG_NAME_KEYBOARD7;
    }

    /**
     * 根据原始的包名，来源app pkg name,以及identification合成最终的install source.
     */
    public static String assembleInstallSource(String pkg, String fromPkg, String identification) {
        String installerSource;
        if(fromPkg == null) {
            installerSource = DEFAULT_SOURCE;
        } else {
            installerSource = getLastPkgName(fromPkg);
        }
        return pkg + INSTALL_SOURCE + installerSource + SOURCE_ID_KEY + identification;
    }

    /***
     * 通过goole play 或者浏览器完成安装.
     *
     * @param packageContext
     *            application context.
     * @param packageName
     *            the pkg name.
     */
    public static void installApk(Context packageContext, String packageName) {
        try {
            boolean check = checkGooglePlay(packageContext);
            if (check) {
                installWithGoogle(packageContext, packageName);
            } else {
                installWithBrowser(packageContext, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否存在Google play.
     */
    public static boolean checkGooglePlay(Context context) {
        Context remoteContext = null;
        try {
            remoteContext = context.createPackageContext("com.android.vending", Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception localException) {
        }
        return remoteContext != null;
    }

    /**
     * From Browser.
     *
     * @param packageContext application context.
     * @param packageName    the pkg name.
     */
    private static void installWithBrowser(Context packageContext, String packageName) {
        // Web fallback when the store app is missing; any referrer suffix in packageName rides
        // along as extra query parameters.
        Uri uri = Uri.parse("http://market.android.com/details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        // NEW_TASK is required because packageContext may be a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(packageContext, intent);
    }

    /**
     * From google play.
     *
     * @param packageContext application context.
     * @param packageName    the pkg name.
     */
    private static void installWithGoogle(Context packageContext, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName + "&feature=top-free");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Pinning the intent to the store package keeps other market: handlers from receiving it;
        // if that package cannot handle it, startActivitySafely returns false.
        intent.setPackage("com.android.vending");
        startActivitySafely(packageContext, intent);
    }

    /**
     * Launches the intent and returns whether it could be started.
     */
    public final static boolean startActivitySafely(Context packageContext, Intent intent) {
        boolean result;
        try {
            packageContext.startActivity(intent);
            result = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns the text after the last '.', e.g. 'x.y.demo' gives 'demo'; null or a name without a
     * dot gives null, and a trailing dot gives an empty string.
     */
    public static String getLastPkgName(String pkgName) {
        String lastPkgName = null;
        if (pkgName != null) {
            int index = pkgName.lastIndexOf(".");
            if (index > -1 && index < pkgName.length()) {
                lastPkgName = pkgName.substring(index + 1, pkgName.length());
            }
        }
        return lastPkgName;
    }

    /**
     * 跳转到包名为pkgName的应用的主Activity.
     */
    public static void launchAppMainActivity(Context context, String installPkgSource) {
        String pkgName = getPkgNameFromInstallSource(installPkgSource);
        try {
            Intent intent = assembleLaunchIntent(context, pkgName);
            if(intent != null) {
                context.startActivity(intent);
            } else {
                Log.w("OwnAdsActivity", "can't find launch activity from: " + pkgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装Launch Activity的Intent.
     * return：返回一个指定应用的Main Activity的Intent.
     * @param pkgName 需要获取Intent的应用包名
     */
    private static Intent assembleLaunchIntent(Context context, String pkgName) {
        String launchClassName = "";
        Intent intent = null;
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntent != null){
            if (launchIntent.getComponent() != null) {
                launchClassName = launchIntent.getComponent().getClassName();
            }
            intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setComponent(new ComponentName(pkgName, launchClassName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
