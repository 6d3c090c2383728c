/*
 * Process-wide singleton wrapping the system Vibrator service, which is fetched lazily by
 * getInstance.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.os.Vibrator;

public final class VibratorUtils {
    private Vibrator mVibrator;

    private static final VibratorUtils sInstance = new VibratorUtils();

    /**
     * The first call that gets a non-null service keeps it, and the contexts passed on later calls
     * are ignored.
     */
    public static VibratorUtils getInstance(Context context) {
        if (sInstance.mVibrator == null) {
            sInstance.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return sInstance;
    }

    private VibratorUtils() {
    }

    public boolean hasVibrator() {
        // Reports false when no service was obtained, and vibrate likewise does nothing in that
        // case.
        return mVibrator == null ? false : mVibrator.hasVibrator();
    }

    public void vibrate(long ms) {
        if (mVibrator != null) {
            mVibrator.vibrate(ms);
        }
    }
}
