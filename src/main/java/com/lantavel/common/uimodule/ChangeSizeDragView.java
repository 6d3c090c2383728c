/*
 * Overlays a translucent rectangle over the keyboard area and lets the user drag its top edge, and
 * its left or right edge depending on where the touch starts, to resize it. setSize supplies the
 * keyboard size, orientation, left offset and suggestion strip height, recomputes the screen-based
 * limits and requests a remeasure. onMeasure then sizes the view to the maximum keyboard box and
 * derives the rectangle's top. Touch moves update the shared rectangle fields and redraw; on
 * release a real drag reports the new size through ChangeSizeListener, while a tap hides the view
 * and the centered button restores the default size.
 */
package com.lantavel.common.uimodule;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class ChangeSizeDragView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "InputDragView";

    private Context mContext;
    private Rect mRect;
    private Paint mPaint;
    /**
     * Edges of the drawn rectangle in view coordinates; its bottom is always the view's bottom, so
     * its height comes only from mRectTop.
     */
    private int mRectLeft, mRectRight, mRectTop;
    /**
     * Keyboard height without the suggestion strip; the rectangle's full height adds
     * mSuggestContainerHeight.
     */
    private int mKeyboardViewHeight;
    private int mKeyboardWidth;
    private int mMaxKeyboardHeight;
    private int mMinKeyboardHeight;
    private int mMaxKeyboardWidth;
    private int mMinKeyboardWidth;
    private int mDownX;
    private int mDownY;
    /**
     * Which edge a drag moves, fixed on ACTION_DOWN from the third of the rectangle that was
     * touched; with both false only the top edge moves.
     */
    private boolean mIsChangeLeft;
    private boolean mIsChangeRight;
    /**
     * Set whenever a move or measure is clamped by a limit; onDraw then outlines the rectangle in
     * red instead of green.
     */
    private boolean mIsOverstep;
    private int mSuggestContainerHeight;
    /**
     * Stays true until the finger moves more than 10 px from the down point on either axis; a
     * release while true counts as a tap.
     */
    private boolean mIsClick;
    /**
     * The size helpers only compare this with ORIENTATION_LANDSCAPE, so any other value, including
     * the initial 0, gets portrait limits.
     */
    private int mOrientation;

    private static final int ORIENTATION_PORTRAIT = 1;

    private static final int ORIENTATION_LANDSCAPE = 2;
    private ChangeSizeListener mListener;

    /**
     * Receives a finished drag, where left is the rectangle's new left offset, and the request
     * from the button to restore the default size.
     */
    public interface ChangeSizeListener {
        void changeSize(int width, int height, int left);
        void setDefaultSize();
    }

    private Button mDefaultButton;

    public ChangeSizeDragView(Context context) {
        super(context);
        init(context);
    }

    public ChangeSizeDragView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#96000000"));
        mPaint.setAntiAlias(true);
        // A FrameLayout skips onDraw by default, so this is needed for the rectangle to be
        // painted.
        setWillNotDraw(false);
        // Orientation and suggestion height are still zero here, so these limits hold only until
        // setSize recomputes them.
        initMaxAndMinKeyboardHeight();
        mIsClick = true;
    }

    /**
     * The suggestion strip height is added to both height limits so they bound the whole
     * rectangle, not only the keyboard.
     */
    private void initMaxAndMinKeyboardHeight() {
        mMaxKeyboardHeight = getMaxKeyboardViewHeight(mContext, mOrientation) + mSuggestContainerHeight;
        mMinKeyboardHeight = getMinKeyboardViewHeight(mContext, mOrientation) + mSuggestContainerHeight;
        mMaxKeyboardWidth = getMaxKeyboardViewWidth(mContext, mOrientation);
        mMinKeyboardWidth = getMinKeyboardViewWidth(mContext, mOrientation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated children must include set_default_button, because onDraw and onClick use
        // this reference without a null check.
        mDefaultButton = (Button)findViewById(R.id.set_default_button);
        mDefaultButton.setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.parseColor("#96000000"));
        mPaint.setStyle(Paint.Style.FILL);
        // A zero right edge means no width has been applied yet, so the rectangle falls back to
        // the keyboard width.
        if (mRectRight == 0) {
            mRectRight = mKeyboardWidth;
        }
        // The Rect is reused across draws so onDraw does not allocate each frame.
        if (mRect == null) {
            mRect = new Rect(mRectLeft, mRectTop, mRectRight, getHeight());
        } else {
            mRect.left = mRectLeft;
            mRect.top = mRectTop;
            mRect.right = mRectRight;
            mRect.bottom = getHeight();
        }
        canvas.drawRect(mRect, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        if (mIsOverstep) {
            mPaint.setColor(Color.RED);
            canvas.drawRect(mRect, mPaint);
        } else {
            mPaint.setColor(Color.GREEN);
            canvas.drawRect(mRect, mPaint);
        }

        // Centers the button inside the rectangle: with left 100, right 900 and a 200 px wide
        // button, x = (900-200-100)/2+100 = 400.
        mDefaultButton.setX((mRectRight - mDefaultButton.getWidth() - mRectLeft)/2 + mRectLeft);
        mDefaultButton.setY((getHeight() - mRectTop - mDefaultButton.getHeight())/2 + mRectTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Without a listener the view acts as a plain FrameLayout; with one it consumes every
        // touch by returning true.
        if (mListener == null) {
            result = super.onTouchEvent(event);
        } else {
            int x, y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mIsClick = true;
                    mDownY = (int) event.getY();
                    mDownX = (int) event.getX();
                    // The thirds are measured from the keyboard width: with width 900 and left 90,
                    // x < 390 drags the left edge, x > 690 drags the right edge, and the middle
                    // changes only the height.
                    mIsChangeLeft = (mDownX < (mKeyboardWidth / 3 + mRectLeft));
                    mIsChangeRight = (mDownX > (mKeyboardWidth * 2 / 3 + mRectLeft));
                    break;
                case MotionEvent.ACTION_MOVE:
                    mIsOverstep = false;
                    y = (int) event.getY();
                    x = (int) event.getX();
                    if (Math.abs(x - mDownX) > 10 || Math.abs(y - mDownY) > 10) {
                        mIsClick = false;
                    }
                    // The top follows the vertical drag from the height at ACTION_DOWN, so moving
                    // the finger up 100 px raises the top by 100 px.
                    mRectTop = getHeight() - mKeyboardViewHeight - mSuggestContainerHeight - (mDownY - y);
                    if (mIsChangeLeft) {
                        // Derived from the width at ACTION_DOWN plus the horizontal drag while
                        // mRectRight stays fixed; the zero check runs last, so it overrides the
                        // minimum width clamp.
                        mRectLeft = mRectRight - mKeyboardWidth + (x - mDownX);
                        if (mRectRight - mRectLeft <= mMinKeyboardWidth) {
                            mRectLeft = mRectRight - mMinKeyboardWidth;
                            mIsOverstep = true;
                        }
                        if (mRectLeft <= 0) {
                            mRectLeft = 0;
                            mIsOverstep = true;
                        }
                    } else if (mIsChangeRight) {
                        // Mirrors the left case with mRectLeft fixed, clamping first to the view
                        // width and then to the minimum width.
                        mRectRight = mRectLeft + mKeyboardWidth - (mDownX - x);
                        if (mRectRight >= getWidth()) {
                            mRectRight = getWidth();
                            mIsOverstep = true;
                        }
                        if (mRectRight - mRectLeft < mMinKeyboardWidth) {
                            mRectRight = mRectLeft + mMinKeyboardWidth;
                            mIsOverstep = true;
                        }
                    }
                    // A larger top means a shorter box, so the top is capped at height minus the
                    // minimum and floored at height minus the maximum.
                    if (mRectTop >= getHeight() - mMinKeyboardHeight) {
                        mRectTop = getHeight() - mMinKeyboardHeight;
                        mIsOverstep = true;
                    } else if (mRectTop <= getHeight() - mMaxKeyboardHeight) {
                        mRectTop = getHeight() - mMaxKeyboardHeight;
                        mIsOverstep = true;
                    }

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsClick) {
                        setVisibility(View.GONE);
                    } else {
                        // Commits the dragged box as the new baseline, so the next ACTION_DOWN
                        // measures its thirds from these values.
                        mKeyboardViewHeight = getHeight() - mRectTop - mSuggestContainerHeight;
                        mKeyboardWidth = mRectRight - mRectLeft;
                        mListener.changeSize(mKeyboardWidth, mKeyboardViewHeight, mRectLeft);
                    }
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's specs and always sizes the view to the maximum keyboard box, which
        // leaves room for the rectangle to grow to the view's top.
        setMeasuredDimension(mMaxKeyboardWidth,mMaxKeyboardHeight);
        // Same derivation and clamp as in ACTION_MOVE, applied to the size given by setSize.
        mRectTop = getMeasuredHeight() - mKeyboardViewHeight - mSuggestContainerHeight;
        mRectRight = mKeyboardWidth + mRectLeft;
        if (mRectTop >= getMeasuredHeight() - mMinKeyboardHeight) {
            mRectTop = getMeasuredHeight() - mMinKeyboardHeight;
            mIsOverstep = true;
        } else if (mRectTop <= getMeasuredHeight() - mMaxKeyboardHeight) {
            mRectTop = getMeasuredHeight() - mMaxKeyboardHeight;
            mIsOverstep = true;
        }
    }

    /**
     * The limits depend on orientation and suggestion height and feed onMeasure, so requestLayout
     * is needed as well as a redraw.
     */
    public void setSize(int width, int height,int orientation, int left, int suggestHeight) {
        mKeyboardViewHeight = height;
        mKeyboardWidth = width;
        mOrientation = orientation;
        mRectLeft = left;
        mSuggestContainerHeight = suggestHeight;
        initMaxAndMinKeyboardHeight();
        requestLayout();
        invalidate();
    }

    public void setListener(ChangeSizeListener listener) {
        mListener = listener;
    }

    /**
     * Returns 0 for a null context; landscape allows two thirds of the screen height and portrait
     * 45%, for example 1053 px of a 2340 px screen.
     */
    public static int getMaxKeyboardViewHeight(Context context, int orientation) {
        int result = 0;
        if (context == null) {
            return result;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (orientation == ORIENTATION_LANDSCAPE) {
            result = dm.heightPixels / 3 * 2;
        } else {
            result = (int)(0.45*dm.heightPixels);
        }
        return result;
    }

    /**
     * The landscape minimum is half the screen height and the portrait minimum 30%, for example
     * 702 px of 2340 px.
     */
    public static int getMinKeyboardViewHeight(Context context,int orientation) {
        int result = 0;
        if (context == null) {
            return result;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (orientation == ORIENTATION_LANDSCAPE) {
            result = dm.heightPixels / 2;
        } else {
            result = (int)(0.3*dm.heightPixels);
        }
        return result;
    }

    /**
     * The maximum width is the full screen width in both orientations.
     */
    public static int getMaxKeyboardViewWidth(Context context, int orientation) {
        int result = 0;
        if (context == null) {
            return result;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        result = dm.widthPixels;
        return result;
    }

    /**
     * The landscape minimum is two thirds of the screen width and the portrait minimum four
     * fifths, for example 864 px of 1080 px.
     */
    public static int getMinKeyboardViewWidth(Context context, int orientation) {
        int result = 0;
        if (context == null) {
            return result;
        }
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (orientation == ORIENTATION_LANDSCAPE) {
            result = dm.widthPixels * 2 / 3;
        } else {
            result = dm.widthPixels * 4 / 5;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Resets the left offset so the rectangle next starts at the left edge, then hides the
        // overlay.
        if (mListener != null && v.getId() == mDefaultButton.getId()) {
            mListener.setDefaultSize();
            mRectLeft = 0;
            setVisibility(View.GONE);
        }
    }
}
