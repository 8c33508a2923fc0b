/*
 * Applies typefaces loaded from app assets to TextViews, taking the asset path either from the
 * Fontify styled attribute or directly from the caller. One lazily created instance holds a cache
 * keyed by path. Each font file is therefore loaded from assets only on its first request, and
 * every later view gets the same Typeface object.
 */
package com.nortalia.focusnfilters.fingetipart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
    private static FontManager instance;
    private Map<String, Typeface> fontCache = new HashMap<String, Typeface>();

    /**
     * Passed to obtainStyledAttributes as the default style attribute, so a theme value for
     * fontifyStyle can supply the path when the view's own attributes do not.
     */
    private static int styleAttr = R.attr.fontifyStyle;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    private FontManager() {

    }

    public static String readFontPath(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Fontify,
                styleAttr, 0);
        String fontPath = ta.getString(R.styleable.Fontify_fontify);
        ta.recycle();
        return fontPath;
    }

    public void setFont(android.widget.TextView textView, AttributeSet attrs) {
        Context ctx = textView.getContext();
        String fontPath = readFontPath(ctx, attrs);
        setFont(textView, fontPath);
    }

    public void setFont(android.widget.TextView textView, String fontPath) {
        // A view without the Fontify attribute arrives here with null and keeps its current
        // typeface.
        if (fontPath == null)
            return;

        Typeface cachedFont = fontCache.get(fontPath);
        if (cachedFont == null) {
            cachedFont = Typeface.createFromAsset(textView.getContext()
                    .getAssets(), fontPath);
            fontCache.put(fontPath, cachedFont);
        }

        textView.setTypeface(cachedFont);
    }
}
