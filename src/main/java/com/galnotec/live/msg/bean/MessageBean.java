/*
 * Base chat message bean carrying id, time, sender, text and type. As a MultiItemEntity it tells a
 * multi-type list adapter which row layout to use. Subclasses override getShowText, getItemType
 * and the click handlers to change how a message renders and reacts, and toLegionMsg builds a copy
 * pinned to the right-hand layout.
 */
package com.galnotec.live.msg.bean;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.IWboBean;
import com.galnotec.live.app.WboBean;
import com.galnotec.live.user.userpage.view.UserPageActivity;

/**
 * Equality uses msgId alone, so two beans with the same id match whatever their content; hashCode
 * is derived from msgId to match.
 */
public class MessageBean extends WboBean implements IWboBean, MultiItemEntity {
    /**
     * The two values getItemType can return; adapters key their row layouts on them.
     */
    public static final int TextMsgLeft = 1;
    public static final int TextMsgRight = 2;
    private long msgId;
    private long msgTime;
    private long userId;//目标的用户id
    private String nick;
    private String avatar;
    private String content;
    private int msgType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageBean that = (MessageBean) o;

        return msgId == that.msgId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id into the low ones, the same mix Long.hashCode uses, so
        // msgId 5 hashes to 5.
        return (int) (msgId ^ (msgId >>> 32));
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        // Evaluated on every call, so the side depends on what FUser reports for userId at that
        // moment.
        return FUser.INSTANCE.isTargetUser(userId) ? TextMsgRight : TextMsgLeft;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNick() {
        return nick;
    }

    public CharSequence getShowText() {
        return getContent();
    }

    public long getUserId() {
        return userId;
    }

    public void onAvatarClick(Context context, View v) {
        // Ids of zero or below, including the unset default 0, open nothing.
        if (getUserId() > 0) {
            UserPageActivity.launch(context, getUserId());
        }
    }

    public void onContentClick(Context context, View view) {

    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public MessageBean toLegionMsg() {
        // Anonymous subclass fixing the layout to the right side; since equals compares classes,
        // this copy never equals the original even with the same msgId.
        MessageBean bean = new MessageBean() {
            @Override
            public int getItemType() {
                return TextMsgRight;
            }
        };
        // Only the seven base fields are copied, so subclass fields and their getShowText
        // overrides do not carry over.
        bean.setAvatar(getAvatar());
        bean.setContent(getContent());
        bean.setMsgId(getMsgId());
        bean.setMsgTime(getMsgTime());
        bean.setNick(getNick());
        bean.setUserId(getUserId());
        bean.setMsgType(getMsgType());
        return bean;
    }
}
