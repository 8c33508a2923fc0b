// Stand-in for the ad service's SDK (not rebuilt here): the error a listener's onError receives.
package com.facebook.ads;

public class AdError {
}
