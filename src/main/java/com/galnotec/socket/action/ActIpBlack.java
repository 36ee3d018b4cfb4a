/*
 * Reacts to an IP-block socket event by closing the socket and starting an async logout on the
 * main scheduler. The event is handled the same way whether it arrives as a normal message or as
 * an error.
 */
package com.galnotec.socket.action;

import com.cq.business.loginauth.LoginAuth;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActIpBlack extends IBaseMsgAction {

    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject data, String json) {
        XScheduler.getMainScheduler().post(() -> logoutOnIpBlack(presenter));
    }

    @Override
    public void onError(final SocketIOPresenter presenter, JSONObject data, int errorCode, String errorMsg) {
        XScheduler.getMainScheduler().post(() -> logoutOnIpBlackError(presenter));
    }

    public final void logoutOnIpBlack(final SocketIOPresenter presenter) {
        // 处理IPBlack场景，强制重新登录
        logoutWithIpBlackMessage(presenter);
    }

    public final void logoutOnIpBlackError(final SocketIOPresenter presenter) {
        // 处理IPBlack场景，强制重新登录
        logoutWithIpBlackMessage(presenter);
    }

    public final void logoutWithIpBlackMessage(final SocketIOPresenter presenter) {
        // The socket is closed before logout starts, so no further messages reach the handlers
        // while logout runs.
        presenter.closeSocket();
        LoginAuth.logoutAsync("登录失效", "Ip非法");
    }
}
