// Stand-in for the ad service's SDK (not rebuilt here): a banner that is a plain blank view, 50 dp
// high.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density)));
    }

    /**
     * Fetches nothing and calls no listener, unlike the SDK, which loads a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
