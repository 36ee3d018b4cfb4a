/*
 * Builds labels that draw with the XAssets font with markup enabled, scaling text from a base size
 * of 60, so fontSize 30 gives scale 0.5.
 */
package com.cq.game.library.base.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.cq.game.library.base.assets.XAssets;

public class BaseLabel extends Label {

    public BaseLabel(CharSequence text, int fontSize) {
        super(text, createStyle());
        // 字体按 60 的基准大小缩放
        setFontScale(fontSize / 60f);
        // The size is multiplied by the scale, so at fontSize 30 a width of 200 becomes 100.
        setSize(getFontScaleX() * getWidth(), getFontScaleY() * getHeight());
    }

    public static Label.LabelStyle createStyle() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = XAssets.getFont();
        style.font.getData().markupEnabled = true;
        return style;
    }

    public void setFontColor(Color color) {
        // Writes into this label's style, which createStyle made new for this label.
        getStyle().fontColor = color;
    }

}
