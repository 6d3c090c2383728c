/*
 * Reads the in-app purchase flag from the default SharedPreferences; getStatus answers false until
 * the flag is stored.
 */
package com.android.common.inbuymodule;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * in-app purchase state
 */
public class InappBuy {
    /**stored "purchased" flag: nothing in the app sets it*/
    public static final String PREF_KEY_PURCHASED = "pref_key_inappbuy_purchased";
    private Context mContext;

    private InappBuy(Context context) {
        mContext = context;
    }

    public static InappBuy getInstance(Context context) {
        // Builds a new wrapper on every call, around the application context, so it never holds
        // the caller's activity.
        return new InappBuy(context.getApplicationContext());
    }

    public boolean getStatus() {
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(PREF_KEY_PURCHASED, false);
    }
}
