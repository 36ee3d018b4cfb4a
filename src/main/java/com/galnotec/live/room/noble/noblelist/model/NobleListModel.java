/*
 * Requests a room's noble list and parses the JSON array stored under the key nobleList into
 * NobleListBean objects.
 */
package com.galnotec.live.room.noble.noblelist.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.noble.noblelist.bean.NobleListBean;

import io.reactivex.Observable;

import java.util.List;

public class NobleListModel {

    public NobleListModel() {
    }

    public Observable<List<NobleListBean>> loadNobleList(long roomId) {
        // The request uses XiuMap.login(), while the online list uses XiuMap.none(); roomId is
        // sent as a string.
        return XOk.get(UrlConstants.nobleRoomList).addXiu(XiuMap.login().add("roomId", String.valueOf(roomId))).asCusListParser(NobleListBean.class, "nobleList");
    }
}
