/*
 * Caches an interstitial, then installs callbacks that track whether one is showing and replay a
 * pending show request. Each run replaces the callbacks set before.
 */
package com.xd.vpn;

import com.appodeal.ads.Appodeal;

class InterstitialCacheRunnable implements Runnable {
    final InterstitialAdRunnable interstitialRunnable;

    InterstitialCacheRunnable(InterstitialAdRunnable interstitialRunnable) {
        this.interstitialRunnable = interstitialRunnable;
    }

    @Override
    public void run() {
        Appodeal.cache(interstitialRunnable.activity, Appodeal.INTERSTITIAL);
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacksImpl(this));
    }
}
