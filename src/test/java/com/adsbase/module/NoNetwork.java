package com.adsbase.module;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The ad SDKs under Robolectric: no Play services and no network, so every ad request fails.
 */
public final class NoNetwork {
    private NoNetwork() {
    }

    /** the advertising-id bind fails cleanly, as on a phone without Play services */
    public static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** FAN fails on a background thread after about half a second, then posts to the main looper */
    public static void waitForFan() throws InterruptedException {
        // 20 steps of 100 ms give about 2 s of real time, past FAN's failure. The main looper runs
        // after each step so the posted callbacks execute.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** an online config value, as the Umeng stand-in serves them */
    public static void setOnlineValue(String key, String value) {
        // commit, not apply, so the value is written before the code under test reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /** whether an analytics event was sent, with these words in its parameters */
    public static boolean eventSent(String eventId, String params) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // Matches "event <id> ..." log lines. The trailing space keeps "fb_ads" from matching
            // "fb_ads_load_error".
            if (item.msg.startsWith("event " + eventId + " ") && item.msg.contains(params)) {
                return true;
            }
        }
        return false;
    }

    /** AdMob fails after its own timeout, a delayed main-looper message */
    public static void waitForAdmob() {
        // Moves the paused main looper's clock 60 s ahead, running every message due by then
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    }

    /** runs the main looper while real time passes (network answers, FAN's own thread) until the condition holds */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ZERO);
    }

    /** AdMob's failure, after its own timeout and its own threads: waits until it shows */
    public static void waitForAdmob(Callable<Boolean> failed) throws Exception {
        waitFor(failed, Duration.ofSeconds(60));
    }

    private static void waitFor(Callable<Boolean> condition, Duration step) throws Exception {
        // Gives up after 20 s of real time with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
            // With Duration.ZERO only messages already due run. A 60 s step also advances the
            // clock, so AdMob's delayed timeout comes due.
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }
}
