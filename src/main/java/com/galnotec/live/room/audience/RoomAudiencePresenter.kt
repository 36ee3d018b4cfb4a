/*
 * Loads pages of room audience through the model and keeps the view's list in step with live room
 * events. Both paths work the same way: the model's users list is changed first, then that whole
 * list is handed to the view. Page results arrive on the main thread, tied to the view's lifetime.
 * Each success advances the view's page counter before the view is updated.
 */
package com.galnotec.live.room.audience

import com.cq.lib.xok.call.CallObserverImpl
import com.cq2.room.lib.FRoom
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.live.room.chat.chatbean.RoomUserWeight
import com.galnotec.live.room.userbean.UserRoomInfo

class RoomAudiencePresenter(val view: RoomAudienceView) {

    val model = RoomAudienceModel()

    /**
     * isLoadMore picks which view setter gets the list; only a first-page load also passes the
     * returned count on as the total page limit.
     */
    fun loadAudiences(pageIndex: Int, roomId: Long, isLoadMore: Boolean) {
        model.requestAudiencePage(pageIndex, roomId)
            .lifeOnMain(view, true)
            .subscribe(
                CallObserverImpl<Int>().apply {
                    setSuccessAction { count ->
                        onAudienceListLoaded(isLoadMore, count)
                    }
                }
            )
    }

    private fun onAudienceListLoaded(isLoadMore: Boolean, count: Int?) {
        // This runs on both paths, so after reload asks for page 1 the counter becomes 2, ready
        // for the first load-more.
        view.nextPage()
        if (isLoadMore) {
            view.setAudiencesDataLoadMore(model.users)
        } else {
            // This count becomes the bound that the view's onRefresh checks before asking for
            // another page.
            view.setTotalPage(count!!)
            view.setAudiencesData(model.users)
        }
    }

    /*
    * 退出房间事件
    */
    fun observeRoomEvents() {
        // Each converter parses one named room event into a bean and is bound to the view through
        // subscribeOn.
        FRoom.createConverter("LeaveRoom")
            .parseBean(UserRoomInfo::class.java)
            .setSuccessCallback { data: UserRoomInfo ->
                onLeaveRoom(data)
            }
            .subscribeOn(view)
        FRoom.createConverter("RoomUserWeight")
            .parseBean(RoomUserWeight::class.java)
            .setSuccessCallback { data: RoomUserWeight ->
                onUserWeightChanged(data)
            }
            .subscribeOn(view)
        // Unlike the other two events, this one reads its bean from under the "user" key of the
        // payload.
        FRoom.createConverter("ManagerChange")
            .parseBeanByKey(UserRoomInfo::class.java, "user")
            .setSuccessCallback { data: UserRoomInfo ->
                onManagerChanged(data)
            }
            .subscribeOn(view)
    }

    private fun onLeaveRoom(data: UserRoomInfo) {
        model.removeUser(data)
        view.setAudiencesData(model.users)
    }

    private fun onUserWeightChanged(data: RoomUserWeight) {
        model.updateUserWeight(data)
        view.setAudiencesData(model.users)
    }

    private fun onManagerChanged(data: UserRoomInfo) {
        model.replaceUser(data)
        view.setAudiencesData(model.users)
    }
}
