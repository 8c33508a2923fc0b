// Stand-in for the ad service's SDK (not rebuilt here): a test device needs no setting here.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the hash, unlike the SDK, which registers the test device.
     */
    public static void addTestDevice(String deviceHash) {
    }
}
