/*
 * Builds the official-room requests: each method sends a GET with the logged-in parameter set plus
 * roomId and maps the response list to beans, while callers pick threads and subscribe; one shared
 * instance serves every page.
 */
package com.galnotec.live.official.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.main.UserHostBean;
import com.galnotec.live.official.bean.TrailerBean;

import java.util.List;

import io.reactivex.Observable;

/**
 * Requests of the official-room pages: the program trailers and the hosts on the room's mics.
 */
public class OfficialModel {

    private static final OfficialModel INSTANCE = new OfficialModel();

    public static OfficialModel getInstance() {
        return INSTANCE;
    }

    public Observable<List<TrailerBean>> loadTrailers(long roomId) {
        // roomId goes over as decimal text, so 1024 becomes "1024".
        XiuMap params = XiuMap.login().add("roomId", roomId + "");
        return XOk.get(UrlConstants.officialShowList)
                .addXiu(params)
                .asResponseList(TrailerBean.class);
    }

    /**
     * Same request shape as loadTrailers, sent to the mic list and mapped to hosts.
     */
    public Observable<List<UserHostBean>> loadRoomUsers(long roomId) {
        XiuMap params = XiuMap.login().add("roomId", roomId + "");
        return XOk.get(UrlConstants.officialMicList)
                .addXiu(params)
                .asResponseList(UserHostBean.class);
    }
}
