package com.cq.ttim.lib_imserver.data;

import com.cq.library.json.JsonUtils;
import com.cq.ttim.lib_imserver.bean.IMDialogueInfo;
import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.cq.ttim.lib_imserver.msg.body.IMsgBody;

import java.util.Objects;

public class SessionData implements Comparable<SessionData> {
    public final IMSessionInfo sessionInfo;
    public String sessionContent;
    public long time;

    public SessionData(IMSessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        // The stored chat message is JSON for a dialogue; if it does not parse, time stays 0 and
        // sessionContent stays null.
        IMDialogueInfo dialogueInfo = JsonUtils.jsonToObject(sessionInfo.getChatMsg(), IMDialogueInfo.class);
        if (dialogueInfo != null) {
            time = dialogueInfo.getTime();
            IMsgBody body = IMsgBody.receive(dialogueInfo.getMsgType(), dialogueInfo.getBody());
            if (body != null) {
                sessionContent = body.sessionContent();
            }
        }
    }

    @Override
    public int compareTo(SessionData o) {
        int ret = Long.compare(o.sessionInfo.getSort(), this.sessionInfo.getSort());
        if (ret == 0) {
            ret = Long.compare(o.time, this.time);
        }
        return ret;
    }

    public String getSessionContent() {
        return sessionContent;
    }

    public String getSessionId() {
        return sessionInfo.getSessionId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SessionData that = (SessionData) o;
        return Objects.equals(sessionInfo, that.sessionInfo);
    }

    public IMSessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public long getTargetId() {
        return sessionInfo.getTargetId();
    }

    public long getTime() {
        return time;
    }

    public int getUnCount() {
        return sessionInfo.getUnCount();
    }


    /**
     * A positive sort value marks the session as sorted.
     */
    public boolean isSorted() {
        return sessionInfo.getSort() > 0;
    }
}
