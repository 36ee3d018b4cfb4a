/*
 * Builds the legion HTTP requests as RxJava Observables. Each method sends a GET to a UrlConstants
 * endpoint with parameters that start from XiuMap.login() plus its own arguments, then maps the
 * reply to a bean, a list or a string. Cover changes take two steps: the first request returns
 * upload data, which uploadCoverThenCreate or uploadCoverThenUpdate turns into an OSS upload of
 * the local file. The upload reply is then reduced to its "content" string. The public static
 * helpers are the mapping functions these chains use.
 */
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

import java.util.List;

public class LegionInfoModel {

    /**
     * Pages are requested by index; the LegionUserListBean it emits tells through isLast whether
     * more pages follow.
     */
    public Observable<LegionUserListBean> fetchUserList(int pageIndex) {
        return XOk.get(UrlConstants.legionApplyList)
                .addXiu(XiuMap
                        .login()
                        .add("pageIndex", String.valueOf(pageIndex)))
                .asResponse(LegionUserListBean.class);

    }

    /**
     * The argument is sent as the legionId parameter.
     */
    public Observable<LegionInfoBean> fetchLegionInfo(long userId) {
        return XOk.get(UrlConstants.legionInfo)
                .addXiu(XiuMap
                        .login()
                        .add("legionId", String.valueOf(userId)))
                .asResponse(LegionInfoBean.class);
    }

    public Observable<LegionInfoListBean> fetchLegionList(int pageIndex) {
        return XOk.get(UrlConstants.legionList)
                .addXiu(XiuMap
                        .login()
                        .add("pageIndex", String.valueOf(pageIndex)))
                .asResponse(LegionInfoListBean.class);
    }

    /**
     * Uses the list parser, so a single emitted item holds the whole List of beans.
     */
    public Observable<List<LegionInfoBean>> fetchLegionsByType(int type) {
        return XOk.get(UrlConstants.legionRank)
                .addXiu(XiuMap
                        .login()
                        .add("type", String.valueOf(type)))
                .asResponseList(LegionInfoBean.class);

    }

    /**
     * The reply is read as raw JSON text, and only its "content" field is emitted.
     */
    public Observable<String> fetchNotice() {
        return XOk.get(UrlConstants.legionRankAward)
                .addXiu(XiuMap.login())
                .asResponse(String.class)
                .map(LegionInfoModel::parseRulesContent);
    }

    public Observable<List<LegionUserBean>> fetchMembers(long legionId) {
        return XOk.get(UrlConstants.legionUserList)
                .addXiu(XiuMap.login().add("legionId", String.valueOf(legionId)))
                .asResponseList(LegionUserBean.class);

    }

    public Observable<LegionManagerBean> fetchManager() {
        return XOk.get(UrlConstants.legionUser2)
                .addXiu(XiuMap.login())
                .asResponse(LegionManagerBean.class);
    }

    public Observable<RewardParentBean> fetchRewardParent() {
        return XOk.get(UrlConstants.legionRewardInfo)
                .addXiu(XiuMap.login())
                .asResponse(RewardParentBean.class);
    }

    public Observable<LegionInfoBean> fetchMyLegion() {
        return XOk.get(UrlConstants.legionMine)
                .addXiu(XiuMap.login())
                .asResponse(LegionInfoBean.class);
    }

    /**
     * Emits true only when the reply's "state" field equals 1; any other value gives false.
     */
    public Observable<Boolean> fetchApplyState() {
        return XOk.get(UrlConstants.legionSigninState)
                .addXiu(XiuMap.login())
                .asResponse(String.class)
                .map(LegionInfoModel::parseState);
    }

    /**
     * The create request sends only the name. Its JSON reply supplies the upload key and the OSS
     * settings, the file at path is uploaded with them, and the chain then emits the upload
     * reply's "content" field. An error in either step ends the chain.
     */
    public Observable<String> createLegion(String name, String path) {
        return XOk.get(UrlConstants.legionCreate)
                .addXiu(XiuMap
                        .login()
                        .add("name", name))
                .asResponse(String.class)
                .flatMap(ret -> uploadCoverThenCreate(path, ret));
    }

    /**
     * The reply body is ignored; success emits an empty string, and a failure arrives as an error.
     */
    public Observable<String> verifyCreateLegion() {
        return XOk.get(UrlConstants.legionCreateVerify)
                .addXiu(XiuMap
                        .login())
                .asNoResultParser()
                .map(LegionInfoModel::emptyResult);
    }

    /**
     * Emits the "content" field of the reply.
     */
    public Observable<String> updateName(String name) {
        return XOk.get(UrlConstants.legionUpdateName)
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
     * Reads the "cover" field as the object key, parses the same JSON into CustomBean for the
     * upload settings, and then uploads the file at path. The return type is a raw
     * ObservableSource, so the flatMap in createLegion gets an unchecked result.
     */
    public static ObservableSource uploadCoverThenCreate(String path, String ret) {
        String key = JsonUtils.getString(ret, "cover");
        CustomBean bean = JsonUtils.jsonToObject(ret, CustomBean.class);
        return OssHelper.getInstance().putCustomObject(bean, key, path)
                .map(LegionInfoModel::parseUploadedCoverUrl);
    }

    /**
     * Turns any success into "" so callers still receive an Observable of String.
     */
    public static String emptyResult(NoResult noResult) {
        return "";
    }

    public static String parseUploadedCoverUrl(String resultCover) {
        return JsonUtils.getString(resultCover, "content");
    }

    /**
     * Same two steps as createLegion, but the first request carries no parameters beyond the login
     * map.
     */
    public Observable<String> uploadCover(String path) {
        return XOk.get(UrlConstants.legionUpdateCover)
                .addXiu(XiuMap
                        .login())
                .asResponse(String.class)
                .flatMap(ret -> uploadCoverThenUpdate(path, ret));
    }

    /**
     * Looks up the key and settings the same way as uploadCoverThenCreate; the upload reply is
     * mapped by parseUploadedCoverContent, which also reads "content".
     */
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

    public static Boolean parseState(String ret) {
        return JsonUtils.getInt(ret, "state") == 1;
    }

    /**
     * Unlike the other update methods, the emitted value comes from the reply's "autograph" field,
     * not from "content".
     */
    public Observable<String> updateAutograph(String autograph) {
        return XOk.get(UrlConstants.legionUpdateAutograph)
                .addXiu(XiuMap
                        .login()
                        .add("autograph", autograph))
                .asResponse(String.class)
                .map(LegionInfoModel::parseAutographResult);
    }

    public static String parseAutographResult(String result) {
        return JsonUtils.getString(result, "autograph");
    }
}
