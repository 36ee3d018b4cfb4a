/*
 * Implements the relation calls as GET requests built with XOk on a map that starts from
 * XiuMap.login(), adding call-specific fields. Follow, unfollow and room attention all use the
 * relationAttention endpoint and differ in the type value; the in-room calls read the top room's
 * id, type and live status from FRoomManager when the method runs. The fans and follow lists share
 * relationList with type 2 and type 1, and the four push switches funnel into
 * allowOrForbidBroadcast. A shared DEFAULT instance holds one lazily created UserAchieveModel,
 * which is how getAchieveLevel sees the level from getAchieveInfo.
 */
package com.galnotec.live.relation.commmodel;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.relation.commbean.RelationResultBean;
import com.galnotec.room.zt.FRoomManager;

import com.galnotec.social.achieve.model.bean.AchievementBaseBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * 用户关系相关Perform
 */
public class UserRelationModel implements IUserRelationModel {
    /**
     * Single shared instance returned by getInstance, so state such as achieveModel is shared by
     * all of its callers.
     */
    public static final IUserRelationModel DEFAULT = new UserRelationModel();
    public UserAchieveModel achieveModel;

    public static IUserRelationModel getInstance() {
        return DEFAULT;
    }

    @Override
    public int getAchieveLevel() {
        // Goes through getAchieveModel so it reads the same UserAchieveModel that getAchieveInfo
        // fills.
        return getAchieveModel().getLevel();
    }

    public static Boolean parseSuccess(String s) {
        return true;
    }

    @Override
    public Observable<NoResult> unfollowInRoom(long userId) {
        // Room values are read when this method runs, not when the Observable is subscribed, so a
        // request built before a room switch still sends the old room.
        long roomId = FRoomManager.getTopRoomId();
        // Type 2 on relationAttention is the unfollow counterpart of the 1 that followInRoom
        // sends.
        int pushType = 2;
        XiuMap map = XiuMap.login();
        map.put("type", pushType + "");
        map.put("attentionUserId", userId + "");
        map.put("roomType", "" + FRoomManager.getTopRoomType());
        map.put("liveType", "" + FRoomManager.getRoomStatus());
        map.put("roomId", "" + roomId);
        return XOk.get(UrlConstants.relationAttention)
                .addXiu(map)
                .asNoResultParser();
    }

    @Override
    public Observable<Boolean> checkFollowing(long userId) {
        String userIdStar = String.valueOf(userId);
        XiuMap map = XiuMap.login()
                .add("userIdStar", userIdStar);
        return XOk.get(UrlConstants.relationState)
                .addXiu(map)
                .asResponse(String.class)
                .map(UserRelationModel::parseIsFollow);
    }

    @Override
    public Observable<RelationResultBean> getFansPage(long userId, int page, int defPageSize) {
        XiuMap map = XiuMap.login();
        // Type 2 selects the fans list; getFollowPage sends 1 to the same endpoint.
        int type = 2;

        map.put("searchUserId", "" + userId);
        map.put("type", "" + type);
        map.put("pageIndex", page + "");
        map.put("pageSize", defPageSize + "");
        return XOk.get(UrlConstants.relationList)
                .addXiu(map)
                .asResponse(RelationResultBean.class);
    }

    @Override
    public Observable<Boolean> sendRoomAttention(long roomId, long userId, int typePushOpen) {
        // The room id comes from the caller, while room type and live status are taken from
        // FRoomManager's top room.
        return XOk.get(UrlConstants.relationAttention)
                .addXiu(XiuMap.login()
                        .add("roomId", roomId + "")
                        .add("type", typePushOpen + "")
                        .add("attentionUserId", userId + "")
                        .add("roomType", FRoomManager.getTopRoomType() + "")
                        .add("liveType", FRoomManager.getRoomStatus() + "")
                )
                .asResponse(String.class)
                .map(UserRelationModel::parseSuccess);
    }

    public static Boolean parseIsFollow(String json) {
        // True only when the response's isFollow value is exactly 1; any other number gives false.
        return JsonUtils.getInt(json, "isFollow") == 1;
    }

    @Override
    public Observable<RelationResultBean> getFollowPage(long userId, int page, int defPageSize) {
        XiuMap map = XiuMap.login();
        int type = 1;

        map.put("searchUserId", userId + "");
        map.put("type", type + "");
        map.put("pageIndex", page + "");
        map.put("pageSize", defPageSize + "");
        return XOk.get(UrlConstants.relationList)
                .addXiu(map)
                .asResponse(RelationResultBean.class);
    }

    @Override
    public Observable<NoResult> disableAllBroadcast() {
        return allowOrForbidBroadcast("all", false);
    }

    // broadcastId is a user id or "all"; type 1 enables the push, 0 disables it
    private Observable<NoResult> allowOrForbidBroadcast(String broadcastId, boolean isAllow) {
        XiuMap map = XiuMap.login();
        map.put("broadcastId", broadcastId);
        map.put("type", isAllow ? "1" : "0");
        return XOk.get(UrlConstants.roomSetAttentionPush)
                .addXiu(map)
                .asNoResultParser();
    }

    @Override
    public Observable<NoResult> enableBroadcast(long userId) {
        return allowOrForbidBroadcast(String.valueOf(userId), true);
    }

    @Override
    public Observable<List<AchievementBaseBean>> getAchieveInfo(long userId) {
        return getAchieveModel().fetchAchieveInfo(userId);
    }

    @Override
    public Observable<NoResult> disableBroadcast(long userId) {
        return allowOrForbidBroadcast(String.valueOf(userId), false);
    }

    @Override
    public Observable<NoResult> enableAllBroadcast() {
        return allowOrForbidBroadcast("all", true);
    }

    @Override
    public Observable<NoResult> followInRoom(long userId) {
        int pushOpen = 1;

        XiuMap map = XiuMap.login();

        map.put("type", pushOpen + "");
        map.put("attentionUserId", String.valueOf(userId));
        map.put("roomType", FRoomManager.getTopRoomType() + "");
        map.put("liveType", FRoomManager.getRoomStatus() + "");
        map.put("roomId", FRoomManager.getTopRoomId() + "");
        return XOk.get(UrlConstants.relationAttention)
                .addXiu(map)
                .asNoResultParser();
    }

    public final synchronized UserAchieveModel getAchieveModel() {
        // Synchronized so that concurrent first calls cannot create two models, which would split
        // the stored level between instances.
        if (achieveModel == null) {
            achieveModel = new UserAchieveModel();
        }
        return achieveModel;
    }
}
