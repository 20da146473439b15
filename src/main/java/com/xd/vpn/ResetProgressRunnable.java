/*
 * Run on the UI thread by onVpnError. It zeroes the progress counter, stops the VPN and shows the
 * connection-failed status.
 */
package com.xd.vpn;

class ResetProgressRunnable implements Runnable {
    final MainActivity activity;

    ResetProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.setProgressCounter(activity, 0);
        MainActivity.resetAfterError(activity);
    }
}
