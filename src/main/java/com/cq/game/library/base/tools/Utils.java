/*
 * Centres one scene2d actor over another by subtracting half its size from half the background's
 * size. Offsets are measured from the background's lower-left corner, so a 200x100 background and
 * a 50x20 actor give (75, 40).
 */
package com.cq.game.library.base.tools;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Utils {

    public static void alignCenter(Actor bg, Actor center) {
        center.setPosition(centerOffsetX(bg, center), centerOffsetY(bg, center));
    }

    public static float centerOffsetX(Actor bg, Actor actor) {
        return half(bg.getWidth()) - half(actor.getWidth());
    }

    public static float centerOffsetY(Actor bg, Actor actor) {
        return half(bg.getHeight()) - half(actor.getHeight());
    }

    public static float half(float f) {
        return f / 2;
    }

}
