/*
 * Wires the home screen's presenter to the app's user, unread-message and newbie-room data, and
 * tracks which pages the user opens from the home first page. The constructor attaches the view
 * and registers a lifecycle observer. That observer registers an app-wide activity callback on
 * ON_CREATE and removes it on ON_DESTROY. onViewCreate starts the data subscriptions, each tied to
 * this presenter through lifeOnMain. When another activity resumes while home shows its first
 * page, the callback maps that activity type to a label for HomeHSAnnV2.markIndexVisit. Home's own
 * resume while on its first page sends HomeHSAnnV2.sendIndexVisit.
 */
package com.galnotec.live.main

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cq.business.loginbasic.UserModel
import com.cq.business.loginbasic.login.LoginUser
import com.cq.framework.v3.xok.V3Presenter
import com.cq.lib.huoshan.HsSDK
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.cq.ttim.lib_imserver.cache.IMUnreadCache
import com.cq2.app.ann.HomeHSAnnV2
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.StartRoomPresenter
import com.galnotec.deskmark.DesktopCornerMark
import com.galnotec.live.constants.UrlConstants
import com.galnotec.live.search2.view.SearchActivity2
import com.galnotec.live.user.userpage.view.UserPageActivity
import com.galnotec.live.web.WebActivity
import com.galnotec.room.zt.u.RoomWatchActivity
import com.rensano.dynamic.module.feed.FeedInfoModel

internal class HomePresenter(view: HomeActivity) : V3Presenter<HomeActivity>() {
    /**
     * Bound to the home activity in onViewCreate, then its mark type follows every unread-count
     * emission.
     */
    val desktopCornerMark = DesktopCornerMark()

    // The same instance is registered and unregistered with the application
    private val activityLifecycle by lazy(LazyThreadSafetyMode.NONE) { ActivityLifecycle() }

    init {
        // Attach before adding the observer: addObserver brings a new observer up to the current
        // state at once, and its ON_CREATE branch already reads mView.
        onAttach(view)
        view.lifecycle.addObserver(HomeLifecycleEventObserver())
    }

    /**
     * Needs the view attached; each subscription below lives only as long as the presenter through
     * lifeOnMain(this).
     */
    fun onViewCreate() {
        UserModel.observeLoginUser()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<LoginUser>().apply { setSuccessAction {
                // Runs on every emission of the login user, so the profile is reported again after
                // each login change.
                HsSDK.reportUserProfile()
            } })

        desktopCornerMark.bindActivity(mView)
        FeedInfoModel.init()
        IMUnreadCache.getUnreadObservable().lifeOnMain(this).subscribe(CallObserverImpl<Int>().apply { setSuccessAction {
            desktopCornerMark.setMarkType(it)
        } })

        // Fire and forget: no observer, so the result and any error are ignored here.
        FUser.refresh().subscribe()

        requestNewbieRoomJump()
    }

    fun requestNewbieRoomJump() {
        // Asks the server whether a new user should be sent straight into a room, using the login
        // parameters.
        XOk.get(UrlConstants.newbiesBagHome).addXiu(XiuMap.login())
                .asResponse(NewbieRoomJump::class.java)
                .lifeOnMain(this)
                .subscribe(CallObserverImpl<NewbieRoomJump>().apply {
                        // An empty error action, so a failed request shows nothing and no room
                        // opens.
                        setCodesAndErrorAction(Codes.empty) { code, msg -> }
                        setSuccessAction {
                            // Both fields must be set: joinRoom 1 with roomId 0, or joinRoom 0
                            // with roomId 5, opens nothing.
                            if (it.joinRoom == 1 && it.roomId > 0L) {
                                StartRoomPresenter.startRoom(mView, it.roomId, 19)
                            }
                        }
                 })
    }

    @Keep
    class NewbieRoomJump {
        /**
         * Defaults of 0 mean a response without these fields never triggers a room jump.
         */
        var joinRoom = 0
        var roomId = 0L
    }

    /**
     * Registered with the Application, so it sees every activity in the app, not just home; only
     * onActivityResumed does anything.
     */
    inner class ActivityLifecycle : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            // Visits are counted only while home shows its first page.
            if (!mView.isFirstPage()) {
                return
            }

            // The when is an expression whose value is the page label; any other activity returns
            // before markIndexVisit runs.
            when (activity) {
                is RoomWatchActivity -> {
                    "直播间"
                }
                is WebActivity -> {
                    "活动"
                }
                is UserPageActivity -> {
                    "个人主页"
                }
                is SearchActivity2 -> {
                    "搜索"
                }
                else -> {
                    return
                }
            }.also {
                HomeHSAnnV2.markIndexVisit(it)
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(
            activity: Activity,
            outState: Bundle
        ) {
        }

        override fun onActivityDestroyed(activity: Activity) {

        }

    }

    inner class HomeLifecycleEventObserver : LifecycleEventObserver {
        /**
         * Registration and removal must stay paired on the same lazy instance, or an app-wide
         * callback would outlive this activity.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> mView.application
                        .registerActivityLifecycleCallbacks(activityLifecycle)
                Lifecycle.Event.ON_RESUME -> {
                    // Sends the index visit only when home is resumed on its first page.
                    if (mView.isFirstPage()) {
                        HomeHSAnnV2.sendIndexVisit()
                    }
                }
                Lifecycle.Event.ON_DESTROY -> mView.application
                        .unregisterActivityLifecycleCallbacks(activityLifecycle)
                else -> return
            }
        }

    }
}
