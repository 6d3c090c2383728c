/*
 * Holds the fixed category and action strings for Google Analytics events, which the static send
 * methods in TrackerHelper pass as event categories and actions.
 */
package com.lantavel.barley.common.ga;

public interface TrackerConst {

    /**
     * Event category values, each passed to setCategory; several actions share one category, such
     * as the personal switch events.
     */
    interface CATEGORIES {
        String C_LAUNCH = "launch";
        String C_KEYBOARD = "keyboard";
        String C_EMOJI = "emoji";
        String C_PERSONAL = "personal";
        String C_TOOLBAR = "toolbar";
        String C_KEYBOARD_ENTRY = "keyboard_entry";
        String C_HOT_THEME = "hot_theme";
    }

    /**
     * Event action values, each passed to setAction; A_HOT_THEME_THEME has the same text as
     * C_HOT_THEME.
     */
    interface ACTION {
        String A_START = "app_start";
        String A_OPEN_KEYBOARD = "keyboard_open";
        String A_OPEN_EMOJI = "emoji_open";
        String A_PERSONAL_SWITCH_ONLINE_THEME = "switch_online_theme";
        String A_PERSONAL_SWITCH_LOCAL_THEME = "switch_local_theme";
        String A_PERSONAL_SWITCH_EMOJI = "switch_emoji";
        String A_PERSONAL_SWITCH_FONT = "switch_font";
        String A_PERSONAL_SWITCH_SOUND = "switch_sound";
        String A_PERSONAL_SWITCH_WALLPAPER = "switch_wallpaper";
        String A_TOOLBAR_ENTRY = "toolbar_entry";
        String A_TOOLBAR_SETTING = "toolbar_setting";
        String A_TOOLBAR_GIF = "toolbar_gif";
        String A_TOOLBAR_THEME = "toolbar_theme";
        String A_TOOLBAR_GIFT = "toolbar_gift";
        String A_TOOLBAR_EMOJI = "toolbar_emoji";
        String A_TOOLBAR_VOICE = "toolbar_voice";
        String A_FUNCTION_ENTRY = "function_entry";
        String A_HOT_THEME_THEME = "hot_theme";

    }
}
