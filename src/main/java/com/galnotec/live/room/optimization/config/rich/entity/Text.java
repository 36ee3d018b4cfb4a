/*
 * Wraps a fixed string used as a text element in built gift text.
 */
package com.galnotec.live.room.optimization.config.rich.entity;

import com.galnotec.live.app.IKeeper;

public class Text implements IKeeper {

    private String text;

    public Text(String text) {
        this.text = text;
    }
}
