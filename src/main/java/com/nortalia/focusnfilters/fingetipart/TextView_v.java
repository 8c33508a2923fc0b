/*
 * TextView subclass whose font comes from FontManager. The attribute constructor applies the
 * Fontify path from XML, and setFont accepts either an asset path or a string resource holding
 * one.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.content.Context;
import android.util.AttributeSet;

public class TextView_v extends android.widget.TextView {
    public TextView_v(Context context) {
        super(context);
    }

    public TextView_v(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped when isInEditMode is true, which it is in the layout editor's preview.
        if (!isInEditMode()) {
            FontManager.getInstance().setFont(this, attrs);
        }
    }

    public void setFont(int resId) {
        // The resource's string value is used as the asset path and goes through the same cache.
        setFont(getContext().getString(resId));
    }

    public void setFont(String fontPath) {
        FontManager.getInstance().setFont(this, fontPath);
    }
}
