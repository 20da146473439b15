// Stand-in for the ad service: no network and no ad content. A cached type counts as loaded at
// once, an interstitial shows as a plain dialog that closes by itself after three seconds, and a
// shown banner makes the view set with setBannerViewId visible.
package com.appodeal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_BOTTOM = 8;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<Integer> loaded = new HashSet<>();
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;
    private static int bannerViewId;

    public static void initialize(Activity activity, String appKey, int types, InitializationCallback callback) {
        // Ignores the app key and types and always reports an empty error list on the next looper
        // turn; the real service uses both.
        MAIN.post(() -> callback.onInitializationFinished(new ArrayList<>()));
    }

    public static void setBannerViewId(int viewId) {
        bannerViewId = viewId;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static boolean isLoaded(int type) {
        return loaded.contains(type);
    }

    public static void cache(Activity activity, int type) {
        loaded.add(type);
        MAIN.post(() -> {
            if (type == INTERSTITIAL && interstitialCallbacks != null) {
                interstitialCallbacks.onInterstitialLoaded(false);
            } else if (type == BANNER_BOTTOM && bannerCallbacks != null) {
                // The banner height is always 50 here, where the real service reports the height
                // of the banner it loaded.
                bannerCallbacks.onBannerLoaded(50, false);
            }
        });
    }

    public static void show(Activity activity, int type) {
        boolean ready = loaded.contains(type);
        if (type == INTERSTITIAL && interstitialCallbacks != null) {
            InterstitialCallbacks callbacks = interstitialCallbacks;
            if (ready) {
                loaded.remove(type);
                Dialog ad = new Dialog(activity);
                TextView text = new TextView(activity);
                text.setText("Interstitial ad");
                ad.setContentView(text);
                ad.show();
                callbacks.onInterstitialShown();
                MAIN.postDelayed(() -> {
                    ad.dismiss();
                    callbacks.onInterstitialClosed();
                }, 3000);
            } else {
                callbacks.onInterstitialShowFailed();
            }
        } else if (type == BANNER_BOTTOM && bannerCallbacks != null) {
            View view = activity.findViewById(bannerViewId);
            if (ready && view != null) {
                view.setVisibility(View.VISIBLE);
                bannerCallbacks.onBannerShown();
            } else {
                bannerCallbacks.onBannerShowFailed();
            }
        }
    }
}
