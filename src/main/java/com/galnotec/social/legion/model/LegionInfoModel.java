package com.galnotec.social.legion.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;
import com.rensano.oss.CustomBean;
import com.rensano.oss.OssHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Builds the legion requests; each call returns a cold Observable, so nothing is sent until it is
 * subscribed.
 */
public class LegionInfoModel {

    public Observable fetchUserList(int pageIndex) {
        return XOk.get(UrlConstants.LEGION_APPLY_LIST)
                .addXiu(XiuMap
                        .login()
                        .add("pageIndex", String.valueOf(pageIndex)))
                .asResponse(LegionUserListBean.class);

    }

    /**
     * The id is sent as the "legionId" parameter even though the argument is named userId.
     */
    public Observable fetchLegionInfo(long userId) {
        return XOk.get(UrlConstants.LEGION_INFO)
                .addXiu(XiuMap
                        .login()
                        .add("legionId", String.valueOf(userId)))
                .asResponse(LegionInfoBean.class);
    }

    public Observable fetchLegionList(int pageIndex) {
        return XOk.get(UrlConstants.LEGION_LIST)
                .addXiu(XiuMap
                        .login()
                        .add("pageIndex", String.valueOf(pageIndex)))
                .asResponse(LegionInfoListBean.class);
    }

    public Observable fetchLegionsByType(int type) {
        return XOk.get(UrlConstants.LEGION_RANK)
                .addXiu(XiuMap
                        .login()
                        .add("type", String.valueOf(type)))
                .asResponseList(LegionInfoBean.class);

    }

    public Observable fetchNotice() {
        return XOk.get(UrlConstants.LEGION_RANK_AWARD)
                .addXiu(XiuMap.login())
                .asResponse(String.class)
                .map(LegionInfoModel::parseRulesContent);
    }

    public Observable fetchMembers(long legionId) {
        return XOk.get(UrlConstants.LEGION_USER_LIST)
                .addXiu(XiuMap.login().add("legionId", String.valueOf(legionId)))
                .asResponseList(LegionUserBean.class);

    }

    public Observable fetchManager() {
        return XOk.get(UrlConstants.LEGION_PROFILE)
                .addXiu(XiuMap.login())
                .asResponse(LegionManagerBean.class);
    }

    public Observable fetchRewardParent() {
        return XOk.get(UrlConstants.LEGION_REWARD_INFO)
                .addXiu(XiuMap.login())
                .asResponse(RewardParentBean.class);
    }

    public Observable fetchMyLegion() {
        return XOk.get(UrlConstants.LEGION_MINE)
                .addXiu(XiuMap.login())
                .asResponse(LegionInfoBean.class);
    }

    public Observable fetchApplyState() {
        return XOk.get(UrlConstants.LEGION_SIGNIN_STATE)
                .addXiu(XiuMap.login())
                .asResponse(String.class)
                .map(LegionInfoModel::parseState);
    }

    /**
     * Two steps: the create call returns upload credentials and a "cover" object key, then the
     * image at path is uploaded with them. The result is the uploaded cover's "content".
     */
    public Observable createLegion(String name, String path) {
        return XOk.get(UrlConstants.LEGION_CREATE)
                .addXiu(XiuMap
                        .login()
                        .add("name", name))
                .asResponse(String.class)
                .flatMap(ret -> uploadCoverThenCreate(path, ret));
    }

    /**
     * The response has no body, so it is mapped to "" to keep a non-null item in the stream.
     */
    public Observable dissolveLegion() {
        return XOk.get(UrlConstants.LEGION_CREATE_VERIFY)
                .addXiu(XiuMap
                        .login())
                .asNoResultParser()
                .map(LegionInfoModel::emptyResult);
    }

    public Observable updateName(String name) {
        return XOk.get(UrlConstants.LEGION_UPDATE_NAME)
                .addXiu(XiuMap
                        .login()
                        .add("name", name))
                .asResponse(String.class)
                .map(LegionInfoModel::parseNameResult);
    }

    public static String parseNameResult(String result) {
        return JsonUtils.getString(result, "content");
    }

    /**
     * The same response supplies both the credentials bean and the object key; if "cover" is
     * missing the upload gets whatever key JsonUtils returns.
     */
    public static ObservableSource uploadCoverThenCreate(String path, String ret) {
        String key = JsonUtils.getString(ret, "cover");
        CustomBean bean = JsonUtils.jsonToObject(ret, CustomBean.class);
        return OssHelper.getInstance().putCustomObject(bean, key, path)
                .map(LegionInfoModel::parseUploadedCoverUrl);
    }

    public static String emptyResult(NoResult noResult) {
        return "";
    }

    public static String parseUploadedCoverUrl(String resultCover) {
        return JsonUtils.getString(resultCover, "content");
    }

    /**
     * Works like createLegion, but the first call asks for credentials for replacing the cover.
     */
    public Observable uploadCover(String path) {
        return XOk.get(UrlConstants.LEGION_UPDATE_COVER)
                .addXiu(XiuMap
                        .login())
                .asResponse(String.class)
                .flatMap(ret -> uploadCoverThenUpdate(path, ret));
    }

    public static ObservableSource uploadCoverThenUpdate(String path, String ret) {
        String key = JsonUtils.getString(ret, "cover");
        CustomBean bean = JsonUtils.jsonToObject(ret, CustomBean.class);
        return OssHelper.getInstance().putCustomObject(bean, key, path)
                .map(LegionInfoModel::parseUploadedCoverContent);
    }

    public static String parseRulesContent(String result) {
        return JsonUtils.getString(result, "content");
    }


    public static String parseUploadedCoverContent(String result) {
        return JsonUtils.getString(result, "content");
    }

    /**
     * True only when "state" is exactly 1; any other value, or a missing field, gives false.
     */
    public static Boolean parseState(String ret) {
        return JsonUtils.getInt(ret, "state") == 1;
    }

    public Observable updateAutograph(String str) {
        return XOk.get(UrlConstants.LEGION_UPDATE_AUTOGRAPH)
                .addXiu(XiuMap
                        .login()
                        .add("autograph", str))
                .asResponse(String.class)
                .map(LegionInfoModel::parseAutographResult);
    }

    public static String parseAutographResult(String result) {
        return JsonUtils.getString(result, "autograph");
    }
}
