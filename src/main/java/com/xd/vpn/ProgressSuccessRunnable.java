/*
 * Run on the UI thread by onVpnConnected. It fills the progress circle to 100 with animation and
 * sets the translated success status.
 */
package com.xd.vpn;

class ProgressSuccessRunnable implements Runnable {
    final MainActivity activity;

    ProgressSuccessRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.connectProgressOf(activity).setValueAnimated(100f);
        MainActivity.statusTextOf(activity).setText(activity.appConfig.translate("Success"));
    }
}
