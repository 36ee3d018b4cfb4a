/*
 * Base for message bodies, plus a registry that maps a wire type string to its body class.
 * register() must run first; until then, and for any unmapped type, receive deserializes into
 * UnknownMsgBody. Subclasses supply the type tag, the outgoing JSON and a session preview string.
 */
package com.cq.ttim.lib_imserver.msg.body;

import android.util.ArrayMap;

import com.cq.library.json.JsonUtils;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

abstract public class IMsgBody {
    private static final ArrayMap<String, Class<? extends IMsgBody>> BodyClassMap = new ArrayMap<>();
    private static final Class<? extends IMsgBody> DefaultBodyClass = UnknownMsgBody.class;
    /**
     * The counter starts at 1 and incrementAndGet runs before the read, so the first id is "2",
     * then "3"; ids are unique only within one process run.
     */
    private static final AtomicLong SendIdGen = new AtomicLong(1);

    protected String sendId;

    public String remark;

    public String sendId() {
        return sendId;
    }

    public abstract String msgType();

    public abstract JSONObject sendBody();

    public abstract String sessionContent();

    public static Class getBodyClass(String msgType) {
        Class cls = BodyClassMap.get(msgType);
        if (cls != null) {
            return cls;
        }
        return DefaultBodyClass;
    }

    public static String genSendId() {
        return String.valueOf(SendIdGen.incrementAndGet());
    }

    public static IMsgBody receive(String msgType, String msgBody) {
        return (IMsgBody) JsonUtils.jsonToObject(msgBody, getBodyClass(msgType));
    }

    public static void register() {
        BodyClassMap.put("Ack", AckMsgBody.class);
        BodyClassMap.put("Txt", TxtMsgBody.class);
        BodyClassMap.put("Img", ImgMsgBody.class);
    }
}
