/*
 * Draws a row of page dots, using the selected drawable for the current page and the normal
 * drawable for every other page. computeSize derives one dot size and centering offsets from the
 * laid-out size and the page count. It runs when layout changes or the total changes, and onDraw
 * only places drawables from those shared fields. The drawables come from XML attributes or from
 * setIndicatorDrawable.
 */
package com.lantavel.common.uimodule;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {

    private int mIndicatorSize;
    private int mTotal;
    /**
     * -1 means no page is highlighted.
     */
    private int mCurrent;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * Either may be null, and onDraw then skips those dots; a null normal drawable also turns off
     * the height rule in onMeasure.
     */
    private Drawable mDrNormal = null;
    private Drawable mDrSelected = null;

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator,
                    0, 0);
            mDrNormal = a.getDrawable(R.styleable.PageIndicator_normalDrawable);
            mDrSelected = a.getDrawable(R.styleable.PageIndicator_selectedDrawable);
            a.recycle();
        } else {
            mDrNormal = null;
            mDrSelected = null;
        }

        mCurrent = -1;
        mTotal = 0;
        mIndicatorSize = 0;
        mOffsetX = 0;
        mOffsetY = 0;
    }

    /**
     * Each dot occupies a slot two sizes wide and is inset by half a size, so with size 20 and
     * offset 0 dot 1 spans 50 to 70.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        final int len = mTotal;
        Drawable dr;
        int left, top;
        for (int i = 0; i < len; i++) {
            dr = (i == mCurrent) ? mDrSelected : mDrNormal;
            if (dr != null) {
                left = i * 2 * mIndicatorSize + mIndicatorSize / 2;
                left += mOffsetX;
                top = mOffsetY;
                dr.setBounds(left, top, left + mIndicatorSize, top + mIndicatorSize);
                dr.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mDrNormal == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Without an exact height, the view is forced to the normal drawable's intrinsic
            // height.
            if (MeasureSpec.EXACTLY != heightMode) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        mDrNormal.getIntrinsicHeight(), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }

    /**
     * computeSize reads getWidth and getHeight, so it needs the size that layout has just set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            computeSize();
        }
    }

    public void setIndicatorDrawable(Drawable drNormal, Drawable drSelect) {
        mDrNormal = drNormal;
        mDrSelected = drSelect;
        requestLayout();
        invalidate();
    }

    /**
     * Recomputes the dot size at once from the current layout size.
     */
    public void setTotalPage(int total) {
        if (total != mTotal) {
            mTotal = total;
            computeSize();
            invalidate();
        }
    }

    public void setCurrentPage(int current) {
        if (current != mCurrent) {
            mCurrent = current;
            invalidate();
        }
    }

    /**
     * Drops both drawables, so later draws skip every dot.
     */
    public void releaseReference() {
        mDrNormal = null;
        mDrSelected = null;
    }

    private void computeSize() {
        // With no pages the previous size and offsets are kept.
        if (mTotal > 0) {
            int width = getWidth();
            int height = getHeight();
            int contentW = width - (getPaddingLeft() + getPaddingRight());
            int contentH = height - (getPaddingTop() + getPaddingBottom());
            int totalSize = mTotal * 2;
            // The size is the smaller of the per-slot width and the content height: width 200, no
            // padding, height 30 and 5 pages give min(200/10, 30) = 20.
            int hSize = contentW / totalSize;
            int vSize = contentH;
            if (hSize < vSize) {
                mIndicatorSize = hSize;
            } else {
                mIndicatorSize = vSize;
            }
            // Centers all slots horizontally and one dot vertically; in the example offsetX =
            // (200-200)/2 = 0 and offsetY = (30-20)/2 = 5.
            mOffsetX = (width - (mIndicatorSize * totalSize)) / 2;
            mOffsetY = (height - mIndicatorSize) / 2;
        }
    }

}
