/*
 * A shared no-op handler for messages that need no action.
 */
package com.galnotec.socket.action;

import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * @description 默认行为 不处理任何数据
 */
public class DefaultEmptyAct extends IBaseMsgAction {
    public static final DefaultEmptyAct INSTANCE = new DefaultEmptyAct();
    /**
     * The private constructor keeps INSTANCE the only instance.
     */
    private DefaultEmptyAct() {}

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jBlock, String content) {}
}
