/*
 * Passes the base class's state events to the activity. Connected goes to onVpnConnected; auth
 * failure, close and unknown states go to onVpnError; prepare and idle do nothing.
 */
package com.xd.vpn;

import android.util.Log;

import vpnbase.BaseVpnActivity;

class VpnStatusCallback implements BaseVpnActivity.StateListener {

    final MainActivity activity;

    VpnStatusCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onConnected() {
        activity.onVpnConnected();
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onAuthFailed() {
        Log.e("----->", "onAuthFailed");
        activity.onVpnError();
    }

    @Override
    public void onConnectClose() {
        Log.e("----->", "onConnectClose");
        activity.onVpnError();
    }

    @Override
    public void onUnknown() {
        Log.e("----->", "onUnknown");
        activity.onVpnError();
    }

    @Override
    public void onReconnect() {
        // A reconnect event disconnects fully unless a connect attempt is still in progress.
        if (!activity.connectionState.equals("connecting")) {
            activity.onVpnDisconnected();
        }
    }
}
