/*
 * Text message body: send() sets a fresh sendId and the content, sendBody emits only those two,
 * and the session preview is the content itself.
 */
package com.cq.ttim.lib_imserver.msg.body;

import androidx.annotation.Keep;

import com.cq.library.json.JsonUtils;

import org.json.JSONObject;

@Keep
public class TxtMsgBody extends IMsgBody {
    public String content;
    /**
     * shortLink is neither set by send() nor included in sendBody.
     */
    public String shortLink;

    public static TxtMsgBody send(String content) {
        TxtMsgBody self = new TxtMsgBody();
        self.sendId = IMsgBody.genSendId();
        self.content = content;
        return self;
    }

    @Override
    public String msgType() {
        return "Txt";
    }

    @Override
    public JSONObject sendBody() {
        JSONObject pkg = new JSONObject();
        JsonUtils.putValue(pkg, "sendId", sendId);
        JsonUtils.putValue(pkg, "content", content);
        return pkg;
    }

    @Override
    public String sessionContent() {
        return content;
    }
}
