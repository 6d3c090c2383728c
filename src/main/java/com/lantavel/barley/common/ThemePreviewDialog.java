/*
 * Shows a full-width dialog pinned to the top, with a text field and rate, more-themes and emoji
 * buttons; the share button is hidden. Each button launches something, dismisses the dialog and
 * logs an analytics event with its label. show forces the soft keyboard up and, depending on an
 * update status, loads banner and full-screen ads. The show callback posts a delayed shake of the
 * rate container through a main-looper Handler. onDismiss resets the text field, notifies an
 * optional listener, cancels the shake and pending messages, and shows a loaded full-screen ad.
 * releaseReference detaches everything for teardown.
 */
package com.lantavel.barley.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.module.AnalyticWrapper;
import com.android.common.inbuymodule.SuggestApkUtils;
import com.android.common.inbuymodule.UpdateVersion;
import com.lantavel.common.remotemodule.core.utils.TypefaceUtil;

import java.util.HashMap;

/**
 * The dialog is its own click, show, dismiss and animator listener, which is why releaseReference
 * has to detach each of these.
 */
public class ThemePreviewDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener, Animator.AnimatorListener {

    private static final String TAG = "ThemePreviewDialog";

    private static final String EVENT_THEME_PREVIEW = "theme_preview_stats";
    private static final String EVENT_THEME_PREVIEW_BTN_CLICK = "theme_preview_btn_click";
    private static final String KEY_WHERE = "where";
    private static final String KEY_LABEL = "label";
    private static final String KEY_PKG = "pkg";
    /**
     * Online config key whose value, when non-empty, replaces the default emoji package chosen in
     * initDialog.
     */
    private static final String KEY_ONLINE_EMOJI_PKG = "theme_preview_emoji_pkg";

    private static final String DEFAULT_EMOJI_PKG = "com.crazygame.emojiplugin.twemoji&referrer=utm_source%3Dkitkat_themepreview_twemoji";

    private static final String DEFAULT_EMOJI_PKG_PREVIEW = "com.crazygame.emojiplugin.twemoji&referrer=utm_source%3Dwhiteblue_themepreview_twemoji";

    private static final String EMOJI_APP_CLASS = "com.lantavel.barley.common.EmojiPluginActivity";
    private static final String SOURCE_ID = "themepreview";

    private static final String LABEL_RATE = "rate";
    private static final String LABEL_SHARE = "share";
    private static final String LABEL_MORE_THEME = "more_theme";
    private static final String LABEL_EMOJI = "emoji";

    /**
     * The shake lasts 600 ms and is posted 500 ms after the dialog is shown.
     */
    private static final long RATE_ANIM_DURATION = 600;
    private static final long RATE_ANIM_DELAY = 500;

    private static final int DELAY_SHOW_ADS = 500;

    private static final String FACEBOOK_ID_URL = "fb://page/";

    /**
     * Handler message codes for the rate shake and the delayed ad load.
     */
    private static final int MSG_RATE_ANIM = 100;
    private static final int MSG_SHOW_ADS = 101;

    private ObjectAnimator mRateAnim = null;
    private Handler mUIHandler = null;

    /**
     * When set, the rate action opens the store page of this package; when null, it opens the
     * app's own page.
     */
    private String mPreviewPkg = null;
    private String mPkgName = null;

    private String mEmojiPkg = null;

    private View mRateContainer;
    private TextView mTvRate;
    private Button mShareButton;
    private Button mMoreTheme;
    private ImageView mIvEmoji;

    private String mFacebookPkg;
    private String mFacebookId;
    private String mFacebookPage;
    private String mMoreThemeLink;

    private String mShareChoose;
    private String mShareTitle;
    private String mShareText;
    private Context mContext;

    private ViewGroup mContentView;
    private PreviewDialogEdit mEditText;
    private Typeface mTypeface;

    private DismissListener mDismissListener;

    private LoadAdsManager mAdsManager = null;
    public static final String PREF_KEYBOARD_LAYOUT = "pref_keyboard_layout_20110916";

    public interface DismissListener {
        void onDialogDismiss();
    }

    /**
     * The dialog window is created on the given context, but initDialog does its resource lookups,
     * inflation and launches through the application context.
     */
    public ThemePreviewDialog(Context context, boolean isOnline) {
        super(context, R.style.PreviewDialogStyle);
        initDialog(context.getApplicationContext(), isOnline);
    }

    /**
     * After this, mUIHandler is null, and the null checks in show, onShow and onDismiss keep those
     * paths from posting or removing messages.
     */
    public void releaseReference() {

        if (null != mContentView) {
            mContentView.removeAllViews();
        }
        if (null != mRateContainer) {
            mRateContainer.setOnClickListener(null);
        }
        if (mTvRate != null) {
            mTvRate.setOnClickListener(null);
        }
        if (mShareButton != null) {
            mShareButton.setOnClickListener(null);
        }
        if (mMoreTheme != null) {
            mMoreTheme.setOnClickListener(null);
        }
        if (mIvEmoji != null) {
            mIvEmoji.setOnClickListener(null);
        }
        mRateAnim.removeAllListeners();
        setOnDismissListener(null);
        setOnShowListener(null);
        mDismissListener = null;
        mUIHandler = null;
        if (mAdsManager != null) {
            mAdsManager.destroy();
        }
    }

    /**
     * Full width, gravity top and a fully transparent background, so only the inflated layout is
     * visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        if (null == window) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();

        if (null != params) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;

            window.setAttributes(params);
        }
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
    }

    private void initDialog(Context context, boolean isOnline) {

        mContext = context.getApplicationContext();

        final Resources resources = context.getResources();

        mShareChoose = resources.getString(R.string.tpd_share_choose);
        mShareTitle = resources.getString(R.string.tpd_share_title);
        mShareText = resources.getString(R.string.tpd_share_text);
        mFacebookPkg = resources.getString(R.string.tpd_facebook_pkg);
        mFacebookId = resources.getString(R.string.tpd_facebook_id);
        mFacebookPage = resources
                .getString(R.string.tpd_facebook_emoji_keyboard_page);
        mMoreThemeLink = resources.getString(R.string.tpd_more_theme_link);

        mPkgName = mContext.getPackageName();
        mPreviewPkg = null;

        String shareText = null;
        // isOnline selects both the link appended to the share text and the default emoji package.
        if (isOnline) {
            shareText = resources.getString(R.string.tpd_share_link);
            mEmojiPkg = DEFAULT_EMOJI_PKG;
        } else {
            shareText = resources.getString(R.string.tpd_share_link_preview);
            mEmojiPkg = DEFAULT_EMOJI_PKG_PREVIEW;
        }

        // The share text becomes the base text, a space, then the chosen link.
        mShareText = mShareText + " " + shareText;

        // get online package value
        String emojiPkg = UpdateVersion.getOnlineKeyValue(context,
                KEY_ONLINE_EMOJI_PKG);

        if (!TextUtils.isEmpty(emojiPkg)) {
            mEmojiPkg = emojiPkg;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        mContentView = (ViewGroup) inflater.inflate(R.layout.new_tpd_content, null);

        setContentView(mContentView);

        // Shake range of the rate container animation.
        final float tranXStart = resources
                .getDimensionPixelSize(R.dimen.tpd_rate_anim_range);

        mRateContainer = findViewById(R.id.tpd_rate_container);
        // CycleInterpolator(4) turns the 0 to tranXStart range into four sine cycles, so
        // translationX swings to plus and minus tranXStart four times in 600 ms and ends at 0.
        mRateAnim = ObjectAnimator.ofFloat(mRateContainer, "translationX", 0, tranXStart);
        mRateAnim.setInterpolator(new CycleInterpolator(4));
        mRateAnim.setDuration(RATE_ANIM_DURATION);
        mRateAnim.addListener(this);

        mRateContainer.setOnClickListener(this);

        mTvRate = (TextView) findViewById(R.id.tpd_tv_rate);
        mEditText = (PreviewDialogEdit) findViewById(R.id.tpd_try_theme_edit);
        mShareButton = (Button) findViewById(R.id.tpd_btn_share);
        mMoreTheme = (Button) findViewById(R.id.tpd_btn_more);
        mIvEmoji = (ImageView) findViewById(R.id.tpd_btn_emoji);

        mTvRate.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        mMoreTheme.setOnClickListener(this);
        mIvEmoji.setOnClickListener(this);

        TypefaceUtil typefaceUtil = TypefaceUtil.getInstance(getContext());
        mTypeface = typefaceUtil.getItemTypeface();

        if (null != mTypeface) {
            mTvRate.setTypeface(mTypeface);
            mShareButton.setTypeface(mTypeface);
            mMoreTheme.setTypeface(mTypeface);
            mEditText.setTypeface(mTypeface);
        }

        this.setOnDismissListener(this);
        this.setOnShowListener(this);

        initHandler();

        // hide share button in theme preview
        mShareButton.setVisibility(View.GONE);
    }

    private void initHandler() {

        // Bound to the main looper, so the shake and the ad loading run on the UI thread.
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                boolean consumed = false;

                switch (msg.what) {
                    case MSG_RATE_ANIM:
                        mRateAnim.start();
                        consumed = true;
                        break;
                    case MSG_SHOW_ADS: {
                        loadAds();
                        loadFullscreenAds(getContext().getApplicationContext());
                    }
                    default:
                        break;
                }

                return consumed;
            }
        });
    }

    public void setDialogDismissListener(DismissListener l) {

        mDismissListener = l;
    }

    public void setPreviewPkg(String previewPkg) {

        mPreviewPkg = previewPkg;
    }

    /**
     * The final branch covers every other view, including both the rate container and the rate
     * text. An exception thrown inside a branch skips its dismiss and event, and is only printed.
     */
    @Override
    public void onClick(View v) {

        try {

            if (v.equals(mShareButton)) {

                final Intent intent = assembleFacebookIntent(mContext);
                launchActivity(mContext, intent);
                dismiss();

                postPreviewBtnClickEvent(LABEL_SHARE);

            } else if (v.equals(mMoreTheme)) {

                UpdateVersion.rateDirectBrowser(mContext, mMoreThemeLink);
                dismiss();
                postPreviewBtnClickEvent(LABEL_MORE_THEME);

            } else if (v.equals(mIvEmoji)) {

                // If the emoji package is installed, the activity opened is EMOJI_APP_CLASS inside
                // this app's own package; otherwise the install flow is opened with SOURCE_ID as
                // the source.
                if (SuggestApkUtils.isApkInstalled(mContext, mEmojiPkg)) {

                    final Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(mPkgName, EMOJI_APP_CLASS);
                    intent.setComponent(componentName);
                    launchActivity(mContext, intent);

                } else {
                    SuggestApkUtils.goToInstallApk(mContext, mEmojiPkg, mPkgName, SOURCE_ID);
                }
                dismiss();
                postPreviewBtnClickEvent(LABEL_EMOJI);

            } else {

                if (mPreviewPkg != null) {
                    SuggestApkUtils.goToRateApk(mContext, mPreviewPkg);
                } else {
                    SuggestApkUtils.goToRateApk(mContext, mPkgName);
                }
                dismiss();
                postPreviewBtnClickEvent(LABEL_RATE);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void show() {

        super.show();
        // The edit field gets its dialog reference only once the dialog is showing, and onDismiss
        // clears it again.
        mEditText.setDialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(mEditText, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Ads load only when getStatusEx returns false: once immediately and once more through
        // MSG_SHOW_ADS 500 ms later.
        if (false == UpdateVersion.getStatusEx(getContext())) {

            if (null != mUIHandler) {
                mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_ADS, DELAY_SHOW_ADS);
            }

            loadAds();
            loadFullscreenAds(getContext().getApplicationContext());
        }
    }

    /**
     * Creates the ads manager on first use; until this has run once, loadAds does nothing.
     */
    private void loadFullscreenAds(Context context) {
        if (mAdsManager == null) {
            mAdsManager = new LoadAdsManager();
        }
        mAdsManager.loadFullscreenAds(context);
    }

    @Override
    public void onBackPressed() {

        // Hides the keyboard from the edit field before the default back handling closes the
        // dialog.
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

        super.onBackPressed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        final InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        mEditText.clearFocus();
        mEditText.setText(null);
        mEditText.setDialog(null);

        if (null != mDismissListener) {
            mDismissListener.onDialogDismiss();
        }

        // Cancelling also triggers onAnimationEnd, which puts the container back at 0.
        mRateAnim.cancel();

        // Removing both message codes keeps a shake or ad load from firing after the dialog is
        // gone.
        if (null != mUIHandler) {
            mUIHandler.removeMessages(MSG_RATE_ANIM);
            mUIHandler.removeMessages(MSG_SHOW_ADS);
        }

        if (mAdsManager != null) {
            if (mAdsManager.getFullScreenAds() != null) {
                mAdsManager.getFullScreenAds().showAds(mContext.getApplicationContext());
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

        if (null != mUIHandler) {
            mUIHandler.sendEmptyMessageDelayed(MSG_RATE_ANIM, RATE_ANIM_DELAY);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * The animator calls this after a normal end and after a cancel, so the container never stays
     * offset.
     */
    @Override
    public void onAnimationEnd(Animator animation) {

        // Set position back to original.
        mRateContainer.setTranslationX(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Wraps a plain-text send intent, with the share title as subject and the share text as body,
     * in a chooser titled with mShareChoose.
     */
    private Intent assembleShareIntent(Context context) {

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, mShareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, mShareText);

        return Intent.createChooser(intent, mShareChoose);
    }

    private Intent assembleFacebookIntent(Context context) {

        Intent intent = null;

        try {

            final PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo(mFacebookPkg, 0);

            final Uri facebookIdUri = Uri.parse(FACEBOOK_ID_URL + mFacebookId);
            intent = new Intent(Intent.ACTION_VIEW, facebookIdUri);

        } catch (Exception e) {

            e.printStackTrace();
            final Uri facebookUri = Uri.parse(mFacebookPage);
            intent = new Intent(Intent.ACTION_VIEW, facebookUri);
        }

        return intent;
    }

    private void launchActivity(Context context, Intent intent) {

        // The callers pass the application context, which cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK; a failed start is only printed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button event carries a single entry, the button label under KEY_LABEL.
     */
    private void postPreviewBtnClickEvent(String label) {
        HashMap<String, String> infoMap = new HashMap<String, String>();
        infoMap.put(KEY_LABEL, label);

        AnalyticWrapper.event(mContext, EVENT_THEME_PREVIEW_BTN_CLICK, infoMap);
    }

    /**
     * Logs the position, the stored layout from getTheme and, only when pkg is non-empty, pkg
     * under "extrainfo".
     */
    public static void postThemePreviewEvent(Context context, String where, String pkg) {

        String theme = getTheme(context);

        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(pkg)) {
            map.put("extrainfo", pkg);
        }
        map.put("postion", where);
        map.put("theme", theme);

        AnalyticWrapper.event(context, "keyboard_preview_detail", map);

    }

    /**
     * @param ctx
     * @return the stored keyboard layout, or "default" if none is stored
     */
    private static String getTheme(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(PREF_KEYBOARD_LAYOUT, "default");
    }

    protected void loadAds() {

        // Banner ads are placed into the view with id mainLayoutMain. After each load, the bottom
        // banner, when one exists, gets its show interval set to 60000.
        View layout = findViewById(R.id.mainLayoutMain);
        if (mAdsManager != null) {
            mAdsManager.loadAds(
                    AdsUtils.sFbAdsBannerId,
                    AdsUtils.sGmsAdsBannerId,
                    AdsUtils.sFbBannerType,
                    "preview",
                    getContext().getApplicationContext(),
                    layout);

            if (mAdsManager.getBottomBannerAds() != null) {
                mAdsManager.getBottomBannerAds().setShowadsInterval(60000);
            }
        }
    }
}
