/*
 * Image actor filled with one solid colour, built by filling a width by height RGBA8888 pixmap and
 * turning it into a texture.
 */
package com.cq.game.library.base.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class RectangleActor extends BaseImage {

    public RectangleActor(int w, int h, Color c) {
        super(RectangleActor.createSolidTexture(w, h, c));
    }

    public static Texture createSolidTexture(int width, int height, Color color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        // Covers every pixel, so 4 by 2 gives 8 pixels of the colour.
        pixmap.fillRectangle(0, 0, width, height);
        // The pixmap is disposed once the texture is made.
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

}
