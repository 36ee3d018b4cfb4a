/*
 * Declares an empty interface that asks nothing of its implementers.
 */
package com.galnotec.room.zt.base.slide;

public interface OnHotRoomChangerListener {
}
