/*
 * Exposes a lib string, a Long-keyed string map and a shape string through getters only, kept
 * intact by @Keep under code shrinking.
 */
package com.galnotec.live.room.giftflash.beans;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class GiftVersionBean {

    private String lib;
    private Map<Long, String> svgaGifts;
    private String shape;

    public String getLib() {
        return lib;
    }

    public Map<Long, String> getSVGAGifts() {
        return svgaGifts;
    }

    public String getShape() {
        return shape;
    }
}
