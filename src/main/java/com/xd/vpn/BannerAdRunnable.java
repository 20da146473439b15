/*
 * Starts the banner ad path. If the stored setting forbids ads while the VPN is idle, it returns
 * early. Otherwise it points banners at their view and initialises the Appodeal SDK for bottom
 * banners. When initialisation reports back, it posts a BannerCacheRunnable two seconds later to
 * cache the banner and install its callbacks.
 */
package com.xd.vpn;

import android.os.Handler;
import android.util.Log;

import com.appodeal.ads.Appodeal;

import java.util.List;

class BannerAdRunnable implements Runnable {
    final MainActivity activity;

    BannerAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    private void showBannerAfterInit(List networks) {
        new Handler().postDelayed(new BannerCacheRunnable(this), 2000);
    }

    @Override
    public void run() {
        // The default true means ads run when the setting was never stored.
        if (!activity.appConfig.prefs.getBoolean("ShowAds_WhenVpnDisabled", true) && !activity.isVpnConnecting() && !activity.isVpnConnected()) {
            Log.e("---->", "ads return");
            return;
        }
        Log.e("---->", "ads continue");
        MainActivity.prepareAds(activity);
        Appodeal.initialize(activity, activity.appConfig.prefs.getString("AppodealUnitId", "empty"), Appodeal.BANNER_BOTTOM, (errors) -> {
            showBannerAfterInit(errors);
        });
    }
}
