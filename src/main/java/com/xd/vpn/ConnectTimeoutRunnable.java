/*
 * Watches a connect attempt that does not finish. Each run acts only while the state is
 * "connecting". It stamps the first time it saw that state, and once 20 or more whole minutes have
 * passed it shows an interstitial, stops the tunnel, resets the UI, shows a warning for five
 * seconds and sends a report request carrying the server IP. It then schedules the next check ten
 * seconds later, so the loop ends on the first tick that finds another state.
 */
package com.xd.vpn;

import java.util.Date;

import v1.e_2;

import x1.a_2;

import z1.p_2;

class ConnectTimeoutRunnable implements Runnable {
    final MainActivity activity;

    ConnectTimeoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.connectionState.equals("connecting")) {
            Date since = MainActivity.connectingSince;
            if (since == null) {
                MainActivity.connectingSince = new Date();
            } else if (MainActivity.minutesBetween(since, new Date()) >= 20) {
                activity.showInterstitialAd();
                try {
                    XD_TUNNEL.getInstance().stopTunnel();
                } catch (Exception ignored) {
                }
                activity.onVpnStopped();
                activity.showMessageDialog("warning", 5000, activity.appConfig.translate("ERROR"), activity.appConfig.translate("Try Again Click Connect"));
                // Clearing the stamp and the retry counter lets the next connect attempt start its
                // own 20-minute window.
                MainActivity.connectingSince = null;
                MainActivity.setRetryCounter(activity, 0);
                try {
                    // Fire-and-forget report: both callbacks are empty and any exception from
                    // building or sending it is ignored.
                    t1.a_2.b(MainActivity.getApiBase(activity)).s("auth", activity.getDeviceIdString()).s("command", "err_ip").s("package", activity.getPackageName()).s("version", String.valueOf(MainActivity.versionCode)).s("username", activity.getUsername()).s("ip", MainActivity.getServerIp(activity)).u(e_2.LOW).t().p(new p_2() {
                        @Override
                        public void a(a_2 anError) {
                        }

                        @Override
                        public void onResponse(String response) {
                        }
                    });
                } catch (Exception ignored) {
                }
            }
            // After a timeout the state is already "disconnect", so this posted check runs once
            // more and stops.
            MainActivity.scheduleConnectCheck(activity);
        }
    }
}
