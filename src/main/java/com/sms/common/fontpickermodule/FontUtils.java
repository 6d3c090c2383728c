/*
 * Loads Typeface objects from font assets inside other installed packages, addressed by a format
 * path of package name, colon, asset path. assembleFontPath builds that string and
 * getFontPkgAndPath splits it. getFont parses it, loads the font through createTypeface and keeps
 * each success in a static cache keyed by the whole format path until cleanFontCache empties it.
 * Every failure path in getFont returns Typeface.DEFAULT.
 */
package com.sms.common.fontpickermodule;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class FontUtils {
    private static final String TAG = FontUtils.class.getSimpleName();

    public static final String FONT_PATH_SPLIT = ":";
    /**
     * Marker path values that FontInfo compares against; getFont checks only DEFAULT_FONT.
     */
    public static final String FILP_FONT = "more filp fonts";
    public static final String DEFAULT_FONT = "default";
    public static final String EXTERNAL_FONT = "more fonts";
    
    public static final int  INDEX_PKG = 0;
    public static final int  INDEX_PATH = 1;
    // Font Map
    private static HashMap<String, Typeface> sFontCache = new HashMap<String, Typeface>();
    
    /**
     * Get font by font formatted path
     * @param context
     * @param formatPath >> font packageName + ":" + font path, see assembleFontPath()
     * @return
     */
    public static Typeface getFont(Context context, String formatPath){
        Typeface typeface = null;
        if(TextUtils.isEmpty(formatPath)){
             typeface = Typeface.DEFAULT;
         }else{
             // A path with extra colons splits into more parts and only the first two are used, so
             // "a:b:c" loads asset "b" from package "a".
             String[] pkgAndPath = getFontPkgAndPath(formatPath);
             // Input such as "pkg:" gives one part, since split drops trailing empty strings, and
             // falls to the default.
             if(pkgAndPath != null && pkgAndPath.length >= 2){
                 // Matched in any case and returned before the cache, so it is never stored.
                 if(pkgAndPath[INDEX_PATH].equalsIgnoreCase(DEFAULT_FONT)){
                    typeface = Typeface.DEFAULT;
                 }else{
                     typeface = sFontCache.get(formatPath);
                     if(typeface == null){
                         typeface = createTypeface(context, pkgAndPath[INDEX_PKG], pkgAndPath[INDEX_PATH]);
                         // Failed loads are not cached, so each later call for that path tries
                         // again.
                         if(typeface == null){
                             typeface = Typeface.DEFAULT;
                         }else{
                             sFontCache.put(formatPath, typeface);
                         }
                     }
                 }
             }else{
                 typeface = Typeface.DEFAULT;
             }
         }
        return typeface;
    }

    /**
     * Clean Font Cache
     */
    public static void cleanFontCache(){
        FontUtils.sFontCache.clear();
    }

    /**
     * Assemble font package name and font file path.
     * @param pkgName
     * @param fontPath
     * @return
     */
    public static String assembleFontPath(String pkgName, String fontPath){
        return pkgName + FONT_PATH_SPLIT + fontPath;
    }

    /**
     * Get font package name and font path from format path
     * @param formatPath
     * @return
     */
    public static  String[] getFontPkgAndPath(String formatPath){
        String[] pkgAndPath = null;
        try {
            // A null formatPath throws here and is caught, so the method returns null.
            pkgAndPath = formatPath.split(FONT_PATH_SPLIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgAndPath;
    }

    /**
     * Create a font from font package.
     * @param context
     * @param packageName
     * @param fontName
     * @return
     */
    private static Typeface createTypeface(Context context, String packageName, String fontName){
        Typeface tf = null;
        PackageManager pm = context.getPackageManager();
        try {
            // A missing package or asset throws, is logged below, and yields null.
            Resources res = pm.getResourcesForApplication(packageName);
            tf = Typeface.createFromAsset(res.getAssets(), fontName);
        } catch (Exception e) {
            Log.d(TAG, "typeface font: " + packageName + FONT_PATH_SPLIT + fontName + " create failed");
        }
        return tf;
    }
}
