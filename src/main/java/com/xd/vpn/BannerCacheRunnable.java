/*
 * Runs two seconds after banner initialisation. It asks the SDK to cache a bottom banner, tries to
 * set up the custom native ad from stored settings, then registers the callbacks that show the
 * banner once it loads.
 */
package com.xd.vpn;

import android.util.Log;

import com.appodeal.ads.Appodeal;

class BannerCacheRunnable implements Runnable {
    final BannerAdRunnable bannerAdRunnable;

    BannerCacheRunnable(BannerAdRunnable bannerAdRunnable) {
        this.bannerAdRunnable = bannerAdRunnable;
    }

    @Override
    public void run() {
        Appodeal.cache(bannerAdRunnable.activity, Appodeal.BANNER_BOTTOM);
        Log.e("------>", "REQUEST BANNER_BOTTOM");
        try {
            // Any exception from the custom ad setup is swallowed, so the callback registration
            // below still runs.
            MainActivity.loadCustomNativeAd(bannerAdRunnable.activity, bannerAdRunnable.activity.appConfig.prefs.getBoolean("show_custom_ads_native", false), bannerAdRunnable.activity.appConfig.prefs.getString("CustomAds_native_url", ""), bannerAdRunnable.activity.appConfig.prefs.getString("CustomAds_native_img", ""), bannerAdRunnable.activity.appConfig.prefs.getString("NativeUnitId", "null"));
        } catch (Exception e) {
        }
        Appodeal.setBannerCallbacks(new BannerCallbacksLogger(this));
    }
}
