/*
 * Builds the two recall-user requests, each carrying the login parameter map: one fetches the
 * current recall entry, the other claims the award for an activity id, and both return untyped
 * Observables of parsed beans.
 */
package com.galnotec.social.home.live.recalluser;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;

public class ReCallUserModel {

    public Observable receiveAward(int activityId) {
        return XOk.get(UrlConstants.recallAward).addXiu(
                XiuMap.login()
                        .add("activityId", String.valueOf(activityId))
        ).asResponse(RecallUserAwardBean.class);
    }

    public Observable fetchRecallUser() {
        return XOk.get(UrlConstants.recallIcon)
                .addXiu(XiuMap.login())
                .asResponse(RecallUserBean.class);
    }

}
