/*
 * Inflates a poster with install and exit buttons into itself and forwards their clicks to an
 * OwnAppViewListener. The owner must call setScreenHeight, then init, then setPosterDrawable,
 * because the poster view exists only after init and takes its height cap at that moment. A tap on
 * the poster or the install button reports mPosterPkg, the package chosen by setPosterDrawable;
 * exit reports no package.
 */
package com.lantavel.common.adscustom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OwnAppView extends LinearLayout implements View.OnClickListener{
    private TextView mInstallBtn;
    private TextView mExitBtn;
    private OwnAppPosterImageView mOwnAppPoster;
    private int mScreenHeight;
    /**
     * Package passed to onInstallClick; only setPosterDrawable sets it, so it is null until that
     * runs.
     */
    private String mPosterPkg;

    private static final String SOURCE_TYPE_STRING = "string";
    private static final String SOURCE_TYPE_DRAWABLE = "drawable";
    private static final String SOURCE_NAME_OWN_APP_PKG = "own_app_pkg";
    private static final String SOURCE_NAME_OWN_APP_POSTER = "own_app_poster";

    private OwnAppViewListener mOwnAppViewListener;

    public interface OwnAppViewListener {
        public void onInstallClick(String pkg);
        public void onExitClick();
    }

    public OwnAppView(Context context) {
        super(context);
    }

    public OwnAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOwnAppViewListener(OwnAppViewListener ownAppViewListener) {
        mOwnAppViewListener = ownAppViewListener;
    }

    public void setScreenHeight(int height) {
        mScreenHeight = height;
    }

    /**
     * With both arguments present the poster loads from the URI and posterPkg is used; otherwise
     * resources decide both.
     */
    public void setPosterDrawable(String description, String posterPkg) {
        if(TextUtils.isEmpty(description) || TextUtils.isEmpty(posterPkg)) {
            getOwnAppPkgAndPoster();
        } else {
            Uri uri = Uri.parse(description);
            mPosterPkg = posterPkg;
            mOwnAppPoster.setImageURI(uri);
        }
    }

    /**
     * 根据xml中预定义的string中获取当前应用展示广告的图片和跳转的包名.
     * 如果xml中没有定义，则采用默认定义的海报以及跳转包名.
     */
    private void getOwnAppPkgAndPoster() {
        int stringRes = getResources().getIdentifier(SOURCE_NAME_OWN_APP_PKG, SOURCE_TYPE_STRING, getContext().getPackageName());
        int drawableRes = getResources().getIdentifier(SOURCE_NAME_OWN_APP_POSTER, SOURCE_TYPE_DRAWABLE, getContext().getPackageName());
        if((stringRes > 0) && (drawableRes > 0)) {
            mPosterPkg =  getResources().getString(stringRes);
            mOwnAppPoster.setImageResource(drawableRes);
        }  else {
            //通过默认方式获取自渲染海报以及跳转包名:keyboard7
            mPosterPkg =  OwnAdsActivity.getOwnLocalAppPkg();
            mOwnAppPoster.setImageDrawable(getResources().getDrawable(R.drawable.app_poster));
        }
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout to this view, and inflate returns that
        // root, so adBody is this view.
        LinearLayout adBody = (LinearLayout)inflater.inflate(R.layout.own_app_view_layout, this);
        mOwnAppPoster = (OwnAppPosterImageView)adBody.findViewById(R.id.own_app_poster);
        mOwnAppPoster.setScreenHeight(mScreenHeight);
        LinearLayout customButtonLayout = (LinearLayout)adBody.findViewById(R.id.own_app_btn_container);
        mInstallBtn = (TextView)customButtonLayout.findViewById(R.id.own_app_install_btn);
        mExitBtn = (TextView)customButtonLayout.findViewById(R.id.own_app_exit_btn);

        mInstallBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
        mOwnAppPoster.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored; views are matched by ID, so the layout must
        // give the poster and both buttons distinct IDs.
        if(v != null && mOwnAppViewListener != null) {
            if(v.getId() == mOwnAppPoster.getId()){
                mOwnAppViewListener.onInstallClick(mPosterPkg);
            } else if (v.getId() == mInstallBtn.getId()) {
                mOwnAppViewListener.onInstallClick(mPosterPkg);
            } else if (v.getId() == mExitBtn.getId()) {
                mOwnAppViewListener.onExitClick();
            }
        }
    }
}
