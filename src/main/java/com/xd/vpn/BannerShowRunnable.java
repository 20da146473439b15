package com.xd.vpn;

import com.appodeal.ads.Appodeal;

class BannerShowRunnable implements Runnable {
    final BannerCallbacksLogger callbacksLogger;

    BannerShowRunnable(BannerCallbacksLogger callbacksLogger) {
        this.callbacksLogger = callbacksLogger;
    }

    @Override
    public void run() {
        // Reaches the activity through the cache runnable chain. Uses the same banner type that
        // was cached and initialised.
        Appodeal.show(callbacksLogger.cacheRunnable.bannerAdRunnable.activity, Appodeal.BANNER_BOTTOM);
    }
}
