/*
 * Shows a small popup with a seconds countdown and a skip button, driving the countdown through
 * messages on a main-looper Handler. The countdown starts only when resumeCountdown posts the
 * first tick; each tick shows the remaining seconds, lowers the count and schedules the next tick
 * a second later, while pauseCountdown removes the pending tick. When the count reaches zero the
 * window dismisses itself and tells the listener, and taps on the skip text are passed to the
 * listener.
 */
package com.lantavel.barley.splashads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CountdownPopupWindow extends PopupWindow implements View.OnClickListener {

    private static final int MSG_COUNTDOWN = 100;
    private static final int DEFAULT_DURATION = 6;

    private Context mContext;
    private View mContentView;
    private TextView mCountdownText;
    private TextView mSkipText;

    private Handler mHandler;

    private CountdownListener mCountdownListener;

    /**
     * Seconds still to show; it counts down and is never reset, so a resumed countdown continues
     * where it stopped.
     */
    private int mDuration = DEFAULT_DURATION;

    public CountdownPopupWindow(Context context) {
        super(context);
        mContext = context.getApplicationContext();

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.splash_ads_countdown, null);
        setContentView(mContentView);
        setBackgroundDrawable(null);

        mCountdownText = (TextView) mContentView.findViewById(R.id.countdown_text);
        mSkipText = (TextView) mContentView.findViewById(R.id.countdown_skip);
        mSkipText.setOnClickListener(this);

        // Shows the duration at construction, so a later setDuration is only visible once the
        // first tick runs.
        mCountdownText.setText(mDuration + "");

        setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.countdown_window_width));
        setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.countdown_window_height));

        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean handled = true;
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        countdown();
                        break;
                    default:
                        handled = false;
                }

                return handled;
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mSkipText.getId() && mCountdownListener != null) {
            mCountdownListener.onSkipTextClick();
        }
    }

    public void setCountdownListener(CountdownListener listener) {
        mCountdownListener = listener;
    }

    /**
     * Shows the value before decrementing: starting from 6 the ticks display six down to one, and
     * the seventh tick, about six seconds after the first, finds zero and finishes.
     */
    private void countdown() {
        if (mDuration == 0) {
            this.dismiss();
            if (mCountdownListener != null) {
                mCountdownListener.onCountdownFinish();
            }
        } else {
            if (mCountdownText != null) {
                mCountdownText.setText(mDuration + "");
            }
            mDuration--;
            mHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        }
    }

    public void pauseCountdown() {
        if (mHandler != null && mHandler.hasMessages(MSG_COUNTDOWN)) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
    }

    public void resumeCountdown() {
        // The hasMessages check keeps a second call from starting a parallel chain of ticks that
        // would count twice as fast.
        if (mHandler != null && !mHandler.hasMessages(MSG_COUNTDOWN)) {
            mHandler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    public void setDuration(int durationSecond) {
        // Zero or negative input falls back to six seconds.
        mDuration = durationSecond <= 0 ? DEFAULT_DURATION : durationSecond;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Dismissal also removes any pending tick, so a dismissed window stops counting.
        if (mHandler != null && mHandler.hasMessages(MSG_COUNTDOWN)) {
            mHandler.removeMessages(MSG_COUNTDOWN);
        }
    }

    public void release() {
        mHandler = null;
    }

    public interface CountdownListener {
        void onSkipTextClick();
        void onCountdownFinish();
    }
}
