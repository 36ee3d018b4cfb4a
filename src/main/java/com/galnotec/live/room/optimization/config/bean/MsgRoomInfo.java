/*
 * Room user info that also works as a clickable message. It adds the same click info and text
 * payload as BaseMsg on top of RTCUserInfo, and on click hands clickInfo straight to ClickHandler.
 */
package com.galnotec.live.room.optimization.config.bean;

import android.content.Context;

import com.google.gson.JsonObject;

import click.ClickHandler;

public class MsgRoomInfo extends RTCUserInfo implements IBaseMsg {
    private ClickInfo clickInfo;
    private JsonObject textInfo;

    @Override
    public JsonObject getTextInfo() {
        return this.textInfo;
    }

    @Override
    public void processClick(Context context) {
        ClickHandler.handle(context, this.clickInfo);
    }

    public void setTextInfo(JsonObject jsonObject) {
        this.textInfo = jsonObject;
    }
}
