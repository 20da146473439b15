/*
 * Mirrors the banner start for interstitials. With the same ads-while-idle check, it points
 * banners at their view, initialises Appodeal for interstitials and, once initialisation reports,
 * posts an InterstitialCacheRunnable two seconds later. showInterstitialAd runs it again each time
 * no ad is ready, so initialisation can repeat.
 */
package com.xd.vpn;

import android.os.Handler;
import android.util.Log;

import com.appodeal.ads.Appodeal;

import java.util.List;

class InterstitialAdRunnable implements Runnable {
    final MainActivity activity;

    InterstitialAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    private void cacheInterstitialAfterInit(List networks) {
        Log.e("------>", "REQUEST Interstitial");
        new Handler().postDelayed(new InterstitialCacheRunnable(this), 2000);
    }

    @Override
    public void run() {
        // Ads are skipped only when the setting is false and the VPN is neither connecting nor
        // connected.
        if (!activity.appConfig.prefs.getBoolean("ShowAds_WhenVpnDisabled", true) && !activity.isVpnConnecting() && !activity.isVpnConnected()) {
            Log.e("---->", "ads return");
            return;
        }
        Log.e("---->", "ads continue");
        MainActivity.prepareAds(activity);
        Appodeal.initialize(activity, activity.appConfig.prefs.getString("AppodealUnitId", "empty"), Appodeal.INTERSTITIAL, (errors) -> {
            cacheInterstitialAfterInit(errors);
        });
    }
}
