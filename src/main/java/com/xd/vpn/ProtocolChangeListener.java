/*
 * Saves the user's protocol choice only while the VPN is neither connecting nor connected and
 * k_2.j() returns false. Otherwise it shows a toast and moves the radio selection back to the
 * stored protocol.
 */
package com.xd.vpn;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.pitbull.vpnfree.R;

import de.blinkt.openvpn.core.k_2;

class ProtocolChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    ProtocolChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!activity.isVpnConnecting() && !activity.isVpnConnected() && !k_2.j()) {
            // Stored in lowercase, e.g. "XD_RAY" becomes "xd_ray", the form onCreate and
            // ServerResponseCallback compare against.
            activity.appConfig.editor.putString("VpnType", MainActivity.selectedProtocolOf(activity, group).toLowerCase()).apply();
            MainActivity.changeVpnType(activity, activity.appConfig.prefs.getString("VpnType", "xd_sh"));
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.appConfig.translate("Disconnect VPN and Try Again"), Toast.LENGTH_LONG).show();
            // This check runs the listener once more, which shows the toast again and then stops,
            // because RadioGroup does nothing when the button is already checked.
            if (activity.appConfig.prefs.getString("VpnType", "xd_sh").equals("xd_sh")) {
                MainActivity.protocolGroupOf(activity).check(R.id.XD_SH_RadioBtn);
            } else if (activity.appConfig.prefs.getString("VpnType", "xd_sh").equals("xd_ray")) {
                MainActivity.protocolGroupOf(activity).check(R.id.XD_RAY_RadioBtn);
            } else {
                MainActivity.protocolGroupOf(activity).check(R.id.XD_TUNNEL_RadioBtn);
            }
        }
    }
}
