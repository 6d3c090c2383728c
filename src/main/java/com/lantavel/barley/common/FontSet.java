/*
 * Keeps one process-wide instance that saves a chosen font path in the default shared preferences
 * under a caller-given key, and holds the Typeface loaded from the last applied path. The Typeface
 * lives only in memory, so after a restart getFont returns null until applyFont runs again, while
 * getFontPath still reads the saved path.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.sms.common.fontpickermodule.FontUtils;

public class FontSet {
    private Typeface mCurrentFont = null;
    private Context mContext;
    /**
     * Volatile so the double-checked lock in get never hands another thread a partly built
     * instance.
     */
    private static volatile FontSet sInstance;
    private SharedPreferences mPref;
    public static final String PREF_FONT_SELECT = "pref_key_ttffont_select";

    private FontSet(Context context) {
        mContext = context.getApplicationContext();
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static FontSet get(Context context) {
        if (sInstance == null) {
            synchronized (FontSet.class) {
                if (sInstance == null) {
                    sInstance = new FontSet(context);
                }
            }
        }
        return sInstance;
    }

    public void applyFont(String type, String font) {
        saveFontPath(type, font);
    }

    public Typeface getFont() {
        return mCurrentFont;
    }

    public String getFontPath(String type) {
        return mPref.getString(type, null);
    }

    private void saveFontPath(String type, String font) {
        // commit writes synchronously, so the path is stored before the Typeface is loaded.
        mPref.edit().putString(type, font).commit();
        mCurrentFont = FontUtils.getFont(mContext, font);
    }
}
