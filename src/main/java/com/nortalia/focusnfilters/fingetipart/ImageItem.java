/*
 * Plain holder for one grid entry: name is the caption, url is appended to the image base address
 * and image is passed on to FullImage. Unlike FontItem, the fields start null.
 */
package com.nortalia.focusnfilters.fingetipart;

public class ImageItem {
    String name, image, url;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
