/*
 * Reacts to login lifecycle events by resetting and restarting the app-wide singletons for IM,
 * push, online reporting, rooms and user data. An account switch first tears down the previous
 * session's socket, unread count, OSS data and open rooms. The user-ready and token-ready
 * callbacks then rebuild what the new login needs. Guests skip the IM socket and push
 * registration.
 */
package com.cq.live.app

import android.content.Context
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.login.LoginTokenBean
import com.cq.business.loginbasic.login.LoginUser
import com.cq.lib.huoshan.HsSDK
import com.cq.lib.report.adtrack.ADTrackTask
import com.cq.live.app.model.TingYunModel
import com.cq.ttim.lib_imserver.IMServer
import com.cq.ttim.lib_imserver.cache.IMUnreadCache
import com.cq2.user.lib.IAbLoginDispatcher
import com.galnotec.blacklist.model.BlackListHelper
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.main.HomeActivity
import com.galnotec.maccount.LoginState
import com.galnotec.online.OnlineReport
import com.galnotec.room.zt.FRoomManager
import com.galnotec.room.zt.u.mini.RoomMini
import com.rensano.android.activity.push.PushInit
import com.rensano.oss.OssHelper

object AbLoginDispatcher : IAbLoginDispatcher {

    override fun goHome(context: Context) {
        // Room activities are closed before the home screen starts, so no room is left on the back
        // stack under it.
        FRoomManager.finishAllActivities()
        ADTrackTask.requestStreamAuth()
        HomeActivity.startHome(context)
    }

    override fun onAccountSwitched(tokenBean: Any?, userBean: Any?) {
        // The teardown always runs. Push and online registration for the new token follow only
        // when tokenBean is a LoginTokenBean; any other value leaves the app torn down with
        // nothing re-registered.
        IMServer.disconnectSocket()
        IMUnreadCache.resetUnread()
        OssHelper.getInstance().clearOssBean()
        FRoomManager.finishAllActivities()
        RoomMini.clearAsync()
        if (tokenBean is LoginTokenBean) {
            PushInit.registerChannel(tokenBean.token, tokenBean.loginId)
            OnlineReport.reportNewLogin(tokenBean.token, tokenBean.loginId)
        }
    }

    override fun onUserReady() {
        TingYunModel.reportUserInfo()
        HsSDK.reportUserProfile()
        OnlineReport.scheduleLoginRunnable()
        RoomMini.clearAsync()
        // Guests get no IM socket, no state reset and no push. The blacklist init and the
        // cached-user notification below still run for every user.
        if (!UserModel.isGuest()) {
            IMServer.connectSocket()
            LoginState.resetStates()
            PushInit.registerPush()
        }
        BlackListHelper.getInstance().init()
        // Listeners are notified only when a cached user exists. A null cached user skips
        // notification silently.
        UserModel.getCachedUser()?.let(UserModel::notifyLoginUser)
    }

    override fun onTokenReady(tokenBean: Any?, userBean: Any?) {
        // Both beans must have the expected types, or the method returns without reporting
        // anything.
        if (tokenBean !is LoginTokenBean) {
            return
        }
        if (userBean !is LoginUser) {
            return
        }
        OnlineReport.reportNewLogin(tokenBean.token, tokenBean.loginId)
        // For a guest the guest model is reset instead of registering a push channel. The online
        // login report above runs in both cases.
        if (userBean.isGuest()) {
            GuestModel.reset()
        } else {
            PushInit.registerChannel(tokenBean.token, tokenBean.loginId)
        }
    }
}
