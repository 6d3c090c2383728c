/*
 * Holds a process-wide debug flag that the app sets with setBuildType and other code reads back
 * with isDebugBuild.
 */
package com.lantavel.common.moreappmodule;

public class MoreAppUtils {

    private static boolean sIsDebug = false;

    public static void setBuildType(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static boolean isDebugBuild() {
        return sIsDebug;
    }
}
