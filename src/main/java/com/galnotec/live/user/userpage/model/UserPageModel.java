/*
 * Fetches a user's name from the legionUser endpoint as raw JSON text and reduces it to its name
 * field, behind the same holder-based singleton the other models use.
 */
package com.galnotec.live.user.userpage.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;

import io.reactivex.Observable;

public class UserPageModel {

    public static final class Holder {
        public static final UserPageModel INSTANCE = new UserPageModel();
    }

    public static UserPageModel getInstance() {
        return UserPageModel.Holder.INSTANCE;
    }

    public Observable<String> getUserName(long userId) {
        XiuMap xiuMap = XiuMap.login()
                .add("targetId", String.valueOf(userId));
        // The response is requested as a String so parseName can pick one field without a bean
        // class.
        return XOk.get(UrlConstants.legionUser)
                .addXiu(xiuMap)
                .asResponse(String.class)
                .map(new io.reactivex.functions.Function<String, String>() {

                    @Override
                    public String apply(String s) throws Exception {
                        return parseName(s);
                    }
                });
    }

    /**
     * The result for a missing key or malformed text is whatever JsonUtils.getString returns.
     */
    public static String parseName(String json) {
        return JsonUtils.getString(json, "name");
    }
}
