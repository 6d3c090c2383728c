/*
 * A base keyboard View that draws theme row backgrounds and supplies key background drawables.
 * initThirdPersonalThemeConfig copies the row, key and color flags from a ThemeManager. onDraw
 * paints the row backgrounds only when the row flag is set and ThemeManager.isThirdTheme is true.
 * The three getters choose between ThemeManager's third-theme resources and its internal resources
 * for the manager's key background style.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class KeyboardViewCommon extends View {

    protected Drawable mKeyboardBackground;
    protected Drawable mKeyBackground;
    protected Drawable mFunctionalKeyBackground;
    protected Drawable mSpacebarBackground;

    protected int mKeyTextColor = Color.TRANSPARENT;
    protected int mKeyFuncTextColor = Color.TRANSPARENT;

    protected boolean mHasRowBackground;
    protected boolean mHasLetterKeyBackground;
    protected boolean mHasFunctionKeyBackground;
    protected boolean mHasLetterKeyColor;

    public KeyboardViewCommon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before drawing for the row flag to take effect, since every flag starts
     * false.
     */
    public void initThirdPersonalThemeConfig(Context context, ThemeManager themeManager) {
        mHasRowBackground = themeManager.hasRowBackground(context);
        mHasLetterKeyBackground = themeManager.hasLetterKeyBackground(context);
        mHasFunctionKeyBackground = themeManager.hasFunctionKeyBackground(context);
        mHasLetterKeyColor = themeManager.hasLetterKeyColor(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mHasRowBackground && ThemeManager.isThirdTheme(getContext())) {
            onDrawRowBackground(canvas);
        }
    }

    /**
     * Row height uses integer division, so with a height of 203 each row is 50 px and the bottom 3
     * px get no row drawable. Rows whose drawable is null are skipped, and one Rect is reused for
     * every row.
     */
    public void onDrawRowBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The keyboard is drawn as four rows of equal height.
        int rowHeight = height / 4;
        Rect rect = new Rect();
        for (int i = 0; i < 4; i++) {
            Drawable row = ThemeManager.get(getContext()).getRowBackground(getContext(), i);
            if (row != null) {
                rect.set(0, rowHeight * i, width, rowHeight * (i + 1));
                row.setBounds(rect);
                row.draw(canvas);
            }
        }

    }

    /**
     * Returns the third-theme key drawable when isThirdTheme is true, and otherwise the internal
     * one for themeManager.getKeyBgStyle(). The functional and space getters below follow the same
     * rule.
     */
    public Drawable getKeyBackgroundDrawable(Context context, ThemeManager themeManager) {
        Drawable d;
        if (ThemeManager.isThirdTheme(context)) {
            d = ThemeManager.getKeyRes(context);
        } else {
            d = ThemeManager.getInternalKeyRes(context,themeManager.getKeyBgStyle());
        }
        return d;
    }

    public Drawable getFuncKeyBackgroundDrawable(Context context, ThemeManager themeManager) {
        Drawable d;
        if (ThemeManager.isThirdTheme(context)) {
            d = ThemeManager.getFuncKey(context);
        } else {
            d = ThemeManager.getInternalFuncKeyRes(context,themeManager.getKeyBgStyle());
        }
        return d;
    }

    public Drawable getSpaceKeyBackgroundDrawable(Context context, ThemeManager themeManager) {
        Drawable d;
        if (ThemeManager.isThirdTheme(context)) {
            d = ThemeManager.getSpaceKey(context);
        } else {
            d = ThemeManager.getInternalSpaceKeyRes(context,themeManager.getKeyBgStyle());
        }
        return d;
    }
}
