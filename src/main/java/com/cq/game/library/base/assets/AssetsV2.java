/*
 * Assets base with a null name and a zero design size; getName, getWidth and getHeight return
 * these unless overridden.
 */
package com.cq.game.library.base.assets;

abstract public class AssetsV2 extends Assets {

    protected AssetsV2() {
        super(null,0,0);
    }
}
