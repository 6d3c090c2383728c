/*
 * Groups public references to a poster area and an ad area, with icon, title, description, action
 * and tag views; it has no behaviour of its own.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AdsViewHolder {
    public View mPosterContainer;
    public View mIvPoster;
    public ViewGroup mAdsContainer;
    public ImageView mIvIcon;
    public TextView mTvTitle;
    public TextView mTvDesc;
    public TextView mActionView;
    public ViewGroup mAdsTagContainer;
    public ImageView mIvAdsTag;
}
