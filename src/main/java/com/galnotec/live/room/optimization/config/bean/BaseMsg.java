/*
 * Message bean that carries click info and a Gson text payload, and serves the announcement and
 * pure-model hooks. The uuid and type code are read from the nested ClickInfo. When that is null
 * they are an empty string, so callers get a non-null value in that case.
 */
package com.galnotec.live.room.optimization.config.bean;

import android.content.Context;

import com.google.gson.JsonObject;
import com.dorraro.base.bottom.chat.list2.item.IPureModel;
import com.galnotec.census.INewAnnMsg;
import com.galnotec.live.room.chat2.ChatManager;

import click.ClickHandler;

public class BaseMsg implements IBaseMsg, INewAnnMsg, IPureModel {
    private ClickInfo clickInfo;
    private JsonObject textInfo;

    @Override
    public String annMsguuid() {
        return getMsgUuid();
    }

    @Override
    public String annTypeCode() {
        return getTypeCode();
    }

    /**
     * isPureModel needs this to equal 1; the default of 0 keeps it false.
     */
    private int showType = 0;

    public ClickInfo getClickInfo() {
        return this.clickInfo;
    }

    public String getMsgUuid() {
        if (getClickInfo() == null) {
            return "";
        }
        return getClickInfo().getMsgUuid();
    }

    @Override
    public JsonObject getTextInfo() {
        return this.textInfo;
    }

    public String getTypeCode() {
        if (getClickInfo() == null) {
            return "";
        }
        return getClickInfo().getTypeCode();
    }

    /**
     * True only when this message's showType is 1 and ChatManager also reports pure mode.
     */
    @Override
    public boolean isPureModel() {
        return this.showType == 1 && ChatManager.isPureModel();
    }

    public boolean isSafeText() {
        return this.textInfo != null;
    }

    /**
     * Passes clickInfo to ClickHandler as it is, even when it is null.
     */
    @Override
    public void processClick(Context context) {
        ClickHandler.handle(context, this.clickInfo);
    }

    public void setTextInfo(JsonObject jsonObject) {
        this.textInfo = jsonObject;
    }
}
