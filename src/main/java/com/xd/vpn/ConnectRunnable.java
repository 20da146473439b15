/*
 * Delayed tick posted by scheduleConnectCheck; each run makes one connect-timeout check.
 */
package com.xd.vpn;

class ConnectRunnable implements Runnable {
    final MainActivity activity;

    ConnectRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.checkConnectTimeout(activity);
    }
}
