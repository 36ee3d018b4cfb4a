/*
 * Builds the report screen's network calls. One call fetches the reason list and turns its JSON
 * into plain strings. The other posts the report as a form, with an image part only when a file
 * exists.
 */
package com.galnotec.live.room.reprot.model;

import android.text.TextUtils;

import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.env.constants.UrlStaticResourceConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportModel {


    /**
     * Each element of "reasonList" is read as a string, parsed again into an object, and its
     * "content" value is taken in array order; a missing "content" yields an empty string from
     * optString.
     */
    @SuppressWarnings("ConstantConditions")
    public static ArrayList<String> parseReasons(String result) {
        ArrayList<String> reasons = new ArrayList<>();
        JSONObject object = JsonUtils.getJSONObject(result);
        JSONArray array = JsonUtils.getJSONArray(object, "reasonList");
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject reason = JsonUtils.getJSONObject(array.optString(i));
            reasons.add(reason.optString("content"));
        }
        return reasons;
    }

    public Observable<ArrayList<String>> fetchReasons() {
        // Any request error is replaced with a built-in JSON of eight reasons before the map runs,
        // so the fallback goes through parseReasons too and subscribers receive a list instead of
        // an error.
        return XOk.get(UrlStaticResourceConstants.reportReasonListUrl)
                .addXiu(XiuMap.none())
                .asResponse(String.class)
                .onErrorReturnItem(" { \"reasonList\": [{\"content\": \"色情暴力\"},{\"content\": \"政治敏感\"},{\"content\": \"侵犯版权\"},{\"content\": \"广告营销\"},{\"content\": \"冒充官方\"},{\"content\": \"播放录像\"},{\"content\": \"涉嫌邪教、侮辱诽谤\"},{\"content\": \"其他原因\"}] }")
                .map(ReportModel::parseReasons);
    }

    public Observable<NoResult> submitReport(long toUserId, long roomId, String reason, File imageFile, String remark) {

        // The login-signed map always carries both ids as decimal strings, while reason and remark
        // are added only when non-empty, so empty strings are never posted.
        XiuMap xiuMap = XiuMap.login();
        xiuMap.put("repUserId", String.valueOf(toUserId));
        if (!TextUtils.isEmpty(reason)) {
            xiuMap.put("reason", reason);
        }
        if (!TextUtils.isEmpty(remark)) {
            xiuMap.put("remark", remark);
        }
        xiuMap.put("roomId", String.valueOf(roomId));
        // The current access token goes along as loginGuid together with the signed parameters.
        xiuMap.put("loginGuid", LoginModel.getAccessToken());

        // A null or missing file sends the same form without an "img" part, so an image is
        // optional.
        if(imageFile == null || !imageFile.exists()) {
            return XOk.postForm(UrlStaticResourceConstants.reportUploadUrl)
                    .addXiu(xiuMap).asNoResultParser();
        }

        return XOk.postForm(UrlStaticResourceConstants.reportUploadUrl)
                .addXiu(xiuMap)
                .addFile("img", imageFile)
                .asNoResultParser();
    }
}
