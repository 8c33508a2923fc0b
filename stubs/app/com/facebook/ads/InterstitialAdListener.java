// Stand-in for the ad service's SDK (not rebuilt here): interstitial callbacks under both names
// the app calls; a..e are the short names, e being the dismissal.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError error);

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }

    default void onInterstitialDisplayed(Ad ad) {
    }

    default void onInterstitialDismissed(Ad ad) {
    }

    default void a(Ad ad) {
    }

    default void b(Ad ad) {
    }

    default void c(Ad ad) {
    }

    default void d(Ad ad) {
    }

    default void e(Ad ad) {
        onInterstitialDismissed(ad);
    }
}
