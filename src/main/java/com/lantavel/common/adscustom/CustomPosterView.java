/*
 * Sizes an ad poster image to fill two thirds of the screen height, minus the header and button
 * rows and 20 pixels, while keeping the width from the measure spec. CustomAdsView hands in the
 * row layouts and the screen height. Until all three are set, the normal ImageView size is kept.
 */
package com.lantavel.common.adscustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomPosterView extends ImageView {

	private LinearLayout mCustomAdsHeadViewLayout;
	private LinearLayout mCustomAdsBtnViewLayout;

	private int mScreenHeight;

	public CustomPosterView(Context context) {
		super(context);
	}

	public CustomPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Stores the layout, not a height; its measured height is read at each onMeasure.
	 */
	public void setCustomAdsHeadViewHeight(LinearLayout headViewLayout) {
		mCustomAdsHeadViewLayout = headViewLayout;
	}

	public void setCustomAdsBtnViewHeight(LinearLayout btnViewLayout) {
		mCustomAdsBtnViewLayout = btnViewLayout;
	}

	public void setScreenHeight(int screenHeight) {
		mScreenHeight = screenHeight;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureSpecWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		if (mCustomAdsBtnViewLayout != null && mCustomAdsHeadViewLayout != null) {
			// For example, a 1920 screen with a 150 button row and a 200 header gives 1280 - 150 -
			// 200 - 20 = 910.
			if (mScreenHeight != 0) {
				// Poster fills two thirds of the screen minus the header and button rows
				int measureSpecHeight = mScreenHeight / 3 * 2 - mCustomAdsBtnViewLayout.getMeasuredHeight()
						- mCustomAdsHeadViewLayout.getMeasuredHeight() - 20;
				setMeasuredDimension(measureSpecWidth, measureSpecHeight);
			}
		}
	}
}
