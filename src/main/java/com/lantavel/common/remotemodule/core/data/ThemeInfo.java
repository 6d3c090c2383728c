package com.lantavel.common.remotemodule.core.data;

/**
 * theme information for one theme entity
 * 
 */
public class ThemeInfo {
    // url of the theme preview
    public String mPreviewSUrl;
    // package name of the theme
    public String mPkgName;
    // theme name
    public String mName;
    // the theme is installed or not
    public boolean mInstalled;
    // the theme also is used or not
    public boolean mUsed;
    //indicate the theme is internal or not
    public boolean mIsInternal;
    //key text color
    public int mKeyTextColor;
    //key background style
    public String mKeyBgStyle;
    //at icon color
    public int mIconColor;
     
    /**
     * default constructor
     */
    public ThemeInfo() {
        // Resolves to the three-string constructor, so every field starts as null, false or 0.
        this(null, null, null);
    }
    
    /**
     * constructor with parameters
     * @param previewSUrl
     * @param pkgName
     * @param name
     */
    public ThemeInfo(String previewSUrl, String pkgName, String name) {
        mPreviewSUrl = previewSUrl;
        mPkgName = pkgName;
        mName = name;
        mInstalled = false;
        mUsed = false;
        mIsInternal = false;
        mKeyTextColor = 0;
        mKeyBgStyle = null;
        mIconColor = 0;
    }
        
    /**
     * copy information from source
     * @param themeInfo
     */
    public void copyFrom(ThemeInfo themeInfo) {
        // Copies all nine fields, including the colors and key style. A null argument throws
        // NullPointerException.
        mPreviewSUrl = themeInfo.mPreviewSUrl;
        mPkgName = themeInfo.mPkgName;
        mName = themeInfo.mName;
        mInstalled = themeInfo.mInstalled;
        mUsed = themeInfo.mUsed;
        mIsInternal = themeInfo.mIsInternal;
        mKeyTextColor = themeInfo.mKeyTextColor;
        mKeyBgStyle = themeInfo.mKeyBgStyle;
        mIconColor = themeInfo.mIconColor;   
    }
    
    @Override
    public String toString() {
        // Key text color, key background style and icon color are not printed.
        return "name: " + mName + ", pkg: " + mPkgName + ", previewSUrl: " + mPreviewSUrl
                + ", install: " + mInstalled + ", used: " + mUsed + ", isInternal: " + mIsInternal;
    }
}
