// Stand-in for the VPN engine's base activity (a device-level engine, not rebuilt here): it starts
// and stops the engine stand-in XD_TUNNEL and hands its state events to the listener.
package vpnbase;

import android.app.Activity;
import android.content.Intent;

import com.xd.vpn.XD_TUNNEL;

public abstract class BaseVpnActivity extends Activity {
    private StateListener stateListener;

    public abstract String resolveText(String text);

    public abstract Intent buildSplashIntent();

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /** Starts the VPN for a protocol (xd_sh, xd_ray or xd_tunnel) and a server address. */
    public void startVpn(String protocol, String server) {
        XD_TUNNEL.getInstance().start(protocol, server, stateListener);
    }

    public void stopVpn() {
        XD_TUNNEL.getInstance().stopTunnel();
    }

    public interface StateListener {
        void onPrepare();

        void onConnected();

        void onIdle();

        void onAuthFailed();

        void onConnectClose();

        void onUnknown();

        void onReconnect();
    }
}
