/*
 * A FrameLayout that takes every touch aimed at its children and handles only those landing in a
 * centered horizontal band as wide as the view is tall.
 */
package com.lantavel.barley.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ToolBarItemLayout extends FrameLayout {

    private int mLayoutWidth;

    private int mLayoutHeight;

    private int mClickX;

    public ToolBarItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToolBarItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToolBarItemLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取控件的宽高
        mLayoutWidth = getMeasuredWidth();
        mLayoutHeight = getMeasuredHeight();

        // 获取触摸事件发生的位置
        mClickX = (int) event.getX();

        // Example: width 200 and height 60 accept x strictly between 70 and 130; touches outside
        // return false, so the event is not consumed here.
        if (mClickX < mLayoutWidth / 2 + mLayoutHeight / 2
            && mClickX > mLayoutWidth / 2 - mLayoutHeight / 2) {
            return super.onTouchEvent(event);
        } else {

            return false;
        }
    }

    /**
     * Children never receive touch events; all of them go to this layout's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 返回true，拦截事件
        return true;
    }
}
