/*
 * Fallback body for unregistered types, with no type tag, an empty JSON object and a fixed
 * placeholder preview.
 */
package com.cq.ttim.lib_imserver.msg.body;

import org.json.JSONObject;

public class UnknownMsgBody extends IMsgBody {

    @Override
    public String msgType() {
        return null;
    }

    @Override
    public JSONObject sendBody() {
        return new JSONObject();
    }

    @Override
    public String sessionContent() {
        return "[未知消息]";
    }
}
