/*
 * Central lookup for the keyboard's look. It reads the selected theme package name from default
 * shared preferences, loads that package's resources through PackageManager, and fetches colors,
 * booleans and drawables by resource name, falling back in several getters to the app's own
 * attributes when the theme lacks an item. Key backgrounds are assembled as StateListDrawables,
 * where the order of added state sets decides which image a key shows. One instance, created by
 * get(), caches the keyboard, key and emoji-pager backgrounds plus the current Typeface, and keeps
 * a static icon array; setThemePkg and setThemeChange clear the background caches so the next
 * getter rebuilds them. A non-empty wallpaper file switches drawable lookups to the app's own
 * package and makes key text color come from a stored preference.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.lantavel.common.utilsmodule.AccessResUtils;

import java.util.ArrayList;

public class ThemeManager {

    /**
     * Key names compared case-insensitively in getKeyIcons and getInternalKeyIcons to choose which
     * icon resource to load.
     */
    public static final String NAME_DELETE_KEY = "delete_key";
    public static final String NAME_SHIFT_KEY = "shift_key";
    public static final String NAME_SHIFT_KEY_SHIFTED = "shift_key_shifted";
    public static final String NAME_SHORTCUT_KEY = "shortcut_key";
    public static final String NAME_SETTINGS_KEY = "settings_key";
    public static final String NAME_SHORTCUT_KEY_DISABLED = "shortcut_key_disabled";
    public static final String NAME_ENTER_KEY = "enter_key";
    public static final String NAME_SPACE_KEY = "space_key";
    public static final String NAME_SPACE_KEY_FOR_NUMBER_LAYOUT = "space_key_for_number_layout";
    public static final String NAME_EMOJI_KEY = "emoji_key";
    public static final String NAME_EMOJI_NORMAL_KEY = "emoji_normal_key";
    public static final String NAME_EMOJI_ACTION_KEY = "emoji_action_key";
    public static final String NAME_SEARCH_KEY = "search_key";
    public static final String NAME_TAB_KEY = "tab_key";
    public static final String NAME_LANGUAGE_SWITCH_KEY = "language_switch_key";
    public static final String NAME_ZWNJ_KEY = "zwnj_key";
    public static final String NAME_ZWJ_KEY = "zwj_key";
    public static final String NAME_DONE_KEY = "done_key";
    public static final String NAME_NEXT_KEY = "next_key";
    public static final String NAME_PREVIOUS_KEY = "previous_key";
    public static final String NAME_SEND_KEY = "send_key";
    public static final String NAME_GO_KEY = "go_key";

    /**
     * Key inside the separate THEME_CONFIG preferences file that holds the emoji theme package.
     */
    private static final String KEY_CURRENT_THEME = "current_theme";

    /**
     * Color resource name read from the theme package as the key text color.
     */
    public static final String KEYBOARD_TEXT_COLOR = "keyTextColor";

    /**
     * Default-preferences key written by setKeyTextColor; updateKeyTextColor reads it back only
     * while a wallpaper theme is active.
     */
    public static final String KEY_KEYBOARD_KEY_TEXT_COLOR = "pref_key_keyboard_key_text_color";

    private static final String NAME_UNDEFINED = "undefined";

    public static final String KEY_NEED_SPLASH = "need_splash";

    /**
     * Default-preferences key holding the selected theme package; getThemePkg reads it and
     * setThemePkg writes it, with an empty string meaning nothing stored.
     */
    public static String PREF_KEYBOARD_BG = "pref_keyboard_theme_20140509";

    /**
     * Set to true on every setThemePkg call, in the same commit as the package name.
     */
    public static final String PREF_THEME_RESET_FLAG = "pref_theme_theme_reset_flag";

    /**
     * A row index is appended, so row 2 gives "keyboard_row_background_2"; the same name is used
     * for both the drawable and the color lookup.
     */
    private static final String KEYBOARD_ROW_BACKGROUND_PREFIX = "keyboard_row_background_";

    // Keypreview text color
    public static final String KEYBOARD_FEEDBACK_TEXT_COLOR = "key_preview_text_color";
    public static final String KEYBOARD_FUNC_TEXT_COLOR = "key_func_text_color";

    /**
     * Volatile so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile ThemeManager sInstance;
    /**
     * Filled by reInit; if the lookup there fails the previous value is kept.
     */
    private Resources mThemeResource;
    /**
     * Last package passed to setThemePkg; it starts null, so the first call there always counts as
     * a change.
     */
    private String mCurrentPkg = null;
    /**
     * Raised by setThemePkg and setThemeChange(true); only an explicit setThemeChange(false)
     * lowers it again.
     */
    public boolean isThemeChange = false;

    private Context mContext;

    /**
     * Drawable and color names looked up in the theme package through getDrawableRes and
     * getResColor.
     */
    public static final String RES_KEYBOARD_BG = "background";
    public static final String RES_KEYBOARD_KEY_BG_NORMAL = "btn_keyboard_key_normal";
    public static final String RES_KEYBOARD_KEY_BG_PRESSED = "btn_keyboard_key_pressed";
    public static final String RES_KEYBOARD_KEY_FUNC_BG_NORMAL = "btn_keyboard_key_func_normal";
    public static final String RES_KEYBOARD_KEY_FUNC_BG_PRESSED = "btn_keyboard_key_func_pressed";
    public static final String RES_KEYBOARD_KEY_SPACE_BG_NORMAL = "btn_keyboard_space_normal";
    public static final String RES_KEYBOARD_KEY_SPACE_BG_PRESSED = "btn_keyboard_space_pressed";

    public static final String RES_KEYBOARD_KEY_FEEDBACK_BG = "keyboard_key_feedback_background";
    public static final String RES_KEYBOARD_KEY_FEEDBACK_MORE_BG = "keyboard_key_feedback_more_background";
    public static final String RES_BTN_FUNC_IC_MIC = "sym_keyboard_mic";
    public static final String RES_BTN_FUNC_IC_VOICE = "sym_keyboard_voice";
    public static final String RES_BTN_FUNC_IC_VOICE_OFF = "sym_keyboard_voice_off";
    public static final String RES_BTN_FUNC_IC_GIF = "sym_keyboard_gif";
    public static final String RES_BTN_FUNC_IC_EMOJI = "sym_keyboard_smiley";
    public static final String RES_BTN_FUNC_IC_SHIFT = "sym_keyboard_shift";
    public static final String RES_BTN_FUNC_IC_SHIFTED = "sym_keyboard_shift_locked";
    public static final String RES_BTN_FUNC_IC_DELETE = "sym_keyboard_delete";
    public static final String RES_BTN_FUNC_IC_ENTERN = "sym_keyboard_return";
    public static final String RES_BTN_FUNC_IC_SETUP = "sym_keyboard_setup";
    public static final String RES_BTN_FUNC_IC_SPACE = "sym_keyboard_space";
    public static final String RES_BTN_FUNC_IC_LOCKED = "sym_keyboard_locked";
    public static final String RES_BTN_SUGGEST_FINISH_IC_NORMAL = "sym_keyboard_suggestion_finish_normal";
    public static final String RES_BTN_SUGGEST_FINISH_IC_PRESSED = "sym_keyboard_suggestion_finish_pressed";
    public static final String RES_SUGGEST_BG = "suggest_background";

    // tool bar resource id
    public static final String RES_TOOL_BAR_IC_THEME = "sym_keyboard_tool_bar_icon_theme";
    public static final String RES_TOOL_BAR_IC_HOT_THEME = "sym_keyboard_tool_bar_icon_hot_theme";
    public static final String RES_TOOL_BAR_IC_MENU = "sym_keyboard_tool_bar_icon_menu";
    public static final String RES_TOOL_BAR_IC_ART_EMOJI = "sym_keyboard_tool_bar_icon_artemoji";
    public static final String RES_TOOL_BAR_IC_STICKER = "sym_keyboard_tool_bar_icon_sticker";
    public static final String RES_TOOL_BAR_IC_GIF = "sym_keyboard_tool_bar_icon_gif";
    public static final String RES_TOOL_BAR_IC_CLOSE = "sym_keyboard_tool_bar_icon_close";
    public static final String RES_TOOL_BAR_IC_GIFT = "sym_keyboard_tool_bar_icon_gift";
    public static final String RES_TOOL_BAR_IC_VOICE = "sym_keyboard_tool_bar_icon_voice";
    public static final String RES_TOOL_BAR_IC_CAMERA = "sym_keyboard_tool_bar_icon_camera";
    public static final String RES_TOOL_BAR_IC_CURSOR = "sym_keyboard_tool_bar_icon_cursor";

    // Theme bool resource names
    public static final String PREF_HAS_LETTER_KEY_BACKGROUND = "has_letter_key_background";
    public static final String PREF_HAS_LETTER_KEY_COLOR = "has_letter_key_color";
    public static final String PREF_HAS_FUNCTION_KEY_BACKGROUND = "has_function_key_background";
    public static final String PREF_HAS_ROW_BACKGROUND = "has_row_background";
    // Only 0-6 function icons customization character supported now.
    private static final String[] FUNCTION_ENTRY_ICON_NAMES_PREFIX = {
            "ic_function_entry_settings_", "ic_function_entry_theme_", "ic_function_entry_font_",
            "ic_function_entry_color_emoji_", "ic_function_entry_share_",
            "ic_function_entry_rate_", "ic_function_entry_size_"};

    // Keyboard emoji pager indicator icon names prefix
    private static final String[] EMOJI_KEYBOARD_INDICATOR_ICON_NAME_PREFIX = {
            "hevdata_recent_", "hevdata_smileys_", "hevdata_animals_", "hevdata_objects_",
            "hevdata_places_", "hevdata_symbols_", "hevdata_delete_"};

    // Font
    public static final String FONT_OTF = "font.otf";
    public static final String FONT_TTF = "font.ttf";
    /**
     * Written only as a side effect of scanPkgInternalFont.
     */
    private String mCurrentFontName;

    /**
     * Style string spliced into internal icon names by loadSymIcon when a wallpaper theme is
     * active.
     */
    private String mKeyBgStyle;
    /**
     * Overwritten by updateKeyTextColor on every getKeyTextColor call, so a value from
     * setKeyTextColor survives only through the preference in wallpaper mode.
     */
    private int mKeyTextColor;
    private int mToolbarIconColor;
    private String[] mFunctionNameList;
    /**
     * Lazy caches filled on first request and cleared together by resetKeyboardBackground.
     */
    private Drawable mKeyboardBackground;
    private Drawable mVpEmojiKeyboardBackground;
    private Drawable mKeyBackground;

    private SharedPreferences mPref;

    /**
     * Null when no font could be loaded; getFontName and getCurrentFont both return this field.
     */
    private Typeface mCurrentFont;

    /**
     * The instance is static and outlives any activity, so it keeps the application context; the
     * stored font selection is loaded at construction.
     */
    private ThemeManager(Context context) {
        mContext = context.getApplicationContext();
        mPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        createCurrentFont(getCurrentFontName());
    }

    /**
     * Double-checked locking: reInit runs only when the instance is first created, so later theme
     * resources are refreshed only by calling reInit directly.
     */
    public static ThemeManager get(Context context) {
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                if (sInstance == null) {
                    sInstance = new ThemeManager(context);
                    reInit(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Writes into sInstance, so it must run after the instance exists; get() calls it right after
     * construction. Any failure to load the package leaves mThemeResource unchanged.
     */
    public static void reInit(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkg = getThemePkg(context);
        if (pm != null) {
            try {
                Resources resources = pm.getResourcesForApplication(pkg);
                sInstance.mThemeResource = resources;
            } catch (Exception e) {
            }
        }
    }

    private static final String KEYBOARD_URI_PREFIX = "https://play.google.com/apps/testing/";

    /**
     * Appends this app's package name to the fixed prefix above.
     */
    public static String getKeyboardBetaUri(Context context) {
        return KEYBOARD_URI_PREFIX + context.getPackageName();
    }

    /**
     * Returns 0 on any failure: an unknown name gives identifier 0, getColor(0) throws, and the
     * catch leaves resColor at 0, so callers treat 0 as "no color".
     */
    public static int getResColor(Context context, String name) {

        String pkg = getThemePkg(context);

        PackageManager pm = context.getPackageManager();

        int resColor = 0;

        try {
            Resources resources = pm.getResourcesForApplication(pkg);
            int sourceId = resources.getIdentifier(name, "color", pkg);
            resColor = resources.getColor(sourceId);

        } catch (Exception e) {
        }
        return resColor;
    }

    /**
     * Returns null when the package or name is missing. With a wallpaper theme, names resolve
     * against this app's own package instead of the stored theme package.
     */
    public static Drawable getDrawableRes(Context context, String resName) {

        String pkg;
        // Calling get() here may construct the singleton as a side effect.
        if (ThemeManager.get(context).isWallpaperTheme()) {
            pkg = context.getPackageName();
        } else {
            pkg = getThemePkg(context);
        }

        PackageManager pm = context.getPackageManager();

        Drawable drawable = null;

        try {
            Resources resources = pm.getResourcesForApplication(pkg);
            int sourceId = resources.getIdentifier(resName, "drawable", pkg);
            drawable = resources.getDrawable(sourceId);
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * 给一个drawable染色
     *
     * @param iconDrawable 图片
     * @param color        颜色
     * @return 染色后的drawable
     */
    public Drawable tintDrawable(Drawable iconDrawable, int color) {
        // Wrapping then mutating gives the drawable its own state, so the tint does not spread to
        // other drawables sharing the same resource.
        Drawable mutate = DrawableCompat.wrap(iconDrawable).mutate();
        DrawableCompat.setTint(mutate, color);
        return mutate;
    }

    /**
     * Reads a boolean resource from the theme package; returns false for a non-third-party theme,
     * an empty package, or a name the theme does not define.
     */
    public boolean getResBool(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        boolean result = false;
        String pkg = getThemePkg(context);
        if (pm == null || TextUtils.isEmpty(pkg) || !isThirdTheme(context)) {
            return result; // 非第三方主题
        }

        try {
            Resources res = pm.getResourcesForApplication(pkg);
            int res_id;
            res_id = res.getIdentifier(name, "bool", pkg);
            // getIdentifier returns 0 for an unknown name, which leaves the default false.
            if (res_id > 0) {
                result = res.getBoolean(res_id);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Pressed is added before the empty state set because the empty set matches every state and
     * the first match wins; entries can be null when the theme lacks the image.
     */
    public static Drawable getFuncKey(Context context) {
        StateListDrawable key_bg = new StateListDrawable();
        Drawable down;
        Drawable up;
        down = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_PRESSED);
        key_bg.addState(new int[]{android.R.attr.state_pressed}, down);
        up = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_NORMAL);
        key_bg.addState(new int[]{}, up);
        return key_bg;
    }

    /**
     * Same selector as getFuncKey, but each missing space image falls back to the ordinary key
     * image of the same state.
     */
    public static Drawable getSpaceKey(Context context) {
        StateListDrawable key_bg = new StateListDrawable();
        Drawable down;
        Drawable up;
        down = getDrawableRes(context, RES_KEYBOARD_KEY_SPACE_BG_PRESSED);
        if (down == null) {
            down = getDrawableRes(context, RES_KEYBOARD_KEY_BG_PRESSED);
        }
        key_bg.addState(new int[]{android.R.attr.state_pressed}, down);
        up = getDrawableRes(context, RES_KEYBOARD_KEY_SPACE_BG_NORMAL);
        if (up == null) {
            up = getDrawableRes(context, RES_KEYBOARD_KEY_BG_NORMAL);
        }
        key_bg.addState(new int[]{}, up);
        return key_bg;
    }

    /**
     * Names are built from the style, so style "dark" reads "internal_dark_pressed" and
     * "internal_dark_normal"; the wallpaper branch of getDrawableRes makes these resolve in the
     * app's own package.
     */
    public static Drawable getInternalKeyRes(Context context, String key_bg_name) {
        // init Normal/Pressed Background, no use isThirdTheme
        StateListDrawable key_bg = new StateListDrawable();
        Drawable down;
        Drawable up;
        down = getDrawableRes(context, "internal_" + key_bg_name + "_pressed");
        key_bg.addState(new int[]{android.R.attr.state_pressed}, down);
        up = getDrawableRes(context, "internal_" + key_bg_name + "_normal");
        key_bg.addState(new int[]{}, up);

        return key_bg;
    }

    /**
     * Tries the name with "func" appended directly, so style "dark" tries
     * "internal_darkfunc_pressed" first and falls back to "internal_dark_pressed"; the normal
     * image follows the same pattern.
     */
    public static Drawable getInternalFuncKeyRes(Context context, String key_bg_name) {
        StateListDrawable key_bg = new StateListDrawable();
        Drawable down;
        Drawable up;
        down = getDrawableRes(context, "internal_" + key_bg_name + "func_pressed");
        if (down == null) {
            down = getDrawableRes(context, "internal_" + key_bg_name + "_pressed");
        }
        key_bg.addState(new int[]{android.R.attr.state_pressed}, down);
        up = getDrawableRes(context, "internal_" + key_bg_name + "func_normal");
        if (up == null) {
            up = getDrawableRes(context, "internal_" + key_bg_name + "_normal");
        }
        key_bg.addState(new int[]{}, up);
        return key_bg;
    }

    /**
     * Same lookup as getInternalFuncKeyRes with "space" in place of "func", falling back to the
     * plain style images.
     */
    public static Drawable getInternalSpaceKeyRes(Context context, String key_bg_name) {
        StateListDrawable key_bg = new StateListDrawable();
        Drawable down;
        Drawable up;
        down = getDrawableRes(context, "internal_" + key_bg_name + "space_pressed");
        if (down == null) {
            down = getDrawableRes(context, "internal_" + key_bg_name + "_pressed");
        }
        key_bg.addState(new int[]{android.R.attr.state_pressed}, down);
        up = getDrawableRes(context, "internal_" + key_bg_name + "space_normal");
        if (up == null) {
            up = getDrawableRes(context, "internal_" + key_bg_name + "_normal");
        }
        key_bg.addState(new int[]{}, up);
        return key_bg;
    }

    /**
     * Builds one selector for all key kinds; because the first matching state set wins, more
     * specific sets are added before looser ones and the empty set comes last as the catch-all.
     */
    public static Drawable getKeyRes(Context context) {
        StateListDrawable key_bg = new StateListDrawable();
        Drawable back;
        Drawable spaceBg;
        back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_PRESSED);
        if (back == null) {
            back = getDrawableRes(context, RES_KEYBOARD_KEY_BG_PRESSED);
        }
        // state_single keys use the function images, falling back to the ordinary key images when
        // the theme has no function images.
        key_bg.addState(new int[]{android.R.attr.state_single, android.R.attr.state_pressed}, back);
        back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_NORMAL);
        if (back == null) {
            back = getDrawableRes(context, RES_KEYBOARD_KEY_BG_NORMAL);
        }
        key_bg.addState(new int[]{android.R.attr.state_single}, back);
        // state_active keys use the function images with no fallback, so these entries may be
        // null.
        back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_PRESSED);
        key_bg.addState(new int[]{android.R.attr.state_active, android.R.attr.state_pressed}, back);
        back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_NORMAL);
        key_bg.addState(new int[]{android.R.attr.state_active}, back);
        back = getDrawableRes(context, "btn_keyboard_key_pressed_on");
        if (back == null) {
            back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_PRESSED);
        }
        // Checkable keys: checked and pressed must precede plain pressed and plain checked, or the
        // looser sets would match first; missing on/off images fall back to function images.
        key_bg.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_checked, android.R.attr.state_pressed}, back);
        back = getDrawableRes(context, "btn_keyboard_key_pressed_off");
        if (back == null) {
            back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_PRESSED);
        }
        key_bg.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_pressed}, back);
        back = getDrawableRes(context, "btn_keyboard_key_pressed_on");
        if (back == null) {
            back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_PRESSED);
        }
        key_bg.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_checked}, back);
        back = getDrawableRes(context, "btn_keyboard_key_pressed_on");
        if (back == null) {
            back = getDrawableRes(context, RES_KEYBOARD_KEY_FUNC_BG_NORMAL);
        }
        key_bg.addState(new int[]{android.R.attr.state_checkable}, back);

        // Keys in the empty state get a transparent drawable from the app's own resources, not
        // from the theme.
        key_bg.addState(new int[]{android.R.attr.state_empty},
                context.getResources().getDrawable(R.drawable.transparent));

        spaceBg = getDrawableRes(context, RES_KEYBOARD_KEY_SPACE_BG_PRESSED);
        if (spaceBg == null) {
            spaceBg = getDrawableRes(context, RES_KEYBOARD_KEY_BG_PRESSED);
        }
        // state_first maps to the pressed space image and state_middle to the normal space image,
        // each falling back to the ordinary key image.
        key_bg.addState(new int[]{android.R.attr.state_first}, spaceBg);
        spaceBg = getDrawableRes(context, RES_KEYBOARD_KEY_SPACE_BG_NORMAL);
        if (spaceBg == null) {
            spaceBg = getDrawableRes(context, RES_KEYBOARD_KEY_BG_NORMAL);
        }
        key_bg.addState(new int[]{android.R.attr.state_middle}, spaceBg);

        // Final entries cover every remaining key: pressed first, then the empty set that matches
        // anything.
        back = getDrawableRes(context, RES_KEYBOARD_KEY_BG_PRESSED);
        key_bg.addState(new int[]{android.R.attr.state_pressed}, back);
        back = getDrawableRes(context, RES_KEYBOARD_KEY_BG_NORMAL);
        key_bg.addState(new int[]{}, back);

        return key_bg;

    }

    /**
     * Unknown names return null. Both emoji names map to the smiley icon, the shortcut key maps to
     * the voice icon, and the disabled shortcut constant maps to the setup icon while the literal
     * "iconShortcutKeyDisabled" maps to the voice-off icon.
     */
    public static Drawable getKeyIcons(Context context, String iconName) {
        Drawable res = null;

        if (iconName.equalsIgnoreCase(NAME_DELETE_KEY)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_DELETE);
        } else if (iconName.equalsIgnoreCase(NAME_SHORTCUT_KEY_DISABLED)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_SETUP);
        } else if (iconName.equalsIgnoreCase(NAME_SPACE_KEY)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_SPACE);
        } else if (iconName.equalsIgnoreCase(NAME_SHIFT_KEY)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_SHIFT);
        } else if (iconName.equalsIgnoreCase(NAME_SHIFT_KEY_SHIFTED)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_SHIFTED);
        } else if (iconName.equalsIgnoreCase(NAME_ENTER_KEY)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_ENTERN);
        } else if (iconName.equalsIgnoreCase(NAME_EMOJI_KEY)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_EMOJI);
        } else if (iconName.equalsIgnoreCase(NAME_SHORTCUT_KEY)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_VOICE);
        } else if (iconName.equalsIgnoreCase("iconShortcutKeyDisabled")) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_VOICE_OFF);
        } else if (iconName.equalsIgnoreCase(NAME_EMOJI_ACTION_KEY)) {
            res = getDrawableRes(context, RES_BTN_FUNC_IC_EMOJI);
        } else if (iconName.equalsIgnoreCase(NAME_SEARCH_KEY)) {
            res = getDrawableRes(context, "sym_keyboard_search");
        }
        return res;
    }

    /**
     * Internal icon names take the form "internal_" + style + "_" + icon name, so style "dark"
     * with the delete key reads "internal_dark_sym_keyboard_delete"; names not listed return null.
     */
    public static Drawable getInternalKeyIcons(Context context, String iconName, String internal_style) {
        Drawable res = null;

        if (iconName.equalsIgnoreCase(NAME_DELETE_KEY)) {
            res = getDrawableRes(context, "internal_" + internal_style + "_" + RES_BTN_FUNC_IC_DELETE);
        } else if (iconName.equalsIgnoreCase(NAME_SHIFT_KEY)) {
            res = getDrawableRes(context, "internal_" + internal_style + "_" + RES_BTN_FUNC_IC_SHIFT);
        } else if (iconName.equalsIgnoreCase(NAME_SHIFT_KEY_SHIFTED)) {
            res = getDrawableRes(context, "internal_" + internal_style + "_" + RES_BTN_FUNC_IC_SHIFTED);
        } else if (iconName.equalsIgnoreCase(NAME_ENTER_KEY)) {
            res = getDrawableRes(context, "internal_" + internal_style + "_" + RES_BTN_FUNC_IC_ENTERN);
        } else if (iconName.equalsIgnoreCase(NAME_EMOJI_ACTION_KEY)) {
            res = getDrawableRes(context, "internal_" + internal_style + "_" + RES_BTN_FUNC_IC_EMOJI);
        } else if (iconName.equalsIgnoreCase(NAME_EMOJI_KEY)) {
            res = getDrawableRes(context, "internal_" + internal_style + "_" + RES_BTN_FUNC_IC_EMOJI);
        } else if (iconName.equalsIgnoreCase(NAME_SHORTCUT_KEY)) {
            res = getDrawableRes(context, "internal_" + internal_style + "_" + RES_BTN_FUNC_IC_VOICE);
        }

        return res;
    }

    /**
     * Shared static icon table, replaced by each loadSymIcon call and null before the first one.
     */
    private static Drawable[] mIcons;

    /**
     * Load key icons to display. For a third-party theme or a wallpaper theme,
     * the theme's icon replaces the attribute icon when it exists.
     *
     * @param keyboardAttrs       keyboard theme attributes
     * @param context             context
     * @param attr_id_to_icon_id  key-value of attr ids and icon ids
     * @param zipped_icon_names   icon names indexed by icon id
     */
    public void loadSymIcon(TypedArray keyboardAttrs, Context context, SparseIntArray attr_id_to_icon_id, String[] zipped_icon_names) {
        // Walks each attribute id in the map, takes its drawable from the attributes, and lets the
        // theme override it when the theme supplies one.
        int icon_num = attr_id_to_icon_id.size();
        // Sized by the name list, not the map, so slots with no mapped attribute, or whose lookup
        // threw, stay null.
        mIcons = new Drawable[zipped_icon_names.length];
        for (int i = 0; i < icon_num; i++) {
            int id = attr_id_to_icon_id.keyAt(i);

            try {
                Drawable result = keyboardAttrs.getDrawable(id);
                Integer icon_id = attr_id_to_icon_id.get(id);

                // A third-party theme wins over a wallpaper theme; with neither, the attribute
                // drawable is kept as is.
                if (isThirdTheme(context)) {
                    Drawable zipped = ThemeManager.getKeyIcons(context, zipped_icon_names[icon_id]);
                    if (zipped != null) {
                        result = zipped;
                    }
                } else if (isWallpaperTheme()) {
                    Drawable zipped = ThemeManager.getInternalKeyIcons(context, zipped_icon_names[icon_id], getKeyBgStyle());
                    if (zipped != null) {
                        result = zipped;
                    }
                }

                setDefaultBounds(result);
                // Stores at the icon id, not at the loop index, so callers index getIcons() by
                // icon id.
                mIcons[attr_id_to_icon_id.get(id)] = result;
            } catch (Resources.NotFoundException e) {
            }
        }
    }

    /**
     * Returns the shared array itself, which the next loadSymIcon replaces.
     */
    public static Drawable[] getIcons() {
        return mIcons;
    }

    /**
     * Sizes the drawable to its intrinsic width and height so it draws at its natural size when no
     * other bounds are set.
     */
    private static void setDefaultBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }
    }

    /**
     * Any stored name containing a dot, such as "x.y", counts as a third-party package; the empty
     * default never does.
     */
    public static boolean isThirdTheme(Context context) {
        return getThemePkg(context).contains(".");
    }

    /**
     * Reads the preference on every call rather than caching it, so a new value is seen at once.
     */
    public static String getThemePkg(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String pkg = pref.getString(PREF_KEYBOARD_BG, "");
        return pkg;
    }

    /**
     * In-memory value from setThemePkg, which may differ from the stored preference after a
     * restart.
     */
    private String getCurrentThemePkg() {
        return mCurrentPkg;
    }

    public Typeface getFontName() {
        return mCurrentFont;
    }

    /**
     * True only when PackageManager can load resources for the stored package; false when it
     * cannot or when there is no PackageManager.
     */
    public static boolean checkApkExist(Context context) {
        PackageManager pm = context.getPackageManager();

        String pkg = getThemePkg(context);

        boolean result = false;

        if (pm != null) {
            try {
                pm.getResourcesForApplication(pkg);
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
                result = false;

            }
        }

        return result;

    }

    public void setThemePkg(Context context, String pkg) {
        // Caches are cleared when the name changes, and also on every call while a wallpaper theme
        // is active even if the name is the same.
        if (!pkg.equals(mCurrentPkg) || isWallpaperTheme()) {
            mCurrentPkg = pkg;
            isThemeChange = true;
            resetKeyboardBackground();
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Persisted on every call, changed or not; commit writes synchronously so a following
        // getThemePkg reads the new name.
        pref.edit().putString(PREF_KEYBOARD_BG, pkg).putBoolean(PREF_THEME_RESET_FLAG, true)
                .commit();
    }

    /**
     * Passing true also clears the cached backgrounds; passing false only lowers the flag.
     */
    public void setThemeChange(boolean isThemeChanged) {
        isThemeChange = isThemeChanged;
        if (isThemeChange) {
            resetKeyboardBackground();
        }
    }

    public boolean isThemeChange() {
        return isThemeChange;
    }

    /**
     * Null or empty names are ignored, so the previous value stays stored.
     */
    public static void saveCurrentEmojiTheme(Context context, String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            SharedPreferences pref = context.getSharedPreferences(THEME_CONFIG,
                    Context.MODE_PRIVATE);
            pref.edit().putString(KEY_CURRENT_THEME, pkg).commit();
        }
    }

    /**
     * Falls back to this app's own package name when nothing was saved.
     */
    public static String getCurrentEmojiTheme(Context context) {
        SharedPreferences pref = context.getSharedPreferences(THEME_CONFIG,
                Context.MODE_PRIVATE);
        return pref.getString(KEY_CURRENT_THEME, context.getPackageName());
    }

    /**
     * Name of the private preferences file used by the two emoji-theme methods above.
     */
    private static final String THEME_CONFIG = "hev_theme_config";

    public Typeface getCurrentFont() {
        return mCurrentFont;
    }

    /**
     * Empty string means no font has been selected.
     */
    public String getCurrentFontName() {

        return mPref.getString("pref_key_ttffont_select", "");

    }

    public void setCurrentFont(Context context, String fontName) {
        if (fontName == null) {
            // With no name given, the root of the theme package's assets is scanned; the result
            // can be null when neither font file is found.
            fontName = scanPkgInternalFont(context, getThemePkg(context), "");
        }

        mPref.edit().putString("pref_key_ttffont_select", fontName).commit();

        createCurrentFont(fontName);

    }

    private void createCurrentFont(String fontName) {
        mCurrentFont = null;
        Resources res;
        if (FONT_TTF.equals(fontName) || FONT_OTF.equals(fontName)) {
            String pkg = getThemePkg(mContext);
            res = AccessResUtils.getRes(mContext, pkg);
            if (res != null) {
                try {
                    // The TTF file is tried first whichever of the two names was given, and OTF is
                    // used only if that fails.
                    mCurrentFont = Typeface.createFromAsset(res.getAssets(), FONT_TTF);
                } catch (Exception e) {
                    mCurrentFont = null;
                }

                if (mCurrentFont == null) {
                    try {
                        mCurrentFont = Typeface.createFromAsset(res.getAssets(), FONT_OTF);
                    } catch (Exception e) {
                        mCurrentFont = null;
                    }
                }
            }

        } else if (fontName != null) {
            // format: "<package>:<font file>"
            String[] packInfo = fontName.split(":");
            // Split on ":" so "a.b:f.ttf" loads f.ttf from package a.b; parts after the second are
            // ignored, and an empty name splits into one part and loads nothing.
            if (packInfo != null && packInfo.length >= 2) {
                String pkg = packInfo[0];
                String fontFileName = packInfo[1];
                res = AccessResUtils.getRes(mContext, pkg);
                if (res != null) {
                    try {
                        mCurrentFont = Typeface.createFromAsset(res.getAssets(), fontFileName);
                    } catch (Exception e) {
                        mCurrentFont = null;
                    }
                }
            }
        }
    }

    /**
     * Lists asset files at the path and returns FONT_TTF or FONT_OTF when present; null when the
     * package cannot be loaded, the listing fails, or neither file exists.
     */
    private String scanPkgInternalFont(Context context, String pkg, String path) {
        PackageManager packageManager = context.getPackageManager();
        Resources rr = null;
        try {
            rr = packageManager.getResourcesForApplication(pkg);
        } catch (Exception e) {
        }
        if (rr != null) {
            AssetManager am = rr.getAssets();
            String[] files;
            try {
                files = am.list(path);
            } catch (Exception e) {
                return null;
            }
            // Reset before the scan so a result from an earlier package does not leak into this
            // one.
            mCurrentFontName = null;
            if (files.length >= 1) {
                // When both files exist the one listed later wins, since every match overwrites
                // the field.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].equals(FONT_TTF)) {
                        mCurrentFontName = FONT_TTF;
                    } else if (files[i].equals(FONT_OTF)) {
                        mCurrentFontName = FONT_OTF;
                    }
                }
            }
            return mCurrentFontName;
        }
        return null;
    }

    /**
     * Lazily picks the keyboard background by priority: wallpaper image path, then the theme's
     * background drawable, then the given attribute. Once cached, later calls ignore the arguments
     * until resetKeyboardBackground clears it.
     */
    public Drawable getKeyboardBackground(TypedArray a, int attr) {
        if (mKeyboardBackground == null) {
            // check for wall paper
            String uriString = CommonKeyboardActivity.readContentFromFile(mContext,
                    CommonKeyboardActivity.WALL_PAPER_BG_FILE);
            // The wallpaper file's content is used as an image file path for the bitmap.
            if (!TextUtils.isEmpty(uriString)) {
                mKeyboardBackground = new BitmapDrawable(mContext.getResources(), uriString);
            } else if (isThirdTheme(mContext)) {
                mKeyboardBackground = getDrawableRes(mContext, RES_KEYBOARD_BG);
            } else if (a != null) {
                // If this also yields null the cache stays empty and the next call tries again.
                mKeyboardBackground = a.getDrawable(attr);
            }
        }

        return mKeyboardBackground;
    }

    /**
     * Built once through getKeyRes and reused until resetKeyboardBackground clears it.
     */
    public Drawable getKeyBackground() {
        if (mKeyBackground == null) {
            mKeyBackground = getKeyRes(mContext);
        }
        return mKeyBackground;
    }

    /**
     * Only the drawable caches are cleared; text color, font and the static icon array are kept.
     */
    public void resetKeyboardBackground() {
        mKeyBackground = null;
        mKeyboardBackground = null;
        mVpEmojiKeyboardBackground = null;
    }

    /**
     * Returns 0, meaning no color, for non-third-party themes or when the theme lacks the color.
     */
    public int getMoreKeysKeyboardBackgroundColor() {
        if (isThirdTheme(mContext)) {
            return getResColor(mContext, MORE_KEYS_KEYBOARD_BACKGROUND);
        }
        return 0;
    }

    public void setKeyBgStyle(String style) {
        mKeyBgStyle = style;
    }

    public String getKeyBgStyle() {
        return mKeyBgStyle;
    }

    /**
     * apply() writes the preference asynchronously while the field changes at once.
     */
    public void setKeyTextColor(int keyTextColor) {
        mKeyTextColor = keyTextColor;
        mPref.edit().putInt(KEY_KEYBOARD_KEY_TEXT_COLOR, mKeyTextColor).apply();
    }

    /**
     * Kept in memory only; it is not persisted.
     */
    public void setToolbarIconColor(int toolbarIconColor) {
        mToolbarIconColor = toolbarIconColor;
    }

    public int getToolbarIconColor() {
        return mToolbarIconColor;
    }

    /**
     * The color is recomputed on every call, so the returned value always reflects the current
     * theme and wallpaper state.
     */
    public int getKeyTextColor(Context context) {
        updateKeyTextColor(context);
        return mKeyTextColor;
    }

    /**
     * Wallpaper mode uses the stored color first; with no wallpaper the theme's color is used;
     * with neither the color is 0.
     */
    private void updateKeyTextColor(Context context) {
        boolean isThirdTheme = isThirdTheme(context);
        boolean isWallPaper = isWallpaperTheme();
        if (isThirdTheme || isWallPaper) {
            if (isWallPaper) {
                mKeyTextColor = mPref.getInt(KEY_KEYBOARD_KEY_TEXT_COLOR, 0);
                // A stored 0 counts as unset, so with a third-party theme also present the theme
                // color fills in, and with no third-party theme it stays 0.
                if (isThirdTheme && mKeyTextColor == 0) {
                    mKeyTextColor = getResColor(context, KEYBOARD_TEXT_COLOR);
                }
            } else {
                mKeyTextColor = getResColor(context, KEYBOARD_TEXT_COLOR);
            }

        } else {
            mKeyTextColor = 0;
        }
    }

    /**
     * Reads the wallpaper file on every call; any non-empty content means a wallpaper theme is
     * active.
     */
    public boolean isWallpaperTheme() {
        String result = CommonKeyboardActivity.readContentFromFile(mContext,
                CommonKeyboardActivity.WALL_PAPER_BG_FILE);

        return !TextUtils.isEmpty(result);
    }

    /**
     * These four flags are false unless a third-party theme defines the matching bool resource.
     */
    public boolean hasLetterKeyBackground(Context context) {
        return getResBool(context, PREF_HAS_LETTER_KEY_BACKGROUND);
    }

    public boolean hasFunctionKeyBackground(Context context) {
        return getResBool(context, PREF_HAS_FUNCTION_KEY_BACKGROUND);
    }

    public boolean hasRowBackground(Context context) {
        return getResBool(context, PREF_HAS_ROW_BACKGROUND);
    }

    public boolean hasLetterKeyColor(Context context) {
        return getResBool(context, PREF_HAS_LETTER_KEY_COLOR);
    }

    /**
     * Prefers a row drawable; otherwise a non-zero color of the same name becomes a ColorDrawable,
     * and 0 yields null.
     */
    public Drawable getRowBackground(Context context, int row) {
        Drawable drawable = getDrawableRes(context, KEYBOARD_ROW_BACKGROUND_PREFIX + row);
        if (drawable == null) {
            int color = getRowBackgroundColor(context, row);
            if (color != 0) {
                drawable = new ColorDrawable(color);
            }
        }
        return drawable;
    }

    public int getRowBackgroundColor(Context context, int row) {
        return getResColor(context, KEYBOARD_ROW_BACKGROUND_PREFIX + row);
    }

    /**
     * Each prefix gets a selector with pressed before normal, but is added only when its normal
     * image exists, so the list can hold fewer entries than prefixes and positions can shift.
     */
    public ArrayList<Drawable> getFunctionEntryIcons() {
        ArrayList<Drawable> icons = new ArrayList<Drawable>();
        int[] stateNormal = new int[]{};
        int[] statePressed = new int[]{android.R.attr.state_pressed};
        for (String element : FUNCTION_ENTRY_ICON_NAMES_PREFIX) {
            StateListDrawable drawable = new StateListDrawable();
            Drawable d = getDrawableRes(mContext, element + "pressed");
            if (d != null) {
                drawable.addState(statePressed, d);
            }

            d = getDrawableRes(mContext, element + "normal");
            if (d != null) {
                drawable.addState(stateNormal, d);
                icons.add(drawable);
            }
        }

        return icons;
    }

    /**
     * Reads from this app's own resources, not the theme's; a resId of 0 returns null.
     */
    public String[] getFunctionNameList(int resId) {
        String[] functionNameList = null;
        if (resId != 0) {
            final Resources res = mContext.getResources();
            functionNameList = res.getStringArray(resId);
        }
        return functionNameList;
    }

    /**
     * Uses the last indicator prefix; with both images a pressed/normal selector is returned,
     * otherwise the normal image alone, which may itself be null.
     */
    public Drawable getOtherIconInLast() {
        Drawable defaultDrawable = null;
        StateListDrawable iconInLast = new StateListDrawable();
        defaultDrawable = iconInLast;
        Drawable normalDrawable = getDrawableRes(mContext,
                EMOJI_KEYBOARD_INDICATOR_ICON_NAME_PREFIX[EMOJI_KEYBOARD_INDICATOR_ICON_NAME_PREFIX.length - 1]
                        + "normal");
        Drawable pressedDrawable = getDrawableRes(mContext,
                EMOJI_KEYBOARD_INDICATOR_ICON_NAME_PREFIX[EMOJI_KEYBOARD_INDICATOR_ICON_NAME_PREFIX.length - 1]
                        + "pressed");
        // First check whether pressed drawable and normal drawable are both not
        // Null,if so then add to
        // selector;otherwise return normal icon directly
        if ((normalDrawable != null) && (pressedDrawable != null)) {
            iconInLast.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            iconInLast.addState(new int[]{}, normalDrawable);
        } else {
            defaultDrawable = normalDrawable;
        }
        return defaultDrawable;
    }

    // Return State-Switch Drawable list of the emoji indicator, or null if any icon is missing
    public ArrayList<Drawable[]> getEmojiIndicatorIcons(ArrayList<String[]> funcAttrIconList) {
        // The result holds one pair per input entry plus a leading pair built from the first
        // indicator prefix, each pair being normal then pressed.
        ArrayList<Drawable[]> drawableList = null;
        if ((funcAttrIconList == null) || (funcAttrIconList.size() == 0)) {
            return null;
        }
        drawableList = new ArrayList<Drawable[]>();
        // A missing pressed image falls back to the normal one, while a missing normal image fails
        // the whole call.
        Drawable[] drawablePackage = new Drawable[2];// First is normal drawable
        // and next is pressed drawable
        drawablePackage[0] = getDrawableRes(mContext,
                EMOJI_KEYBOARD_INDICATOR_ICON_NAME_PREFIX[0] + "normal");
        drawablePackage[1] = getDrawableRes(mContext,
                EMOJI_KEYBOARD_INDICATOR_ICON_NAME_PREFIX[0] + "pressed");
        if (drawablePackage[0] == null) {
            return null;
        }
        if (drawablePackage[1] == null) {
            drawablePackage[1] = drawablePackage[0];
        }
        // Now it has passed the check,add it to the list
        drawableList.add(drawablePackage);
        // Each entry gives a normal image name first and an optional pressed name second.
        for (String[] iconSet : funcAttrIconList) {
            if ((iconSet == null) || (iconSet.length == 0)) {
                // Any empty entry or missing normal image discards the list already built and
                // returns null.
                drawableList = null;
                break;
            }
            drawablePackage = new Drawable[2];
            drawablePackage[0] = getDrawableRes(mContext, iconSet[0]);
            if (iconSet.length > 1) {
                drawablePackage[1] = getDrawableRes(mContext, iconSet[1]);
            }
            if (drawablePackage[0] == null) {
                drawableList = null;
                break;
            }
            if (drawablePackage[1] == null) {
                drawablePackage[1] = drawablePackage[0];
            }
            // Now it has passed the check,add it to the list
            drawableList.add(drawablePackage);
        }

        return drawableList;

    }

    /**
     * Each state is added only when its image exists, so the selector may be empty but is never
     * null.
     */
    public Drawable getSuggestFinishIcon() {
        StateListDrawable finish_icon = new StateListDrawable();
        int[] stateNormal = new int[]{};
        int[] statePressed = new int[]{android.R.attr.state_pressed};
        Drawable d = getDrawableRes(mContext, RES_BTN_SUGGEST_FINISH_IC_PRESSED);
        if (d != null) {
            finish_icon.addState(statePressed, d);
        }

        d = getDrawableRes(mContext, RES_BTN_SUGGEST_FINISH_IC_NORMAL);
        if (d != null) {
            finish_icon.addState(stateNormal, d);
        }
        return finish_icon;
    }

    /**
     * Only third-party themes get a pager background, with the theme's keyboard background as
     * fallback; otherwise null is returned and nothing is cached.
     */
    public Drawable getVpEmojiKeyboardBackground() {
        if (mVpEmojiKeyboardBackground == null && isThirdTheme(mContext)) {
            mVpEmojiKeyboardBackground = getDrawableRes(mContext, "emoji_keyboard_background");
            if (mVpEmojiKeyboardBackground == null) {
                mVpEmojiKeyboardBackground = getDrawableRes(mContext, RES_KEYBOARD_BG);
            }
        }
        return mVpEmojiKeyboardBackground;
    }

    // Suggestion text color
    public static final String SUGGESTION_TEXT_COLOR = "candidate_normal";

    /**
     * Color name read by getMoreKeysKeyboardBackgroundColor.
     */
    public static final String MORE_KEYS_KEYBOARD_BACKGROUND = "more_keys_keyboard_background";
}
