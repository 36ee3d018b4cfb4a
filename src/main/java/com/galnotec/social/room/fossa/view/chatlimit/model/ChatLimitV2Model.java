/*
 * Builds the two room chat-limit requests as observables, each carrying the login parameters. One
 * fetches card info for the current top room and parses it as CardInfo. The other saves a public
 * chat limit for a given room and parses the reply as a plain String.
 */
package com.galnotec.social.room.fossa.view.chatlimit.model;

import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.social.room.fossa.bean.CardInfo;

import io.reactivex.Observable;

public class ChatLimitV2Model {

    public Observable loadCardInfo(){
        return XOk.get(UrlConstants.roomCardInfo)
                .addXiu(XiuMap.login()
                        .add("roomId", FRoomManager.getTopRoomId() + "")).asResponse(CardInfo.class);
    }
    /**
     * Only the public limit varies: privateChatLimit is always sent as "0" and isVisitorShow as
     * "1".
     */
    public Observable updateChatLimit(long roomId, int chatLimit){
        return XOk.get(UrlConstants.roomSetChat)
                .addXiu(XiuMap.login().add("roomId", "" + roomId).add("privateChatLimit", "0")
                        .add("publicChatLimit", "" + chatLimit)
                        .add("isVisitorShow", "1")
                ).asResponse(String.class);
    }
}
