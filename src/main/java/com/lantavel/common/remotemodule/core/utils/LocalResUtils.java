package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * local resources for the image loader and the list item backgrounds.
 */
public class LocalResUtils {
    private static final String SCHEME_SEPARATOR = "://";
    private static final String PKG_SEPARATOR = "+";

    /**
     * url of resource resId of package pkgName, "drawable://<pkg>+<id>" for a drawable, as CustomImageDownloader reads it.
     */
    public static String assembleInstalledResUrl(int resId, String resType, String pkgName) {
        return resType + SCHEME_SEPARATOR + pkgName + PKG_SEPARATOR + resId;
    }

    /**
     * an independent copy of drawable in its current state, so that each view gets a background of its own.
     */
    public static Drawable cloneDrawableWithState(Context context, Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        if (state == null) {
            return drawable;
        }
        Drawable clone = state.newDrawable(context.getResources()).mutate();
        clone.setState(drawable.getState());
        return clone;
    }
}
