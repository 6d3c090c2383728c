package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * the installed packages; each call hands out a new list of its own, which the caller may change or clear.
 */
public class InstalledPackageManager {
    private static InstalledPackageManager sInstance = null;

    private InstalledPackageManager() {
    }

    public static synchronized InstalledPackageManager getInstance() {
        if (sInstance == null) {
            sInstance = new InstalledPackageManager();
        }
        return sInstance;
    }

    public List<ApplicationInfo> getInstalledApplicationInfoList(Context context) {
        return new ArrayList<ApplicationInfo>(context.getPackageManager().getInstalledApplications(0));
    }

    public List<PackageInfo> getInstalledPackageInfoList(Context context) {
        return new ArrayList<PackageInfo>(context.getPackageManager().getInstalledPackages(0));
    }
}
