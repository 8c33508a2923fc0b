// Stand-in for the ad service's SDK (not rebuilt here): renders a native ad as a plain blank view
// of the template's height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdView {
    public enum Type {
        HEIGHT_100
    }

    /**
     * Ignores the ad, unlike the SDK, which builds the view from its content.
     */
    public static View render(Context context, NativeAd ad, Type type) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (100 * context.getResources().getDisplayMetrics().density)));
        return view;
    }
}
