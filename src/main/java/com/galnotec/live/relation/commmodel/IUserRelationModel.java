/*
 * Declares the current user's relation operations (follow and unfollow inside a room, a follow
 * check, paged fans and follow lists, live-push switches and achievement data), each returned as
 * an Observable except getAchieveLevel, which returns its value synchronously.
 */
package com.galnotec.live.relation.commmodel;

import com.cq.library.http.okx.api.NoResult;
import com.galnotec.live.relation.commbean.RelationResultBean;
import com.galnotec.social.achieve.model.bean.AchievementBaseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Follow, fans and live-push calls of the current user.
 */
public interface IUserRelationModel {

    Observable<NoResult> unfollowInRoom(long userId);

    Observable<Boolean> checkFollowing(long userId);

    Observable<RelationResultBean> getFansPage(long userId, int page, int defPageSize);

    Observable<Boolean> sendRoomAttention(long id, long userId, int typePushOpen);

    Observable<RelationResultBean> getFollowPage(long userId, int page, int defPageSize);

    /**
     * In UserRelationModel this returns the level stored by the latest getAchieveInfo response,
     * and 0 before any response arrives.
     */
    int getAchieveLevel();

    Observable<NoResult> disableAllBroadcast();

    Observable<NoResult> enableBroadcast(long userId);

    Observable<List<AchievementBaseBean>> getAchieveInfo(long userId);

    Observable<NoResult> disableBroadcast(long userId);

    Observable<NoResult> enableAllBroadcast();

    Observable<NoResult> followInRoom(long userId);
}
