// Stand-in for the VPN engine's tunnel (a device-level engine, not rebuilt here): it opens no
// connection. start reports prepare, then connected, on the main looper; stopTunnel reports idle.
package com.xd.vpn;

import android.os.Handler;
import android.os.Looper;

import vpnbase.BaseVpnActivity;

public class XD_TUNNEL {
    private static final XD_TUNNEL INSTANCE = new XD_TUNNEL();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseVpnActivity.StateListener listener;
    boolean active;

    public static XD_TUNNEL getInstance() {
        return INSTANCE;
    }

    public void start(String protocol, String server, BaseVpnActivity.StateListener listener) {
        this.listener = listener;
        handler.post(listener::onPrepare);
        handler.post(() -> {
            active = true;
            listener.onConnected();
        });
    }

    public void stopTunnel() {
        handler.removeCallbacksAndMessages(null);
        active = false;
        if (listener != null) {
            handler.post(listener::onIdle);
        }
    }

    public boolean isActive() {
        return active;
    }
}
