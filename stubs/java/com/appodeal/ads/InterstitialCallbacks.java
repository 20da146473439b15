// Stand-in for the ad service's interstitial callbacks.
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialClosed();

    void onInterstitialExpired();

    void onInterstitialFailedToLoad();

    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialShowFailed();

    void onInterstitialShown();

    void onInterstitialClicked();
}
