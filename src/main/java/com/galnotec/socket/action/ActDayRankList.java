/*
 * Replaces the stored daily rank list. The "list" field is parsed into ContributionInfo objects
 * and saved as the "DayRunList" activity extra, which ActDayRank later merges into.
 */
package com.galnotec.socket.action;

import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import java.util.List;

import org.json.JSONObject;

public class ActDayRankList extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        String list = JsonUtils.getString(jsonData, "list");
        List<ContributionInfo> infoList = JsonUtils.jsonToList(list, ContributionInfo[].class);
        // An empty list leaves the previously stored list in place.
        if ( ! infoList.isEmpty() ) {
            ViewExtraExtKt.putExtra(presenter.getRoomView().getActivity(),"DayRunList",infoList);
        }
    }
}
