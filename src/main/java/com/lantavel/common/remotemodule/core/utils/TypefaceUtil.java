/*
 * Loads three typefaces from the application's assets once, in the constructor of a lazily created
 * singleton, and hands out the same instances afterwards. A font that is missing or unreadable is
 * stored as null instead of throwing, so callers must accept null.
 */
package com.lantavel.common.remotemodule.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * the app's fonts of titles, list items and dialogs, from its assets; null (system font) when the app ships none.
 */
public class TypefaceUtil {
    private static final String TITLE_FONT = "fonts/title.ttf";
    private static final String ITEM_FONT = "fonts/item.ttf";
    private static final String DIALOG_FONT = "fonts/dialog.ttf";

    private static TypefaceUtil sInstance = null;

    private Typeface mTitleTypeface = null;
    private Typeface mItemTypeface = null;
    private Typeface mDialogTypeface = null;

    private TypefaceUtil(Context context) {
        // The application context's assets, so the shared instance never holds the first caller's
        // activity.
        AssetManager assets = context.getApplicationContext().getAssets();
        mTitleTypeface = createFromAsset(assets, TITLE_FONT);
        mItemTypeface = createFromAsset(assets, ITEM_FONT);
        mDialogTypeface = createFromAsset(assets, DIALOG_FONT);
    }

    public static synchronized TypefaceUtil getInstance(Context context) {
        // Synchronized, so concurrent first calls build one instance; later callers' contexts are
        // ignored.
        if (sInstance == null) {
            sInstance = new TypefaceUtil(context);
        }
        return sInstance;
    }

    public Typeface getTitleTypeface() {
        return mTitleTypeface;
    }

    public Typeface getItemTypeface() {
        return mItemTypeface;
    }

    public Typeface getDialogTypeface() {
        return mDialogTypeface;
    }

    private static Typeface createFromAsset(AssetManager assets, String path) {
        try {
            return Typeface.createFromAsset(assets, path);
        } catch (Exception e) {
            return null;
        }
    }
}
