/*
 * Image message body: send() sets a fresh local sendId and the original image URL, and sendBody
 * emits only those two. thumbUrl is neither set nor sent by this class.
 */
package com.cq.ttim.lib_imserver.msg.body;

import androidx.annotation.Keep;

import com.cq.library.json.JsonUtils;

import org.json.JSONObject;

@Keep
public class ImgMsgBody extends IMsgBody {
    public String rawUrl;
    public String thumbUrl;

    public static ImgMsgBody send(String rawUrl) {
        ImgMsgBody self = new ImgMsgBody();
        self.sendId = IMsgBody.genSendId();
        self.rawUrl = rawUrl;
        return self;
    }

    @Override
    public String msgType() {
        return "Img";
    }

    @Override
    public JSONObject sendBody() {
        JSONObject pkg = new JSONObject();
        JsonUtils.putValue(pkg, "sendId", sendId);
        JsonUtils.putValue(pkg, "rawUrl", this.rawUrl);
        return pkg;
    }

    @Override
    public String sessionContent() {
        // Session lists show this fixed placeholder text instead of the URL.
        return "[图片]";
    }
}
