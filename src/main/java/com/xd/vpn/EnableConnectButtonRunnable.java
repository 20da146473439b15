/*
 * Run through runOnUiThread by enableConnectButton, because view changes belong on the main
 * thread. Full alpha undoes the half-faded look set on click.
 */
package com.xd.vpn;

import com.pitbull.vpnfree.R;

// Re-enables the connect button.
class EnableConnectButtonRunnable implements Runnable {
    final MainActivity activity;

    EnableConnectButtonRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.Connection_VPN_Manager).setEnabled(true);
        activity.findViewById(R.id.Connection_VPN_Manager).setAlpha(1.0f);
    }
}
