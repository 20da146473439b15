/*
 * Posted by onVpnStopped. It turns the connect button back on and restores full alpha after the
 * click handler disabled and faded it.
 */
package com.xd.vpn;

import com.pitbull.vpnfree.R;

class RestoreConnectButtonRunnable implements Runnable {
    final MainActivity activity;

    RestoreConnectButtonRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.Connection_VPN_Manager).setEnabled(true);
        activity.findViewById(R.id.Connection_VPN_Manager).setAlpha(1.0f);
    }
}
