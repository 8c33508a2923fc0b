/*
 * Static slot that TextinputView writes the entered text into and TextView reads back.
 */
package com.nortalia.focusnfilters.fingetipart;

public class SharedText {
    public static String text ="";
}
