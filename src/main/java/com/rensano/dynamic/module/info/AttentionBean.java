/*
 * Holds one attention target: the user id kept as a string and an int type code, exposed through
 * plain getters and setters with no checks.
 */
package com.rensano.dynamic.module.info;

public class AttentionBean {
    /** 用户ID */
    String attentionUserId;
    int type;

    public String getAttentionUserId() {
        return attentionUserId;
    }

    public int getType() {
        return type;
    }

    public void setAttentionUserId(String attentionUserId) {
        this.attentionUserId = attentionUserId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
