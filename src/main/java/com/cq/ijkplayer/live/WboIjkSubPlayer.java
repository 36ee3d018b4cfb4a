/*
 * Same live player, reporting id 1 instead of the parent's 0.
 */
package com.cq.ijkplayer.live;

public class WboIjkSubPlayer extends WboIjkPlayer {

    @Override
    public int getId() {
        return 1;
    }

}
