/*
 * Declares the paged fetch of a room's contribution ranking as an untyped Observable.
 */
package com.galnotec.live.rank.roomrank.model;

import io.reactivex.Observable;

/**
 * 每日、周、月
 */

public interface IRoomRankModel {
    Observable loadContributionList(long broadcastId,  int pageIndex, int type, int levelType);
}
