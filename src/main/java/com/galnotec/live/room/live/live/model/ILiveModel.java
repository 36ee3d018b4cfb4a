/*
 * Marker interface with no members, implemented by LiveModel.
 */
package com.galnotec.live.room.live.live.model;

public interface ILiveModel {

}
