/*
 * Shows, hides or fills a banner-ad container, a RelativeLayout looked up by id inside a given
 * view. showAds and hideAds only switch its visibility. loadAds reads an online flag and hides the
 * container when the flag is "false" in any letter case. Otherwise it attaches a banner and
 * requests an ad: the passed AdView if there is one, or else a new BANNER-sized AdView. Passing
 * the returned AdView back in on a later call takes the reuse branch instead of building another
 * banner.
 */
package com.android.common.inbuymodule;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmetec.module.AnalyticWrapper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LoadAds {
    /**
     * If the id is not found under v, nothing happens.
     */
    public static void showAds(final View v, final int layout) {
        RelativeLayout adLayout = (RelativeLayout) v.findViewById(layout);
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void hideAds(final View v, final int layout) {
        RelativeLayout adLayout = (RelativeLayout) v.findViewById(layout);
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes a null listener, so a newly built banner gets its own ToastAdListener.
     */
    public static AdView loadAds(Context context, AdView adView, View v, int layout, String keyOnlineAllow, String keyOnlineAdsid,
                                 String adsid) {
        return loadAds(context, adView, v, layout, keyOnlineAllow, keyOnlineAdsid, adsid, null);
    }

    public static AdView loadAds(Context context, AdView adView, View v, int layout, String keyOnlineAllow, String keyOnlineAdsid,
                                 String adsid, ToastAdListener fbListener) {
        // Any exception from here to the end of the outer try is swallowed, and the adView held at
        // that point is returned.
        String isADV = UpdateVersion.getOnlineKeyValue(context, keyOnlineAllow);
        try {
            RelativeLayout adLayout = (RelativeLayout) v.findViewById(layout);
            if (isADV.equalsIgnoreCase("false")) {
                adLayout.setVisibility(View.GONE);
            } else if (!isADV.equalsIgnoreCase("false")) {
                // The reused banner keeps its earlier unit id and listener; only its container and
                // ad request are renewed.
                if (null != adView) {
                    // detach the reused banner from its previous container before adding it here
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adLayout.addView(adView, adParams);
                    adView.loadAd(new AdRequest.Builder().build());
                } else {
                    adView = new AdView(context);
                    try {
                        // A non-empty online value wins over the adsid argument; null or "" falls
                        // back to adsid.
                        String adsidFromConfig = AnalyticWrapper.getOnlineKeyValue(context, keyOnlineAdsid);
                        if (adsidFromConfig != null && adsidFromConfig.length() > 0) {
                            adView.setAdUnitId(adsidFromConfig);
                        } else {
                            adView.setAdUnitId(adsid);
                        }
                        adView.setAdSize(AdSize.BANNER);
                        // Whichever listener is used is handed the container, so it can act on the
                        // layout when ad events arrive.
                        if (fbListener == null) {
                            final ToastAdListener fbListenerInner = new ToastAdListener(context);
                            adView.setAdListener(fbListenerInner);
                            fbListenerInner.setView(adLayout);
                        } else {
                            adView.setAdListener(fbListener);
                            fbListener.setView(adLayout);
                        }

                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        adLayout.addView(adView, adParams);
                        adView.loadAd(new AdRequest.Builder().build());
                        Log.e("ADVIEW", "show");
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        // Returns the passed banner, a newly built one, or null when adView was null and the flag
        // is "false". If setup fails after construction, the half-configured new banner is still
        // returned.
        return adView;
    }
}
