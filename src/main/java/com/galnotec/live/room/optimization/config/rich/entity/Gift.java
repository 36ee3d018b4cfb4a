/*
 * Carries a gift's goods id as an element value in built gift text.
 */
package com.galnotec.live.room.optimization.config.rich.entity;

import com.galnotec.live.app.IKeeper;

public class Gift implements IKeeper {

    public long goodsId;

    public Gift(long goodsId) {
        this.goodsId = goodsId;
    }
}
