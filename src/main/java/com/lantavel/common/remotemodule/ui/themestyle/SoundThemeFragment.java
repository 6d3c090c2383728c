/*
 * Local theme list with an extra panel of sound and vibration controls. onCreateViewImpl binds the
 * theme list and the controls. The sound switch, vibrate switch and volume seek bar report changes
 * to a SoundValueListener, and setCurrentVolume and the show methods let the host set the
 * controls. The settings button toggles the panel, which is animated when scale animations were
 * supplied through setAnimation; onAnimationEnd then sets the panel's final visibility.
 */
package com.lantavel.common.remotemodule.ui.themestyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lantavel.common.remotemodule.ui.R;

public class SoundThemeFragment extends LocalThemeFragment implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, Animation.AnimationListener {


    private Switch mSoundSwitch;
    private Switch mVibrateSwitch;
    private SeekBar mSoundSeekBar;
    private TextView mSoundText;
    private Button mSoundSettingsButton;
    private View mSoundSettingsView;
    private ScaleAnimation mAnimationIn;
    private ScaleAnimation mAnimationOut;
    private SoundValueListener mListener;
    /**
     * These are label prefixes, and the value is appended to them, e.g. volume 45 shows as "volume
     * :   45".
     */
    private static final String SOUND_VOLUME = "volume :   ";
    private static final String VIBRATE_DURATION = "duration(ms) :   ";

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {

        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.sound_theme_fragment, null);
        mListView = (ThemeListView) view.findViewById(R.id.remote_local_list_view);
        if (mListView != null) {
            mListView.setThemeListListener(this);
        }

        if (mTypefaceListener != null) {
            // The typeface listener is passed on only if the host set one before the view was
            // created.
            mListView.setTypefaceListener(mTypefaceListener);
        }

        initView(view);

        return view;
    }

    private void initView(View view) {
        mSoundSwitch = (Switch) view.findViewById(R.id.sound_switch);
        mVibrateSwitch = (Switch) view.findViewById(R.id.vibrate_switch);
        mSoundSeekBar = (SeekBar) view.findViewById(R.id.sound_seek_bar);
        mSoundText = (TextView) view.findViewById(R.id.sound_volume_text);
        mSoundSettingsButton = (Button) view.findViewById(R.id.sound_settings);
        mSoundSettingsView = view.findViewById(R.id.sound_switch_container);

        // isShown is false while the panel or any of its ancestors is hidden, so each click flips
        // between showSoundSettings and hideSoundSettings.
        mSoundSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSoundSettingsView.isShown()) {
                    hideSoundSettings();
                } else {
                    showSoundSettings();
                }
            }
        });

        mSoundSwitch.setOnCheckedChangeListener(this);
        mVibrateSwitch.setOnCheckedChangeListener(this);
        mSoundSeekBar.setOnSeekBarChangeListener(this);
    }

    public void setCurrentVolume(int soundVolume, int vibrateTime) {
        if (mSoundSeekBar != null) {
            mSoundSeekBar.setProgress(soundVolume);
            // A negative volume is shown as "default", e.g. -1 gives "volume :   default", while
            // the seek bar itself clamps to its minimum.
            if (soundVolume >= 0) {
                mSoundText.setText(SOUND_VOLUME + soundVolume);
            }else {
                mSoundText.setText(SOUND_VOLUME + "default");
            }
        }
    }

    public void showSoundSwitch(boolean showSoundSwitch) {
        if (mSoundSwitch != null) {
            // The seek bar and its label are visible only while sound is switched on.
            if (showSoundSwitch) {
                mSoundSeekBar.setVisibility(View.VISIBLE);
                mSoundText.setVisibility(View.VISIBLE);
            } else {
                mSoundSeekBar.setVisibility(View.GONE);
                mSoundText.setVisibility(View.GONE);
            }
            // If the checked state changes, the switch calls onCheckedChanged, which runs this
            // method again and notifies mListener. The second setChecked matches the current state
            // and fires nothing, so the loop stops. Calling this method with a new value therefore
            // also reaches the listener.
            mSoundSwitch.setChecked(showSoundSwitch);
        }

    }

    public void showVibrateSwitch(boolean showVibrateSwitch) {
        if (mVibrateSwitch != null) {
            mVibrateSwitch.setChecked(showVibrateSwitch);
        }
    }

    public void setSoundValueListener(SoundValueListener listener){
        mListener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The switches are told apart by identity, and each one updates its own controls before
        // mListener hears of the change.
        if (buttonView.equals(mSoundSwitch)) {
            showSoundSwitch(isChecked);
            if (mListener != null) {
                mListener.onSoundCheckedChanged(isChecked);
            }
        } else if (buttonView.equals(mVibrateSwitch)) {
            showVibrateSwitch(isChecked);
            if (mListener != null){
                mListener.onVibrateCheckedChanged(isChecked);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label updates on every change, including setProgress calls, but nothing is sent to
        // mListener until the drag ends.
        int currentProgress = seekBar.getProgress();
        if (seekBar.getId() == R.id.sound_seek_bar) {
            mSoundText.setText(SOUND_VOLUME + currentProgress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int currentProgress = seekBar.getProgress();
        // Progress becomes a fraction, e.g. 45 gives 0.45; the listener hears only the final
        // value, once the finger is lifted.
        float tempVolume = ((float) currentProgress) / 100F;
        if (mListener != null){
            mListener.onSoundVolumeChanged(tempVolume);
        }
        mSoundText.setText(SOUND_VOLUME + currentProgress);
    }

    /**
     * Set through setSoundValueListener; without a listener, control changes update only this
     * fragment's views.
     */
    public interface SoundValueListener {
        void onSoundCheckedChanged(boolean isChecked);

        void onVibrateCheckedChanged(boolean isChecked);

        void onSoundVolumeChanged(float tempVolume);

        void onVibrateTimeChanged(int vibrateTime);
    }

    public void setAnimation(ScaleAnimation in, ScaleAnimation out) {
        mAnimationIn = in;
        mAnimationOut = out;

        // This fragment listens to both animations so that onAnimationEnd can set the panel's
        // final visibility.
        if (mAnimationIn != null) {
            mAnimationIn.setAnimationListener(this);
        }

        if (mAnimationOut != null) {
            mAnimationOut.setAnimationListener(this);
        }
    }

    public void hideSoundSettings() {
        // Without an out animation the panel hides at once; otherwise it stays visible until
        // onAnimationEnd sets it GONE.
        if (mAnimationOut == null) {
            mSoundSettingsView.setVisibility(View.GONE);
        } else {
            mSoundSettingsView.startAnimation(mAnimationOut);
        }
    }

    public void showSoundSettings() {
        // Made visible before animating, because an animation on a GONE view is not drawn.
        mSoundSettingsView.setVisibility(View.VISIBLE);
        if (mAnimationIn != null) {
            mSoundSettingsView.startAnimation(mAnimationIn);
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any animation other than mAnimationIn hides the panel, which is how the out animation
        // finishes. The animation is then cleared from the view and cancelled, so the panel keeps
        // its final state.
        if (animation.equals(mAnimationIn)) {
            mSoundSettingsView.setVisibility(View.VISIBLE);
        } else {
            mSoundSettingsView.setVisibility(View.GONE);
        }
        mSoundSettingsView.clearAnimation();
        animation.cancel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
