package com.lantavel.common.remotemodule.core.utils;

import com.lantavel.common.moreappmodule.MoreAppUtils;

/**
 * debug switch of the remote module: the app's one build-type switch, set by the application at start-up.
 */
public class Utils {

    public static boolean isDebugBuild() {
        return MoreAppUtils.isDebugBuild();
    }
}
