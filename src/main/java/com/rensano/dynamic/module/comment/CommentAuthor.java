/*
 * Serializable holder for the author a reply points at, with a nick, a user id and a content
 * string.
 */
package com.rensano.dynamic.module.comment;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommentAuthor implements Serializable {
    private static final long serialVersionUID = -8050268873373446389L;
    private String content;
    private String nick;
    private long userId;

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Both must be unset to count as empty: a null or empty nick together with user id 0.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(nick) && userId == 0;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
