/*
 * Dialog with a title, a message and OK and cancel buttons, inflated from remote_hint_dlg. Each
 * setter hands its matching view to the BaseHintDialog method of the same name.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavel.common.remotemodule.ui.R;

public class HintDialog extends BaseHintDialog {

    /**
     * Public, so callers can reach these views directly after construction.
     */
    public TextView mTvTitle, mTvMsg;

    public Button mBtnOk = null;
    private Button mBtnCancel = null;

    public HintDialog(Context context) {
        super(context);
        init();
    }

    /**
     * setContentView must come first because findViewById searches the content just set. The
     * constructor calls this, so all four views exist before any setter runs.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.remote_hint_dlg, null);
        setContentView(contentView);
        mBtnCancel = (Button) findViewById(R.id.remote_hint_dlg_btn_cancel);
        mTvTitle = (TextView) findViewById(R.id.remote_hint_dlg_title);
        mTvMsg = (TextView) findViewById(R.id.remote_hint_dlg_msg);
        mBtnOk = (Button) findViewById(R.id.remote_hint_dlg_btn_ok);
    }

    /**
     * 设置取消按钮
     */
    public void setCancelButton(String btn_text, View.OnClickListener onClickListener) {
        super.setCancelButton(mBtnCancel, btn_text, onClickListener);
    }

    /**
     * 设置确定按钮
     */
    public void setOkButton(String btn_text, android.view.View.OnClickListener onClickListener) {
        super.setOkButton(mBtnOk, btn_text, onClickListener);
    }

    public void setMessage(String msg) {
        super.setMessage(mTvMsg, msg);
    }

    public void setTitle(String title) {
        super.setTitle(mTvTitle, title);
    }
}
