/*
 * Checks connecting and disconnecting, the connect timeout with its report, the engine's status
 * callbacks and the protocol switch. connected() brings a fresh Host to the connected state; other
 * tests call ConnectRunnable and VpnStatusCallback directly on the test thread and set
 * connectionState and connectingSince by hand.
 */
package com.xd.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pitbull.vpnfree.R;

import de.blinkt.openvpn.core.k_2;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    private static String status(Host host) {
        return ((TextView) host.activity.findViewById(R.id.status_text)).getText().toString();
    }

    private static Host connected() throws Exception {
        Host host = new Host(Host.DATA);
        host.tap("Connection_VPN_Manager");
        // 2500 ms of looper time is expected to be enough to connect; the helper fails at once
        // otherwise.
        host.run(2500);
        assertEquals("connected", host.activity.connectionState);
        return host;
    }

    @Test
    public void connectShowsSuccessAndSessionTimeThenDisconnectResets() throws Exception {
        Host host = connected();
        assertTrue(k_2.j());
        assertEquals("Éxito", status(host));
        // Progress reads 100 once connected and 0 after disconnecting, and the timer goes back to
        // 00:00:00.
        assertEquals(100, (int) MainActivity.connectProgressOf(host.activity).getCurrentValue());
        assertNotEquals("00:00:00", ((TextView) host.activity.findViewById(R.id.timer_text)).getText().toString());
        assertTrue(host.activity.findViewById(R.id.Connection_VPN_Manager).isEnabled());

        host.tap("Connection_VPN_Manager");
        host.run(2000);
        assertEquals("disconnect", host.activity.connectionState);
        assertFalse(k_2.j());
        assertEquals("Desconectado", status(host));
        assertEquals(0, (int) MainActivity.connectProgressOf(host.activity).getCurrentValue());
        assertEquals("00:00:00", ((TextView) host.activity.findViewById(R.id.timer_text)).getText().toString());
    }

    @Test
    public void connectAttemptTimesOutAfter20MinutesAndReportsTheServer() throws Exception {
        Host host = new Host(Host.DATA);
        // A fixed ANDROID_ID, so that the report's auth field can be checked.
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        host.activity.connectionState = "connecting";
        // Run directly, not posted; the first run of an attempt without a start time records one.
        new ConnectRunnable(host.activity).run();
        assertTrue(MainActivity.connectingSince != null);
        // A start 19 minutes back is still within the limit, while one 20 minutes back ends the
        // attempt: the state goes to disconnect, the start time is cleared and a message dialog
        // opens.
        MainActivity.connectingSince = new Date(System.currentTimeMillis() - 19 * 60000);
        new ConnectRunnable(host.activity).run();
        assertEquals("connecting", host.activity.connectionState);

        MainActivity.connectingSince = new Date(System.currentTimeMillis() - 20 * 60000);
        new ConnectRunnable(host.activity).run();
        assertEquals("disconnect", host.activity.connectionState);
        assertNull(MainActivity.connectingSince);
        assertEquals("Inténtalo de nuevo: pulsa Conectar", ((TextView) host.dialogs().get(0).findViewById(android.R.id.message)).getText().toString());
        // The report is sent off the main thread, so the test waits until the server has recorded
        // it; it carries the ANDROID_ID, the server's address, an empty username and version 1.
        host.runUntil(() -> !host.server.reports.isEmpty());
        Map<String, String> report = host.server.reports.get(0);
        assertEquals("device-1", report.get("auth"));
        assertEquals("127.0.0.12", report.get("ip"));
        assertEquals("", report.get("username"));
        assertEquals("1", report.get("version"));
        // After 5 s of looper time the message has closed by itself.
        host.run(5000);
        assertTrue(host.dialogs().isEmpty());
    }

    @Test
    public void engineErrorAndDroppedConnectionGoBackToDisconnected() throws Exception {
        Host host = connected();
        new VpnStatusCallback(host.activity).onConnectClose();
        // Lets the posted status update run before the checks.
        host.run(100);
        assertEquals("disconnect", host.activity.connectionState);
        assertEquals("La conexión falló", status(host));
        assertFalse(k_2.j());

        // onReconnect keeps a connecting state but turns a connected one into disconnect.
        host.activity.connectionState = "connecting";
        new VpnStatusCallback(host.activity).onReconnect();
        assertEquals("connecting", host.activity.connectionState);
        host.activity.connectionState = "connected";
        new VpnStatusCallback(host.activity).onReconnect();
        assertEquals("disconnect", host.activity.connectionState);
    }

    @Test
    public void protocolChangesOnlyWhileDisconnected() throws Exception {
        Host host = connected();
        // While connected the switch is refused with a toast, and the checked button and stored
        // VpnType stay as they were.
        host.tap("XD_TUNNEL_RadioBtn");
        assertEquals("Desconecta la VPN e inténtalo de nuevo", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.XD_RAY_RadioBtn, ((RadioGroup) host.activity.findViewById(R.id.protocol_group)).getCheckedRadioButtonId());
        assertEquals("xd_ray", host.activity.appConfig.prefs.getString("VpnType", ""));

        host.tap("Connection_VPN_Manager");
        // After disconnecting, the same tap stores xd_tunnel and getServerIp then gives that
        // protocol's server address.
        host.tap("XD_TUNNEL_RadioBtn");
        assertEquals("xd_tunnel", host.activity.appConfig.prefs.getString("VpnType", ""));
        assertEquals("127.0.0.13", MainActivity.getServerIp(host.activity));
    }
}
