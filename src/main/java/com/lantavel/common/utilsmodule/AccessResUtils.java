package com.lantavel.common.utilsmodule;

import android.content.Context;
import android.content.res.Resources;

/**
 * resources of another installed package (theme, sound and font packs).
 */
public class AccessResUtils {

    /**
     * id of the resource resName of type resType in package pkgName, 0 when the package or the resource is missing.
     */
    public static int getResId(Context context, String resName, String resType, String pkgName) {
        Resources res = getRes(context, pkgName);
        if (res == null) {
            return 0;
        }
        return res.getIdentifier(resName, resType, pkgName);
    }

    /**
     * resources of the installed package pkgName, null when it is not installed.
     */
    public static Resources getRes(Context context, String pkgName) {
        if (pkgName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getResourcesForApplication(pkgName);
        } catch (Exception e) {
            return null;
        }
    }
}
