/*
 * Handles a ban notice. The payload is parsed into a BlackUser. Then, on the main scheduler, the
 * presenter's socket is closed and an async logout starts with a message built from the ban reason
 * and duration.
 */
package com.galnotec.socket.action;

import com.cq.business.loginauth.LoginAuth;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.chatbean.BlackUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActBlackUser extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        final BlackUser socketBlackUser = JsonUtils.jsonToObject(jsonData, BlackUser.class);
        // A payload that fails to parse is dropped, so no logout happens.
        if (socketBlackUser == null) return;
        XScheduler.getMainScheduler().post(() -> forceLogoutBanned(presenter, socketBlackUser));
    }

    /**
     * 账号被封禁，关闭socket并退出登录
     *
     * @param presenter {@link SocketIOPresenter}
     * @param blackUser {@link BlackUser}
     */
    public static void forceLogoutBanned(SocketIOPresenter presenter, BlackUser blackUser) {
        presenter.closeSocket();
        // Reason and duration are joined into the text by plain string concatenation, so a null
        // field shows up as the word null.
        LoginAuth.logoutAsync("登录失效", "您的账号因" + blackUser.reason + "违规，将被封禁" + blackUser.duration);
    }
}
