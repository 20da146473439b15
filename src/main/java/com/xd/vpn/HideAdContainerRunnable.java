/*
 * Removes the ad container from layout at once; onVpnStopped runs it when ads are not allowed
 * while disconnected.
 */
package com.xd.vpn;

import android.view.View;

class HideAdContainerRunnable implements Runnable {
    final MainActivity activity;

    HideAdContainerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adContainer.setVisibility(View.GONE);
    }
}
