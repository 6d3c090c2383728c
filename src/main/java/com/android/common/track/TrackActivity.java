/*
 * Reports each resume and pause to AnalyticWrapper after the platform's own handling, so tracked
 * sessions follow the activity's foreground time.
 */
package com.android.common.track;

import android.app.Activity;

import com.talmetec.module.AnalyticWrapper;

/**
 * activity whose sessions are tracked
 */
public class TrackActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticWrapper.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticWrapper.pause(this);
    }
}
