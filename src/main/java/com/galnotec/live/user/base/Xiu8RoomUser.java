/*
 * Adds a medal list to the shared user bean; the setter keeps the given list reference as is, and
 * the getter returns null until it is set.
 */
package com.galnotec.live.user.base;

import com.galnotec.live.medals.bean.Medal;

import java.util.List;

public class Xiu8RoomUser extends Xiu8User {
    private static final long serialVersionUID = 1315963409277220965L;
    private List<Medal> medalListV2;

    public List<Medal> getMedalListV2() {
        return medalListV2;
    }

    public void setMedalListV2(List<Medal> medalListV2) {
        this.medalListV2 = medalListV2;
    }
}
