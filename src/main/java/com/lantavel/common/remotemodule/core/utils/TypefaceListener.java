package com.lantavel.common.remotemodule.core.utils;

import android.graphics.Typeface;

/**
 * the host's typeface and text size of the list item titles; null / 0 keep the lists' own.
 */
public interface TypefaceListener {
    Typeface getItemTitleTypeface();

    int getItemTitleSize();
}
