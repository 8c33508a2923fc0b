package com.nortalia.focusnfilters.fingetipart;

/**
 * Hands on the Fontify styleable that aapt generates in R, under the name FontManager reads.
 */
public class FontResources {
    public static class Styleable {
        public static final int[] Fontify = R.styleable.Fontify;
    }
}
