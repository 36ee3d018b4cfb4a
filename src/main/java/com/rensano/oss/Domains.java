package com.rensano.oss;

import androidx.annotation.Keep;

/**
 * The public host that uploaded objects are read from (from "system/ali/config").
 */
@Keep
public class Domains {
    private String img;
    private String video;

    public String getImg() {
        return img;
    }

    public String getVideo() {
        return video;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
