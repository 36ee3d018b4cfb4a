/*
 * Sends legion membership actions as GET requests wrapped in RxJava Observables, each built on
 * XiuMap.login(). Requests that use the no-result parser map success to the id they were called
 * with or to an empty string, so subscribers learn which target succeeded without parsing a body.
 * signIn and rewardTarget each read one field from the JSON reply.
 */
package com.galnotec.social.legion.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;

public class LegionOperateModel {
    /**
     * Sends a join application; emits the legion id when the request succeeds.
     */
    public Observable<Long> applyLegion(long legionId) {
        return XOk.get(UrlConstants.legionApply)
                .addXiu(XiuMap
                        .login()
                        .add("legionId", String.valueOf(legionId)))
                .asNoResultParser()
                .map(ret -> toLegionIdResult(legionId, ret));
    }

    /**
     * The reply is ignored; returning the captured argument tells the subscriber which legion the
     * application was for.
     */
    public static Long toLegionIdResult(long legionId, NoResult ret) {
        return legionId;
    }

    /**
     * Sets targetId with put instead of add; success emits the same targetId through
     * toTargetIdResult.
     */
    public Observable<Long> removeTarget(long targetId) {
        return XOk.get(UrlConstants.legionUserOut)
                .addXiu(XiuMap
                        .login()
                        .put("targetId", String.valueOf(targetId)))
                .asNoResultParser()
                .map(ret -> toTargetIdResult(targetId, ret));
    }

    /**
     * The user id is sent as the targetId parameter; success emits an empty string.
     */
    public Observable<String> agreeApplication(long userId) {
        return XOk.get(UrlConstants.legionApplyAgree)
                .addXiu(XiuMap
                        .login()
                        .add("targetId", String.valueOf(userId)))
                .asNoResultParser()
                .map(ret -> toEmptyResult(ret));
    }

    public Observable<String> refuseApplication(long targetId) {
        return XOk.get(UrlConstants.legionApplyRefuse)
                .addXiu(XiuMap
                        .login()
                        .add("targetId", String.valueOf(targetId)))
                .asNoResultParser()
                .map(ret -> toEmptyTargetResult(ret));
    }

    /**
     * Emits the reply's "remark" field.
     */
    public Observable<String> signIn() {
        return XOk.get(UrlConstants.legionSignin)
                .addXiu(XiuMap
                        .login())
                .asResponse(String.class)
                .map(LegionOperateModel::parseRemark);
    }

    /**
     * Fills the map with put before the request; for example, rewardTarget(42, 100) sends targetId
     * "42" and score "100" and emits the reply's "useScore" as a Long.
     */
    public Observable<Long> rewardTarget(long targetId, long score) {
        XiuMap map = XiuMap
                .login();
        map.put("targetId", String.valueOf(targetId));
        map.put("score", String.valueOf(score));

        return XOk.get(UrlConstants.legionRewardDistri)
                .addXiu(map)
                .asResponse(String.class)
                .map(LegionOperateModel::parseUseScore);
    }

    public static Long toTargetIdResult(long targetId, NoResult ret) {
        return targetId;
    }

    public static String toEmptyResult(NoResult ret) {
        return "";
    }

    public static String parseRemark(String result) {
        return JsonUtils.getString(result, "remark");
    }

    public static String toEmptyTargetResult(NoResult ret) {
        return "";
    }

    public static Long parseUseScore(String result) {
        return JsonUtils.getLong(result, "useScore");
    }
}
