// Stand-in for the VPN engine's status: j() tells whether the engine holds an active connection.
package de.blinkt.openvpn.core;

import com.xd.vpn.XD_TUNNEL;

public class k_2 {
    public static boolean j() {
        return XD_TUNNEL.getInstance().isActive();
    }
}
