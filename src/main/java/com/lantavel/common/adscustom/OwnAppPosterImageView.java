/*
 * Sizes a poster image to its available width at a fixed width-to-height ratio, capping the height
 * at half the screen height given through setScreenHeight.
 */
package com.lantavel.common.adscustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OwnAppPosterImageView extends ImageView{
    private float mRatio = 2.048f; //default ratio.
    private int mScreenHeight;

    public OwnAppPosterImageView(Context context) {
        super(context);
    }

    public OwnAppPosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1024 at ratio 2.048 gives 500; on an 800-pixel screen the cap of 400
        // applies. The height is passed as AT_MOST, so the image may come out shorter.
        int maxHeight = mScreenHeight / 2;
        int height = (int)(width / mRatio);

        if(height > maxHeight) {
            height = maxHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.AT_MOST));
    }
}
