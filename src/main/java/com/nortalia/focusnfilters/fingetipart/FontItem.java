/*
 * Holds a font entry's name, thumbnail path and image URL, each starting as an empty string, and
 * keeps one static list of entries shared by every caller of getItems.
 */
package com.nortalia.focusnfilters.fingetipart;

import java.util.ArrayList;

public class FontItem {
    /**
     * Returns the shared list itself, so entries added through it are seen by every user.
     */
    public static ArrayList<FontItem> getItems() {
        return items;
    }

    static ArrayList<FontItem> items = new ArrayList<>();

    public String name = "";

    public String getThumbPath() {
        return thumbPath;
    }

    String thumbPath = "";

    public void setName(String name) {
        this.name = name;
    }


    String imageUrl = "";

    public String getImageUrl() {
        return imageUrl;
    }


    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
