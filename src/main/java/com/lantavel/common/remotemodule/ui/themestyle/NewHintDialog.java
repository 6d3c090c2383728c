/*
 * Hint dialog built on BaseHintDialog that inflates its own layout and keeps its title, message,
 * button and guide-image views. Each public setter hands the matching view to the base class's
 * setter. init runs in the constructor, so every setter can be called right after construction.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.utils.TypefaceUtil;
import com.lantavel.common.remotemodule.ui.R;

public class NewHintDialog extends BaseHintDialog {
    private TextView mBtnOk = null;
    private TextView mBtnCancel = null;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private ImageView mGuideImageView;

    public NewHintDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because setContentView attaches it to the dialog window; the
        // findViewById calls below work only after this.
        final View view = inflater.inflate(R.layout.new_remote_hint_dlg, null);
        setContentView(view);

        mBtnCancel = (TextView) findViewById(R.id.remote_hint_dlg_btn_cancel);
        mTvTitle = (TextView) findViewById(R.id.remote_hint_dlg_title);
        mTvMsg = (TextView) findViewById(R.id.remote_hint_dlg_msg);
        mBtnOk = (TextView) findViewById(R.id.remote_hint_dlg_btn_ok);
        mGuideImageView = (ImageView) findViewById(R.id.guide_icon);
    }

    public void setTypeface(Context context) {
        TypefaceUtil util = TypefaceUtil.getInstance(context);
        Typeface typeface = util.getDialogTypeface();
        // If TypefaceUtil gives no dialog typeface, the four text views keep their current
        // typefaces.
        if (typeface != null) {
            mTvTitle.setTypeface(typeface);
            mTvMsg.setTypeface(typeface);
            mBtnCancel.setTypeface(typeface);
            mBtnOk.setTypeface(typeface);
        }
    }

    /**
     * Each setter passes the view found in init, so callers never handle the dialog's views
     * themselves.
     */
    public void setCancelButton(String text, View.OnClickListener clickListener) {
        super.setCancelButton(mBtnCancel, text, clickListener);
    }

    public void setOkButton(String text, View.OnClickListener clickListener) {
        super.setOkButton(mBtnOk, text, clickListener);
    }

    public void setMessage(String text) {
        super.setMessage(mTvMsg, text);
    }

    public void setTitle(String text) {
        super.setTitle(mTvTitle, text);
    }

    public void setGuideDrawable(Drawable drawable) {
        // A null drawable leaves the current guide image in place rather than clearing it.
        if (drawable != null && mGuideImageView != null) {
            mGuideImageView.setImageDrawable(drawable);
        }
    }

    public void setBtnOkBackground(Drawable drawable) {
        // A null drawable keeps the OK button's existing background.
        if (drawable != null && mBtnOk != null) {
            mBtnOk.setBackgroundDrawable(drawable);
        }
    }
}
