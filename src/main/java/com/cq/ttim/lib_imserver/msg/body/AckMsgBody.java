/*
 * Acknowledgement body that carries only the acknowledged message id, serialized as {"msgId": id},
 * with an empty session preview.
 */
package com.cq.ttim.lib_imserver.msg.body;

import androidx.annotation.Keep;

import com.cq.library.json.JsonUtils;

import org.json.JSONObject;

@Keep
public class AckMsgBody extends IMsgBody {
    // 发送参数
    public long msgId;

    /**
     * Unlike the Txt and Img factories, no sendId is generated here, so sendId() stays null.
     */
    public static AckMsgBody send(long msgId) {
        AckMsgBody self = new AckMsgBody();
        self.msgId = msgId;
        return self;
    }

    @Override
    public String msgType() {
        return "Ack";
    }

    @Override
    public JSONObject sendBody() {
        JSONObject pkg = new JSONObject();
        JsonUtils.putValue(pkg, "msgId", msgId);
        return pkg;
    }

    @Override
    public String sessionContent() {
        return "";
    }
}
