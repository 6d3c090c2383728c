/*
 * Mutable holder for one function grid item: its label, its icon as either a resource id or a
 * Drawable, the code passed to the click handler, and whether a red dot marks it as new. The grid
 * adapter and the pager read and update these fields; nothing here persists them.
 */
package com.lantavel.barley.common;

import android.graphics.drawable.Drawable;

public class FunctionEntry {
    private String mFunctionName;
    private int mFunctionResourceId;
    private Drawable mFunctionDrawable;
    private int mFunctionClickId;
    /**
     * Stays false unless set; only entries set to true get their dot state looked up in
     * preferences by the adapter.
     */
    private boolean mHaveRedDot = false;

    public FunctionEntry() {
    }

    public FunctionEntry(String functionName, int functionResourceId, int functionClickId) {
        mFunctionName = functionName;
        // Zero means no resource, which lets the adapter fall back to the Drawable.
        mFunctionResourceId = functionResourceId;
        this.mFunctionClickId = functionClickId;
    }

    public boolean getmHaveRedDot() {
        return mHaveRedDot;
    }

    public void setmHaveRedDot(boolean haveRedDot) {
        this.mHaveRedDot = haveRedDot;
    }

    public void setmFunctionClickId(int id) {
        mFunctionClickId = id;
    }

    public void setFunctionName(String functionName) {
        mFunctionName = functionName;
    }

    public void setFunctionResourceId(int functionResourceId) {
        mFunctionResourceId = functionResourceId;
    }

    public void setFunctionDrawable(Drawable functionDrawable) {
        mFunctionDrawable = functionDrawable;
    }

    public String getFunctionName() {
        return mFunctionName;
    }

    public int getFunctionResourceId() {
        return mFunctionResourceId;
    }

    public Drawable getFunctionDrawable() {
        return mFunctionDrawable;
    }

    public int getmFunctionClickId() {
        return mFunctionClickId;
    }
}
