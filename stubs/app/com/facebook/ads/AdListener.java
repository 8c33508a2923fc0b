// Stand-in for the ad service's SDK (not rebuilt here): callbacks of a banner or native ad.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);
}
