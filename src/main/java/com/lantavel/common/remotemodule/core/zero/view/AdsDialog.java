/*
 * Shows an ad in a dialog with a title, a message, a yes button, an optional custom button and a
 * close view. With no anchor view, the dialog is centered and sized from dimension resources. With
 * an anchor, it is placed as a drop-down below or above the anchor each time show runs. Button
 * clicks, link clicks in the message, and a dismissal with no prior click are reported to an
 * AdsDlgListener as BTN_ constants. With no listener, any click just dismisses the dialog. The
 * static layout ids replace the built-in layouts only when both have been set before construction.
 */
package com.lantavel.common.remotemodule.core.zero.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.lantavel.common.remotemodule.core.R;

public class AdsDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    /**
     * Index passed to AdsDlgListener.onAdsDlgBtnClick when the yes button is clicked; the other
     * indices are the close view, the custom button, a message link, and a dismissal with no
     * click.
     */
    public static final int BTN_YES = 0;
    /**
     * 広告ボックス,確認ダイアログ、"No"ボタン
     */
    public static final int BTN_NO = 1;
    /**
     * 広告ボックス,確認ダイアログ,フレームからアウトボタン
     */
    public static final int BTN_DISMISS = 2;
    /**
     * 広告ボックス、リンクボタン
     */
    public static final int BTN_LINK = 3;
    /**
     * 広告ボックス、"Close"ボタン
     */
    public static final int BTN_CLOSE = 4;
    /**
     * カスタムボタン
     */
    public static final int BTN_CUSTOM = 5;

    /**
     * Receives onAdsDlgBtnClick from onClick, onDismiss and message link clicks, and onAdsDlgShow
     * from onShow. Once a listener is set, button clicks no longer dismiss the dialog, so the
     * listener must dismiss it when it wants.
     */
    public static interface AdsDlgListener {
        public void onAdsDlgBtnClick(AdsDialog dialog, int buttonIndex);

        public void onAdsDlgShow(AdsDialog dialog);
    }

    /**
     * The button text is read only once, in init, so it must be ready when the constructor runs;
     * the click callback runs just before the BTN_CUSTOM report.
     */
    public static interface AdsDlgCustomListener {
        public void onAdsDlgCustomBtnClick();

        public String getAdsDlgCustomBtnText();
    }

    /**
     * Scratch arrays reused by findDropDownPosition: the first is turned into coordinates relative
     * to the visible display frame, the second stays in raw screen coordinates.
     */
    private int[] mWindowLocation;
    private int[] mScreenLocation;

    /**
     * Both are set true in init and never changed; they enable the scroll-into-view request and
     * the edge clipping in findDropDownPosition.
     */
    private boolean mAllowScrollingAnchorParent;
    private boolean mClipToScreen;

    /**
     * Compared with equals in isDialogFromObject when the caller passes a Context.
     */
    private Context mContext = null;
    // "Yes"ボタン
    private Button mBtnYes = null;
    // カスタムボタン
    private Button mBtnNo = null;
    // "Close"ボタン
    private View mBtnClose = null;
    // テキストエリア
    private TextView mTvMsg = null;
    private TextView mTvTitle = null;
    // ボタンがクリックされたかどうか
    private boolean mHasClickBtn = false;
    // リスナー
    private AdsDlgListener mListener = null;
    /**
     * Cleared in onDismiss, so a custom button click after dismissal only reports BTN_CUSTOM.
     */
    private AdsDlgCustomListener mCustomListener = null;

    /**
     * Null selects the centered mode, both in init and in show.
     */
    private View mAnchor;
    /**
     * Matched by isDialogFromObject for objects that are neither a Context nor a View;
     * cancelAdsUrl can clear it.
     */
    private String mAdsUrl;
    private String mAdsType;
    private int mOffsetX;
    private int mOffsetY;
    /**
     * In anchored mode this is the caller's popup size; in centered mode init overwrites it from
     * the zero_ads_dlg_w and zero_ads_dlg_h dimensions.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Shared by every instance; 0 means unset. Because init reads these ids, the setters must be
     * called before a dialog is constructed.
     */
    private static int mFullscreenLayoutId = 0;
    private static int mContainerLayoutId = 0;

    public static void setFullscreenLayoutId(int layoutId) {
        mFullscreenLayoutId = layoutId;
    }

    public static void setContainerLayoutId(int layoutId) {
        mContainerLayoutId = layoutId;
    }

    /**
     * All views are inflated and wired here through init, so the setters below can be used
     * straight away; popupWidth and popupHeight have no effect when anchor is null.
     */
    public AdsDialog(Context context, View anchor, int offsetX, int offsetY,
                     int popupWidth, int popupHeight,
                     AdsDlgCustomListener customListener, String adsUrl,
                     String adsType) {
        super(context, R.style.ZeroDlgStyle);
        mContext = context;
        mAnchor = anchor;
        mAdsUrl = adsUrl;
        mAdsType = adsType;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mWidth = popupWidth;
        mHeight = popupHeight;
        mCustomListener = customListener;
        init(context);
    }

    /**
     * Picks the layout from the anchor, then applies the static overrides only if both are
     * positive. For example, a container id of 5 with a fullscreen id of 0 keeps the built-in
     * layouts.
     */
    private void init(Context context) {
        int layoutId = R.layout.zero_ads_dlg_host_view;
        if (mAnchor == null) {
            final Resources res = context.getResources();
            mWidth = (int) res.getDimension(R.dimen.zero_ads_dlg_w);
            mHeight = (int) res.getDimension(R.dimen.zero_ads_dlg_h);
            layoutId = R.layout.zero_ads_dlg_full_screen;
        }
        mWindowLocation = new int[2];
        mScreenLocation = new int[2];
        mAllowScrollingAnchorParent = true;
        mClipToScreen = true;

        // 上ボタンを含めて構造初期化
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // コンテナータを指定します。
        if (mContainerLayoutId > 0 && mFullscreenLayoutId > 0) {
            if (mAnchor == null) {
                layoutId = mFullscreenLayoutId;
            } else {
                layoutId = mContainerLayoutId;
            }
        }
        // Inflated with a null root, so the root's XML layout params are not applied; the window
        // size comes from setPosition instead.
        View view = inflater.inflate(layoutId, null);
        setContentView(view);

        // 画面構造初期化
        mTvTitle = (TextView) findViewById(R.id.zero_ads_dlg_title);
        mTvMsg = (TextView) findViewById(R.id.zero_ads_dlg_msg);
        mBtnYes = (Button) findViewById(R.id.zero_ads_dlg_btn_yes);
        mBtnNo = (Button) findViewById(R.id.zero_ads_dlg_btn_no);
        mBtnClose = findViewById(R.id.zero_ads_dlg_btn_close);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        // The second button is the custom button; it is hidden entirely when no custom listener
        // was given.
        if (mCustomListener != null) {
            mBtnNo.setText(mCustomListener.getAdsDlgCustomBtnText());
            mBtnNo.setVisibility(View.VISIBLE);
        } else {
            mBtnNo.setVisibility(View.GONE);
        }
        mHasClickBtn = false;
        setOnDismissListener(this);
        setOnShowListener(this);
        // A touch outside does not close the dialog, but the default back-key cancel still leads
        // to onDismiss.
        setCanceledOnTouchOutside(false);
        // ダイアログフレーム自体の表示領域を設定します。
        if (mAnchor == null) {
            // The centered size can be set now, while the anchored position has to wait for show,
            // because the anchor's on-screen location is measured at that point.
            setPosition(Gravity.CENTER, 0, 0, mWidth, mHeight);
        } else {
            final Window window = getWindow();
            if (window != null) {
                // A transparent window background leaves only the inflated view visible around the
                // anchor.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Recomputes the drop-down position on every call, so the dialog follows the anchor if it
     * moved. It returns without showing when the dialog has no window. For the anchored mode, the
     * dim amount is set to 0 after super.show, so nothing behind the popup is darkened.
     */
    @Override
    public void show() {
        if (mAnchor != null) {
            final Window window = AdsDialog.this
                    .getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams p = window.getAttributes();
            if (p == null) {
                p = new LayoutParams();
            }
            findDropDownPosition(mAnchor, p, mOffsetX, mOffsetY);
            setPosition(p.gravity, p.x, p.y, mWidth, mHeight);
        }
        super.show();
        if (mAnchor != null) {
            setDimAmount(0f);
        }
    }

    /**
     * The flag is set before dispatch so that the onDismiss that follows does not also report
     * BTN_DISMISS. Views other than the three buttons are ignored when a listener is set.
     */
    @Override
    public void onClick(View view) {
        mHasClickBtn = true;
        if (mListener == null) {
            dismiss();
        } else {
            if (view.equals(mBtnClose)) {
                mListener.onAdsDlgBtnClick(this, BTN_CLOSE);
                return;
            }
            if (view.equals(mBtnYes)) {
                mListener.onAdsDlgBtnClick(this, BTN_YES);
                return;
            }
            if (view.equals(mBtnNo)) {
                if (mCustomListener != null) {
                    mCustomListener.onAdsDlgCustomBtnClick();
                }
                mListener.onAdsDlgBtnClick(this, BTN_CUSTOM);
                return;
            }
        }
    }

    /**
     * mHasClickBtn is never reset, so once any button or link has been clicked, no later dismissal
     * of this instance reports BTN_DISMISS.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!mHasClickBtn && mListener != null) {
            mListener.onAdsDlgBtnClick(this, BTN_DISMISS);
        }

        mCustomListener = null;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onAdsDlgShow(this);
        }
    }

    public void setListener(AdsDlgListener listener) {
        mListener = listener;
    }

    public void setYesButton(String text, Object tag) {
        if (mBtnYes != null) {
            mBtnYes.setText(text);
            mBtnYes.setTag(tag);
        }
    }

    /**
     * Only the tag is applied; the label stays the text taken from the custom listener in init.
     */
    public void setNoButton(String text, Object tag) {
        if (mBtnNo != null) {
            mBtnNo.setTag(tag);
        }
    }

    public Object getYesButtonTag() {
        if (mBtnYes != null) {
            return mBtnYes.getTag();
        }
        return null;
    }

    public String getAdsType() {
        return mAdsType;
    }

    /**
     * Links are rewritten only if the text that the TextView returns is a SpannableString;
     * otherwise the cast in customTextViewSpan fails and the text stays as set.
     */
    public void setMessage(String text) {
        if (mTvMsg != null) {
            mTvMsg.setText(text);
            // 广告框内的文本内容中节点被<a>...</a>包裹,使得这部分内容成为可响应点击的链接；否则，不可点击
            customTextViewSpan();
        }
    }

    public void setTitle(String text) {
        if (mTvTitle != null) {
            mTvTitle.setText(text);
        }
    }

    /**
     * Checks by type: a Context is compared with mContext, a View with the anchor, and anything
     * else (for example a URL string) with mAdsUrl. After cancelAdsUrl the last case always gives
     * false, since equals against null is false.
     */
    public boolean isDialogFromObject(Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof Context) {
            Context context = (Context) object;
            return context.equals(mContext);
        } else if (object instanceof View) {
            View view = (View) object;
            return view.equals(mAnchor);
        } else {
            return object.equals(mAdsUrl);
        }
    }

    /**
     * 将URL设置为null,并返回原来的URL
     */
    public String cancelAdsUrl() {
        // A second call returns null, because the field has already been cleared.
        String adsUrl = mAdsUrl;
        mAdsUrl = null;
        return adsUrl;
    }

    /**
     * Writes gravity, offsets and size into the window attributes in one setAttributes call; x and
     * y are measured from the edges that the gravity names.
     */
    private void setPosition(int gravity, int x, int y, int w, int h) {
        final Window window = AdsDialog.this
                .getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            if (p == null) {
                p = new LayoutParams();
            }
            p.gravity = gravity;
            p.x = x;
            p.y = y;
            p.width = w;
            p.height = h;
            window.setAttributes(p);
        }
    }

    private void setDimAmount(float dimAmount) {
        final Window window = AdsDialog.this
                .getWindow();
        if (window != null) {
            WindowManager.LayoutParams p = window.getAttributes();
            if (p == null) {
                p = new LayoutParams();
            }
            // The dim flag is kept but the amount is set explicitly, so a caller passing 0 gets no
            // darkening.
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = dimAmount;
            window.setAttributes(p);
        }
    }

    /**
     * Places the window below the anchor's bottom-left corner plus the offsets, in coordinates
     * relative to the visible display frame. If the popup would overflow the bottom or the right
     * edge, it asks the anchor's parents to scroll the area into view, measures again, and uses
     * whichever side of the anchor has more room. It then clips to the frame and returns true when
     * the popup goes above the anchor. For example, with the anchor at screen (100, 400), height
     * 50, frame top 50 and zero offsets, x is 100 and y is 350 + 50 = 400.
     */
    private boolean findDropDownPosition(View anchor, LayoutParams outParams,
                                         int xOffset, int yOffset) {
        boolean onTop = false;
        final int anchorHeight = anchor.getHeight();

        anchor.getLocationOnScreen(mWindowLocation);
        anchor.getLocationOnScreen(mScreenLocation);
        final Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);// 视图可见区域
        mWindowLocation[0] -= displayFrame.left;
        mWindowLocation[1] -= displayFrame.top;

        outParams.x = mWindowLocation[0] + xOffset;
        outParams.y = mWindowLocation[1] + anchorHeight + yOffset;

        outParams.width = mWidth;
        outParams.height = mHeight;
        outParams.gravity = Gravity.LEFT | Gravity.TOP;

        int anchorX = mScreenLocation[0] + xOffset;
        int anchorY = mScreenLocation[1] + anchorHeight + yOffset;
        View root = anchor.getRootView();
        // Overflow test in screen coordinates. For example, width 500 at anchorX 100 against a
        // root width of 480 gives 120 > 0, so the adjustment runs even if the height fits.
        if (outParams.height + anchorY > displayFrame.bottom
                || outParams.width + anchorX - root.getWidth() > 0) {
            // if this is true then we may need to adjust x, y if not move the
            // window up
            if (mAllowScrollingAnchorParent) {
                final int scrollX = anchor.getScrollX();
                final int scrollY = anchor.getScrollY();
                final Rect r = new Rect(scrollX, scrollY, scrollX
                        + outParams.width + xOffset, scrollY
                        + outParams.height + anchor.getHeight() + yOffset);
                anchor.requestRectangleOnScreen(r, true);
            }

            // now we re-evaluate the space available, and decide from that
            // if the onTop flag should be changed
            anchor.getLocationOnScreen(mWindowLocation);
            mWindowLocation[0] -= displayFrame.left;
            mWindowLocation[1] -= displayFrame.top;
            outParams.x = mWindowLocation[0] + xOffset;
            outParams.y = mWindowLocation[1] + anchor.getHeight() + yOffset;

            anchor.getLocationOnScreen(mScreenLocation);

            // For example, with the anchor top at 600, height 50, frame 50..800 and yOffset 0, the
            // room below is 150 and the room above is 550, so the popup goes above.
            final int distanceToBottom = displayFrame.bottom
                    - (mScreenLocation[1] + anchor.getHeight()) - yOffset;
            final int distanceToTop = mScreenLocation[1] - yOffset
                    - displayFrame.top;

            onTop = (distanceToBottom < distanceToTop) ? true : false;

            if (onTop) {
                outParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                // With BOTTOM gravity, y is the distance from the bottom edge; root height minus
                // the anchor's top puts the popup's bottom at the anchor's top.
                outParams.y = root.getHeight() - mScreenLocation[1] + yOffset;
            } else {
                outParams.y = mWindowLocation[1] + anchor.getHeight()
                        + yOffset;
            }
        }

        // Shifts the popup left by its overflow, then pins it to the left edge and narrows it. For
        // example, with a frame width of 480, x = 100 and width 500: right is 600, so x becomes
        // -20, then x is set to 0 and the width to 480.
        if (mClipToScreen) {
            final int displayFrameWidth = displayFrame.right - displayFrame.left;
            final int right = outParams.x + outParams.width;
            if (right > displayFrameWidth) {
                outParams.x -= right - displayFrameWidth;
            }
            if (outParams.x < displayFrame.left) {
                outParams.x = displayFrame.left;
                outParams.width = Math.min(outParams.width, displayFrameWidth);
            }

            // Above the anchor, a negative popupTop means the top would leave the frame, so y is
            // reduced by that amount and the popup moves down. Below the anchor, only a negative y
            // is raised to 0.
            if (onTop) {
                final int popupTop = mWindowLocation[1] + yOffset
                        - outParams.height;
                if (popupTop < 0) {
                    outParams.y += popupTop;
                }
            } else {
                outParams.y = Math.max(outParams.y, 0);
            }
        }

        // Lets the window manager clip the window vertically to the display.
        outParams.gravity |= Gravity.DISPLAY_CLIP_VERTICAL;
        return onTop;
    }

    /**
     * 对广告内文本中的链接点击事件进行定制 广告框内的文本内容中节点被<a>...</a>包裹,使得这部分内容成为可响应点击的链接；否则，不可点击
     */
    private void customTextViewSpan() {
        SpannableString currentSpan = null;
        try {
            // The cast throws when the text is not a SpannableString. The exception is swallowed,
            // so currentSpan stays null and TextUtils.isEmpty skips the loop.
            currentSpan = (SpannableString) mTvMsg.getText();// 获取当前需要显示的文本内容
        } catch (Exception e) {

        }
        if (!TextUtils.isEmpty(currentSpan)) {// 被<a>包裹的文本内容
            URLSpan[] urlSpans = currentSpan.getSpans(0,
                    currentSpan.length(), URLSpan.class);
            for (URLSpan span : urlSpans) {
                // 记录被<a>...</a>之间的文本的起止位置
                int start = currentSpan.getSpanStart(span);
                int end = currentSpan.getSpanEnd(span);
                currentSpan.removeSpan(span);// 删除默认的节点
                currentSpan.setSpan(new CustomURLSpan(span.getURL()), start,
                        end, 0);// 设置新的节点
            }

        }

    }

    /**
     * 覆写URLSpan的onClick,添加异常处理
     */

    private class CustomURLSpan extends URLSpan {
        public CustomURLSpan(String url) {
            super(url);
        }

        /**
         * Reports BTN_LINK, or dismisses when there is no listener, before super opens the URL, so
         * an exception from the listener also lands in the catch. Only an AndroidRuntimeException
         * (such as starting an activity from a non-activity context without
         * FLAG_ACTIVITY_NEW_TASK) triggers the retry with an explicit VIEW intent that adds that
         * flag; other exceptions are only printed.
         */
        @Override
        public void onClick(View widget) {
            try {
                mHasClickBtn = true;
                if (mListener != null) {
                    mListener.onAdsDlgBtnClick(AdsDialog.this,
                            BTN_LINK);
                } else {
                    dismiss();
                }
                super.onClick(widget);
            } catch (Exception e) {
                if (e instanceof AndroidRuntimeException) {
                    Uri uri = Uri.parse(getURL());
                    Context context = widget.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                            context.getPackageName());
                    try {
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        Log.w("URLSpan", "Actvity was not found for intent, "
                                + intent.toString());
                    }
                }
                e.printStackTrace();
            }
        }
    }
}
