// Stand-in for the ad service's native ad view: a type only, which MainActivity keeps a class of.
package com.appodeal.ads.native_ad.views;

public class NativeAdViewContentStream {
}
