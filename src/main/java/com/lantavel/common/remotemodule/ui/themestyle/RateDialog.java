/*
 * Centred dialog that asks the user to rate the app. It sizes itself from two dimension resources,
 * shows the icon and title given through setRes, and handles both of its buttons itself. The OK
 * button passes the app's own package name to SuggestInfoUtils.goToRateApk; the cancel button
 * dismisses the dialog.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.remotemodule.ui.R;

public class RateDialog extends Dialog implements View.OnClickListener {
    private int mWidth = 0;
    private int mHeight = 0;

    private ImageView mIvIcon = null;
    private TextView mTvTitle = null;
    private Button mBtnOk = null;
    private Button mBtnCancel = null;

    public RateDialog(Context context) {
        super(context, R.style.RemoteDlgStyle);
        init(context);
    }

    private void init(Context context) {
        final Resources res = context.getResources();
        // The sizes are read once here and truncated to whole pixels, so 280.7px becomes 280;
        // onCreate applies them later.
        mWidth = (int) (res.getDimension(R.dimen.remote_rate_dlg_w));
        mHeight = (int) (res.getDimension(R.dimen.remote_rate_dlg_h));

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View view = inflater.inflate(R.layout.remote_rate_dlg, null);
        setContentView(view);

        mIvIcon = (ImageView) findViewById(R.id.remote_rate_dlg_icon);
        mTvTitle = (TextView) findViewById(R.id.remote_rate_dlg_title);

        mBtnOk = (Button) findViewById(R.id.remote_rate_dlg_btn_ok);
        mBtnCancel = (Button) findViewById(R.id.remote_rate_dlg_btn_cancel);
        // The dialog is the click listener for both buttons, and onClick tells them apart by
        // identity.
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        }
    }

    public void setRes(Drawable icon, String title) {
        if (mIvIcon != null) {
            // A null icon clears the image, and a null title shows empty text.
            mIvIcon.setImageDrawable(icon);
        }
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.equals(mBtnOk)) {
            onBtnOkClick();
        } else if (view.equals(mBtnCancel)) {
            onBtnCancelClick();
        }
    }

    private void onBtnOkClick() {
        // The dialog stays open after OK; only cancel dismisses it.
        final Context context = getContext();
        SuggestInfoUtils.goToRateApk(context, context.getPackageName());
    }

    private void onBtnCancelClick() {
        this.dismiss();
    }
}
