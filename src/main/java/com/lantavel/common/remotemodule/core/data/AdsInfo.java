package com.lantavel.common.remotemodule.core.data;

/**
 * data struct for go ads
 * 
 */
public class AdsInfo {
    // url of poster origin bitmap
    public String mPosterUrl;
    // origin with of the poster bitmap
    public int mPosterWidth;
    // origin height of the poster bitmap
    public int mPosterHeight;
    // url of icon origin bitmap
    public String mIconUrl;
    // size of the icon
    public int mIconSize;
    // title for download tip
    public String mTitle;
    // description for the posters download
    public String mDesc;
    // beutiful tip for stimulation
    public String mActionText;
    
    {
        // An instance initializer runs before any constructor body, so the assignments in the
        // constructor replace these nulls.
        mPosterUrl = null;
        mIconUrl = null;
        mTitle = null;
        mDesc = null;
        mActionText = null;
    }
    
    /**
     * constructor of data class
     * @param posterUrl
     * @param posterW
     * @param posterH
     * @param iconUrl
     * @param iconSize
     * @param title
     * @param desc
     * @param action
     */
    public AdsInfo(String posterUrl, int posterW, int posterH,
            String iconUrl, int iconSize,
            String title, String desc,
            String action) {
        mPosterUrl = posterUrl;
        mPosterWidth = posterW;
        mPosterHeight = posterH;
        
        mIconUrl = iconUrl;
        mIconSize = iconSize;
        
        mTitle = title;
        mDesc = desc;
        mActionText = action;
    }
    
    /**
     * ads info constructor without parameter
     */
    public AdsInfo() {
        // Every string starts null and every size starts at zero.
        this(null, 0, 0,
                null, 0, 
                null, null, null);
    }
    
    /**
     * copy the data from just source
     * @param src
     */
    public void copyFrom(AdsInfo src) {
        // Copies every field one by one, so the strings are shared with src. A null src throws
        // NullPointerException, unlike RemoteAdsInfo.copyFrom.
        mPosterUrl = src.mPosterUrl;
        mPosterWidth = src.mPosterWidth;
        mPosterHeight = src.mPosterHeight;

        mIconUrl = src.mIconUrl;
        mIconSize = src.mIconSize;

        mTitle = src.mTitle;
        mDesc = src.mDesc;
        mActionText = src.mActionText;
    }
    
    @Override
    public String toString() {
        return "posterUrl: " + mPosterUrl + ", iconUrl: " + mIconUrl
                + ", title: " + mTitle + ", desc: " + mDesc + ", action: " + mActionText;
    }
}
