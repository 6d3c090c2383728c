package com.sms.common.fontpickermodule;

import android.graphics.Typeface;
import android.text.TextUtils;

public class FontInfo {
    String mPkgName; // the packet name of font package
    String mPath;    // the font path in packet
    Typeface mTypeface;

    public FontInfo(String pkgName, String fontPath){
        mPkgName = pkgName;
        mPath = fontPath;
    }

    /**
     * get font packet name
     * @return
     */
    public String getPkgName(){
        return mPkgName;
    }

    /**
     * get font path in packet
     * @return
     */
    public String getPath(){
        return  mPath;
    }
    
    /**
     * Get format font path
     * @return
     */
    public String getFormatPath(){
        // The result has the form "pkg:path", which FontUtils.getFont parses and uses as its cache
        // key.
        return FontUtils.assembleFontPath(mPkgName, mPath);
    }

    /**
     * is default font
     * @return
     */
    public boolean isDefaultFont(){
        // Compares the path only, and case matters; the package name plays no part.
        return TextUtils.equals(FontUtils.DEFAULT_FONT, mPath);
    }

    /**
     * is the item that leads to more fonts.
     * @return
     */
    public boolean isExternalFont(){
        return TextUtils.equals(FontUtils.EXTERNAL_FONT, mPath);
    }

    /**
     * Filp font item
     * @return
     */
    public boolean isFilpFont(){
        return TextUtils.equals(FontUtils.FILP_FONT, mPath);
    }

    /**
     * Get font name
     * @return
     */
    public String getFontName(){
        String name = mPath;
        if(mPath != null){
            int start = mPath.lastIndexOf("/");
            int end =  mPath.lastIndexOf(".");
            if(start > 0){
                start = start + 1;
            }
            
            // "fonts/Pink.ttf" gives "Pink". The whole path is returned unchanged when there is no
            // slash, the only slash is at index 0, or no dot follows the last slash.
            if(start > 0 && end < mPath.length() && start < end){
                name = mPath.substring(start, end);
            }
        }
        return name;
    }

    public Typeface getTypeface(){
        return mTypeface;
    }

}
