package com.nortalia.focusnfilters.fingetipart;

public class ImageItem {
    String name, image, url;


    public String getName() {
        return name;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image2) {
        this.image = image2;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url2)
    {
        this.url = url2;
    }
}
