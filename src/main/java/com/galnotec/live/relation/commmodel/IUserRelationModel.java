package com.galnotec.live.relation.commmodel;

import io.reactivex.Observable;

/**
 * Calls return raw Observables, so callers must cast each emitted item to the type the
 * implementation produces.
 */
public interface IUserRelationModel {

    Observable unfollowInRoom(long userId);

    Observable checkFollowing(long userId);

    Observable getFansPage(long userId, int page, int defPageSize);

    Observable sendRoomAttention(long id, long userId, int typePushOpen);

    Observable getFollowPage(long userId, int page, int defPageSize);

    /**
     * Level from the most recent achievement fetch; 0 before any fetch has completed.
     */
    int getAchieveLevel();

    Observable disableAllBroadcast();

    Observable enableBroadcast(long userId);

    Observable getAchieveInfo(long userId);

    Observable disableBroadcast(long userId);

    Observable enableAllBroadcast();

    Observable followInRoom(long userId);
}
