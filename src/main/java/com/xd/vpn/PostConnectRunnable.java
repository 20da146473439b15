/*
 * Runs one second after a connect. It re-enables the connect button. If an interstitial request
 * was left pending, it starts the duration ticker and schedules nine show attempts between 5 and
 * 33 seconds, each shown only if an ad is ready and none is showing. Otherwise it runs
 * startAdsFlow. Finally it makes sure the main screen is visible.
 */
package com.xd.vpn;

import com.pitbull.vpnfree.R;

class PostConnectRunnable implements Runnable {
    final MainActivity activity;

    PostConnectRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enableConnectButton();
        if (activity.showAdAfterClose) {
            MainActivity.startVpnSession(activity);
            activity.showDelayedAd(5000, "Full_Bc");
            activity.showDelayedAd(7000, "Full_Bc");
            activity.showDelayedAd(10000, "Full_Bc");
            activity.showDelayedAd(15000, "Full_Bc");
            activity.showDelayedAd(20000, "Full_Bc");
            activity.showDelayedAd(25000, "Full_Bc");
            activity.showDelayedAd(28000, "Full_Bc");
            activity.showDelayedAd(30000, "Full_Bc");
            activity.showDelayedAd(33000, "Full_Bc");
            MainActivity.resetProgress(activity);
        } else {
            // Goes through getInstance, the activity from the latest onCreate.
            MainActivity.getInstance().startAdsFlow();
        }
        activity.findViewById(R.id.Connection_VPN_Manager).setEnabled(true);
        activity.findViewById(R.id.Connection_VPN_Manager).setAlpha(1.0f);
        MainActivity.getInstance().showMainScreen();
    }
}
