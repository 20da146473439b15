/*
 * Replays a pending interstitial request once. The flag is cleared before the call, which sets it
 * again if no ad is ready yet.
 */
package com.xd.vpn;

class ClearPendingAdRunnable implements Runnable {
    final MainActivity activity;

    ClearPendingAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.showAdAfterClose) {
            activity.showAdAfterClose = false;
            activity.showInterstitialAd();
        }
    }
}
