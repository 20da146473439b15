// Stand-in for the ad service's banner callbacks.
package com.appodeal.ads;

public interface BannerCallbacks {
    void onBannerClicked();

    void onBannerExpired();

    void onBannerFailedToLoad();

    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerShowFailed();

    void onBannerShown();
}
