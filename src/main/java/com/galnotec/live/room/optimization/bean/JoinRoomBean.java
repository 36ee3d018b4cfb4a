/*
 * Holds a room-join message's extra fields: whether its notice is shown and a remark that can be
 * appended to the nickname.
 */
package com.galnotec.live.room.optimization.bean;

import android.text.TextUtils;

import com.galnotec.live.room.optimization.config.bean.MsgRoomInfo;

/**
 * 用户进入直播间
 */

public class JoinRoomBean extends MsgRoomInfo {

    private int showJoinMsg = 1;// 1=显示，  其他值=屏蔽消息
    private String frameRemark = "";// 头像框备注  和昵称拼在一起

    public boolean hideJoinMsg() {
        return showJoinMsg != 1;
    }

    public void upFrameRemark() {
        if (TextUtils.isEmpty(frameRemark)) {
            return;
        }
        // Appends to the current nickname, so each call adds the remark once more.
        setNickName(getNickName() + frameRemark);
    }
}
