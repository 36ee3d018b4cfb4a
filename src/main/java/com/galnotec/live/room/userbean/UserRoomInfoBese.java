/*
 * Adds long contribution and weight counters to the room user base, with plain accessors;
 * UserRoomInfo extends it.
 */
package com.galnotec.live.room.userbean;

import com.galnotec.live.user.base.Xiu8RoomUser;

public class UserRoomInfoBese extends Xiu8RoomUser {

    /**
     * Fixed serialization id; changing it makes Java serialization reject instances written with
     * the old value.
     */
    private static final long serialVersionUID = -90206338636L;
    private long contribution;
    private long weight;


    public long getContribution() {
        return contribution;
    }

    public long getWeight() {
        return weight;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }
}
