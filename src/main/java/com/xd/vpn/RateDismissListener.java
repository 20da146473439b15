/*
 * When a message dialog closes while connected, it adds one to open_app. On every even count it
 * offers the rating sheet, unless the user already rated or the server turned the sheet off. For
 * example, a count of 1 skips and 2 offers.
 */
package com.xd.vpn;

import android.content.DialogInterface;

class RateDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    RateDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.isVpnConnected()) {
            activity.appConfig.editor.putInt("open_app", activity.appConfig.prefs.getInt("open_app", 0) + 1).apply();
            if (activity.appConfig.prefs.getInt("open_app", 0) % 2 == 0 && !activity.appConfig.prefs.getBoolean("rate", false) && activity.appConfig.prefs.getBoolean("show_rate_dialog", true)) {
                MainActivity.openRateDialog(activity);
            }
        }
    }
}
