/*
 * Sets its height from its own width and a width-to-height ratio, ignoring the height offered by
 * its parent, and measures its children with both sizes exact.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class FrameAdsContainer extends FrameLayout {

    /**
     * Width divided by height. It must be positive, since onMeasure divides by it.
     */
    private float mAdsPosterRatio = 0.7f;

    public FrameAdsContainer(Context context) {
        super(context);
    }

    public FrameAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAdsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes effect at the next measure, because no layout is requested here.
     */
    public void setRatio(float ratio) {
        mAdsPosterRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 700 at the default 0.7 gives a height of 1000, with any fraction
        // truncated. The width comes from the spec's size whatever its mode.
        int height = (int) (width / mAdsPosterRatio);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        Log.d("TEST", "the ads width is : "+widthMeasureSpec+"; the height is :" +heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
