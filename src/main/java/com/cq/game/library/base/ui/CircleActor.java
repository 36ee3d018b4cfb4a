/*
 * Declares a BaseImage subclass constructed with a null texture and no other members.
 */
package com.cq.game.library.base.ui;

public class CircleActor extends BaseImage {

    protected CircleActor() {
        super(null);
    }

}
