/*
 * Keeps the activity's interstitialShowing flag in step with the SDK and drains the
 * showAdAfterClose request. A shown ad sets the flag. Closed, expired, failed-to-load and
 * failed-to-show events clear it, and if a show was requested while none could play, they clear
 * that request and call showInterstitialAd again. That call shows a ready ad, or re-flags the
 * request and restarts initialisation, so each failed load while a request is pending starts
 * another init-and-cache round.
 */
package com.xd.vpn;

import android.util.Log;

import com.appodeal.ads.InterstitialCallbacks;

class InterstitialCallbacksImpl implements InterstitialCallbacks {
    final InterstitialCacheRunnable cacheRunnable;

    InterstitialCallbacksImpl(InterstitialCacheRunnable cacheRunnable) {
        this.cacheRunnable = cacheRunnable;
    }

    @Override
    public void onInterstitialClosed() {
        // The flag must clear before showInterstitialAd, which will not show while it is set.
        cacheRunnable.interstitialRunnable.activity.interstitialShowing = false;
        Log.e("------>", "CLOSE");
        if (cacheRunnable.interstitialRunnable.activity.showAdAfterClose) {
            cacheRunnable.interstitialRunnable.activity.showAdAfterClose = false;
            cacheRunnable.interstitialRunnable.activity.showInterstitialAd();
        }
    }

    @Override
    public void onInterstitialExpired() {
        cacheRunnable.interstitialRunnable.activity.interstitialShowing = false;
        Log.e("------>", "expired");
        if (cacheRunnable.interstitialRunnable.activity.showAdAfterClose) {
            cacheRunnable.interstitialRunnable.activity.showAdAfterClose = false;
            cacheRunnable.interstitialRunnable.activity.showInterstitialAd();
        }
    }

    @Override
    public void onInterstitialFailedToLoad() {
        // Same replay as the other end events, without a log line.
        cacheRunnable.interstitialRunnable.activity.interstitialShowing = false;
        if (cacheRunnable.interstitialRunnable.activity.showAdAfterClose) {
            cacheRunnable.interstitialRunnable.activity.showAdAfterClose = false;
            cacheRunnable.interstitialRunnable.activity.showInterstitialAd();
        }
    }

    /**
     * Nothing happens on load. The ad is shown later by showInterstitialAd, showDelayedAd or a
     * replayed request.
     */
    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
    }

    @Override
    public void onInterstitialShowFailed() {
        cacheRunnable.interstitialRunnable.activity.interstitialShowing = false;
        Log.e("------>", "Failed");
        if (cacheRunnable.interstitialRunnable.activity.showAdAfterClose) {
            cacheRunnable.interstitialRunnable.activity.showAdAfterClose = false;
            cacheRunnable.interstitialRunnable.activity.showInterstitialAd();
        }
    }

    @Override
    public void onInterstitialShown() {
        // While set, showInterstitialAd and showDelayedAd do not start another show.
        cacheRunnable.interstitialRunnable.activity.interstitialShowing = true;
    }

    @Override
    public void onInterstitialClicked() {
    }
}
