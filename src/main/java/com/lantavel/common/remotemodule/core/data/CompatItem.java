package com.lantavel.common.remotemodule.core.data;

import java.util.ArrayList;

/**
 * item data struct to compat with the theme Diy data struct
 * 
 */
public class CompatItem {
    // item type for poster banner
    public static final int TYPE_POSTER = 0;
    // item type for theme
    public static final int TYPE_THEME = 1;
    // item type for ADs
    public static final int TYPE_ADS = 2;
    // the max item type
    public static final int MAX_ITEM_TYPE = TYPE_ADS + 1;

    // the type for the item
    public int mType;
    // ads information
    public AdsInfo mAdsInfo;
    // for poster banner
    public ArrayList<RemotePkgInfo> mPosterList;
    // for theme diy
    public ThemeInfo[] mThemeInfos;

    @Override
    public String toString() {
        // Prints only the type; the ads info, poster list and themes are left out.
        return "type: " + mType;
    }
}
