package com.xd.vpn;

import android.util.Log;

import com.appodeal.ads.BannerCallbacks;

/**
 * These callbacks only log and change no state, except that a successful load shows the banner
 * without logging. The back reference lets BannerShowRunnable reach the activity.
 */
class BannerCallbacksLogger implements BannerCallbacks {
    final BannerCacheRunnable cacheRunnable;

    BannerCallbacksLogger(BannerCacheRunnable cacheRunnable) {
        this.cacheRunnable = cacheRunnable;
    }

    @Override
    public void onBannerClicked() {
        Log.e("------>", "onBannerClicked");
    }

    @Override
    public void onBannerExpired() {
        Log.e("------>", "onBannerExpired");
    }

    @Override
    public void onBannerFailedToLoad() {
        Log.e("------>", "onBannerFailedToLoad");
    }

    @Override
    public void onBannerLoaded(int height, boolean isPrecache) {
        new BannerShowRunnable(this).run();
    }

    @Override
    public void onBannerShowFailed() {
        Log.e("------>", "onBannerShowFailed");
    }

    @Override
    public void onBannerShown() {
        Log.e("------>", "onBannerShown");
    }
}
