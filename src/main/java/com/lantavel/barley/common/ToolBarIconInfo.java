/*
 * Plain holder for one toolbar icon's name, drawable, pager view, width weight and red-dot flag.
 * Values are filled through the constructor and the setters.
 */
package com.lantavel.barley.common;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ToolBarIconInfo {

    private String mToolBarIconName;

    private Drawable mToolBarIconDrawable;

    private View mIconPager;

    /**
     * Starts at a weight of one, the same default as ToolBarIcon's item width.
     */
    private int mIconWidth = 1;

    private boolean mRedDot = false;

    public boolean getRedDot() {
        return mRedDot;
    }

    public void setRedDot(boolean mRedDot) {
        this.mRedDot = mRedDot;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconWidth(int mIconWidth) {

        this.mIconWidth = mIconWidth;
    }

    public String getToolBarIconName() {
        return mToolBarIconName;
    }

    public void setToolBarIconName(String mToolBarIconName) {
        this.mToolBarIconName = mToolBarIconName;
    }

    public Drawable getToolBarIconDrawable() {
        return mToolBarIconDrawable;
    }

    /**
     * Ignores null, so once a drawable is set it cannot be cleared through this setter; the
     * constructor has no such check and can store null.
     */
    public void setToolBarIconDrawable(Drawable mToolBarIconDrawable) {
        if (mToolBarIconDrawable != null) {
            this.mToolBarIconDrawable = mToolBarIconDrawable;
        }
    }

    public View getIconPager() {
        return mIconPager;
    }

    public void setIconPager(View mIconPager) {
        this.mIconPager = mIconPager;
    }

    public ToolBarIconInfo(String toolBarIconName, View iconPager,
        Drawable toolBarIconDrawble) {
        mToolBarIconName = toolBarIconName;
        mIconPager = iconPager;
        mToolBarIconDrawable = toolBarIconDrawble;
    }

}
