package com.rensano.oss;

import androidx.annotation.Keep;

/**
 * The object-key folders of one upload kind (from "system/ali/config"): images, videos and voice
 * recordings each have their own.
 */
@Keep
public class OssType {
    private String img;
    private String video;
    private String voice;

    public String getImg() {
        return img;
    }

    public String getVideo() {
        return video;
    }

    public String getVoice() {
        return voice;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
