/*
 * Draws the image and then paints filled corner wedges in the round_color over the chosen corners,
 * so those corners look rounded against a background of the same color. The radius and the corner
 * flags come from XML attributes; by default the top corners are on and the bottom corners off. A
 * view built without attributes keeps a radius of 0, so onDraw adds nothing.
 */
package com.lantavel.common.remotemodule.core.zero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lantavel.common.remotemodule.core.R;

/**
 * 四角に丸い穴を開いた。
 *
 */
public class RoundImageView extends ImageView {

    // 背景色
    private Paint mPaint;
    /**
     * Corner radius in pixels; 0 turns off every corner wedge.
     */
    private int mRadius;

    //四つ角を表示する
    private boolean mIsTopLeftRound;
    private boolean mIsTopRightRound;
    private boolean mIsBottomLeftRound;
    private boolean mIsBottomRightRound;

    public RoundImageView(Context context) {
        super(context);
        init(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The paint color is set even without attributes; the early return leaves the radius at 0 and
     * all four flags false.
     */
    public void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.round_color));
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RoundImageView);
        // Falls back to the default_radius dimension when roundRadius is absent from the XML.
        mRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_roundRadius,
                getResources().getDimensionPixelSize(R.dimen.default_radius));

        mIsTopLeftRound = typedArray.getBoolean(R.styleable.RoundImageView_topLeftRound,true);
        mIsTopRightRound = typedArray.getBoolean(R.styleable.RoundImageView_topRightRound,true);
        mIsBottomLeftRound = typedArray.getBoolean(R.styleable.RoundImageView_bottomLeftRound,false);
        mIsBottomRightRound = typedArray.getBoolean(R.styleable.RoundImageView_bottomRightRound,false);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the corner wedges land on top of it.
        super.onDraw(canvas);
        if (mRadius > 0) {
            if (mIsTopLeftRound) {
                drawTopLeftRound(canvas);
            }
            if (mIsTopRightRound) {
                drawTopRightRound(canvas);
            }
            if (mIsBottomLeftRound) {
                drawBottomLeftRound(canvas);
            }
            if (mIsBottomRightRound) {
                drawBottomRightRound(canvas);
            }
        }
    }

    /**
     * 左上角円角を描く
     */
    public void drawTopLeftRound(Canvas canvas) {
        // Starts at the view corner; arcTo adds a straight line to the arc start and then the
        // quarter arc, and close returns to the corner. For example, with r = 10 the arc runs from
        // (0,10) to (10,0), and the region between it and (0,0) is filled.
        final Path path = new Path();
        final RectF rectF = new RectF(0, 0, mRadius * 2, mRadius * 2);
        path.moveTo(0, 0);
        path.arcTo(rectF, 180, 90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 右上角円角を描く
     */
    public void drawTopRightRound(Canvas canvas) {
        final Path path = new Path();
        final RectF rectF = new RectF(getWidth() - mRadius * 2, 0, getWidth(), mRadius * 2);
        path.moveTo(getWidth(), 0);
        // A sweep from 0 to -90 degrees runs counterclockwise from (w, r) to (w - r, 0), tracing
        // the top-right quarter.
        path.arcTo(rectF, 0, -90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 左下角円角を描く
     */
    public void drawBottomLeftRound(Canvas canvas) {
        final Path path = new Path();
        final RectF rectF = new RectF(0, getHeight() - mRadius * 2, mRadius * 2, getHeight());
        path.moveTo(0, getHeight());
        // The arc runs from (r, h) at 90 degrees to (0, h - r) at 180 degrees.
        path.arcTo(rectF, 90, 90);
        path.close();
        canvas.drawPath(path, mPaint);
    }

    /**
     * 右下角円角を描く
     */
    public void drawBottomRightRound(Canvas canvas) {
        final Path path = new Path();
        final RectF rectF = new RectF(getWidth() - mRadius * 2, getHeight() - mRadius * 2, getWidth(), getHeight());
        path.moveTo(getWidth(), getHeight());
        // The arc runs from (w, h - r) at 0 degrees to (w - r, h) at 90 degrees; the fill is the
        // region between it and the bottom-right corner.
        path.arcTo(rectF, 0, 90);
        path.close();
        canvas.drawPath(path, mPaint);
    }
}
