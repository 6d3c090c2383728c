package com.google.analytics.module;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.lantavel.common.utilsmodule.AppUtils;

/**
 * the app's one Google Analytics tracker, for the tracking id of the manifest setting GA_TRACKING_ID;
 * null when the app has none.
 */
public class TrackerSingleInstance {
    private static final String KEY_TRACKING_ID = "GA_TRACKING_ID";

    private static Tracker sTracker = null;

    public static synchronized Tracker get(Context context) {
        if (sTracker == null) {
            String trackingId = AppUtils.getValueFromMetaData(context, KEY_TRACKING_ID, "");
            if (!TextUtils.isEmpty(trackingId)) {
                sTracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(trackingId);
            }
        }
        return sTracker;
    }
}
