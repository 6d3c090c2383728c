package com.adsbase.module;

import android.view.ViewGroup;

/**
 * callback types shared by the ad modules
 */
public class AdsBaseClass {
    /**
     * told what became of an ad: loaded (with its view, if it has one), failed or closed
     */
    public interface adsListener {
        void adsLoad(ViewGroup viewGroup);

        void adsError();

        void adsClose();
    }

    /**
     * also told when the ad is clicked
     */
    public interface adsListenerEx extends adsListener {
        void adsClick();
    }

    /**
     * an ad that loads on adsStart and reports to its adsListener
     */
    public interface loadingLisener {
        void adsStart();

        void adsStop();

        void setAdsListener(adsListener listener);
    }
}
