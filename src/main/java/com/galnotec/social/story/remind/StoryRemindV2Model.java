/*
 * Builds the logged-in HTTP requests behind the reminder picker and returns them as RxJava
 * Observables that parse the reply into result beans. Two methods call the relation list endpoint
 * with the same parameters. One returns the raw page, and the other maps the first page of 20 to a
 * Boolean saying whether the user has any relations. The third calls the search endpoint with a
 * fixed page size of 50.
 */
package com.galnotec.social.story.remind;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.relation.commbean.RelationResultBean;
import com.galnotec.live.user.commonmodel.UserModel;

import io.reactivex.Observable;

public class StoryRemindV2Model {

    /**
     * True only when the list is non-null and holds at least one entry.
     */
    public static Boolean hasRelations(RelationResultBean resultBean) {
        return resultBean.getList() != null && resultBean.getList().size() > 0;
    }

    /**
     * Uses the login user's id rather than a parameter, and checks page 1 only.
     */
    public Observable checkHasRelations() {
        return XOk.get(UrlConstants.relationList)
                .addXiu(XiuMap.login()
                        .add("searchUserId", String.valueOf(UserModel.getInstance().getLoginUser().getUserId()))
                        .add("type", String.valueOf(1))
                        .add("pageIndex", "1")
                        .add("pageSize", "20"))
                .asResponse(RelationResultBean.class)
                .map(resultBean -> hasRelations(resultBean));
    }

    public Observable fetchRelations(long mid, int pageIndex, int pageSize) {
        return XOk.get(UrlConstants.relationList)
                .addXiu(XiuMap.login()
                        .add("searchUserId", String.valueOf(mid))
                        .add("type", String.valueOf(1))
                        .add("pageIndex", String.valueOf(pageIndex))
                        .add("pageSize", String.valueOf(pageSize)))
                .asResponse(RelationResultBean.class);
    }

    /**
     * pageIndex arrives already as a string, since the presenter converts its counter before
     * calling.
     */
    public Observable searchRemindUsers(String searchKey, String pageIndex) {
        return XOk.get(UrlConstants.relationInfoSearch)
                .addXiu(XiuMap.login()
                        .add("pageIndex", pageIndex)
                        .add("pageSize", "50")
                        .add("searchText", searchKey))
                .asResponse(RemindSearchBean.class);
    }
}
