/*
 * Base dialog that takes its window size from two dimension resources, centres itself, and offers
 * helpers that fill caller-supplied title, message and button views. The constructor reads the
 * sizes through init before onCreate writes them into the window attributes, so the sizes must be
 * known by the time the dialog is created. A cancel button given no listener falls back to this
 * dialog, whose onClick dismisses only for the remote_hint_dlg_btn_cancel id.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lantavel.common.remotemodule.ui.R;

public class BaseHintDialog extends Dialog implements View.OnClickListener {
    private int mWidth = 0;
    private int mHeight = 0;

    public BaseHintDialog(Context context) {
        super(context, R.style.RemoteDlgStyle);
        init(context);
    }

    /**
     * Public, but a later call changes only the stored sizes; they reach the window only through
     * onCreate.
     */
    public void init(Context context) {
        Resources res = context.getResources();
        mWidth = (int) res.getDimension(R.dimen.remote_hint_dlg_w);
        mHeight = (int) res.getDimension(R.dimen.remote_hint_dlg_h);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            if (params != null) {
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = Gravity.CENTER;

                window.setAttributes(params);
            }
        }
    }

    public void setOkButton(TextView btnOk, String title, View.OnClickListener listener) {
        if (null != btnOk) {
            btnOk.setText(title);
            btnOk.setOnClickListener(listener);
        }
    }

    /**
     * Button extends TextView, so a call with a Button picks this more specific overload, which
     * behaves the same.
     */
    public void setOkButton(Button btnOk, String title, View.OnClickListener listener) {
        if (null != btnOk) {
            btnOk.setText(title);
            btnOk.setOnClickListener(listener);
        }
    }

    public void setCancelButton(Button btnCancel, String title, View.OnClickListener listener) {
        if (null != btnCancel) {
            btnCancel.setText(title);
            // A null listener makes this dialog handle the click, so the button must carry the
            // cancel id for it to dismiss.
            if (null != listener) {
                btnCancel.setOnClickListener(listener);
            } else {
                btnCancel.setOnClickListener(this);
            }

        }
    }

    public void setCancelButton(TextView btnCancel, String title, View.OnClickListener listener) {
        if (null != btnCancel) {
            btnCancel.setText(title);
            if (null != listener) {
                btnCancel.setOnClickListener(listener);
            } else {
                btnCancel.setOnClickListener(this);
            }

        }
    }

    /**
     * An empty msg leaves the view's existing text in place; a null msg throws at isEmpty.
     */
    public void setMessage(TextView tvMsg, String msg) {
        if (!msg.isEmpty()) {
            tvMsg.setText(msg);
        }
    }

    public void setTitle(TextView tvTitle, String title) {
        if (!title.isEmpty()) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // A fallback button with any other id is ignored, so its click does nothing.
        if (v.getId() == R.id.remote_hint_dlg_btn_cancel) {
            dismiss();
        }
    }
}
