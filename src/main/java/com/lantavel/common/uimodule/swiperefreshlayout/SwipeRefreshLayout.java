package com.lantavel.common.uimodule.swiperefreshlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * pull-to-refresh with a direction: pulling down at the top of the content (the support library's gesture)
 * and/or pulling up at its end. The listener learns which of the two started the refresh.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
    // directions handed to OnRefreshListener.onRefresh
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    // refresh modes: which gestures refresh
    public static final int MODE_TOP = 0;
    public static final int MODE_BOTTOM = 1;
    public static final int MODE_BOTH = 2;

    // how far the content must be pulled up to refresh from the bottom, in dp
    private static final int BOTTOM_DISTANCE_TO_REFRESH = 64;

    public interface OnRefreshListener {
        void onRefresh(int direction);
    }

    private OnRefreshListener mListener = null;
    private int mRefreshMode = MODE_TOP;
    // the progress circle that the support layout adds as its first child; the other child is the content
    private View mProgressView = null;
    private int mTouchSlop;
    private float mBottomDistanceToRefresh;
    private float mBottomStartY;
    private boolean mBottomDragging = false;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressView = getChildCount() > 0 ? getChildAt(0) : null;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBottomDistanceToRefresh = BOTTOM_DISTANCE_TO_REFRESH * getResources().getDisplayMetrics().density;
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh(DIRECTION_TOP);
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * MODE_TOP, MODE_BOTTOM or MODE_BOTH.
     */
    public void setRefreshMode(int mode) {
        mRefreshMode = mode;
    }

    @Override
    public boolean canChildScrollUp() {
        // without the top gesture the support layout must never start its pull
        return mRefreshMode == MODE_BOTTOM || super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshMode != MODE_TOP && isEnabled() && !isRefreshing()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mBottomStartY = ev.getY();
                    mBottomDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mBottomStartY - ev.getY() > mTouchSlop && !canChildScrollDown()) {
                        mBottomDragging = true;
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBottomDragging) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mBottomDragging = false;
            if (action == MotionEvent.ACTION_UP && mBottomStartY - ev.getY() > mBottomDistanceToRefresh) {
                setRefreshing(true);
                notifyRefresh(DIRECTION_BOTTOM);
            }
        }
        return true;
    }

    private boolean canChildScrollDown() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mProgressView) {
                return ViewCompat.canScrollVertically(child, 1);
            }
        }
        return false;
    }

    private void notifyRefresh(int direction) {
        if (mListener != null) {
            mListener.onRefresh(direction);
        }
    }
}
