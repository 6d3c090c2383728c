/*
 * Describes one keyboard key by its code, label and background type, and works out its theme
 * background and letter text color. The resource name for a key comes from getKeyName. Letter keys
 * use the first character of their label, and special keys are looked up in a static code-to-name
 * table. initKeyNames fills that table and sets CODE_SPACE, so it must run first.
 * getBackgroundDrawable turns the name into pressed and normal drawables through ThemeManager and
 * caches the result. For each state it tries, in order, a drawable for this key, a shared
 * functional drawable, then a color for this key. getCurrentDrawableState maps the background type
 * and the pressed flag to drawable state sets.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.Locale;

public class KeyCommon {
    private static final String TAG = KeyCommon.class.getSimpleName();
    private static final String KEY_BACKGROUND_RESOURCE_NAME_PREFIX_PRESSED = "btn_keyboard_key_pressed_";
    private static final String KEY_BACKGROUND_RESOURCE_NAME_PREFIX_NORMAL = "btn_keyboard_key_normal_";
    /**
     * Set only by initKeyNames. Until then it keeps Java's default of 0, so a key with code 0 is
     * handled as the space key.
     */
    public static int CODE_SPACE;
    public static final int CODE_COMMA = ',';
    public static final int CODE_PERIOD = '.';
    /**
     * Background types stored in mBackgroundType. isNormalKey and getCurrentDrawableState switch
     * on them, and any value outside this set behaves like NORMAL.
     */
    public static final int BACKGROUND_TYPE_EMPTY = 0;
    public static final int BACKGROUND_TYPE_NORMAL = 1;
    public static final int BACKGROUND_TYPE_FUNCTIONAL = 2;
    public static final int BACKGROUND_TYPE_STICKY_OFF = 3;
    public static final int BACKGROUND_TYPE_STICKY_ON = 4;
    public static final int BACKGROUND_TYPE_ACTION = 5;
    public static final int BACKGROUND_TYPE_SPACEBAR = 6;
    protected int mCode;
    protected String mLabel;
    protected int mBackgroundType;
    /**
     * Maps key codes to resource name suffixes. It is null until initKeyNames runs, and because it
     * is static every key shares it.
     */
    private static SparseArray<String> mKeyNames;
    /**
     * State sets chosen by getCurrentDrawableState. Sticky keys use checkable, plus checked when
     * on; functional keys use single; action keys use active. Each has a pressed variant that adds
     * pressed.
     */
    private static final int[] KEY_STATE_NORMAL_HIGHLIGHT_ON = {
            android.R.attr.state_checkable,
            android.R.attr.state_checked
    };
    private static final int[] KEY_STATE_PRESSED_HIGHLIGHT_ON = {
            android.R.attr.state_pressed,
            android.R.attr.state_checkable,
            android.R.attr.state_checked
    };
    private static final int[] KEY_STATE_NORMAL_HIGHLIGHT_OFF = {
            android.R.attr.state_checkable
    };
    private static final int[] KEY_STATE_PRESSED_HIGHLIGHT_OFF = {
            android.R.attr.state_pressed,
            android.R.attr.state_checkable
    };
    /**
     * An empty set, which a StateListDrawable entry matches in any state.
     */
    private static final int[] KEY_STATE_NORMAL = {
    };
    private static final int[] KEY_STATE_PRESSED = {
            android.R.attr.state_pressed
    };
    private static final int[] KEY_STATE_FUNCTIONAL_NORMAL = {
            android.R.attr.state_single
    };
    private static final int[] KEY_STATE_FUNCTIONAL_PRESSED = {
            android.R.attr.state_single,
            android.R.attr.state_pressed
    };
    private static final int[] KEY_STATE_ACTIVE_NORMAL = {
            android.R.attr.state_active
    };
    private static final int[] KEY_STATE_ACTIVE_PRESSED = {
            android.R.attr.state_active,
            android.R.attr.state_pressed
    };
    public KeyCommon(
            int code,
            String label,
            int backgroundType) {
        this.mCode = code;
        this.mLabel = label;
        this.mBackgroundType = backgroundType;
    }
    /**
     * A normal key other than space gets a name only when its code is an ASCII letter and its
     * label is non-empty. The name is the first character of the label, so code 'q' with label "Q"
     * yields "Q". Other normal keys yield null. Empty, functional, sticky and action keys, and the
     * space key, take their name from the initKeyNames table instead.
     */
    private String getKeyName() {
        String keyName = null;
        if (this.isNormalKey() && this.mCode != KeyCommon.CODE_SPACE) {
            if (mLabel != null && !mLabel.isEmpty()) {
                if (isLetterKey()) {
                    keyName = this.mLabel.substring(0, 1);
                }
            }
        } else {
            keyName = getTheKeyName();
        }
        return keyName;
    }

    private static final String KEY_BACKGROUND_FUNC_PRESSED = "btn_keyboard_key_func_pressed";
    private static final String KEY_BACKGROUND_FUNC_NORMAL = "btn_keyboard_key_func_normal";
    private static final String KEY_BACKGROUND_SPACE_PRESSED = "btn_keyboard_space_pressed";
    private static final String KEY_BACKGROUND_SPACE_NORMAL = "btn_keyboard_space_normal";
    private static final String KEY_BACKGROUND_COLOR_NAME_PREFIX_PRESSED = "btn_keyboard_key_color_pressed_";
    private static final String KEY_BACKGROUND_COLOR_NAME_PREFIX_NORMAL = "btn_keyboard_key_color_normal_";

    private StateListDrawable mBackground;
    private boolean mHasKeyBackground = true;
    private boolean mPressed;
    /**
     * The result is cached in mBackground. A key with no name returns null without caching, and a
     * failed normal lookup clears the cache, so in both cases the lookup runs again on every call.
     */
    public Drawable getBackgroundDrawable(Context context) {
        Log.d(TAG, "getBackgroundDrawable");

        if (null != mBackground) {
            return mBackground;
        }

        String keyName = getKeyName();
        if (keyName == null || keyName.isEmpty()) {
            return null;
        }

        // Lowercased so that a label "Q" builds names such as btn_keyboard_key_normal_q and
        // btn_keyboard_key_color_pressed_q.
        keyName = keyName.toLowerCase(Locale.US);
        mBackground = new StateListDrawable();

        String backgroundResNameNormal;
        String backgroundResNamePressed;
        // The space key uses fixed drawable names. Its keyName is still "space" from the table, so
        // its color fallbacks use the color prefixes plus "space".
        if (mCode == CODE_SPACE) {
            backgroundResNameNormal = KEY_BACKGROUND_SPACE_NORMAL;
            backgroundResNamePressed = KEY_BACKGROUND_SPACE_PRESSED;
        } else {
            backgroundResNameNormal = KEY_BACKGROUND_RESOURCE_NAME_PREFIX_NORMAL+keyName;
            backgroundResNamePressed = KEY_BACKGROUND_RESOURCE_NAME_PREFIX_PRESSED+keyName;
        }
        
        Drawable pressedDrawable = ThemeManager.getDrawableRes(context, backgroundResNamePressed);
        if (null == pressedDrawable) {
            // If the pressed key background of the specified key is not found, try to find a drawable in common pressed key background.
            pressedDrawable = ThemeManager.getDrawableRes(context, KEY_BACKGROUND_FUNC_PRESSED);
            // If the pressed key background is not found, try to find a pressed background color for this key.
            if (null == pressedDrawable) {
                int colorPressed = ThemeManager.getResColor(context, KEY_BACKGROUND_COLOR_NAME_PREFIX_PRESSED+keyName);
                // A color of 0 is read as not found, so fully transparent black can never be used
                // as a key color.
                if (colorPressed != 0) {
                    pressedDrawable = new ColorDrawable(colorPressed);
                }
            }
        }
        // The pressed entry must be added before the normal one. A StateListDrawable uses the
        // first entry whose state set matches, and the empty normal set matches every state, so
        // adding it first would hide the pressed drawable.
        mBackground.addState(KEY_STATE_PRESSED, pressedDrawable);

        Drawable noramlDrawable = ThemeManager.getDrawableRes(context, backgroundResNameNormal);
        if (null == noramlDrawable) {
            // If the normal key background of the specified key is not found, try to find a drawable in common normal key background.
            noramlDrawable = ThemeManager.getDrawableRes(context, KEY_BACKGROUND_FUNC_NORMAL);
            
            // If the normal key background is not found, try to find a normal background color for this key.
            if (null == noramlDrawable) {
                int colorNormal = ThemeManager.getResColor(context, KEY_BACKGROUND_COLOR_NAME_PREFIX_NORMAL+keyName);
                if (colorNormal != 0) {
                    noramlDrawable = new ColorDrawable(colorNormal);
                } else {
                    // With no normal background, the key reports hasKeyBackground false and no
                    // drawable is returned, even if a pressed drawable was found. Nothing in this
                    // class sets mHasKeyBackground back to true.
                    mHasKeyBackground = false;
                    mBackground = null;
                    return null;
                }
            }
        }
        mBackground.addState(KEY_STATE_NORMAL, noramlDrawable);
        return mBackground;
    }

    private static final String KEY_TEXT_COLOR_PREFIX = "key_text_color_";
    /**
     * Returns 0 unless all of these hold: the label is non-empty, context is non-null,
     * ThemeManager.isThirdTheme is true, and the code is an ASCII letter. In that case a label "A"
     * reads the color named key_text_color_a.
     */
    public int getKeyTextColor(Context context) {
        int letterColor = 0;

        if (!TextUtils.isEmpty(mLabel) && context != null && ThemeManager.isThirdTheme(context)) {
            if (isLetterKey()) {
                String keyName = KEY_TEXT_COLOR_PREFIX+mLabel.substring(0, 1).toLowerCase(Locale.US);
                letterColor = ThemeManager.getResColor(context, keyName);

            }
        }
        return letterColor;
    }

    public boolean hasKeyBackground() {
        return this.mHasKeyBackground;
    }

    /**
     * True for NORMAL, SPACEBAR and any type value not listed below.
     */
    public final boolean isNormalKey () {
        switch (this.mBackgroundType) {
            case BACKGROUND_TYPE_EMPTY:
            case BACKGROUND_TYPE_FUNCTIONAL:
            case BACKGROUND_TYPE_STICKY_OFF:
            case BACKGROUND_TYPE_STICKY_ON:
            case BACKGROUND_TYPE_ACTION:
                return false;
            default:
                return true;
        }
    }

    /**
     * Only ASCII letters count; accented letters and letters from other scripts return false.
     */
    public  boolean isLetterKey () {
        return (this.mCode >= 'A' && this.mCode <= 'Z')
                || (this.mCode >= 'a' && this.mCode <= 'z');
    }

    /**
     * Must run before any key looks up a special name. Each call replaces the whole table and sets
     * CODE_SPACE. SparseArray.put overwrites an existing entry, so if two parameters share a code
     * the later one wins. For example, if code_shortcut equals code_enter, that code ends up named
     * "shortcut".
     */
    public static void initKeyNames(int code_enter, int code_action_next,
                                    int code_delete, int code_space,
                                    int code_shift, int code_emoj,
                                    int code_switch_alpha_symbol, int code_shortcut) {
        CODE_SPACE = code_space;
        mKeyNames = new SparseArray<String>();
        mKeyNames.put(code_enter, "enter");
        mKeyNames.put(code_action_next, "next");
        mKeyNames.put(code_delete, "delete");
        mKeyNames.put(code_space, "space");
        mKeyNames.put(code_shift, "shift");
        mKeyNames.put(code_emoj, "emoji");
        mKeyNames.put(code_switch_alpha_symbol, "switch");
        mKeyNames.put(CODE_COMMA, "comma");
        mKeyNames.put(CODE_PERIOD, "period");
        // Two further codes share the comma and period names, so they reuse those backgrounds and
        // colors.
        mKeyNames.put(8222, "comma");
        mKeyNames.put(8230, "period");
        mKeyNames.put(code_shortcut, "shortcut");
    }

    /**
     * Returns null when the table is not initialized or is empty, or when mCode has no entry in
     * it.
     */
    public String getTheKeyName() {
        if (mKeyNames == null || mKeyNames.size() == 0)
            return null;
        return mKeyNames.get(mCode, null);
    }

    /**
     * Returns the plain state sets whatever the background type is; getCurrentDrawableState is the
     * version that depends on the type.
     */
    public int[] getKeyNormalState() {
        return KEY_STATE_NORMAL;
    }

    public int[] getKeyPressedState() {
        return KEY_STATE_PRESSED;
    }
    /**
     * Picks the pressed or the normal state set for the background type. For example, a STICKY_ON
     * key that is not pressed yields checkable plus checked. NORMAL, SPACEBAR, EMPTY and unknown
     * types fall to the default plain sets.
     */
    public final int[] getCurrentDrawableState() {
        int[] states;
        switch (this.mBackgroundType) {
            case BACKGROUND_TYPE_FUNCTIONAL:
                states = mPressed ? KEY_STATE_FUNCTIONAL_PRESSED : KEY_STATE_FUNCTIONAL_NORMAL;
                break;
            case BACKGROUND_TYPE_STICKY_OFF:
                states = mPressed ? KEY_STATE_PRESSED_HIGHLIGHT_OFF : KEY_STATE_NORMAL_HIGHLIGHT_OFF;
                break;
            case BACKGROUND_TYPE_STICKY_ON:
                states = mPressed ? KEY_STATE_PRESSED_HIGHLIGHT_ON : KEY_STATE_NORMAL_HIGHLIGHT_ON;
                break;
            case BACKGROUND_TYPE_ACTION:
                states = mPressed ? KEY_STATE_ACTIVE_PRESSED : KEY_STATE_ACTIVE_NORMAL;
                break;
            default:
                states = mPressed ? KEY_STATE_PRESSED : KEY_STATE_NORMAL;
                break;
        }
        return states;
    }
}
