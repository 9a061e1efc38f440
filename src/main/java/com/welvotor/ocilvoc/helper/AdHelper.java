/*
 * Decides when a full-screen ad may be shown, and throttles it by keeping the next allowed display
 * time as a millisecond timestamp in a preference. isShowAd compares the clock against that stored
 * time. The ad callbacks push the time forward when a non-banner ad loads, and again when an ad
 * closes, with a longer delay when the user left the app through the ad and stayed away longer
 * than Config.TIME_AD.
 */
package com.welvotor.ocilvoc.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

public class AdHelper extends AdListener {
    /**
     * Moment the user left the app through the ad; 0 means no click since the last close.
     */
    private Long timeClikAd = 0l;
    private TrungstormsixHelper helper;
    /**
     * Preference key of the next-show timestamp; it is the same key onAdClosed writes through
     * Config.PREF_SHOWAD.
     */
    private String nextShow = Config.PREF_SHOWAD;
    private Activity adActivity;
    /**
     * When true, loading an ad leaves the next-show time alone.
     */
    private Boolean isBanner = false;

    public AdHelper(Activity activity, boolean showAdImd) {
        adActivity = activity;
        helper = new TrungstormsixHelper(adActivity);
        this.isBanner = showAdImd;

    }

    public AdHelper(TrungstormsixHelper tH) {
        this.helper = tH;
    }

    public boolean isInternetConnected() {
        if (SyncServer.isInternetConnected(adActivity)) {
            return true;
        }
        return false;
    }

    public boolean isShowAd() {
        boolean isShowAd = false;
        if (!this.isInternetConnected()) {
            return false;
        }
        Long cu = System.currentTimeMillis();
        Long dateShowAd = helper.getLongPref(nextShow);
        if (cu >= dateShowAd) {
            isShowAd = true;
        }
        return isShowAd;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLeftApplication() {
        timeClikAd = System.currentTimeMillis();
        super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if (!isBanner) {
            Long cur = System.currentTimeMillis();
            // TIME_AD is 4000 ms, so a loaded ad blocks the next one for 20000 ms.
            Long totalTime = cur + Config.TIME_AD * 5;
            helper.setLongPref(nextShow, totalTime);
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        try {
            Long cur = System.currentTimeMillis();
            // Closing with no click, or within 4000 ms of leaving the app, allows the next ad
            // after 25 s; otherwise HIDE_AD of 3 gives 60 * 3 * 1000 = 180000 ms, three minutes.
            if (timeClikAd == 0 || (cur - timeClikAd) <= Config.TIME_AD) {
                //count time click ad next don't show
                helper.setLongPref(Config.PREF_SHOWAD, System.currentTimeMillis() + 25000);
            } else {
                Long hideTime = cur + (60 * Config.HIDE_AD * 1000);
                helper.setLongPref(Config.PREF_SHOWAD, hideTime);
            }
            // Reset so that the next ad's close is judged on its own click.
            timeClikAd = 0l;
        } catch (Exception e) {

        }
        super.onAdClosed();
    }
}
