package com.android.common.inbuymodule;

import android.content.Context;

import com.android.common.fb.AdUpdatePolicy;

/**
 * the banner refresh/click back-off under its inbuymodule name
 */
public class AdsRefreshControl extends AdUpdatePolicy {
    public AdsRefreshControl(Context context) {
        super(context);
    }
}
