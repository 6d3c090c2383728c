/*
 * Sends analytics events and screen views through a Google Analytics Tracker, with one static
 * method per user action. Every method does nothing when the tracker is null, so callers can pass
 * a tracker that has not been set up yet. Event methods build a hit from a category and action in
 * TrackerConst and, where one is given, a label such as a theme package or font name. Keyboard
 * opens are sampled: a process-wide counter is shared across calls and only every Nth open is
 * sent, with N read from a Umeng online config parameter.
 */
package com.lantavel.barley.common.ga;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

public abstract class TrackerHelper {

    /**
     * Number of keyboard opens counted in this process since the class loaded; it only grows, and
     * it is incremented even when no event is sent.
     */
    private static int sOpenCount = 0;
    /**
     * Sampling interval for keyboard-open events; starts at 100 and keeps the last positive value
     * read from the online config.
     */
    private static int sSpacingCount = 100;

    /**
     * Re-reads the interval on every call, then sends only when the counter is a multiple of it.
     * With the interval at 100, calls number 0, 100, 200 and so on send an event labelled with
     * that count, so the first open with a tracker is sent.
     */
    public static void sendKeyboardOpen(Tracker tracker, Context context) {
        if (tracker != null) {
            String counts = MobclickAgent.getConfigParams(context, "count_spacing");
            try {
                // An empty, unparsable or non-positive value leaves the previous interval in
                // place; parse failures are swallowed by the empty catch.
                if (!TextUtils.isEmpty(counts) && Integer.parseInt(counts) > 0) {
                    sSpacingCount = Integer.parseInt(counts);
                }
            } catch (Exception e) {

            }

            // A zero interval cannot reach this modulo, because only values above zero are ever
            // stored.
            if (sOpenCount % sSpacingCount == 0) {
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory(TrackerConst.CATEGORIES.C_KEYBOARD)
                        .setAction(TrackerConst.ACTION.A_OPEN_KEYBOARD)
                        .setLabel(sOpenCount + "")
                        .build());
            }


            // Counts after the send check, so the label reports the zero-based index of the
            // sampled open.
            sOpenCount ++;
        }
    }

    public static void sendEmojiOpen(Tracker tracker) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_EMOJI)
                    .setAction(TrackerConst.ACTION.A_OPEN_EMOJI)
                    .build());
        }
    }

    /**
     * Labels the start event with the given action string and sets custom dimension index 1 to
     * cm_value.
     */
    public static void sendLaunch(Tracker tracker, String action, String cm_value) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_LAUNCH)
                    .setAction(TrackerConst.ACTION.A_START)
                    .setLabel(action)
                    .setCustomDimension(1, cm_value)
                    .build());
        }
    }

    /**
     * Sets the screen name on the tracker itself, so later hits from the same tracker also carry
     * it, then sends a screen view; any exception is printed and otherwise ignored.
     */
    public static void sendScreenView(Tracker tracker, String screenName) {
        if (tracker != null) {
            try {
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Online and local theme switches share the personal category and are labelled with the
     * package name, differing only in action.
     */
    public static void sendSwitchOnlineTheme(Tracker tracker, String packegeName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_PERSONAL)
                    .setAction(TrackerConst.ACTION.A_PERSONAL_SWITCH_ONLINE_THEME)
                    .setLabel(packegeName)
                    .build());
        }
    }

    public static void sendSwitchLocalTheme(Tracker tracker, String packegeName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_PERSONAL)
                    .setAction(TrackerConst.ACTION.A_PERSONAL_SWITCH_LOCAL_THEME)
                    .setLabel(packegeName)
                    .build());
        }
    }

    /**
     * Emoji, font, sound and wallpaper switch events follow the same pattern, each labelled with
     * the chosen item's name.
     */
    public static void sendSwitchEmoji(Tracker tracker, String emojiName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_PERSONAL)
                    .setAction(TrackerConst.ACTION.A_PERSONAL_SWITCH_EMOJI)
                    .setLabel(emojiName)
                    .build());
        }
    }

    public static void sendSwitchFont(Tracker tracker, String fontName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_PERSONAL)
                    .setAction(TrackerConst.ACTION.A_PERSONAL_SWITCH_FONT)
                    .setLabel(fontName)
                    .build());
        }
    }

    public static void sendSwitchSound(Tracker tracker, String soundName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_PERSONAL)
                    .setAction(TrackerConst.ACTION.A_PERSONAL_SWITCH_SOUND)
                    .setLabel(soundName)
                    .build());
        }
    }

    public static void sendSwitchWallPaper(Tracker tracker, String wallpaperName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_PERSONAL)
                    .setAction(TrackerConst.ACTION.A_PERSONAL_SWITCH_WALLPAPER)
                    .setLabel(wallpaperName)
                    .build());
        }
    }

    /**
     * Toolbar button events carry no label; each toolbar button has its own action under the
     * toolbar category.
     */
    public static void sendToolbarSetting(Tracker tracker) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_TOOLBAR)
                    .setAction(TrackerConst.ACTION.A_TOOLBAR_SETTING)
                    .build());
        }
    }

    public static void sendToolbarGif(Tracker tracker) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_TOOLBAR)
                    .setAction(TrackerConst.ACTION.A_TOOLBAR_GIF)
                    .build());
        }
    }

    public static void sendToolbarTheme(Tracker tracker) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_TOOLBAR)
                    .setAction(TrackerConst.ACTION.A_TOOLBAR_THEME)
                    .build());
        }
    }

    public static void sendToolbarGift(Tracker tracker) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_TOOLBAR)
                    .setAction(TrackerConst.ACTION.A_TOOLBAR_GIFT)
                    .build());
        }
    }

    public static void sendToolbarEmoji(Tracker tracker) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_TOOLBAR)
                    .setAction(TrackerConst.ACTION.A_TOOLBAR_EMOJI)
                    .build());
        }
    }

    public static void sendToolbarVoice(Tracker tracker) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_TOOLBAR)
                    .setAction(TrackerConst.ACTION.A_TOOLBAR_VOICE)
                    .build());
        }
    }

    /**
     * Despite the toolbar action, this event is filed under the keyboard entry category, labelled
     * with the icon name.
     */
    public static void sendToolbarEntry(Tracker tracker, String iconName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_KEYBOARD_ENTRY)
                    .setAction(TrackerConst.ACTION.A_TOOLBAR_ENTRY)
                    .setLabel(iconName)
                    .build());
        }
    }

    public static void sendFunctionEntry(Tracker tracker, String functionName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_KEYBOARD_ENTRY)
                    .setAction(TrackerConst.ACTION.A_FUNCTION_ENTRY)
                    .setLabel(functionName)
                    .build());
        }
    }

    /**
     * Labelled with popName under the hot theme category.
     */
    public static void sendSwitchHotTheme(Tracker tracker, String popName) {
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(TrackerConst.CATEGORIES.C_HOT_THEME)
                    .setAction(TrackerConst.ACTION.A_HOT_THEME_THEME)
                    .setLabel(popName)
                    .build());
        }
    }
}
