/*
 * Contract for a serializable message that exposes a Gson text payload and handles a click given
 * an Android Context.
 */
package com.galnotec.live.room.optimization.config.bean;

import android.content.Context;

import com.google.gson.JsonObject;
import com.galnotec.live.app.IKeeper;

import java.io.Serializable;

public interface IBaseMsg extends IKeeper, Serializable {
    JsonObject getTextInfo();

    void processClick(Context context);
}
